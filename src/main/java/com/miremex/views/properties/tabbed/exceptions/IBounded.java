/*
 * Receives the parameter-position range that a split parameters section covers.
 */
package com.miremex.views.properties.tabbed.exceptions;

public interface IBounded
{
  void setLowerBound(int i);
  void setUpperBound(int i);
}
