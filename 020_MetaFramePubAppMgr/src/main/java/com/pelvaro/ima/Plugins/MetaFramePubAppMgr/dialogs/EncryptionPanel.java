package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.panels.SettingsPanel;
import com.pelvaro.ima.Ext.Framework.panels.controls.ComboBoxField;
import com.pelvaro.ima.Ext.Framework.panels.controls.LabelField;
import com.pelvaro.ima.Ext.Framework.util.MessageService;
import com.pelvaro.ima.Ext.Framework.util.MnemonicHelper;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.common.PubAppConstants;

public class EncryptionPanel extends SettingsPanel
{
	/**
	 * Field initializers run after super(mode) returns, so the label and combo box exist by the
	 * time createLayout runs.
	 */
	public EncryptionPanel(int mode)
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

		setInitialized(true);
	}

	public void loadSettings()
	{
		ByteFlagSettings settings = (ByteFlagSettings)getSettings();
		encryptionLevel = settings.getMode();
		super.loadSettings();
	}

	public boolean saveSettings()
	{
		boolean retval = super.saveSettings();
		storeLevel();

		return retval;
	}

	/**
	 * Writes the cached level, which changes only when setActive(false) reads the combo box.
	 */
	public void storeLevel()
	{
		ByteFlagSettings settings = (ByteFlagSettings)getSettings();
		settings.setMode(encryptionLevel);
	}

	public void setActive(boolean isActive)
	{
		if (isActive)
		{
			suspendChangeEvents();

			// Codes 1 to 5 follow the order of the combo items added in createLayout. Any other
			// code, including 0 before loadSettings, leaves the current selection unchanged.
			switch (encryptionLevel)
			{
			case 1:
			{
				levelCombo.setSelectedItem(ResourceManager.getString("Basic"));
				break;
			}
			case 2:
			{
				levelCombo.setSelectedItem(ResourceManager.getString("RC5-128L"));
				break;
			}
			case 3:
			{
				levelCombo.setSelectedItem(ResourceManager.getString("RC5-40"));
				break;
			}
			case 4:
			{
				levelCombo.setSelectedItem(ResourceManager.getString("RC5-56"));
				break;
			}
			case 5:
			{
				levelCombo.setSelectedItem(ResourceManager.getString("RC5-128"));
				break;
			}
			}
			resumeChangeEvents();
		}
		else
		{
			// Text matching none of the five names leaves encryptionLevel unchanged.
			String level = (String)levelCombo.getSelectedItem();
			if (level.equals(ResourceManager.getString("Basic")))
			{
				encryptionLevel = 1;
			}
			else if (level.equals(ResourceManager.getString("RC5-128L")))
			{
				encryptionLevel = 2;
			}
			else if (level.equals(ResourceManager.getString("RC5-40")))
			{
				encryptionLevel = 3;
			}
			else if (level.equals(ResourceManager.getString("RC5-56")))
			{
				encryptionLevel = 4;
			}
			else if (level.equals(ResourceManager.getString("RC5-128")))
			{
				encryptionLevel = 5;
			}
		}
	}

	public boolean isValid(boolean showMessage)
	{
		boolean isOkay = true;
		// Only the numeric codes are compared, so the ordering depends on the code numbering. For
		// example, with a default mode of 3 (RC5-40), choosing RC5-128L (2) fails.
		if (((ByteFlagSettings)getSettings()).isEnabled())
		{
			// The chosen level may not be weaker than the required one
			if (encryptionLevel < ((ByteFlagSettings)getSettings()).getDefaultMode())
			{
				if (showMessage)
				{
					String message = ResourceManager.getString("ICAFileEncryptionNeedsToMeetBeatApps");
					message = message + " ";

					// A default mode outside 1 to 5 adds no level name to the message.
					switch (((ByteFlagSettings)getSettings()).getDefaultMode())
					{
					case 1:
					{
						message = message + ResourceManager.getString("Basic");
						break;
					}
					case 2:
					{
						message = message + ResourceManager.getString("RC5-128L");
						break;
					}
					case 3:
					{
						message = message + ResourceManager.getString("RC5-40");
						break;
					}
					case 4:
					{
						message = message + ResourceManager.getString("RC5-56");
						break;
					}
					case 5:
					{
						message = message + ResourceManager.getString("RC5-128");
						break;
					}
					}

					message = message + ResourceManager.getString("DotNewline");
					message = message + ResourceManager.getString("ICAFileEncryptionNeedsToMeetBeatApps2");
					MessageService.getInstance().showMessage(this, message, PubAppConstants.DIALOG_TITLE);
					levelCombo.focus();
				}
				isOkay = false;
			}
		}

		return isOkay;
	}

	public ComboBoxField getLevelCombo()
	{
		return levelCombo;
	}

	public void attachLabelListener(LabelField listener)
	{
		// Linked labels are only attached in mode 1.
		if (getPanelMode() == 1)
		{
			encryptionLabel.addLinkedLabel(listener);
		}
	}

	public void reset()
	{
		levelCombo.focus();
	}

	public void addFieldKeyListener(KeyListener listener)
	{
		levelCombo.addKeyListener(listener);
	}

	public void removeFieldKeyListener(KeyListener listener)
	{
		levelCombo.removeKeyListener(listener);
	}

	public void dispose()
	{
		super.dispose();
		
		// The null checks make a second dispose call harmless.
		if (null != levelNames)
		{
			levelNames.clear();
			levelNames = null;
		}
		
		if (null != levelCombo)
		{
			levelCombo.release();
			levelCombo = null;
		}
		encryptionLabel = null;
	}

	private void createLayout() throws Exception
	{
		GridBagLayout gridBagLayout = new GridBagLayout();

		String encryptionText = ResourceManager.getFallbackString("Encryption");
		encryptionLabel.setText(MnemonicHelper.stripMnemonic(encryptionText));

		if (getPanelMode() == 2)
		{
			MnemonicHelper.applyMnemonic(encryptionLabel, encryptionText);
		}

		encryptionLabel.setLabelFor(levelCombo.getComponent());

		setLayout(gridBagLayout);

		add(encryptionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 2, LayoutConstants.insetsNoTop, 0, 0));

		// Mode 2 places the combo box below the label, otherwise beside it
		if (getPanelMode() == 2)
		{
			add(levelCombo.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 10, 2, LayoutConstants.insetsTop3, 0, 0));
		}
		else
		{
			add(levelCombo.getComponent(), new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 10, 2, LayoutConstants.insetsNoTopAlt, 0, 0));
		}

		// Item order must match the codes used in setActive and isValid.
		levelCombo.addItem(ResourceManager.getString("Basic"));
		levelCombo.addItem(ResourceManager.getString("RC5-128L"));
		levelCombo.addItem(ResourceManager.getString("RC5-40"));
		levelCombo.addItem(ResourceManager.getString("RC5-56"));
		levelCombo.addItem(ResourceManager.getString("RC5-128"));
		levelCombo.setSelectedItem(ResourceManager.getString("Basic"));

		validate();

		resumeChangeEvents();
	}

	private LabelField encryptionLabel = new LabelField(this);
	/**
	 * This field must stay above levelCombo so that the vector is already created when the combo
	 * box receives it.
	 */
	private Vector levelNames = new Vector();
	private ComboBoxField levelCombo = new ComboBoxField(levelNames, this);
	private byte encryptionLevel;
}
