package com.miremex.objectmodel.elements;

/**
 * A parameter value; OMParamValue holds its content.
 */
public interface ParamValue {
}
