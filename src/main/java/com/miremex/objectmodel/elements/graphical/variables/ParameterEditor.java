package com.miremex.objectmodel.elements.graphical.variables;

/**
 * The editor of a parameter's value; OMParameterEditor holds its content.
 */
public interface ParameterEditor {
}
