/*
 * Rebuilds the tab's sections for a selection of several elements so that they show only the
 * properties shared by every distinct element class. One element per runtime class stands for its
 * class. Their annotated property entries are intersected by property name into compound entries,
 * and each compound entry is then claimed by the section named first in its section names. Claimed
 * entries are ordered by the first element's level layout and linked by top and left adjacency.
 * Sections without multi-selection support, and non-additional ones that claim nothing, are
 * dropped before the list is written back.
 */
package com.miremex.views.properties.tabbed.exceptions;

import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.metadata.CompoundPropertyEntry;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.objectmodel.support.propertysource.PropertyConstants;
import com.miremex.properties.PropertiesAnnotationAnalyser;
import com.miremex.util.AMESelection;
import com.miremex.views.properties.tabbed.ISection;
import com.miremex.views.properties.tabbed.ISelectionDescriptor;
import com.miremex.views.properties.tabbed.PropertySections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class MultiClassSelectionHandler implements IExceptional
{
	@Override
	public <T extends OMAbstractModelElement> void handleException(ISelectionDescriptor selectionDesc, PropertySections propertySections,
			AMESelection<T> selection)
	{
		handleExceptionOld(selectionDesc, propertySections, selection);
	}

	public <T extends OMAbstractModelElement> void handleExceptionOld(ISelectionDescriptor selectionDesc, PropertySections propertySections, AMESelection<T> selection)
	{
		List<ISection<T>> sections = new ArrayList<ISection<T>>();
		Collections.addAll(sections, propertySections.getSections());

		// Only the first element met of each runtime class is kept; e.g. selection [a1, b1, a2]
		// gives elements [a1, b1].
		Set<Class<? extends T>> elementClasses = new HashSet<Class<? extends T>>();
		List<T> elements = new ArrayList<T>();

		for (T o: selection.toList()) {
			@SuppressWarnings("unchecked") Class<? extends T> ameClass = (Class<? extends T>) o.getClass();
			if (!elementClasses.contains(ameClass)) {
				elementClasses.add(ameClass);
				elements.add(o);
			}
		}

		Set<String> sectionIds = sections.stream().map(s -> s.getSectionId()).collect(Collectors.toSet());

		Set<CompoundPropertyEntry<T>> allEntries = new HashSet<>();

		for (int i = 0; i < elements.size(); i++) {
			Map<String, PropertyEntry<T>> elementEntries = new HashMap<>();
			T ame = elements.get(i);
			for (PropertyEntry<T> e: PropertiesAnnotationAnalyser.getPropertyEntries(ame)) {
				// Skipped: single-element-only entries, class-only or fake entries when the
				// selection has more than one class, entries without a section name, and entries
				// none of whose sections is in the tab.
				if(e.isOneElementSelection() ||
						(selection.getElementClasses().size() > 1 &&
								(e.isOneClassSelection() || PropertyConstants.isFakeProperty(e.getPropertyName())
						)) || e.getSectionName() == null ||
						Arrays.stream(e.getSectionName()).noneMatch(es -> sectionIds.contains(es.name())))
				{
					continue;
				}
				// Keyed by property name, so a later entry with the same name replaces an earlier
				// one.
				elementEntries.put(e.getPropertyName(), e);
			}

			// The first element seeds one compound entry per property; each later element drops
			// the compounds it lacks and extends the rest, leaving the intersection.
			if (i == 0) {
				for (PropertyEntry<T> e: elementEntries.values()) {
					CompoundPropertyEntry<T> cpe = new CompoundPropertyEntry<>();
					cpe.addPropertyEntry(e);
					allEntries.add(cpe);
				}
			} else {
				Iterator<CompoundPropertyEntry<T>> iterator = allEntries.iterator();

				while (iterator.hasNext()) {
					CompoundPropertyEntry<T> cpe = iterator.next();
					PropertyEntry<T> pe = elementEntries.get(cpe.getPropertyName());

					if (pe == null) {
						iterator.remove();
					} else {
						cpe.addPropertyEntry(pe);
					}
				}
			}
		}

		Iterator<ISection<T>> sectionsIterator = sections.iterator();
		while (sectionsIterator.hasNext())
		{
			ISection<T> section = sectionsIterator.next();
			if (!section.isAppliedForMultiSelection()) {
				sectionsIterator.remove();
				continue;
			}

			// Non-annotated sections are kept as they are and claim no entries.
			if (!section.isAnnotated())
				continue;

			List<PropertyEntry<T>> sectionPEForFirstElement = PropertiesAnnotationAnalyser.getSectionPropertyEntries(elements.get(0), section);
			List<List<PropertyEntry<T>>> sectionPropertyEntriesByLevelForFirstElement = PropertiesAnnotationAnalyser.transformToLevels(sectionPEForFirstElement);
			Map<String, CompoundPropertyEntry<T>> resultSectionCPEs = new HashMap<>();

			Iterator<CompoundPropertyEntry<T>> iterator = allEntries.iterator();
			while (iterator.hasNext()) {
				CompoundPropertyEntry<T> cpe = iterator.next();
				// Claimed entries leave allEntries, so each compound entry is placed in at most
				// one section.
				if (cpe.getSectionName()[0].toString().equals(section.getSectionId())) {
					resultSectionCPEs.put(cpe.getPropertyName(), cpe);
					iterator.remove();
				}
			}

			// A non-additional section that claims nothing is dropped from the list written back
			// at the end.
			if (!section.isAdditional() && resultSectionCPEs.isEmpty()) {
				sectionsIterator.remove();
			}

			List<List<CompoundPropertyEntry<T>>> resultSectionCPEsByLevel = new ArrayList<>();

			// Levels follow the first element's layout; a level whose properties were all filtered
			// out is not kept.
			for (List<PropertyEntry<T>> l: sectionPropertyEntriesByLevelForFirstElement) {
				List<CompoundPropertyEntry<T>> level = new ArrayList<>();
				for (PropertyEntry<T> e: l) {
					if (resultSectionCPEs.containsKey(e.getPropertyName())) {
						level.add(resultSectionCPEs.get(e.getPropertyName()));
						resultSectionCPEs.remove(e.getPropertyName());
					}
				}
				if (!level.isEmpty())
					resultSectionCPEsByLevel.add(level);
			}

			// Claimed entries absent from that layout each get a level of their own, in map
			// iteration order.
			for (CompoundPropertyEntry<T> cpe: resultSectionCPEs.values()) {
				List<CompoundPropertyEntry<T>> level = new ArrayList<>();
				level.add(cpe);
				resultSectionCPEsByLevel.add(level);
			}

			// The first entry of each level points up to the first entry of the level above, and
			// the others point left to their neighbour; e.g. levels [[a, b], [c]] give b left of a
			// and c below a.
			for (int i = 0; i < resultSectionCPEsByLevel.size(); i++) {
				List<CompoundPropertyEntry<T>> l = resultSectionCPEsByLevel.get(i);

				for (int j = 0; j < l.size(); j++) {
					CompoundPropertyEntry<T> e = l.get(j);

					if (j == 0) {
						if (i == 0) {
							e.setTopAdjacent(null);
							e.setLeftAdjacent(null);
						}
						else {
							e.setTopAdjacent(resultSectionCPEsByLevel.get(i - 1).get(0).getPropertyName());
							e.setLeftAdjacent(null);
						}
					}
					else {
						e.setTopAdjacent(null);
						e.setLeftAdjacent(l.get(j - 1).getPropertyName());
					}
				}
			}

			section.setPropertyEntries(PropertiesAnnotationAnalyser.transformToList(resultSectionCPEsByLevel));
		}

		// Unclaimed entries are stacked in one column in set iteration order. They go below the own
		// entries of the last remaining section only if it is annotated; otherwise they are dropped.
		if (!allEntries.isEmpty() && !sections.isEmpty()) {
			List<CompoundPropertyEntry<T>> resultSectionEntries = new ArrayList<>(allEntries);

			for (int i = 0; i < resultSectionEntries.size(); i++) {
				CompoundPropertyEntry<T> e = resultSectionEntries.get(i);
				if (i == 0) {
					e.setTopAdjacent(null);
					e.setLeftAdjacent(null);
				} else {
					e.setTopAdjacent(resultSectionEntries.get(i - 1).getPropertyName());
					e.setLeftAdjacent(null);
				}
			}

			ISection<T> lastSection = sections.get(sections.size() - 1);
			if (lastSection.isAnnotated()) {
				List<PropertyEntry<T>> lastSectionEntries = new ArrayList<>(lastSection.getPropertyEntries());
				lastSectionEntries.addAll(resultSectionEntries);
				lastSection.setPropertyEntries(lastSectionEntries);
			}
		}

		// Writes back the pruned list in its original order.
		propertySections.setSections(sections.toArray(new ISection[sections.size()]));
	}

	/**
	 * Any selection of two or more elements qualifies, regardless of how many classes it spans.
	 */
	public boolean isSuitable(AMESelection<?> selection)
	{
		if(selection.size() > 1)
			return true;
		
		return false;
	}
}
