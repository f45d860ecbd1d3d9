package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2;

public class ZoneNode extends TypedTreeNode 
{
	private ServerNode master;
	
	
	public ZoneNode(Object userObject)
	{
		// Starts with no master attached; getMaster returns null until setMaster supplies one.
		this(userObject,null);
	}
	
	
	public ZoneNode(Object userObject,ServerNode master)
	{
		// node type 1
		super(userObject,(short) 1);
		this.master = master;
	}
	
	
	public ServerNode getMaster()
	{
		return this.master;
	}

	
	public void setMaster(ServerNode master)
	{
		this.master = master;
	}
}
