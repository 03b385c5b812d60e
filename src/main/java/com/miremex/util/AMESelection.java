/*
 * Wraps model elements as an Eclipse structured selection, which the Properties page, the label
 * provider and the sections read. The constructor copies the given list, so later changes to that
 * list do not reach the selection. toList, by contrast, hands out the internal list. Elements are
 * cast to T without a check.
 */
package com.miremex.util;

import com.miremex.objectmodel.elements.AbstractModelElement;
import com.miremex.objectmodel.elements.OMAbstractModelElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * A selection of model elements, equal to another with the same elements in the same order.
 */
public class AMESelection<T extends OMAbstractModelElement> implements IStructuredSelection {
    private final List<T> elements;

    @SuppressWarnings("unchecked")
    public AMESelection(List<? extends AbstractModelElement> elements) {
        // The cast is unchecked, so an element of the wrong type fails only where it is used as a
        // T.
        this.elements = new ArrayList<T>((List<T>) elements);
    }

    public AMESelection(AbstractModelElement[] elements) {
        this(Arrays.asList(elements));
    }

    @Override
    public T getFirstElement() {
        // Returns null for an empty selection, and getElement inherits that.
        return elements.isEmpty() ? null : elements.get(0);
    }

    public T getElement() {
        return getFirstElement();
    }

    public boolean isSingle() {
        return elements.size() == 1;
    }

    public Set<Class<?>> getElementClasses() {
        // Returns distinct runtime classes; two OMParameters and one OMExperiment give two
        // classes.
        return elements.stream().map(Object::getClass).collect(Collectors.toSet());
    }

    @Override
    public boolean isEmpty() {
        return elements.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return elements.iterator();
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public Object[] toArray() {
        return elements.toArray();
    }

    @Override
    public List<T> toList() {
        // Returns the internal list, so changes made through it change this selection and its hash
        // code.
        return elements;
    }

    @Override
    public boolean equals(Object obj) {
        // Order matters: a selection of [a, b] is not equal to one of [b, a].
        return obj instanceof AMESelection && elements.equals(((AMESelection<?>) obj).elements);
    }

    @Override
    public int hashCode() {
        // Uses the same list as equals, so equal selections always have equal hash codes.
        return elements.hashCode();
    }
}
