/*
 * Sorts property names into kinds: change events whose names do not start with an uppercase letter
 * count as service changes, and a fixed, immutable set lists the fake properties.
 */
package com.miremex.objectmodel.support.propertysource;

import java.beans.PropertyChangeEvent;
import java.util.Set;

public class PropertyConstants {
    /**
     * Properties shown in the sheet that the model computes rather than stores.
     */
    private static final Set<String> FAKE_PROPERTIES = Set.of("Class");

    /**
     * Display names start with a capital letter; any other change is the model's own bookkeeping.
     */
    public static boolean isServicePropertyChange(PropertyChangeEvent event) {
        String name = event.getPropertyName();
        // For example, "Logging" is not a service change, while a lowercase name, an empty name or
        // a null name is one.
        return name == null || name.isEmpty() || !Character.isUpperCase(name.charAt(0));
    }

    public static boolean isFakeProperty(String propertyName) {
        return FAKE_PROPERTIES.contains(propertyName);
    }
}
