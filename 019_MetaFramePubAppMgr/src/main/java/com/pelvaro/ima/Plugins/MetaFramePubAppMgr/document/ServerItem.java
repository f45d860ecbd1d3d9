/*
 * Extends ServerRecord with a PubAppFlags attribute set, a set-once numeric index, and assigned
 * and managed marks, all filled in by the server refresh logic. Every constructor creates
 * attributes, so getAttributes never returns null after construction. The copy constructors that
 * take a ServerItem also carry over its attributes and index.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataReader;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaKey;
import com.pelvaro.ima.Ext.MFPubAppSAL.ServerRecord;
import com.pelvaro.ima.Ext.MFServerSAL.ServerDescriptor;
import com.pelvaro.ima.Ext.MFServerSAL.ServerProperties;

public class ServerItem extends ServerRecord
{
	public ServerItem(DataReader reader)
	{
    	super(reader);
    	attributes = new PubAppFlags();
	}
	public ServerItem(ImaKey serverKey,
                    String	 name,
                    String serverVersion,
                    byte 	 serverType)
	{
    	super(serverKey, name, serverVersion, serverType);
    	attributes = new PubAppFlags();
	}
	public ServerItem(String name,
						  		  ImaKey		 serverIdentifier,
								  String serverVersion,	
								  String alias,
								  byte serverType)
	{
 		super(name, serverIdentifier, serverVersion, alias,serverType);
		attributes = new PubAppFlags();
	}
	/**
	 * Builds from any ServerRecord with fresh, empty flags and index 0.
	 */
	public ServerItem(ServerRecord other)
    {
        super(other.toString(),
        	  other.getServerKey(),
        	  other.getVersion(),
        	  other.getAlias(),
        	  other.getServerType());	
		attributes = new PubAppFlags();        	
    }
   public ServerItem(ServerItem other)
    {
        super(other.toString(),
        	  other.getServerKey(),
        	  other.getVersion(),
        	  other.getAlias(),
        	  other.getServerType());	
		// Copies the flags into a new PubAppFlags and keeps the index; assigned and managed start
		// false in every constructor, including the copies.
		attributes = new PubAppFlags(other.getAttributes());        	
    	setIndex(other.getIndex());
    }
   public ServerItem(ServerItem other,
                      String            serverVersion,
                      String            alias,
                      byte              serverType)
    {
        super(other.toString(),
              other.getServerKey(),
              serverVersion,
              alias,
              serverType);    
        attributes = new PubAppFlags(other.getAttributes());            
        setIndex(other.getIndex());
    }
	public PubAppFlags  getAttributes()
	{
		return attributes;
	}
	public boolean hasAttribute(int flag)
	{
		return attributes.hasFlag(flag);
	}
	/**
	 * Compares this item's stored server properties with the descriptor: the key by
	 * Objects.equals, which accepts two null keys, and the product id, platform id and version by
	 * ==.
	 */
	public boolean matchesServer(ServerDescriptor s)
	{
		ServerProperties info = getAttributes().getServerProperties();
		return	(	java.util.Objects.equals(info.getServerKey(), s.getServerKey())
					&& 			info.getProductId() 	== s.getProductId()
					&&			info.getPlatformId()	== s.getPlatformId()
					&&			info.getVersion()	== s.getVersion()	);
							
	}
	public void setIndex(int index)
	{
		// The index can be set only once: after a nonzero value is stored, later calls are
		// ignored, while storing 0 leaves it open. For example, setIndex(5) followed by
		// setIndex(7) keeps 5.
		if (this.index == 0)
			this.index = index;
	}
	public int getIndex()
	{
		return index;
	}
	public void setAssigned(boolean AssignedVal)
	{
	    this.assigned = AssignedVal;
	}
	public boolean isAssigned()
	{
	    return this.assigned;
	}
	public void setManaged(boolean ManagedVal)
	{
	    this.managed = ManagedVal;
	}
	public boolean isManaged()
	{
	    return this.managed;
	}
    private PubAppFlags attributes;
    private int 		index = 0;
	private boolean	    assigned = false; 
	private boolean	    managed = false; 
}
