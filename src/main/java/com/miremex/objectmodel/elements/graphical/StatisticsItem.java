/*
 * A model element type that adds nothing to what OMAbstractModelElement provides.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.OMAbstractModelElement;

public class StatisticsItem extends OMAbstractModelElement {
}
