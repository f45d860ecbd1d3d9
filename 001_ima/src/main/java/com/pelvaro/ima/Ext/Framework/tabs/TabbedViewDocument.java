/*
 * Composite document that holds tab views and maps each tab back to the child document attached
 * with it. It also takes all views through reload and refresh cycles. OnOK reloads before
 * releasing the data item, while OnCancel only calls finish before releasing it.
 */
package com.pelvaro.ima.Ext.Framework.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ItemGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Enumeration;
import java.util.Hashtable;

public class TabbedViewDocument extends CompositeDocument implements Scorer {

	public TabbedViewDocument(ResourceTreeNode nodeIn, ItemGroup dataObjectIn) {
		super(nodeIn);
		this.dataObject = dataObjectIn;
	}

	/**
	 * Registers the child document and the tab with the superclass, then records the pair.
	 */
	public void attachView(BaseDocument view, BaseTabbedView tab) {
		super.addChild(view);
		super.addView(tab);
		mapView(view, tab);
	}

	/**
	 * Null tabs are skipped, and a tab that is already mapped keeps its first document.
	 */
	private void mapView(BaseDocument view, BaseTabbedView tab) {
		if (tab == null) {
			return;
		}

		if (viewMap.containsKey(tab)) {
			return;
		}

		viewMap.put(tab, view);
	}

	public BaseDocument compare(BaseTabbedView tab) {
		BaseDocument result = null;

		if (tab == null) {
			return result;
		}

		result = (BaseDocument) viewMap.get(tab);

		return result;
	}

	protected void setupViews() {
		// do nothing
	}

	private void deactivateViews() {
		Enumeration views = getViews().elements();
		while (views.hasMoreElements()) {
			BaseView view = (BaseView) views.nextElement();
			view.setActive2(false);
		}
	}

	/**
	 * Views are made inactive before the superclass reset and finish run.
	 */
	public void reload() {
		deactivateViews();
		reset();
		finish();
	}

	/**
	 * Each view is reactivated and marked clean. setDirty(false) also sets busy to false on that
	 * view's owner.
	 */
	public void DataUpdated() {
		Enumeration views = getViews().elements();
		while (views.hasMoreElements()) {
			BaseView view = (BaseView) views.nextElement();
			view.setActive2(true);
			view.setDirty(false);
		}
	}

	public void onRefresh() {
		// to be overriden
	}

	public void refreshAll() {
		DataUpdated();
		finish();
	}

	protected void OnCancel() {
		finish();
		releaseData();
	}

	protected void OnOK() {
		reload();
		releaseData();
	}

	/**
	 * Closes the popup for the data item only when both the item and the service exist.
	 */
	private void releaseData() {
		if (dataObject == null) {
			return;
		}
		if (ImaContext.getService() == null) {
			return;
		}
		if (dataObject instanceof ItemGroup) {
			ImaContext.getService().closePopup(dataObject);
		}
	}
	
	public String toString() {
		return "TabbedViewDocument";
	}


	private ItemGroup dataObject;
	private Hashtable viewMap = new Hashtable();
}
