/*
 * Gives the Properties page title for an AMESelection: no text and no image for a null or empty
 * selection, the element's name for a single element, and a count otherwise.
 */
package com.miremex.properties;

import com.miremex.util.AMESelection;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * The title of the Properties page: the name of one selected element, or the count of several.
 */
public class SelectionLabelProvider extends LabelProvider {
    @Override
    public String getText(Object element) {
        // The cast means any input other than an AMESelection or null fails with
        // ClassCastException.
        AMESelection<?> selection = (AMESelection<?>) element;
        if (selection == null || selection.isEmpty()) {
            return "";
        }
        // For example, three selected elements give "3 elements".
        return selection.isSingle() ? selection.getElement().getName() : selection.size() + " elements";
    }

    @Override
    public Image getImage(Object element) {
        // The image follows the text, so a single element with an empty name also gets no image.
        return getText(element).isEmpty() ? null : PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT);
    }
}
