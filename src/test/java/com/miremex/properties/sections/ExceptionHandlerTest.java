/*
 * Builds the section set the Properties page would use for elements of a sample model, runs
 * ExceptionHandler on it and compares the resulting layout. handle assembles the descriptors, sets
 * the input, lets the handler adjust the sections and describes each remaining section as text.
 */
package com.miremex.properties.sections;

import static org.junit.Assert.assertEquals;

import com.miremex.internal.views.properties.tabbed.view.TabbedPropertyRegistry.SectionDescriptor;
import com.miremex.internal.views.properties.tabbed.view.TabbedPropertyRegistry.SelectionDescriptor;
import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.IParameterized;
import com.miremex.objectmodel.elements.OMAbstractContainerElement;
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.OMModel;
import com.miremex.util.AMESelection;
import com.miremex.views.properties.tabbed.ISectionDescriptor;
import com.miremex.views.properties.tabbed.PropertySections;
import com.miremex.views.properties.tabbed.exceptions.ExceptionHandler;

import java.beans.XMLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * The section adjusters on the sections of the sample model's elements, as the page runs them.
 */
public class ExceptionHandlerTest {
    private static final String PARAMETERS = "com.miremex.properties.sections.old.ParametersRenderingSection";
    /**
     * Decoded once from the test resources and shared by all tests.
     */
    private static final OMModel MODEL = (OMModel) new XMLDecoder(ExceptionHandlerTest.class.getResourceAsStream("/sample-model.xml")).readObject();

    private static Stream<OMAbstractModelElement> withChildren(OMAbstractModelElement e) {
        // Yields the element and its direct children only, one level deep.
        return Stream.concat(Stream.of(e), e instanceof OMAbstractContainerElement ? ((OMAbstractContainerElement) e).getChildren().stream() : Stream.empty());
    }

    /**
     * Returns each remaining section as "id: label<left^top ..." for the named elements.
     */
    private static String handle(String... names) {
        List<OMAbstractModelElement> elements = Arrays.stream(names)
                .map(n -> MODEL.getChildren().stream().flatMap(ExceptionHandlerTest::withChildren).filter(e -> n.equals(e.getName())).findFirst().get())
                .collect(Collectors.toList());
        AMESelection<?> selection = new AMESelection<>(elements);
        SelectionDescriptor descriptor = new SelectionDescriptor(Stream.of("GENERAL", PARAMETERS, "ADVANCED", "CODE")
                .filter(id -> id != PARAMETERS || elements.stream().allMatch(e -> e instanceof IParameterized))
                .map(id -> new SectionDescriptor(id, id == PARAMETERS ? id : PropertiesSection.class.getName())).toArray(ISectionDescriptor[]::new));
        PropertySections sections = descriptor.createSelectionContent();
        sections.setInput(selection);
        // The handler runs on sections that already have the input.
        new ExceptionHandler(descriptor, sections, selection).handleExceptions();
        // Set again so that the sections as the handler left them have the selection.
        sections.setInput(selection);
        return Arrays.stream(sections.getSections()).map(s -> describe((PropertiesSection<?>) s)).collect(Collectors.joining(" | "));
    }

    private static <T extends AbstractModelElement> String describe(PropertiesSection<T> s) {
        return s.entries.stream().map(e -> s.getLabel(e) + (e.getLeftAdjacent() == null ? "" : "<" + e.getLeftAdjacent()) + (e.getTopAdjacent() == null ? "" : "^" + e.getTopAdjacent()))
                .collect(Collectors.joining(" ", s.getSectionId().replace(PARAMETERS, "P") + (s.title == null ? "" : "[" + s.title + "]") + ": ", ""));
    }

    @Test
    public void singleSelectionFillsRowsAndDropsHiddenSections() {
        assertEquals("GENERAL: Name Default Value^Name Type<Default Value | ADVANCED: Class Lock Shape<Class Description^Class", handle("Horizon"));
    }

    @Test
    public void separateSectionParametersSplitTheSectionUnlessHidden() {
        // truck is parameterized, so the P section appears, split into an untitled part and a part
        // titled Motion.
        assertEquals("GENERAL: Name | P: Capacity | P[Motion]: Speed Color Secret | ADVANCED: Class Lock Shape<Class Description^Class", handle("truck"));
    }

    @Test
    public void multiSelectionKeepsCommonEntriesWithTheirNeighbours() {
        // Horizon and truck share only Lock Shape, which then has no adjacents.
        assertEquals("ADVANCED: Lock Shape", handle("Horizon", "truck"));
        assertEquals("GENERAL: Default Value Type<Default Value | ADVANCED: Class Lock Shape<Class Description^Class", handle("Speed", "Color"));
    }
}
