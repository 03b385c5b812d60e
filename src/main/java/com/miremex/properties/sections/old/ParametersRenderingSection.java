/*
 * A section that lists the Value entries of a parameterized element's parameter values between the
 * two bounds, with the lower bound inclusive and the upper bound exclusive. By default it covers
 * the whole list. The element is the first selected one, or the holder of a selected parameter
 * value, as resolved through getElementForPRS. setInput replaces the inherited entries, so the
 * bounds must be set before setInput. Fresh entries have no left neighbours, so transformToLevels
 * puts each value on its own row.
 */
package com.miremex.properties.sections.old;

import com.miremex.objectmodel.elements.IParameterized;
import com.miremex.objectmodel.elements.OMAbstractModelElement;
import com.miremex.objectmodel.elements.OMParamValue;
import com.miremex.objectmodel.elements.util.ModelUtilitiesCore;
import com.miremex.objectmodel.metadata.PropertyEntry;
import com.miremex.properties.PropertiesAnnotationAnalyser;
import com.miremex.properties.sections.PropertiesSection;
import com.miremex.util.AMESelection;
import com.miremex.views.properties.tabbed.exceptions.IBounded;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Shows the parameter values of a parameterized element, from the lower bound up to the upper
 * one, each labelled with its parameter's name.
 */
public class ParametersRenderingSection extends PropertiesSection<OMParamValue> implements IBounded {
    private int lowerBound;
    private int upperBound = Integer.MAX_VALUE;

    public ParametersRenderingSection(String id) {
        super(id);
    }

    @Override
    public void setLowerBound(int i) {
        lowerBound = i;
    }

    @Override
    public void setUpperBound(int i) {
        upperBound = i;
    }

    @Override
    public boolean isAppliedForMultiSelection() {
        return false;
    }

    @Override
    public boolean isAnnotated() {
        return false;
    }

    @Override
    public boolean isHidden(Object element) {
        // Hidden only when the element has no parameter values at all, whatever the bounds are.
        return paramValues(element).isEmpty();
    }

    private static List<OMParamValue> paramValues(Object element) {
        // An element that is not IParameterized after the mapping fails the cast with
        // ClassCastException.
        return ((IParameterized) ModelUtilitiesCore.getElementForPRS((OMAbstractModelElement) element)).getParamValues();
    }

    @Override
    public void setInput(AMESelection<?> selection) {
        super.setInput(selection);
        List<OMParamValue> values = paramValues(selection.getFirstElement());
        // Both bounds are clamped to the list size, so bounds of 2 and 10 over 5 values keep
        // indexes 2 to 4. The lower bound must not exceed the upper one, or subList throws. Each
        // value contributes only its entry named "Value".
        entries = values.subList(Math.min(lowerBound, values.size()), Math.min(upperBound, values.size())).stream()
                .flatMap(v -> PropertiesAnnotationAnalyser.getPropertyEntries(v).stream())
                .filter(e -> "Value".equals(e.getPropertyName())).collect(Collectors.toList());
    }

    @Override
    protected String getLabel(PropertyEntry<OMParamValue> entry) {
        // Labels the row with the name of the value's parameter instead of the display name
        // "Value".
        return entry.getElement().getParameter().getName();
    }
}
