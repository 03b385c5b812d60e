/*
 * Gives access to the container element a part is showing.
 */
package com.miremex;

import com.miremex.objectmodel.elements.OMAbstractContainerElement;

public interface IContainerProvider {
    OMAbstractContainerElement getContainerElement();
}
