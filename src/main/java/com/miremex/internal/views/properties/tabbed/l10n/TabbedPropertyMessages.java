/*
 * NLS fills each static String field with its text from the named messages bundle when the class
 * loads.
 */
package com.miremex.internal.views.properties.tabbed.l10n;

import org.eclipse.osgi.util.NLS;

public class TabbedPropertyMessages extends NLS {
    public static String loadingAModelFromAShapshotDisablesModelExecutionLogs;

    static {
        NLS.initializeMessages("com.miremex.internal.views.properties.tabbed.l10n.messages", TabbedPropertyMessages.class);
    }
}
