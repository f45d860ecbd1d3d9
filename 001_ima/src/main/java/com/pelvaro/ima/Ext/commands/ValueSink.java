/*
 * Receives what readDetails parses: the inverted hidden flag, the mode and the ids.
 */
package com.pelvaro.ima.Ext.commands;

public abstract interface ValueSink
{
  public abstract void setFlag(boolean paramBoolean);

  public abstract void setIndexes(int[] paramArrayOfInt);

  public abstract void setCount(int paramInt);
}
