/*
 * The declared order of these sections is the order in which the analyser sorts entries.
 */
package com.miremex.objectmodel.metadata;

public enum SectionName {
    GENERAL, ADVANCED, CODE
}
