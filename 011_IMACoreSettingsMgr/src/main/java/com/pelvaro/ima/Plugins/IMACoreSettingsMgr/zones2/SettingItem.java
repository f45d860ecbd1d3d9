package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2;

public class SettingItem extends TypedTreeNode 
{
	private ServerNode setting;
	
	
	public SettingItem(Object userObject)
	{
		// Starts with no setting attached; getSetting returns null until setSetting supplies one.
		this(userObject,null);
	}
	
	
	public SettingItem(Object userObject,ServerNode setting)
	{
		// node type 1
		super(userObject,(short) 1);
		this.setting = setting;
	}
	
	
	public ServerNode getSetting()
	{
		return this.setting;
	}

	
	public void setSetting(ServerNode setting)
	{
		this.setting = setting;
	}
}
