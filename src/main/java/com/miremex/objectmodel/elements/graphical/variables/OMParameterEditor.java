/*
 * Holds a parameter's editor settings: a delimiter type that starts as NONE, a section name and a
 * hidden flag. None of its getters carries @Property, so the analyser never turns them into
 * entries, and none of its setters fires a change event.
 */
package com.miremex.objectmodel.elements.graphical.variables;

import com.miremex.objectmodel.elements.OMAbstractModelElement;

public class OMParameterEditor extends OMAbstractModelElement implements ParameterEditor {
    private DelimeterType delimeterType = DelimeterType.NONE;
    private String startSectionWithName;
    private boolean hidden;

    public DelimeterType getDelimeterType() {
        return delimeterType;
    }

    public void setDelimeterType(DelimeterType delimeterType) {
        this.delimeterType = delimeterType;
    }

    public String getStartSectionWithName() {
        return startSectionWithName;
    }

    public void setStartSectionWithName(String startSectionWithName) {
        this.startSectionWithName = startSectionWithName;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
