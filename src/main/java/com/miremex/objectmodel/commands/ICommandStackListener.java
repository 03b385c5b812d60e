/*
 * Callbacks that CommandStack.execute makes around each command, in the order they are declared.
 */
package com.miremex.objectmodel.commands;

public interface ICommandStackListener {
    void startExecution();

    void endExecution();

    void stackChanged();
}
