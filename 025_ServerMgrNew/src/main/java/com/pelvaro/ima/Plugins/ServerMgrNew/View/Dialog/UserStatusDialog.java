/*
 * Shows one session's connection statistics: user, session and device labels on top, an
 * IoStatusPanel with the counters below, and a row of Refresh Now, Reset Counters, Cancel and Help
 * buttons. Each button reaches an ItemDialogBase method, inherited or overridden, through a small
 * listener. onThirteenthUpdate loads savedItem from the owning SessionContainer and fills the
 * view. restoreItem depends on that load, since it clones savedItem.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionContainer;

public class UserStatusDialog extends ItemDialogBase
{
    BorderLayout outerLayout = new BorderLayout();
	/**
	 * Receives the loaded stats in onThirteenthUpdate and has its labels reset by restoreItem.
	 */
	IoStatusPanel detailPanel = new IoStatusPanel();
    //General information for this user.
    JPanel infoPanel = new JPanel();
    JLabel userLabel = new JLabel();
    JLabel userValue = new JLabel();
    JLabel sessionLabel = new JLabel();
    JLabel sessionValue = new JLabel();
    JLabel deviceLabel = new JLabel();
    JLabel deviceValue = new JLabel();
    /**
     * Lays out buttonPanel; infoPanel uses infoGridLayout instead.
     */
    GridBagLayout infoLayout = new GridBagLayout();
    //Button group.
    JButton refreshButton = new JButton();
    JButton resetButton = new JButton();
    JButton cancelButton = new JButton();
    JButton helpButton = new JButton();
    JPanel buttonPanel = new JPanel();
    GridBagLayout infoGridLayout = new GridBagLayout();
    GridBagLayout mainGridLayout = new GridBagLayout();

	/**
	 * Any exception from buildUi is printed and swallowed, leaving a partly built view.
	 */
	public UserStatusDialog()
	{
		try
		{
			buildUi();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * savedItem is replaced before the user name check. With a null user name the new stats are
	 * kept, while the labels and detail panel still show the old values.
	 */
	protected void onThirteenthUpdate()
	{
		SessionContainer node = (SessionContainer) getOwner();
        savedItem = node.getStatusSession().getConnectionStats();
        
        String username = savedItem.getUserName();
        if (username == null)
            return;
        userValue.setText(username);
        sessionValue.setText(savedItem.getSessionName());
        deviceValue.setText(savedItem.getLabel());
		detailPanel.updateStatistics(savedItem, this);
	}

	/**
	 * Left empty: nothing in this view reacts to this update.
	 */
	protected void onTwelfthUpdate() 
	{	
	}
	
	private void buildUi() throws Exception
    {
        // None of the buttons can become the root pane's default button, so Enter does not fire
        // refresh, reset, cancel or help.
        refreshButton.setDefaultCapable(false);
        resetButton.setDefaultCapable(false);
        cancelButton.setDefaultCapable(false);
        helpButton.setDefaultCapable(false);
        this.setLayout(mainGridLayout);
        // A zero minimum size lets GridBagLayout shrink the buttons when there is less room than
        // their preferred width.
        refreshButton.setMinimumSize(new Dimension(0, 0));
        // Localized keys carry mnemonic markers: the stripped text becomes the caption and the raw
        // text sets the hot key.
        String strRefreshNowStr = ServerMgrPlugin.localizeKey("Refresh_Now");
        refreshButton.setText(MnemonicUtil.stripMnemonics(strRefreshNowStr));
		MnemonicUtil.setHotKey(refreshButton, strRefreshNowStr);
        refreshButton.addActionListener(new RefreshButtonListener(this));
        resetButton.setMinimumSize(new Dimension(0, 0));
        String strResetStr = ServerMgrPlugin.localizeKey("Reset_Counters");
        resetButton.setText(MnemonicUtil.stripMnemonics(strResetStr));
		MnemonicUtil.setHotKey(resetButton, strResetStr);
        resetButton.addActionListener(new ResetCountersListener(this));
        this.setMaximumSize(new Dimension(1000, 1000));
        this.setMinimumSize(new Dimension(135, 10));
        outerLayout.setHgap(20);
        infoPanel.setLayout(infoGridLayout);
        infoPanel.setMinimumSize(new Dimension(100, 85));
        userLabel.setText(ServerMgrPlugin.localize("UserColon"));
        sessionLabel.setText(ServerMgrPlugin.localize("SessionColon"));
        deviceLabel.setText(ServerMgrPlugin.localize("DeviceColon"));
        cancelButton.setMinimumSize(new Dimension(0, 0));
        String strCancelStr = ServerMgrPlugin.localizeKey("Cancel");
        cancelButton.setText(MnemonicUtil.stripMnemonics(strCancelStr));
		MnemonicUtil.setHotKey(cancelButton, strCancelStr);
        cancelButton.addActionListener(new CancelListener(this));
        helpButton.setMinimumSize(new Dimension(0, 0));
        String strHelpStr = ServerMgrPlugin.localizeKey("Help");
        helpButton.setText(MnemonicUtil.stripMnemonics(strHelpStr));
		MnemonicUtil.setHotKey(helpButton, strHelpStr);
        helpButton.addActionListener(new HelpListener(this));
        helpButton.setMinimumSize(new Dimension(0, 0));
        buttonPanel.setLayout(infoLayout);
        buttonPanel.setMinimumSize(new Dimension(50, 50));
        // infoPanel takes row 0 and detailPanel row 1. buttonPanel sits at gridy 3, and the empty
        // row 2 takes no space.
        this.add(infoPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 17, 0, 18), 0, 0));
        // Labels fill column 0 with a 22-pixel left inset and values fill column 1 with 7. Only
        // userValue has horizontal weight, so it takes any extra width.
        infoPanel.add(userLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 22, 0, 0), 0, 0));
        infoPanel.add(userValue, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 7, 0, 0), 0, 0));
        infoPanel.add(sessionLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 22, 0, 0), 0, 0));
        infoPanel.add(sessionValue, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 7, 0, 0), 0, 0));
        infoPanel.add(deviceLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 22, 0, 0), 0, 0));
        infoPanel.add(deviceValue, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 7, 0, 0), 0, 0));
		
		//Start Detail Panel
		this.add(detailPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 17, 0, 18), 0, 0));
		//End Detail Panel
		
        this.add(buttonPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER,GridBagConstraints.BOTH, new Insets(10, 17, 0, 18), 0, 0));
        // The gridx values, not the order of the add calls, set the order: refresh 0, reset 1,
        // cancel 2, help 3. Equal 0.25 weights split extra width evenly.
        buttonPanel.add(refreshButton, new GridBagConstraints(0, 0, 1, 1, 0.25, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(9, 2, 7, 0), 0, 0));
        buttonPanel.add(resetButton, new GridBagConstraints(1, 0, 1, 1, 0.25, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(9, 13, 7, 0), 0, 0));
        buttonPanel.add(helpButton, new GridBagConstraints(3, 0, 1, 1, 0.25, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(9, 13, 7, 2), 0, 0));
        buttonPanel.add(cancelButton, new GridBagConstraints(2, 0, 1, 1, 0.25, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(9, 13, 7, 0), 0, 0));
    }

	/**
	 * super.restoreItem clones savedItem into currentItem, so it throws NullPointerException if no
	 * status has been loaded yet. The detail labels are reset afterwards.
	 */
	protected void restoreItem()
	{
		super.restoreItem();
		detailPanel.resetLabels();
	}

	/**
	 * Returns the same topic that the inherited showHelp opens.
	 */
	public String getHelpTopic()
	{
		return "jatStatus";
	}
}
