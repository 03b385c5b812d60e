package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.metadata.Property;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

public abstract class AbstractModelElement {
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private AbstractModelElement parent;
    private String name;

    public AbstractModelElement getParent() {
        return parent;
    }

    public void setParent(AbstractModelElement parent) {
        this.parent = change("parent", this.parent, parent);
    }

    @Property(value = "Name", oneElement = true)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = change("Name", this.name, name);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Fires the change under the property's display name and returns the new value.
     */
    protected <V> V change(String property, V oldValue, V newValue) {
        changeSupport.firePropertyChange(property, oldValue, newValue);
        return newValue;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + name;
    }

    /**
     * A list of owned elements: each added element gets this element as its parent.
     */
    public class Children<E extends AbstractModelElement> extends ArrayList<E> {
        @Override
        public boolean add(E element) {
            element.setParent(AbstractModelElement.this);
            return super.add(element);
        }
    }
}
