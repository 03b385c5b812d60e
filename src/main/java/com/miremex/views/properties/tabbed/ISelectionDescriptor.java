/*
 * Describes the sections for one selection and creates fresh section instances for it.
 */
package com.miremex.views.properties.tabbed;

public interface ISelectionDescriptor {
    ISectionDescriptor[] getSectionDescriptors();

    /**
     * Returns new instances of the sections.
     */
    PropertySections createSelectionContent();
}
