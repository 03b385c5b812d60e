/*
 * Element that pairs a parameter with a value string. A value change fires a "Value" event, while
 * setting the parameter sends no event.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.elements.graphical.variables.OMParameter;
import com.miremex.objectmodel.metadata.Property;

public class OMParamValue extends OMAbstractModelElement implements ParamValue {
    private OMParameter parameter;
    private String value;

    public OMParameter getParameter() {
        return parameter;
    }

    public void setParameter(OMParameter parameter) {
        this.parameter = parameter;
    }

    @Property("Value")
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        firePropertyChange("Value", this.value, this.value = value);
    }
}
