/*
 * Finds the nearest ancestor of an element that is a container by climbing parent links. Returns
 * null when no ancestor is one, for example when the element has no parent.
 */
package com.miremex.internal.util;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.OMAbstractContainerElement;
import com.miremex.objectmodel.elements.OMAbstractModelElement;

public class ObjModelUtils {
    public static OMAbstractContainerElement getParentContainer(OMAbstractModelElement element) {
        AbstractModelElement parent = element.getParent();
        while (parent != null && !(parent instanceof OMAbstractContainerElement)) {
            parent = parent.getParent();
        }
        return (OMAbstractContainerElement) parent;
    }
}
