/*
 * A model element type that adds nothing to what OMAbstractModelElement provides.
 */
package com.miremex.objectmodel.elements.dimension;

import com.miremex.objectmodel.elements.OMAbstractModelElement;

public class DimensionItem extends OMAbstractModelElement {
}
