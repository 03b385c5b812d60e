/*
 * Heading label in the banner font, shown above the property area. setTitle replaces its text and
 * image together.
 */
package com.miremex.internal.views.properties.tabbed.view;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

public class TabbedPropertyTitle extends CLabel {
    public TabbedPropertyTitle(Composite parent, int style) {
        super(parent, style);
        setFont(JFaceResources.getBannerFont());
    }

    public void setTitle(String text, Image image) {
        setText(text);
        setImage(image);
    }
}
