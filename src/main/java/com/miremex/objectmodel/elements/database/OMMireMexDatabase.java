/*
 * A model element with one boolean property, Logging, that the analyser lists through its
 * annotated getter and whose changes reach listeners.
 */
package com.miremex.objectmodel.elements.database;

import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.metadata.Property;

public class OMMireMexDatabase extends OMAbstractModelElement {
    private boolean logging;

    @Property("Logging")
    public boolean isLogging() {
        return logging;
    }

    public void setLogging(boolean logging) {
        // The old value is read before the assignment in the argument list runs, so the event
        // carries the old and new values in that order.
        firePropertyChange("Logging", this.logging, this.logging = logging);
    }
}
