/*
 * The page drives each section through this contract. It asks whether the section hides for an
 * element and whether it handles multi-selections, gives it entries, a title and a selection, then
 * calls createControls, and later calls refresh when properties change.
 */
package com.miremex.views.properties.tabbed;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.util.AMESelection;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * One section of the Properties page: a block of rows for the selected elements.
 */
public interface ISection<T extends AbstractModelElement> {
    String getSectionId();

    boolean isAppliedForMultiSelection();

    boolean isAnnotated();

    boolean isAdditional();

    /**
     * Takes a raw Object, so each implementation casts it; PropertiesSection hides itself when it
     * finds no entries for its section id.
     */
    boolean isHidden(Object element);

    void setPropertyEntries(List<? extends PropertyEntry<T>> entries);

    List<? extends PropertyEntry<T>> getPropertyEntries();

    void setExpandableTitle(String title);

    /**
     * Implementations may derive their entries here; ParametersRenderingSection replaces them from
     * the first selected element.
     */
    void setInput(AMESelection<?> selection);

    /**
     * Reads the entries and the title set earlier, so those setters must run first.
     */
    void createControls(Composite parent, PropertySheetPage page);

    List<Label> getLabels();

    /**
     * Reads again the values of the given property, or of all properties when it is null.
     */
    void refresh(String property);
}
