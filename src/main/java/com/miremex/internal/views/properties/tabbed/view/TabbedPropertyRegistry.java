/*
 * Works out which property sections apply to a selection. It scans the section contributions for
 * this contributor id on every request; only the label provider is cached, and dispose releases
 * it. A section applies when every selected element is an instance of at least one of its input
 * types, each loaded by class name. The matching sections are wrapped in a SelectionDescriptor,
 * whose createSelectionContent builds new section objects by reflection on each call.
 */
package com.miremex.internal.views.properties.tabbed.view;

import com.miremex.util.AMESelection;
import com.miremex.views.properties.tabbed.ISection;
import com.miremex.views.properties.tabbed.ISectionDescriptor;
import com.miremex.views.properties.tabbed.ISelectionDescriptor;
import com.miremex.views.properties.tabbed.PropertySections;

import java.util.Arrays;
import java.util.stream.Stream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Reads the label provider and the sections of one contributor from the tabbed properties
 * extension points.
 */
public class TabbedPropertyRegistry {
    private final String contributorId;
    private ILabelProvider labelProvider;

    public TabbedPropertyRegistry(String contributorId) {
        this.contributorId = contributorId;
    }

    private Stream<IConfigurationElement> contributions(String point) {
        // Builds the extension point id under the tabbed properties namespace. Contributions with
        // another contributorId, or none at all, are dropped.
        return Arrays.stream(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.views.properties.tabbed." + point))
                .filter(c -> contributorId.equals(c.getAttribute("contributorId")));
    }

    /**
     * Returns the sections whose input types match every selected element, or null when none does.
     */
    public ISelectionDescriptor getSelectionDescriptor(IWorkbenchPart part, AMESelection<?> selection) {
        // Example: a section with inputs ActiveObjectClass and OMExperiment matches the selection
        // [class, experiment] but not [class, expression]. The isEmpty test makes an empty
        // selection match no section.
        ISectionDescriptor[] descriptors = contributions("propertySections").flatMap(c -> Arrays.stream(c.getChildren("propertySection")))
                .filter(s -> !selection.isEmpty() && selection.toList().stream().allMatch(e -> Arrays.stream(s.getChildren("input")).anyMatch(i -> isInstance(i.getAttribute("type"), e))))
                .map(s -> new SectionDescriptor(s.getAttribute("id"), s.getAttribute("class"))).toArray(ISectionDescriptor[]::new);
        // Returns null instead of an empty descriptor, so callers can tell that nothing applies.
        return descriptors.length == 0 ? null : new SelectionDescriptor(descriptors);
    }

    private static boolean isInstance(String type, Object element) {
        try {
            // Class.forName resolves the name through this class's own loader. A type that cannot
            // be found counts as no match instead of an error.
            return Class.forName(type).isInstance(element);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public ILabelProvider getLabelProvider() {
        if (labelProvider == null) {
            // Only the first matching contributor is used. If there is none, orElseThrow throws
            // NoSuchElementException; if the provider cannot be created, the CoreException is
            // rethrown unchecked.
            labelProvider = contributions("propertyContributor").findFirst().map(c -> {
                try {
                    return (ILabelProvider) c.createExecutableExtension("labelProvider");
                } catch (CoreException e) {
                    throw new IllegalStateException(e);
                }
            }).orElseThrow();
        }
        return labelProvider;
    }

    public void dispose() {
        if (labelProvider != null) {
            labelProvider.dispose();
            // Clearing the field makes the next getLabelProvider call create a new provider.
            labelProvider = null;
        }
    }

    public static class SectionDescriptor implements ISectionDescriptor {
        private final String id;
        private final String className;

        public SectionDescriptor(String id, String className) {
            this.id = id;
            this.className = className;
        }

        @Override
        public String getId() {
            return id;
        }

        @SuppressWarnings("rawtypes")
        @Override
        public ISection getSectionClass() {
            try {
                // The section class must have a public constructor that takes a String, and it
                // receives the section id. Every call creates a new instance.
                return (ISection) Class.forName(className).getConstructor(String.class).newInstance(id);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static class SelectionDescriptor implements ISelectionDescriptor {
        private final ISectionDescriptor[] descriptors;

        public SelectionDescriptor(ISectionDescriptor[] descriptors) {
            this.descriptors = descriptors;
        }

        @Override
        public ISectionDescriptor[] getSectionDescriptors() {
            return descriptors;
        }

        @Override
        public PropertySections createSelectionContent() {
            // Creates one new section per descriptor, in the same order as the descriptors.
            return new PropertySections(Arrays.stream(descriptors).map(ISectionDescriptor::getSectionClass).toArray(ISection[]::new));
        }
    }
}
