package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.document.Document;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.model.TextSetting;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.progress.Countable;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.progress.ProgressPage;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Deletes the given applications one after another, advancing the progress page after each.
 */
public class DragDropDocument extends Document implements Countable, TextSetting
{
	/**
	 * new_apps must not be null. Its items are copied and walked once through a single
	 * Enumeration.
	 */
	public DragDropDocument(ProgressPage listener, AdminObject[] new_apps)
	{		
		super(null);
		for(int i = 0; i < new_apps.length; i++)
			items.add(new_apps[i]);
		elements = items.elements();
		this.listener = listener;
		this.listener.attach(this);
		update();
	}
	
	protected void setAdminObject(AdminObject app)
	{
		super.setAdminObject(app);
		getStatusView().setState(0);
	}
	
	protected void registerHandlers()
    {
		// Delete completions of type 29 and type 64 go to the same handler.
		registerHandler(29, (short)3, "DeleteApplicationCompleted");
		registerHandler(64, (short)3, "DeleteApplicationCompleted");
    }
    
	protected void load()
	{
		// Starts one delete per call. Its completion calls load() again, so deletes run one at a
		// time and stop when the items run out.
		if(elements.hasMoreElements())
		{
			current = (AdminObject)elements.nextElement();
			com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin.getCommandHandler(current).deleteApplication(current.getObjectId(), this);
		}
	}
	
    public Object DeleteApplicationCompleted(ImaMessage delete_app_event)
    {
    	// Progress advances once per completion, whatever the result.
    	listener.advance();
        load();
        return null;
    }
	
	public int count()
	{
		// Total number of items, not the number remaining.
		return items.size();
	}
	
	public String getValue()
	{
		// current is null until the first delete starts.
		return current.getName();
	}
	
	public void setValue(String value)
	{
	}
	
	public boolean isValid(String value)
	{
		return true;
	}
	
	public boolean isAllowed(String value)
	{
		// setValue ignores input and isAllowed is false, so the text cannot be changed.
		return false;
	}
	
	public String toString()	{ return "DnDDocument"; }
	
	private Vector items = new Vector();
	private AdminObject current = null;
	ProgressPage listener;

	private int counter = 0;
	private Enumeration elements;
}
