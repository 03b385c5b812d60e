/*
 * An embedded object holds its own parameter values, exposed through IParameterized, and an
 * AocReference to its active object class. The reference starts null, and setting it fires no
 * change event, so listeners never see it replaced. getParamValues hands out the held list itself
 * rather than a copy.
 */
package com.miremex.objectmodel.elements.graphical;

import com.miremex.objectmodel.elements.IParameterized;
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.OMParamValue;

import java.util.List;

public class OMEmbeddedObject extends OMAbstractModelElement implements IParameterized {
    private final List<OMParamValue> paramValues = new Children<OMParamValue>();
    private AocReference aocReference;

    @Override
    public List<OMParamValue> getParamValues() {
        return paramValues;
    }

    public AocReference getAocReference() {
        return aocReference;
    }

    public void setAocReference(AocReference aocReference) {
        this.aocReference = aocReference;
    }
}
