/*
 * Keeps one AppSet of AppItems and fills in their details in batches. Each activation picks items
 * that are not loaded and have been tried fewer than 3 times, bumps their try counts and sends
 * them in at most two requests, split by the ID's mid, with pending counting those requests. Each
 * reply fills the matching items, hands them to the RowsSetter listener and activates again, so
 * batches chain until no item qualifies. addApplication and refreshApplication also start a batch,
 * and all shared state is read and changed under this object's monitor.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.RowsSetter;
import java.util.Iterator;
import java.util.Vector;

/**
 * Reads the details of many applications, at most 20 per request.
 */
public class DetailsViewDocument extends BaseDocument
{
	public static final ResourceTreeNode EMPTY_ITEM = new ResourceTreeNode(null);
	
	public DetailsViewDocument()
	{
		super(EMPTY_ITEM);
		setFirstActivation(false);
		setupViews();
	}

	public void setListener(RowsSetter l) {
		synchronized(this) {
			listener = l;
		}
	}
	
	protected void setupViews()
	{
		createMapping(29, (short)0x10, "ReadApplicationsCompleted");
		createMapping(64, (short)0x10, "ReadApplicationsCompleted");
	}
	
	protected void onActivate()
	{
		synchronized(this) {
			// A batch still waiting for replies blocks a new one; once the last reply brings
			// pending to 0, readComplete lets the next call through.
			if(loading && !readComplete) {
				return;
			}
			loading = true;
			readComplete = false;

			Vector v400 = new Vector();
			Vector other = new Vector();
			// With 45 unloaded items the batches take 20, 20 and then 5; an item whose reply never
			// fills it is picked again until its count reaches 3.
			int max_objects = 20;
			boolean available = false;
			for (Iterator it = applications.iterator(); it.hasNext(); ) {
				AppItem item = (AppItem)(it.next());
				// items not loaded yet, tried fewer than 3 times
				if (!item.isLoaded() && item.getCount() < 3) {
					if(item.getObjectId().getMid() == 0x190) {
						v400.add(item.getObjectId());
					} else {
						other.add(item.getObjectId());
					}
					item.incrementCount();
					max_objects--;
					available = true;
				}
				if (max_objects == 0) {
					break;
				}
			}

			// Clearing loading when nothing qualifies lets a later addApplication or refresh start
			// a new batch.
			if (!available) {
				loading = false;
				return;
			}

			pending = (v400.size() > 0 ? 1 : 0) + (other.size() > 0 ? 1 : 0);
			if (v400.size() > 0) {
				((com.pelvaro.ima.Ext.PublishedContentSAL.PublishedAppCommands) MetaFramePubAppPlugin.getCommandHandlerForType((short)400)).sendAssignServersRequest(v400, this);
			}
			if (other.size() > 0) {
				((com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand) MetaFramePubAppPlugin.getCommandHandlerForType((short)9)).queryApps(other, this);
			}
		}
	}
	
	public Object ReadApplicationsCompleted(ImaEvent read_schedules_event)
	{
		synchronized(this) {
			OperationResult apps_handler = read_schedules_event.readBfValue();
			Vector complete_apps = new Vector();
			if(apps_handler.value == OperationResult.IMA_RESULT_SUCCESS)
			{
				int num_apps = read_schedules_event.readInt();
				for (int i = 0; i < num_apps; i ++)
				{
					// Each returned ID is looked up in the set, and readFrom consumes that item's
					// fields from the event, so items are read strictly in reply order.
					HexId object_id = read_schedules_event.readBoValue();
					AppItem app_item = findApplication(object_id);
					app_item.readFrom(read_schedules_event);
					complete_apps.add(app_item);
				}
			}
			if(listener != null) {
				listener.setRows(complete_apps);
			}
			pending--;
			readComplete = pending <= 0;
		}
		// Runs outside the block; onActivate takes the lock again and starts the next batch if
		// this reply finished the current one.
		onActivate();
		return null;
	}

	public boolean containsApplication(HexId object_id) {
		synchronized(this) {
			AppItem lookup = new AppItem(object_id, "");
			return applications.contains(lookup);
		}
	}

	public AppItem findApplication(HexId object_id) {
		synchronized(this) {
			return applications.findApp(object_id);
		}
	}

	public void addApplication(AppItem app_item) {
		synchronized(this) {
			applications.add(app_item);
		}
		onActivate();
	}
	
	public void refreshApplication(HexId object_id)
	{
		synchronized(this) {
			AppItem item = findApplication(object_id);
			if(item != null) {
				item.setLoaded(false);
				// Resetting the count gives the item three fresh tries; the monitor is reentrant,
				// so the nested findApplication and onActivate take it again without blocking.
				item.resetCount();
				onActivate();
			}
		}
	}
	
	public String toString()	{ return "DetailsViewDocument"; }
	
	private AppSet applications = new AppSet();
	private boolean loading = false;
	private boolean readComplete = false;
	private int pending = 0;
	private RowsSetter listener = null;
}
