package com.pelvaro.ima.Plugins.Rm2Plugin.application.lightboard;

import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StatusRow;

/** 
 * this is the base node for application metric light board
 *
 */
public class ApplicationStatus extends StatusRow
{
    
    String name;
   
    public ApplicationStatus(int icon, String name_)
    {
        // The icon value is the status byte read from the reply, as ApplicationProcessor
        // constructs it.
        super(icon);
        this.name = name_;

    } 

    public String getName()
    {
        return this.name;
    }

    
}
