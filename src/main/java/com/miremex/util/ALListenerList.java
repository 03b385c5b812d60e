/*
 * addIfAbsent compares with equals, so a listener equal to one already present is dropped, and
 * iterating never throws if the list changes meanwhile.
 */
package com.miremex.util;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners in the order they were added, each once; iteration sees a snapshot.
 */
public class ALListenerList<T> implements Iterable<T> {
    private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<T>();

    public void addImpl(T listener) {
        listeners.addIfAbsent(listener);
    }

    @Override
    public Iterator<T> iterator() {
        return listeners.iterator();
    }
}
