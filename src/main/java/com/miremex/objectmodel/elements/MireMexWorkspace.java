/*
 * Holds one command stack for the whole process, created when the class loads.
 */
package com.miremex.objectmodel.elements;

import com.miremex.objectmodel.commands.CommandStack;

public class MireMexWorkspace {
    private static final CommandStack commandStack = new CommandStack();

    public static CommandStack getCommandStack() {
        return commandStack;
    }
}
