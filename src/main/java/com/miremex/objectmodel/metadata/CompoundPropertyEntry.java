package com.miremex.objectmodel.metadata;

import com.miremex.objectmodel.elements.AbstractModelElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The same property of several selected elements: it reads like its first entry and sets the
 * value on every entry.
 */
public class CompoundPropertyEntry<T extends AbstractModelElement> extends PropertyEntry<T> {
    private final List<PropertyEntry<T>> entries = new ArrayList<PropertyEntry<T>>();

    public CompoundPropertyEntry() {
        super(null, null);
    }

    public void addPropertyEntry(PropertyEntry<T> entry) {
        if (entries.isEmpty()) {
            copyFrom(entry);
        }
        entries.add(entry);
    }

    @Override
    public void setValue(String text) {
        entries.forEach(e -> e.setValue(text));
    }
}
