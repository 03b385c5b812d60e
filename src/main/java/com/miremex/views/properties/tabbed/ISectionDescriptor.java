/*
 * Pairs a section id with a method that builds that section.
 */
package com.miremex.views.properties.tabbed;

public interface ISectionDescriptor {
    String getId();

    /**
     * Returns a new instance of the section.
     */
    @SuppressWarnings("rawtypes")
    ISection getSectionClass();
}
