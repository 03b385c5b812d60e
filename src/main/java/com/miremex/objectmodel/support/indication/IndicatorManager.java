/*
 * Keeps the active indicator in one static field that every caller shares; it starts null.
 */
package com.miremex.objectmodel.support.indication;

/**
 * Holds the indicator that is active in the editors, or null.
 */
public class IndicatorManager {
    private static Object activeIndicator;

    public static Object getActiveIndicator() {
        return activeIndicator;
    }
}
