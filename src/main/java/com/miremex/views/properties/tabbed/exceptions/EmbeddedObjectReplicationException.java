/*
 * Splits the parameter rendering section of a single parameterized selection so that each
 * parameter whose editor asks for a separate section starts a section of its own. handleException
 * walks the parameter values in order and keeps their position. For each qualifying parameter,
 * addParameterSection finds the end of the first run of rendering sections in the tab. It then
 * either reuses that section (position 0) or cuts its upper bound at the position and inserts a
 * fresh section from the selection descriptor, bounded below by the same position. The returned
 * section gets the editor's title.
 */
package com.miremex.views.properties.tabbed.exceptions;

import com.miremex.objectmodel.elements.IParameterized;
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.OMActiveObjectClass;
import com.miremex.objectmodel.elements.OMParamValue;
import com.miremex.objectmodel.elements.graphical.OMEmbeddedObject;
import com.miremex.objectmodel.elements.graphical.variables.DelimeterType;
import com.miremex.objectmodel.elements.graphical.variables.OMParameterEditor;
import com.miremex.objectmodel.elements.util.ModelUtilities;
import com.miremex.objectmodel.elements.util.ModelUtilitiesCore;
import com.miremex.util.AMESelection;
import com.miremex.views.properties.tabbed.ISection;
import com.miremex.views.properties.tabbed.ISectionDescriptor;
import com.miremex.views.properties.tabbed.ISelectionDescriptor;
import com.miremex.views.properties.tabbed.PropertySections;

class EmbeddedObjectReplicationException implements IExceptional
{
  /**
   * Takes the section from the last descriptor whose id matches, not the first, and gives it the
   * lower bound; returns null when no descriptor has that id.
   */
  private static ISection createNewParametersSection(ISelectionDescriptor selectionDesc, int lowerBound)
  {
    ISection res = null;

    for (ISectionDescriptor s : selectionDesc.getSectionDescriptors())
      if ("com.miremex.properties.sections.old.ParametersRenderingSection".equals(s.getId()))
    {
      res = s.getSectionClass();
      ((IBounded)res).setLowerBound(lowerBound);
    }

    return res;
  }

  /**
   * Returns the index of the last section in the first consecutive run whose runtime class name is
   * the rendering section, or 0 when none matches; e.g. classes [X, P, P, Y] give 2.
   */
  private static int findLastParametersRenderingSectionIndex(PropertySections tab)
  {
    int index = 0;
    ISection[] sections = tab.getSections();
    for (int i = 0; i < sections.length; i++)
    {
      String currentSectionClass = sections[i].getClass().getName();
      String nextSectionClass = i + 1 < sections.length ? sections[i+1].getClass().getName() : null;
      if ("com.miremex.properties.sections.old.ParametersRenderingSection".equals(currentSectionClass) &&
          !"com.miremex.properties.sections.old.ParametersRenderingSection".equals(nextSectionClass))
      {
        index = i;
        break;
      }
    }

    return index;
  }

  private static ISection addParameterSection(ISelectionDescriptor selectionDesc, PropertySections tab, int elementIndex)
  {
    int lastIndex = findLastParametersRenderingSectionIndex(tab);
    // A separate section at position 0 needs no split, because the existing section already starts
    // there.
    if (elementIndex == 0)
    {
      return tab.getSections()[lastIndex];
    }
    else
    {
      // Example: sections [A, P, B], lastIndex 1, position 3: P gets upper bound 3 and the result
      // is [A, P, P', B] with P' lower bound 3.
      ISection[] newSections = new ISection[tab.getSections().length + 1];
      System.arraycopy(tab.getSections(), 0, newSections, 0, lastIndex + 1);
      ((IBounded)newSections[lastIndex]).setUpperBound(elementIndex);
      newSections[lastIndex+1] = createNewParametersSection(selectionDesc, elementIndex);
      System.arraycopy(tab.getSections(), lastIndex + 1, newSections, lastIndex + 2, tab.getSections().length - (lastIndex + 1));
      tab.setSections(newSections);

      return newSections[lastIndex + 1];
    }
  }

  public <T extends OMAbstractModelElement> void handleException(ISelectionDescriptor selectionDesc, PropertySections tab, AMESelection<T> selection)
  {
    OMAbstractModelElement element = ModelUtilitiesCore.getElementForPRS(selection.getFirstElement());

    int elementIndex = -1;
    for (OMParamValue paramValue : ((IParameterized)element).getParamValues())
    {
      ++elementIndex;
      OMParameterEditor paramEditor = paramValue.getParameter().getParamEditor();
      if(paramEditor.getDelimeterType() == DelimeterType.SEPARATE_SECTION
         && (!(element instanceof OMEmbeddedObject) ||
             !ModelUtilities.isParameterHidden((OMEmbeddedObject)element, ((OMEmbeddedObject)element).getAocReference().getElement(), paramValue.getParameter())))
      {
        ISection<?> section = addParameterSection(selectionDesc, tab, elementIndex);
        section.setExpandableTitle(paramEditor.getStartSectionWithName());
      }
    }
  }

  public boolean isSuitable(AMESelection<?> input)
  {
    if (!input.isSingle())
      return false;
    OMAbstractModelElement element = ModelUtilitiesCore.getElementForPRS(input.getFirstElement());
    if (element instanceof IParameterized && !(element instanceof OMActiveObjectClass))
      return true;
    return false;
  }
}
