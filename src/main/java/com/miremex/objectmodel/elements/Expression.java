/*
 * Model element with no state beyond what its base classes provide.
 */
package com.miremex.objectmodel.elements;

public class Expression extends OMAbstractModelElement {
}
