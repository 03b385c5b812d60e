/*
 * Implemented by elements that expose a list of parameter values.
 */
package com.miremex.objectmodel.elements;

import java.util.List;

public interface IParameterized {
    List<OMParamValue> getParamValues();
}
