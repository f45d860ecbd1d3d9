package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.CommAppSAL.CommAppService;
import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.DataTypes.SearchResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.SearchTypeColumn;
import com.pelvaro.ima.Ext.Framework.document.Document;
import com.pelvaro.ima.Ext.Framework.search.SearchRequest;
import com.pelvaro.ima.Ext.Framework.search.SearchResultModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

import java.util.Vector;

public class SearchDocument extends Document
{
	/**
	 * Construct the matching SearchTypeColumns
	 */
	public static SearchTypeColumn createSearchTypeColumn() {
		String[] column_names = AppItem.getColumnNames();
		String[] column_types = {"XXXXXXX","XXXXXXX","XXXXXXX"};
		SearchTypeColumn search_type_column = new SearchTypeColumn(3, ResourceManager.getString("Search_Type"), column_names, column_types);
		search_type_column.setFlags(11);
		return search_type_column;
	}

	/**
	 * Create the model which will hold the results
	 */
	public static SearchResultModel createResultModel()
	{
		SearchResultModel result = new ServerDocumentListener();
		return result;
	}

	public SearchDocument(SearchRequest search_request)
	{
		super(null);
		searchRequest = search_request;
	}

	public void load()
	{
		// Without criteria the search completes at once with no results and sends no request.
		if(searchRequest.getCriteria() == null) {
			searchRequest.searchCompleted();
			return;
		}
		setWaiting(true);
		commApp.searchAppsByUser(searchRequest.getCriteria(), searchRequest.getOptions(), this);
	}

	public void registerHandlers() {
		super.registerHandler(13, (short)0x600, "SearchAppsByUserCompleted");
	}
	
	public Object SearchAppsByUserCompleted(ImaMessage reply_event)
	{
		// Reply order: a count, then for each app an ObjectId followed by the AppItem fields. A
		// reply shorter than its count throws ArrayIndexOutOfBoundsException. That is mapped to
		// IMA_RESULT_OUT_OF_MEMORY and none of its results are added.
		ImaResult result_handler = commApp.InterpretSearchForAppsByUserReply(reply_event);
		Vector results = new Vector();
		try {
			int num_viewapps = reply_event.readInt();
			for (int i = 0; i < num_viewapps; ++i )
			{
				ObjectId object_id = reply_event.readObjectId();
				AppItem app_item = new AppItem(object_id, "");
				app_item.readFrom(reply_event);

				// The display name comes from the AppItem after readFrom has filled it.
				AdminObject admin_object = new AdminObject(null, app_item.toString(), null, (short)0);
				admin_object.setObjectId(object_id);

				results.add(new SearchResult(searchRequest, app_item, admin_object));
			}
		} catch(ArrayIndexOutOfBoundsException ex) {
			result_handler.code = ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		}

		if(result_handler.isSuccess()) {
			searchRequest.addResults(results);
		}

		// The search is marked complete, and waiting cleared, only when no request is still
		// pending.
		if(getPendingCount() == 0) {
			searchRequest.searchCompleted();
			setWaiting(false);
		}

		return null;
	}

	protected CommAppService commApp = new CommAppService(MetaFramePubAppPlugin.getInstance());
	protected SearchRequest searchRequest;
}
