/*
 * Runs a fixed, ordered chain of section handlers over one selection, and each handler that
 * accepts the selection rewrites the tab's sections in turn.
 */
package com.miremex.views.properties.tabbed.exceptions;

import com.miremex.util.AMESelection;
import com.miremex.views.properties.tabbed.ISelectionDescriptor;
import com.miremex.views.properties.tabbed.PropertySections;

public class ExceptionHandler
{
  private AMESelection<?> selection;
  private ISelectionDescriptor selectionDesc;
  private PropertySections tab;

  public ExceptionHandler(ISelectionDescriptor selectionDesc, PropertySections tab, AMESelection<?> selection)
  {
    this.selectionDesc = selectionDesc;
    this.tab = tab;
    this.selection = selection;
  }

  public void handleExceptions()
  {
	for (IExceptional exception : getExceptionHandlers()) {
      if(exception.isSuitable(selection))
      {
    	  exception.handleException(selectionDesc, tab, selection);
      }		
	}
    
  }
  
  /**
   * Order matters: hidden sections are filtered out before the later handlers split or rebuild
   * what remains; a new set of handlers is built on each call.
   */
  private static IExceptional[] getExceptionHandlers(){
	  return new IExceptional[]{
			  new SectionFilter(),
			  new EmbeddedObjectReplicationException(),
			  new MultiClassSelectionHandler(),
			  new SingleSelectionHandler()
		  };
  }
}
