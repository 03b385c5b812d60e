/*
 * For a selection of exactly one element, refills every annotated section with the property
 * entries the annotation analyser derives for that element and that section.
 */
package com.miremex.views.properties.tabbed.exceptions;

import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.properties.PropertiesAnnotationAnalyser;
import com.miremex.util.AMESelection;
import com.miremex.views.properties.tabbed.ISection;
import com.miremex.views.properties.tabbed.ISelectionDescriptor;
import com.miremex.views.properties.tabbed.PropertySections;

public class SingleSelectionHandler implements IExceptional
{
	@Override
	public boolean isSuitable(AMESelection<?> selection)
	{
		if(selection.size() == 1)
			return true;

		return false;
	}
	
	@Override
	public <T extends OMAbstractModelElement> void handleException(ISelectionDescriptor selectionDesc, PropertySections propertySections, AMESelection<T> selection)
	{
		for(ISection section : propertySections.getSections())
		{
			// Non-annotated sections keep their own content; an empty selection never reaches here
			// because the size must equal 1.
			if(!section.isAnnotated())
				continue;
			section.setPropertyEntries(PropertiesAnnotationAnalyser.getSectionPropertyEntries(selection.getElement(), section));
		}
	}
}
