package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.metadata.Property;

public class OMParameter extends OMAbstractModelElement {
    private OMParameterEditor paramEditor = new OMParameterEditor();
    private String type;
    private String defaultValue;

    public OMParameterEditor getParamEditor() {
        return paramEditor;
    }

    public void setParamEditor(OMParameterEditor paramEditor) {
        this.paramEditor = paramEditor;
    }

    @Property(value = "Type", row = 1, oneClass = true)
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = change("Type", this.type, type);
    }

    @Property(value = "Default Value", row = 1)
    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = change("Default Value", this.defaultValue, defaultValue);
    }
}
