/*
 * Runs an application search for a SearchSession and returns the matches to it. onActivate
 * finishes at once when the query is null; otherwise it marks the service busy and sends the query
 * with the session's current matches. The reply, mapped in setupViews, is read into AppItems, and
 * each is wrapped with a parentless ResourceTreeNode keyed by its HexId in a WidgetBinding. The
 * list replaces the session's matches only when the result is a success. The static helpers build
 * the search-type column descriptor and the result model.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.CommAppSAL.CommAppRpcClient;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.WidgetBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.FieldDescriptor;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.callbacks.SearchSession;
import com.pelvaro.ima.Ext.Framework.callbacks.SearchSource;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.util.Vector;

public class SearchDocument extends BaseDocument
{
	/**
	 * Construct the matching SearchTypeColumns
	 */
	public static FieldDescriptor createSearchTypeColumn() {
		String[] column_names = AppItem.getColumnNames();
		String[] column_types = {"XXXXXXX","XXXXXXX","XXXXXXX"};
		FieldDescriptor search_type_column = new FieldDescriptor(3, ResourceManager.getString("Search_Type"), column_names, column_types);
		search_type_column.setOrder(11);
		return search_type_column;
	}

	/**
	 * Create the model which will hold the results
	 */
	public static SearchSource createResultModel()
	{
		return new ServerDocumentListener();
	}

	public SearchDocument(SearchSession search_request)
	{
		super(null);
		searchRequest = search_request;
	}

	public void onActivate()
	{
		if(searchRequest.getQuery() == null) {
			searchRequest.searchCompleted();
			return;
		}
		setServiceBusy(true);
		commApp.searchForApps(searchRequest.getQuery(), searchRequest.getMatches(), this);
	}

	public void setupViews() {
		super.createMapping(13, (short)0x600, "SearchAppsByUserCompleted");
	}
	
	public Object SearchAppsByUserCompleted(ImaEvent reply_event)
	{
		// Reply order: a count, then for each app a HexId followed by the AppItem fields. A
		// reply shorter than its count throws ArrayIndexOutOfBoundsException. That is mapped to
		// IMA_RESULT_OUT_OF_MEMORY and none of its results are added.
		OperationResult result_handler = commApp.InterpretSearchForAppsByUserReply(reply_event);
		Vector results = new Vector();
		try {
			int num_viewapps = reply_event.readInt();
			for (int i = 0; i < num_viewapps; ++i )
			{
				HexId object_id = reply_event.readBoValue();
				AppItem app_item = new AppItem(object_id, "");
				app_item.readFrom(reply_event);

				// The node has no parent, type 0 and the item's text as its name; its primary
				// value is the app's HexId, so a hit can be matched back to the application.
				ResourceTreeNode admin_object = new ResourceTreeNode((ResourceTreeNode) null, app_item.toString(), null, (short)0);
				admin_object.setPrimaryValue(object_id);

				results.add(new WidgetBinding(searchRequest, app_item, admin_object));
			}
		} catch(ArrayIndexOutOfBoundsException ex) {
			result_handler.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		}

		// On a failed or truncated reply the session keeps the matches it had.
		if(result_handler.isSuccess()) {
			searchRequest.setMatches(results);
		}

		// The session is told the search is over, and busy is cleared, only while no counted
		// action is open on this document.
		if(getCount() == 0) {
			searchRequest.searchCompleted();
			setServiceBusy(false);
		}

		return null;
	}

	protected CommAppRpcClient commApp = new CommAppRpcClient(MetaFramePubAppPlugin.getInstance());
	protected SearchSession searchRequest;
}
