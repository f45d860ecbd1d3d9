/*
 * Contract shared by the model's list entries: read from an event, written to a command buffer,
 * identified by a HexId, filtered by Platform, and drawn with an icon and a renderer.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

import javax.swing.ImageIcon;
import javax.swing.ListCellRenderer;

/** 
 * <code>DisplayItem</code>
 */
public interface DisplayItem extends Comparable {
    
    public void readFrom( ImaEvent m );

    public void writeTo( CommandBuffer q ); 
    
    public HexId getId();

    public boolean accepts( Platform p );

    public ImageIcon getIcon();

    public ListCellRenderer getRenderer();
}
