/*
 * Static helpers over model elements: listener registration forwarded to the element, a walk up
 * the superclass chain of an active object class, and a check of whether a parameter is hidden.
 */
package com.miremex.objectmodel.elements.util;

import com.miremex.objectmodel.elements.ActiveObjectClass;
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.graphical.OMEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.variables.OMParameter;

import java.beans.PropertyChangeListener;

public class ModelUtilities {
    public static void addPropertyChangeListener(OMAbstractModelElement element, PropertyChangeListener listener) {
        element.addPropertyChangeListener(listener);
    }

    public static void removePropertyChangeListener(OMAbstractModelElement element, PropertyChangeListener listener) {
        element.removePropertyChangeListener(listener);
    }

    /**
     * True when superClass is a direct or indirect superclass of subClass.
     */
    public static boolean isSubclassOf(ActiveObjectClass subClass, ActiveObjectClass superClass) {
        // The walk starts at subClass's own superclass, so a class is never its own subclass, and
        // it compares by identity. With C extends B extends A, isSubclassOf(C, A) visits B, then
        // A, and returns true, while isSubclassOf(A, A) returns false.
        for (ActiveObjectClass c = subClass.getSuperClass(); c != null; c = c.getSuperClass()) {
            if (c == superClass) {
                return true;
            }
        }
        return false;
    }

    /**
     * A parameter is hidden in an embedded object when its editor is marked hidden.
     */
    public static boolean isParameterHidden(OMEmbeddedObject embeddedObject, ActiveObjectClass embeddedClass, OMParameter parameter) {
        // The result follows whatever setHidden last stored on the parameter's OMParameterEditor.
        return parameter.getParamEditor().isHidden();
    }
}
