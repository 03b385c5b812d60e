/*
 * Every read goes back to the getter's annotation or invokes the getter on the element, so values
 * and flags are never cached. The setter is found by name from the getter and must take the
 * getter's return type. The analyser fills the two adjacent names after it creates the entry;
 * copyFrom leaves them unchanged.
 */
package com.miremex.objectmodel.metadata;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.lang.reflect.Method;

/**
 * One annotated property of one element: its annotation, its value and its neighbours in the
 * layout of its section.
 */
public class PropertyEntry<T extends AbstractModelElement> {
    private T element;
    private Method getter;
    private String topAdjacent;
    private String leftAdjacent;

    public PropertyEntry(T element, Method getter) {
        this.element = element;
        this.getter = getter;
    }

    /**
     * Only the element and the getter are copied; the adjacent names stay as they were.
     */
    protected void copyFrom(PropertyEntry<T> entry) {
        this.element = entry.element;
        this.getter = entry.getter;
    }

    public T getElement() {
        return element;
    }

    private Property getProperty() {
        return getter.getAnnotation(Property.class);
    }

    public String getPropertyName() {
        return getProperty().value();
    }

    public SectionName[] getSectionName() {
        return getProperty().section();
    }

    public int getRow() {
        return getProperty().row();
    }

    public boolean isOneElementSelection() {
        return getProperty().oneElement();
    }

    public boolean isOneClassSelection() {
        return getProperty().oneClass();
    }

    public boolean isCode() {
        return getProperty().code();
    }

    public String getTopAdjacent() {
        return topAdjacent;
    }

    public void setTopAdjacent(String topAdjacent) {
        this.topAdjacent = topAdjacent;
    }

    public String getLeftAdjacent() {
        return leftAdjacent;
    }

    public void setLeftAdjacent(String leftAdjacent) {
        this.leftAdjacent = leftAdjacent;
    }

    public String getValue() {
        Object value = invoke(getter);
        // A null value shows as an empty string, so the text field never receives null.
        return value == null ? "" : value.toString();
    }

    public boolean isEditable() {
        // Editable exactly when a public setter exists that takes the getter's return type; for
        // example, isLoadRootFromSnapshot finds setLoadRootFromSnapshot(boolean).
        return getSetter() != null;
    }

    /**
     * Sets the value typed in the Properties view, converted to the getter's type.
     */
    public void setValue(String text) {
        // Only boolean getters convert the text; Boolean.valueOf gives true for "true" in any
        // case, so "TRUE" sets true and "yes" sets false. Every other type receives the raw text.
        invoke(getSetter(), getter.getReturnType() == boolean.class ? (Object) Boolean.valueOf(text) : text);
    }

    private Method getSetter() {
        try {
            // The ^ anchor replaces only a leading get or is, so getDefaultValue maps to
            // setDefaultValue and isHidden to setHidden. getMethod sees public methods only,
            // including inherited ones.
            return element.getClass().getMethod(getter.getName().replaceFirst("^(get|is)", "set"), getter.getReturnType());
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private Object invoke(Method method, Object... args) {
        try {
            return method.invoke(element, args);
        } catch (ReflectiveOperationException e) {
            // Reflective failures, including an exception thrown inside the getter or setter,
            // surface unchecked as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
