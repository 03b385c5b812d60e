/*
 * Implements IPartListener2 with only its default methods, so subclasses override just the part
 * events they need.
 */
package com.miremex.ui;

import org.eclipse.ui.IPartListener2;

public class PartAdapter2 implements IPartListener2 {
}
