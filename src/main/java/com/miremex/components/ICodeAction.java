/*
 * Callback that receives a model element, a property name and a StyledText.
 */
package com.miremex.components;

import com.miremex.objectmodel.elements.OMAbstractModelElement;

import org.eclipse.swt.custom.StyledText;

public interface ICodeAction {
    void selectionChanged(OMAbstractModelElement element, String property, StyledText codeText);
}
