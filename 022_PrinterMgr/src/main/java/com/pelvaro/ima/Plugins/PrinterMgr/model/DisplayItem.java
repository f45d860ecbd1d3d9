package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataWriter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;

import javax.swing.ImageIcon;
import javax.swing.ListCellRenderer;

/** 
 * <code>DisplayItem</code>
 */
public interface DisplayItem extends Comparable {
    
    /**
     * Each implementation reads and writes its own field order; writeTo may write nothing.
     */
    public void readFrom( DataReader m );

    public void writeTo( DataWriter q ); 
    
    public ObjectId getId();

    /**
     * Tells whether the item applies to the given platform; several implementations accept every
     * platform.
     */
    public boolean accepts( Platform p );

    public ImageIcon getIcon();

    public ListCellRenderer getRenderer();
}
