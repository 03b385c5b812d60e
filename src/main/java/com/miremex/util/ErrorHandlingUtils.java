/*
 * Shows an information dialog on the default display's active shell, and writes a formatted
 * message with the given severity to the platform log.
 */
package com.miremex.util;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class ErrorHandlingUtils {
    public static void showInformationDialog(String message) {
        MessageDialog.openInformation(Display.getDefault().getActiveShell(), "Information", message);
    }

    public static void log(int severity, String format, Object... args) {
        // String.format throws when the format and the arguments do not match, so a bad format
        // string fails here instead of being logged.
        Platform.getLog(ErrorHandlingUtils.class).log(new Status(severity, "com.miremex", String.format(format, args)));
    }
}
