package com.miremex.views.properties.tabbed;

/**
 * The sections that apply to a selection.
 */
public interface ISelectionDescriptor {
    ISectionDescriptor[] getSectionDescriptors();

    /**
     * Returns new instances of the sections.
     */
    PropertySections createSelectionContent();
}
