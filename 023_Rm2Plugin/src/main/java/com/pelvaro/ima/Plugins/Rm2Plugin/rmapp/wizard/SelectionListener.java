/*
 * Callback contract with one no-argument method, selectionChanged, returning nothing.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

public abstract interface SelectionListener
{
  public abstract void selectionChanged();
}
