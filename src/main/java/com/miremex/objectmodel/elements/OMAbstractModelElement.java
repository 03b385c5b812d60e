/*
 * Object-model base that adds lock-shape and description settings, each reporting changes under
 * its display label. It also finds the model that encloses an element.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.metadata.Property;
import com.miremex.objectmodel.metadata.SectionName;

public abstract class OMAbstractModelElement extends AbstractModelElement {
    private boolean lockShape;
    private String description;

    public OMModel getModel() {
        AbstractModelElement element = this;
        // Climbs parent links starting with the element itself, so a model returns itself. The
        // result is null when the chain never reaches an OMModel.
        while (element != null && !(element instanceof OMModel)) {
            element = element.getParent();
        }
        return (OMModel) element;
    }

    @Property(value = "Class", section = SectionName.ADVANCED)
    public String getClassName() {
        // Derived from the runtime class and has no setter, so it can only be read.
        return getClass().getSimpleName();
    }

    @Property(value = "Lock Shape", section = SectionName.ADVANCED)
    public boolean isLockShape() {
        return lockShape;
    }

    public void setLockShape(boolean lockShape) {
        // The boolean is boxed for the event, and no event is sent when the value does not change.
        firePropertyChange("Lock Shape", this.lockShape, this.lockShape = lockShape);
    }

    @Property(value = "Description", section = SectionName.ADVANCED, row = 1, oneClass = true)
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        firePropertyChange("Description", this.description, this.description = description);
    }
}
