/*
 * A model element type that adds nothing to what OMAbstractModelElement provides.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.elements.OMAbstractModelElement;

public class DatabaseContextTableCodeValue extends OMAbstractModelElement {
}
