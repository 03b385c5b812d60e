/*
 * Declares a model element type that adds no members to OMAbstractModelElement.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.objectmodel.elements.OMAbstractModelElement;

public class PredefParamValue extends OMAbstractModelElement {
}
