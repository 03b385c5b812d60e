/*
 * Holds the section objects built for one selection and forwards each page call to every section
 * in array order. The page is stored by setPropertySheetPage and handed to each section in
 * createControls, so it must be set before controls are created. dispose only drops that page
 * reference.
 */
package com.miremex.views.properties.tabbed;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.util.AMESelection;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class PropertySections {
    private ISection<?>[] sections;
    private PropertySheetPage page;

    public PropertySections(ISection<?>[] sections) {
        this.sections = sections;
    }

    @SuppressWarnings("unchecked")
    public <E extends AbstractModelElement> ISection<E>[] getSections() {
        return (ISection<E>[]) sections;
    }

    public void setSections(@SuppressWarnings("rawtypes") ISection[] sections) {
        this.sections = sections;
    }

    public void setPropertySheetPage(PropertySheetPage page) {
        this.page = page;
    }

    public void setInput(AMESelection<?> selection) {
        Arrays.stream(sections).forEach(s -> s.setInput(selection));
    }

    public void createControls(Composite parent) {
        Arrays.stream(sections).forEach(s -> s.createControls(parent, page));
    }

    /**
     * Gives every label of every section the width of the widest one, so the values line up.
     */
    public void updateLabelsWidth() {
        List<Label> labels = Arrays.stream(sections).flatMap(s -> s.getLabels().stream()).collect(Collectors.toList());
        // Each label is measured at its preferred size; with no labels at all the width falls back
        // to 0.
        int width = labels.stream().mapToInt(l -> l.computeSize(SWT.DEFAULT, SWT.DEFAULT).x).max().orElse(0);
        // The cast needs every label's layout data to already be a GridData.
        labels.forEach(l -> ((GridData) l.getLayoutData()).widthHint = width);
    }

    public void refresh() {
        // Refreshes with no property name, which every section receives as null.
        refreshAfterPropertyChanged(null);
    }

    public void refreshAfterPropertyChanged(String property) {
        Arrays.stream(sections).forEach(s -> s.refresh(property));
    }

    // The sections hold no listeners: the page refreshes them, and disposes their controls.
    public void aboutToBeShown() {
    }

    public void aboutToBeHidden() {
    }

    public void dispose() {
        page = null;
    }
}
