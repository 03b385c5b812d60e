/*
 * The tabbed property sheet widget factory, extended with a helper that builds grid layouts with
 * zero margins so nested composites sit flush.
 */
package com.miremex.components.factory;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public class WidgetFactory extends TabbedPropertySheetWidgetFactory {
    public static GridLayout createGridLayout() {
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        return layout;
    }
}
