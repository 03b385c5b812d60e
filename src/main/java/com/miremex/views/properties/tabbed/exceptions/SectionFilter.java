/*
 * Removes from the tab every section that reports itself hidden for at least one selected element.
 * It accepts every selection, so it always runs, first in the chain.
 */
package com.miremex.views.properties.tabbed.exceptions;

import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.util.AMESelection;
import com.miremex.views.properties.tabbed.ISection;
import com.miremex.views.properties.tabbed.ISelectionDescriptor;
import com.miremex.views.properties.tabbed.PropertySections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SectionFilter implements IExceptional
{
	@Override
	public boolean isSuitable(AMESelection<?> selection)
	{
		return true;
	}
	
	@Override
	public <T extends OMAbstractModelElement> void handleException(ISelectionDescriptor selectionDesc, PropertySections propertySections, AMESelection<T> selection)
	{
		List<ISection<?>> sections = new ArrayList<ISection<?>>();
		Collections.addAll(sections, propertySections.getSections());
		
		for (Iterator<ISection<?>> iterator = sections.iterator(); iterator.hasNext();)
		{
			ISection<?> section = iterator.next();
			for(T o: selection.toList())
			{
				// One hidden element is enough; the break ends the inner loop so remove is not
				// called twice for the same section, which the iterator would reject.
				if(section.isHidden(o))
				{
					iterator.remove();
					break;
				}
			}
		}

		propertySections.setSections(sections.toArray(new ISection[sections.size()]));

	}

	
}
