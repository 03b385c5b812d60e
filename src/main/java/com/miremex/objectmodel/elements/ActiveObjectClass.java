/*
 * Container element that can name a superclass and holds a startup code string, which its
 * annotation puts in the Code section.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.metadata.Property;
import com.miremex.objectmodel.metadata.SectionName;

public class ActiveObjectClass extends OMAbstractContainerElement implements OMActiveObjectClass {
    private ActiveObjectClass superClass;
    private String onStartup;

    public ActiveObjectClass getSuperClass() {
        return superClass;
    }

    public void setSuperClass(ActiveObjectClass superClass) {
        // Setting the superclass sends no event, unlike onStartup, so listeners are not told about
        // it.
        this.superClass = superClass;
    }

    @Property(value = "On Startup", section = SectionName.CODE, oneElement = true, code = true)
    public String getOnStartup() {
        return onStartup;
    }

    public void setOnStartup(String onStartup) {
        firePropertyChange("On Startup", this.onStartup, this.onStartup = onStartup);
    }
}
