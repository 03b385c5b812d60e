/*
 * Holds one ActiveObjectClass in a plain mutable field that starts null; unlike annotated model
 * setters, setElement fires no change event.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.ActiveObjectClass;

/**
 * The reference from an embedded object to its active object class.
 */
public class AocReference {
    private ActiveObjectClass element;

    public ActiveObjectClass getElement() {
        return element;
    }

    public void setElement(ActiveObjectClass element) {
        this.element = element;
    }
}
