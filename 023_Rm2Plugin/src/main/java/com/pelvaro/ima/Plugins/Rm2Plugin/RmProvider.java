package com.pelvaro.ima.Plugins.Rm2Plugin;

import com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.MenuSpec;
import com.pelvaro.ima.Ext.Framework.DataTypes.ViewSet;

/**
 * A common interface for the UI providers.
 */
interface RmProvider
{
  /**
   * Implementations choose their content by bit 1 of reason. getAltMenu may return null.
   */
  public ViewSet collect(ConsoleNode node,int reason);
  
  public MenuSpec getMenu(ConsoleNode node); 
  
  public MenuSpec getAltMenu(ConsoleNode node); 
}
