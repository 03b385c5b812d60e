/*
 * Tells whether an SWT control exists and has not been disposed.
 */
package com.miremex.components;

import org.eclipse.swt.widgets.Control;

public class ComponentUtils {
    public static boolean okToUse(Control control) {
        return control != null && !control.isDisposed();
    }
}
