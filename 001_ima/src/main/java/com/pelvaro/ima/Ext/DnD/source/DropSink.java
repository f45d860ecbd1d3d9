package com.pelvaro.ima.Ext.DnD.source;

import java.awt.datatransfer.DataFlavor;

/**
 * Implementations must be Components, because DropTargetHandler casts the sink to one.
 */
public interface DropSink
{
    /** Return the list of DataFlavors that the DropSink will accept */
    public DataFlavor[] getFlavors();
    
    /** Return the actions that the DropSink will accept */
    public int getDropActions();
    
    /**
     * handle the drop
     * 
     * @param dropData
     *          object representing the drop data
     */
    public void handleDrop(Object dropData);
}
