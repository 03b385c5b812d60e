/*
 * Maps a selected element to the element whose parameter values should be read;
 * ParametersRenderingSection passes every element through it before casting to IParameterized.
 */
package com.miremex.objectmodel.elements.util;

import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.OMParamValue;

public class ModelUtilitiesCore {
    /**
     * A parameter value shows the properties of the element that holds it.
     */
    public static OMAbstractModelElement getElementForPRS(OMAbstractModelElement element) {
        // The parent is cast without a check, so it must be an OMAbstractModelElement.
        return element instanceof OMParamValue ? (OMAbstractModelElement) element.getParent() : element;
    }
}
