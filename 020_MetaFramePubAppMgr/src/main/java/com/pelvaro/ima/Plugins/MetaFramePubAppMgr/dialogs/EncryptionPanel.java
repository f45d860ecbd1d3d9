/*
 * Lets the user pick one of five encryption levels for an owner that must be a ByteFlagSettings,
 * kept as codes 1 to 5 that follow the order of the combo items. loadSettings copies the owner's
 * mode into encryptionLevel, setActive2 converts between that code and the combo's selected text,
 * and saveSettings or storeLevel write the code back. setExpanded rejects a code below the owner's
 * default mode while the owner is enabled, reporting a message through the service. Saving reads
 * only the field, so the panel must be deactivated first for a new combo choice to be stored.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.controls.ComboControl;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ResultCodes;

public class EncryptionPanel extends BaseView
{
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

		init();
	}

	public void loadSettings()
	{
		ByteFlagSettings settings = (ByteFlagSettings)getOwner();
		encryptionLevel = settings.getMode();
	}

	public boolean saveSettings()
	{
		boolean retval = true;
		// Writes whatever setActive2(false) last captured; the method always returns true.
		storeLevel();

		return retval;
	}

	public void storeLevel()
	{
		ByteFlagSettings settings = (ByteFlagSettings)getOwner();
		settings.setMode(encryptionLevel);
	}

	public void setActive2(boolean isActive)
	{
		if (isActive)
		{
			disposeChildren(this);

			// A code outside 1 to 5, such as the initial 0 when loadSettings was never called,
			// matches no case and leaves the combo's current selection.
			switch (encryptionLevel)
			{
			case 1:
			{
				levelCombo.setSelectedItem2(ResourceManager.getString("Basic"));
				break;
			}
			case 2:
			{
				levelCombo.setSelectedItem2(ResourceManager.getString("RC5-128L"));
				break;
			}
			case 3:
			{
				levelCombo.setSelectedItem2(ResourceManager.getString("RC5-40"));
				break;
			}
			case 4:
			{
				levelCombo.setSelectedItem2(ResourceManager.getString("RC5-56"));
				break;
			}
			case 5:
			{
				levelCombo.setSelectedItem2(ResourceManager.getString("RC5-128"));
				break;
			}
			}
			initChildren(this);
		}
		else
		{
			// Matching uses the localized display text; text equal to none of the five names
			// leaves encryptionLevel unchanged.
			String level = (String)levelCombo.getSelectedItem2();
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

	public boolean setExpanded(boolean showMessage)
	{
		boolean isOkay = true;
		// With the owner disabled, any level passes.
		if (((ByteFlagSettings)getOwner()).isEnabled())
		{
			// The chosen level may not be weaker than the required one
			if (encryptionLevel < ((ByteFlagSettings)getOwner()).getDefaultMode())
			{
				// Example: chosen code 2 against default mode 5 fails because 2 < 5, and the
				// message then names the default level; a default outside 1 to 5 adds no name.
				if (showMessage)
				{
					String message = ResourceManager.getString("ICAFileEncryptionNeedsToMeetBeatApps");
					message = message + " ";

					switch (((ByteFlagSettings)getOwner()).getDefaultMode())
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
					// The message goes to the service with ENCRYPTION_LEVEL_TOO_LOW and focus
					// moves to the combo; without showMessage the check fails silently.
					ImaContext.getService().setIntPropertyOn(this, message, ResultCodes.ENCRYPTION_LEVEL_TOO_LOW);
					levelCombo.requestFocus2();
				}
				isOkay = false;
			}
		}

		return isOkay;
	}

	public ComboControl getLevelCombo()
	{
		return levelCombo;
	}

	public void attachLabelListener(StyledLabel listener)
	{
		// Only view type 1 calls matchSize with the given label; other view types ignore it.
		if (getViewType() == 1)
		{
			encryptionLabel.matchSize(listener);
		}
	}

	public void onFocus()
	{
		levelCombo.requestFocus2();
	}

	public void addFieldKeyListener(KeyListener listener)
	{
		levelCombo.addKeyListener3(listener);
	}

	public void removeFieldKeyListener(KeyListener listener)
	{
		levelCombo.removeKeyListener3(listener);
	}

	public void clearChildren()
	{
		super.clearChildren();
		
		// levelNames is the vector the combo was built on, so it is emptied and dropped before the
		// combo is stopped; afterwards the combo and label are null and must not be used.
		if (null != levelNames)
		{
			levelNames.clear();
			levelNames = null;
		}
		
		if (null != levelCombo)
		{
			levelCombo.stop();
			levelCombo = null;
		}
		encryptionLabel = null;
	}

	private void createLayout() throws Exception
	{
		GridBagLayout gridBagLayout = new GridBagLayout();

		String encryptionText = ResourceManager.getFallbackString("Encryption");
		encryptionLabel.setText(MnemonicUtil.stripMnemonics(encryptionText));

		if (getViewType() == 2)
		{
			MnemonicUtil.setHotKey(encryptionLabel, encryptionText);
		}

		encryptionLabel.setLabelFor(levelCombo.getComponent());

		setLayout(gridBagLayout);

		// Anchor 17 (WEST) with fill 2 (HORIZONTAL) and no horizontal weight keeps the label at
		// the left of its cell.
		add(encryptionLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 2, LayoutConstants.insetsNoTop, 0, 0));

		// Mode 2 places the combo box below the label, otherwise beside it
		if (getViewType() == 2)
		{
			add(levelCombo.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 10, 2, LayoutConstants.insetsTop3, 0, 0));
		}
		else
		{
			add(levelCombo.getComponent(), new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 10, 2, LayoutConstants.insetsNoTopAlt, 0, 0));
		}

		// Items are added in code order, so positions 0 to 4 correspond to codes 1 to 5; Basic
		// stays selected until setActive2 shows the loaded code.
		levelCombo.addItem2(ResourceManager.getString("Basic"));
		levelCombo.addItem2(ResourceManager.getString("RC5-128L"));
		levelCombo.addItem2(ResourceManager.getString("RC5-40"));
		levelCombo.addItem2(ResourceManager.getString("RC5-56"));
		levelCombo.addItem2(ResourceManager.getString("RC5-128"));
		levelCombo.setSelectedItem2(ResourceManager.getString("Basic"));

		validate();

		initChildren(this);
	}

	private StyledLabel encryptionLabel = new StyledLabel(this);
	/**
	 * Must stay declared before levelCombo: initializers run in textual order and the combo's
	 * constructor receives this vector.
	 */
	private Vector levelNames = new Vector();
	private ComboControl levelCombo = new ComboControl(levelNames, this);
	private byte encryptionLevel;
}
