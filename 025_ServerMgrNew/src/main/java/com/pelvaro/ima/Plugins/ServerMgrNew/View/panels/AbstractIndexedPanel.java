/*
 * Adds to the settings panel base an integer index that starts at zero and that subclasses can
 * read or set.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

public abstract class AbstractIndexedPanel extends SettingsPanelBase
{

	private int index = 0; 

    public void setIndex(int index)
    {
        this.index = index;
    }
    
    public int getIndex( )
    {
        return index;
    }
  

}
