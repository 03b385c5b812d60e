/*
 * The compound entry starts with no element and no getter; the first entry added supplies both,
 * and every later one is ignored. Reads before any entry is added have no getter to call.
 */
package com.miremex.objectmodel.metadata;

import com.miremex.objectmodel.elements.AbstractModelElement;

/**
 * The same property of several selected elements; it reads like the entry of the first one.
 */
public class CompoundPropertyEntry<T extends AbstractModelElement> extends PropertyEntry<T> {
    public CompoundPropertyEntry() {
        super(null, null);
    }

    public void addPropertyEntry(PropertyEntry<T> entry) {
        if (getElement() == null) {
            copyFrom(entry);
        }
    }
}
