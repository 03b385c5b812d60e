/*
 * A model element type that adds nothing to what OMAbstractModelElement provides.
 */
package com.miremex.objectmodel.elements.graphical.shapes;

import com.miremex.objectmodel.elements.OMAbstractModelElement;

public class GISShapeFile extends OMAbstractModelElement {
}
