/*
 * A parameter element with a type and a default value, plus an editor object that
 * ModelUtilities.isParameterHidden reads. Both annotated properties sit in GENERAL row 1; because
 * entries are sorted by name, Default Value comes first and Type gets it as its left neighbour.
 * Type also carries the oneClass flag. Replacing the editor fires no change event.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.metadata.Property;

public class OMParameter extends OMAbstractModelElement {
    /**
     * Created together with the parameter, so isParameterHidden finds an editor unless one has
     * been replaced.
     */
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
        firePropertyChange("Type", this.type, this.type = type);
    }

    @Property(value = "Default Value", row = 1)
    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        firePropertyChange("Default Value", this.defaultValue, this.defaultValue = defaultValue);
    }
}
