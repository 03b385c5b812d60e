/*
 * An experiment element that holds parameter values, exposed through IParameterized, and one
 * boolean property shown as Load Root From Snapshot in GENERAL row 0. PropertyEntry turns
 * isLoadRootFromSnapshot into setLoadRootFromSnapshot(boolean), so the property is editable. The
 * parameter list is created once with the element and handed out itself rather than as a copy.
 */
package com.miremex.objectmodel.elements.experiment;

import com.miremex.objectmodel.elements.IParameterized;
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.OMParamValue;
import com.miremex.objectmodel.metadata.Property;

import java.util.List;

public class OMExperiment extends OMAbstractModelElement implements IParameterized {
    private final List<OMParamValue> paramValues = new Children<OMParamValue>();
    private boolean loadRootFromSnapshot;

    @Override
    public List<OMParamValue> getParamValues() {
        return paramValues;
    }

    @Property("Load Root From Snapshot")
    public boolean isLoadRootFromSnapshot() {
        return loadRootFromSnapshot;
    }

    public void setLoadRootFromSnapshot(boolean loadRootFromSnapshot) {
        // The event name matches the annotation's display name, which lets refresh find the field
        // by that name.
        firePropertyChange("Load Root From Snapshot", this.loadRootFromSnapshot, this.loadRootFromSnapshot = loadRootFromSnapshot);
    }
}
