/*
 * Model element that owns a list of children; adding a child sets this container as its parent.
 */
package com.miremex.objectmodel.elements;

import java.util.List;

public class OMAbstractContainerElement extends OMAbstractModelElement {
    private final List<OMAbstractModelElement> children = new Children<OMAbstractModelElement>();

    public List<OMAbstractModelElement> getChildren() {
        return children;
    }
}
