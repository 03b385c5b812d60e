package com.miremex.objectmodel.elements;

/**
 * The object-model view of an active object class; ActiveObjectClass holds its content.
 */
public interface OMActiveObjectClass {
}
