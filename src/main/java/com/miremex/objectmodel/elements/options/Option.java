/*
 * Declares an option element whose body adds nothing to OMAbstractModelElement.
 */
package com.miremex.objectmodel.elements.options;

import com.miremex.objectmodel.elements.OMAbstractModelElement;

public class Option extends OMAbstractModelElement {
}
