/*
 * Base server entry carrying a short name, a full name and an optional id, used directly and as
 * the parent of other item types. Equality uses the ids when both sides have one and the short
 * names otherwise; ordering is by collated short name, then numeric id. readFrom and writeTo do
 * nothing at this level; subclasses such as NetworkServerItem and ConnectionItem supply their own
 * readFrom.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;

import javax.swing.ImageIcon;
import javax.swing.ListCellRenderer;

/** 
 * <code>Server Item</code>
 *
 * @see DisplayItem
 */
public class ServerItem implements DisplayItem {

    protected String shortName = "";
    public String getName() { return shortName; }
   
    protected String fullName = "";
    public  String getFullName() { return fullName; }
    /**
     * Sets the full name; the short name is the upper-cased part before the first dot.
     */
    protected void setFullName( String s ) 
    {
    	fullName = s;
    	int p = s.indexOf('.');
    	if ( p != -1 )
        {
    		shortName = s.substring( 0, p ).toUpperCase();
    	}
        else
        {
    		// With no dot the name is kept as given, not upper-cased: "print01.corp" gives
    		// "PRINT01", while "Print01" stays "Print01". The argument must not be null.
    		shortName = s;
    	}
    }

    protected HexId id;
    public HexId getId() { return id; }

    
    public void readFrom( ImaEvent m ) {}
 
    public void writeTo( CommandBuffer q ) {}


    public ServerItem( String name ) { setFullName(name); }
    
    protected ServerItem() {}
    
    protected ServerItem(String name,HexId id){
      this(name);
      this.id=id;
    }
    
    public boolean accepts( Platform p ) { return true; }
    
    public static ImageIcon getServerIcon() { return serverIcon; }
    
    private static final ImageIcon serverIcon = 
    PrinterMgrPlugin.getInstance().getImage( "Resources/CMIF_Server_l256_16.gif", PrinterMgrPlugin.getString("SERVER") );

    /**
    * Method <code>getRenderer</code>
     */
    public ListCellRenderer getRenderer()
    {
    	return IconCellRenderer.sharedRenderer;
    }
    
    public ImageIcon getIcon()
    {
        return serverIcon;
    }

	public boolean equals(Object o)
    {
		if ( !(o instanceof ServerItem) ) return false;
	 	ServerItem item = (ServerItem)o;
		if ( item == null ) return false;
		// When both ids are present the names are ignored, so two items with the same id but
		// different names are equal.
		if ( id != null && item.id != null )
			return id.equals(item.id);
		else
			return shortName.equals(item.shortName);
	}

	public int hashCode()
    {
		// Equality may rest on the id or on the short name, so no single field gives a consistent hash.
		return 0;
	}
	
	public int compareTo( Object o )
    {
		int v = (ImaContext.getCollator()).compare(shortName,((ServerItem)o).shortName);
		if ( v != 0 ) return v;
		// Reached only for equal short names; only then are the ids of both items read.
		return Long.compare( id.value, ((ServerItem)o).id.value );
	}
	
	public String toString()
    {
		return shortName;
	}
   
}
