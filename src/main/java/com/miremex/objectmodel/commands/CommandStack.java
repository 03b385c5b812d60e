/*
 * Runs commands and tells listeners around each one. Every listener gets startExecution before the
 * command runs. Then, even if the command throws, every listener gets endExecution, and only after
 * that stackChanged. Nothing is kept for undo.
 */
package com.miremex.objectmodel.commands;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandStack {
    /**
     * Copy-on-write lets a listener add or remove listeners during a notification. The loop
     * already running keeps notifying the old list.
     */
    private final List<ICommandStackListener> listeners = new CopyOnWriteArrayList<ICommandStackListener>();

    public void addCommandStackListener(ICommandStackListener listener) {
        listeners.add(listener);
    }

    public void removeCommandStackListener(ICommandStackListener listener) {
        listeners.remove(listener);
    }

    public void execute(Runnable command) {
        listeners.forEach(ICommandStackListener::startExecution);
        try {
            command.run();
        } finally {
            listeners.forEach(ICommandStackListener::endExecution);
            listeners.forEach(ICommandStackListener::stackChanged);
        }
    }
}
