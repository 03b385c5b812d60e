/*
 * The two delimiter kinds; OMParameterEditor starts every parameter at NONE.
 */
package com.miremex.objectmodel.elements.graphical.variables;

public enum DelimeterType {
    NONE, SEPARATE_SECTION
}
