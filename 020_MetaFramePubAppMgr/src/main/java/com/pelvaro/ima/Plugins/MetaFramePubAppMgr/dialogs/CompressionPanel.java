/*
 * Holds one on/off option for an owner that must be a BooleanHolder, shown as a single check
 * control. loadSettings copies the owner's value into the compressed field, setActive2(true) shows
 * that field in the check, setActive2(false) reads it back, and saveSettings writes the field to
 * the owner. The panel must therefore be deactivated before saving, or a change made in the check
 * is not stored.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

public class CompressionPanel extends BaseView
{
	public CompressionPanel(int mode)
	{
		super(mode);

		try
		{
			createLayout();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
		init();
	}

	public void loadSettings()
	{
		BooleanHolder holder = (BooleanHolder)getOwner();
		compressed = holder.getBooleanOption();
	}

	/**
	 * Writes only the field last captured by setActive2(false) and always returns true.
	 */
	public boolean saveSettings()
	{
		boolean retval = true;

		BooleanHolder holder = (BooleanHolder)getOwner();
		holder.setBooleanOption(compressed);

		return retval;
	}

	public void setActive2(boolean isActive)
	{
		if (isActive)
		{
			// On activation the stored field is copied into the check, bracketed by
			// disposeChildren and initChildren on this panel.
			disposeChildren(this);
			compressCheck.setChecked(compressed);
			initChildren(this);
		}
		else
		{
			compressed = compressCheck.isChecked();
		}
	}

	public boolean setExpanded(boolean showMessage)
	{
		return true;
	}

	public void onFocus()
	{
		compressCheck.requestFocus2();
	}

	public void addFieldKeyListener(KeyListener listener)
	{
		compressCheck.addKeyListener2(listener);
	}

	public void removeFieldKeyListener(KeyListener listener)
	{
		compressCheck.removeKeyListener2(listener);
	}

	public void clearChildren()
	{
		super.clearChildren();
		
		// After this the check is null, so onFocus and the key listener methods must not be called
		// again, and getCompressCheck returns null.
		if (null != compressCheck)
		{
			compressCheck = null;
		}
	}

	public LabeledControl getCompressCheck()
	{
		return compressCheck;
	}

	private void createLayout() throws Exception
	{
		GridBagLayout gridBag = new GridBagLayout();
		String compressText = ResourceManager.getFallbackString("Compress_ICA_Stream");

		// The check shows the text with its mnemonic marker stripped; only view type 2 also turns
		// the marker into a hot key.
		compressCheck.setText2(MnemonicUtil.stripMnemonics(compressText));
		if (getViewType() == 2)
		{
			MnemonicUtil.setHotKey(compressCheck, compressText);
		}

		setLayout(gridBag);
		// Anchor 10 (CENTER), fill 2 (HORIZONTAL) and weightx 1.0 let the single check stretch
		// across the panel width.
		add(compressCheck.getComponent(), new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 10, 2, LayoutConstants.insetsNoTopAlt, 0, 0));

		initChildren(this);
	}

	/**
	 * A field initializer runs after super(mode) returns and before createLayout, so the control
	 * already exists when the layout adds it.
	 */
	private LabeledControl compressCheck = new LabeledControl(this, 0);
	private boolean compressed;
}
