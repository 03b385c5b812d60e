/*
 * Builds the layout data for the Properties view. getPropertyEntries turns an element's annotated
 * public getters into sorted entries. getSectionPropertyEntries keeps one section's entries and
 * links each to its neighbours. transformToLevels groups the linked entries into the rows that
 * PropertiesSection draws, and transformToList flattens rows back into one list. Every call builds
 * fresh entries, so adjacency set on one list never leaks into another.
 */
package com.miremex.properties;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.metadata.Property;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.views.properties.tabbed.ISection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Reads the properties of a model element from the annotations of its getters.
 */
public class PropertiesAnnotationAnalyser {
    /**
     * Enum comparison uses declaration order, so GENERAL entries come before ADVANCED and CODE; an
     * entry listed in several sections sorts under its first one.
     */
    private static final Comparator<PropertyEntry<?>> ORDER = Comparator.comparing((PropertyEntry<?> e) -> e.getSectionName()[0])
            .thenComparingInt(PropertyEntry::getRow).thenComparing(PropertyEntry::getPropertyName);

    /**
     * Returns the element's entries ordered by section, row and name.
     */
    public static <E extends AbstractModelElement> List<PropertyEntry<E>> getPropertyEntries(E element) {
        // getMethods returns public methods in no fixed order, which is why the result is sorted
        // before any layout is derived from it.
        return Arrays.stream(element.getClass().getMethods()).filter(m -> m.isAnnotationPresent(Property.class))
                .map(m -> new PropertyEntry<E>(element, m)).sorted(ORDER).collect(Collectors.toList());
    }

    /**
     * Returns the element's entries of the section. Each entry's left neighbour is the entry before
     * it in its row; the first entry of a row has the first entry of the row above as its top one.
     */
    public static <E extends AbstractModelElement> List<PropertyEntry<E>> getSectionPropertyEntries(E element, ISection<E> section) {
        // An entry belongs to the section when any of its sections has the section id as its enum
        // name, for example the id "GENERAL".
        List<PropertyEntry<E>> entries = getPropertyEntries(element).stream()
                .filter(e -> Arrays.stream(e.getSectionName()).anyMatch(s -> s.name().equals(section.getSectionId())))
                .collect(Collectors.toList());
        PropertyEntry<E> previous = null;
        PropertyEntry<E> rowStart = null;
        for (PropertyEntry<E> entry : entries) {
            // Trace for A and B in row 0 and C in row 1: A gets no neighbours and becomes
            // rowStart; B is in the same row, so its left neighbour is A and it has no top one; C
            // starts a new row, so it has no left neighbour and its top neighbour is A.
            boolean sameRow = previous != null && previous.getRow() == entry.getRow();
            entry.setLeftAdjacent(sameRow ? previous.getPropertyName() : null);
            // The top neighbour is always the first entry of the previous row, never the entry
            // directly above in the same column.
            entry.setTopAdjacent(sameRow || rowStart == null ? null : rowStart.getPropertyName());
            if (!sameRow) {
                rowStart = entry;
            }
            previous = entry;
        }
        return entries;
    }

    /**
     * Splits entries into rows: an entry without a left neighbour starts a new row.
     */
    public static <E extends AbstractModelElement> List<List<PropertyEntry<E>>> transformToLevels(List<? extends PropertyEntry<E>> entries) {
        List<List<PropertyEntry<E>>> levels = new ArrayList<List<PropertyEntry<E>>>();
        for (PropertyEntry<E> entry : entries) {
            // Rows come only from the left neighbours, so entries whose neighbours were never set
            // each form their own row; the trace above gives [[A, B], [C]]. The isEmpty check also
            // keeps the first entry from being added to a missing row.
            if (levels.isEmpty() || entry.getLeftAdjacent() == null) {
                levels.add(new ArrayList<PropertyEntry<E>>());
            }
            levels.get(levels.size() - 1).add(entry);
        }
        return levels;
    }

    public static <P extends PropertyEntry<?>> List<P> transformToList(List<List<P>> levels) {
        // Keeps row order, then entry order within each row, so a list split by transformToLevels
        // comes back unchanged.
        return levels.stream().flatMap(List::stream).collect(Collectors.toList());
    }
}
