/*
 * Base of all model elements. It holds a name and a parent link and reports changes to them as
 * bean property-change events. Children is a list that makes this element the parent of each
 * element added with add.
 */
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
        // The old value is read before the assignment inside the argument list, so listeners get
        // both the previous and the new parent. No event is sent when the old and new values are
        // equal and not null.
        firePropertyChange("parent", this.parent, this.parent = parent);
    }

    @Property(value = "Name", oneElement = true)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        firePropertyChange("Name", this.name, this.name = name);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    protected void firePropertyChange(String property, Object oldValue, Object newValue) {
        changeSupport.firePropertyChange(property, oldValue, newValue);
    }

    @Override
    public String toString() {
        // Example: "ActiveObjectClass Main"; an element without a name shows as "ActiveObjectClass
        // null".
        return getClass().getSimpleName() + " " + name;
    }

    /**
     * A list of owned elements: each added element gets this element as its parent.
     */
    public class Children<E extends AbstractModelElement> extends ArrayList<E> {
        @Override
        public boolean add(E element) {
            // The parent is set before the element is stored. Removing an element does not clear
            // its parent.
            element.setParent(AbstractModelElement.this);
            return super.add(element);
        }
    }
}
