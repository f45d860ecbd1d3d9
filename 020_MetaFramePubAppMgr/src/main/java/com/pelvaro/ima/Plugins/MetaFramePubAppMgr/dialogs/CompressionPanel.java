package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import com.pelvaro.ima.Ext.Framework.panels.SettingsPanel;
import com.pelvaro.ima.Ext.Framework.panels.controls.CheckBoxField;
import com.pelvaro.ima.Ext.Framework.util.MnemonicHelper;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

public class CompressionPanel extends SettingsPanel
{
	/**
	 * Field initializers run after super(mode) returns, so the check box exists by the time
	 * createLayout runs.
	 */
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
		// Set even when layout fails; the failure is only printed.
		setInitialized(true);
	}

	public void loadSettings()
	{
		BooleanHolder holder = (BooleanHolder)getSettings();
		compressed = holder.getBooleanOption();
		super.loadSettings();
	}

	public boolean saveSettings()
	{
		boolean retval = super.saveSettings();

		BooleanHolder holder = (BooleanHolder)getSettings();
		holder.setBooleanOption(compressed);

		return retval;
	}

	public void setActive(boolean isActive)
	{
		if (isActive)
		{
			// Change events are held back so that showing the stored value is not reported as a
			// user edit.
			suspendChangeEvents();
			compressCheck.setSelected(compressed);
			resumeChangeEvents();
		}
		else
		{
			// The check box state is kept only when the panel is deactivated; saveSettings writes
			// this cached value.
			compressed = compressCheck.isSelected();
		}
	}

	public boolean isValid(boolean showMessage)
	{
		return true;
	}

	public void reset()
	{
		compressCheck.focus();
	}

	public void addFieldKeyListener(KeyListener listener)
	{
		compressCheck.addKeyListener(listener);
	}

	public void removeFieldKeyListener(KeyListener listener)
	{
		compressCheck.removeKeyListener(listener);
	}

	public void dispose()
	{
		super.dispose();
		
		if (null != compressCheck)
		{
			compressCheck = null;
		}
	}

	public CheckBoxField getCompressCheck()
	{
		return compressCheck;
	}

	private void createLayout() throws Exception
	{
		GridBagLayout gridBag = new GridBagLayout();
		String compressText = ResourceManager.getFallbackString("Compress_ICA_Stream");

		compressCheck.setLabel(MnemonicHelper.stripMnemonic(compressText));
		// Only mode 2 gets a keyboard mnemonic; other modes show the stripped label.
		if (getPanelMode() == 2)
		{
			MnemonicHelper.applyMnemonic(compressCheck, compressText);
		}

		setLayout(gridBag);
		add(compressCheck.getComponent(), new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 10, 2, LayoutConstants.insetsNoTopAlt, 0, 0));

		resumeChangeEvents();
	}

	private CheckBoxField compressCheck = new CheckBoxField(this, 0);
	private boolean compressed;
}
