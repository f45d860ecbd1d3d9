/*
 * Abstract document that ties wizard pages to one WizardPanel navigator and to a UI item shown as
 * a dialog or popup. Attached views that are ActionButtons get the navigator's forward and back
 * key listeners, which are removed only when detaching really closed the view. open and close both
 * tear down through reset2, which closes the item, clears the navigator and drops both links.
 */
package com.pelvaro.ima.Ext.Widgets.wizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ItemGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.UiItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionButton;
import com.pelvaro.ima.Ext.Framework.callbacks.Startable;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

import java.awt.Window;

public abstract class WizardDocument extends BaseDocument implements Startable
{

	public WizardDocument()
	{
		super(null);
	}

	public WizardDocument(ResourceTreeNode rtn)
	{
		super(rtn);
	}

	/**
	 * A navigator must already be set when the view is an ActionButton, since the listeners come
	 * from it.
	 */
	public void attachView(BaseView source)
	{
		super.addView(source);

		// TODO : should keyListeners be set only the first time
		if (source instanceof ActionButton)
		{
			ActionButton src = (ActionButton) source;
			src.addKeyListener(getNavigator().getForwardKeyListener());
			src.addKeyListener(getNavigator().getBackKeyListener());
		}
	}

	public boolean detachView(BaseView source, boolean check)
	{
		boolean closed = super.removeView(source, check);
		if (closed && (source instanceof ActionButton))
		{
			ActionButton src = (ActionButton) source;
			src.removeKeyListener(getNavigator().getForwardKeyListener());
			src.removeKeyListener(getNavigator().getBackKeyListener());
		}
		return closed;
	}

	/**
	 * Keeps the link two-way: the old navigator is detached from this page before the field
	 * changes, and passing null only unlinks.
	 */
	public void setNavigator(WizardPanel newWiz)
	{
		if (navigator != null)
		{
			navigator.setPage((WizardDocument) null);
		}
		navigator = newWiz;
		if (navigator != null)
		{
			navigator.setPage(this);
		}
	}

	public WizardPanel getNavigator()
	{
		return navigator;
	}

	public void open()
	{
		reset2();
	}

	public void close()
	{
		reset2();
	}

	public void close2()
	{
		closeForWindow(null);
	}

	/**
	 * Shows the item owned by w, a ComponentItem as a dialog and an ItemGroup as a popup; with no
	 * service or no item, nothing happens.
	 */
	public void closeForWindow(Window w)
	{
		if ((ImaContext.getService() != null) && (getHelp() != null))
		{
			UiItem item = getHelp();
			if (item instanceof ComponentItem)
			{
				ImaContext.getService().showDialogOwned((ComponentItem) item, null, w);
			}
			else if (item instanceof ItemGroup)
			{
				ImaContext.getService().showPopupOwned((ItemGroup) item, null, w);
			}
		}
	}

	/**
	 * Closes the current item and detaches this document from its navigator.
	 */
	protected void reset2()
	{
		UiItem item = getHelp();
		if (item instanceof ComponentItem)
		{
			ImaContext.getService().closeDialog((ComponentItem) item);
		}
		else if (item instanceof ItemGroup)
		{
			ImaContext.getService().closePopup((ItemGroup) item);
		}
		// The navigator is cleared while still linked and then unlinked; setItem(null) runs last
		// and skips setModel.
		setBusy(false);
		getNavigator().clear();
		setNavigator(null);
		setItem(null);
	}

	/**
	 * Makes the navigator the item's model, so the navigator should be set before the item.
	 */
	public void setItem(UiItem item)
	{
		super.setHelp(item);
		if (item != null)
		{
			item.setModel(getNavigator());
		}
	}

	public String toString()
	{
		return "WizardDocument"; //$NON-NLS-1$
	}

	private WizardPanel navigator;
}
