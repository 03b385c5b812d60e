/*
 * Contract for a section handler: isSuitable decides from the selection alone whether
 * handleException should then rewrite the sections of the given tab.
 */
package com.miremex.views.properties.tabbed.exceptions;

import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.util.AMESelection;
import com.miremex.views.properties.tabbed.ISelectionDescriptor;
import com.miremex.views.properties.tabbed.PropertySections;

public interface IExceptional
{
  boolean isSuitable(AMESelection<?> input);
  <T extends OMAbstractModelElement> void handleException(ISelectionDescriptor selectionDesc, PropertySections tab, AMESelection<T> selection);
}
