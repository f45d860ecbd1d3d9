/*
 * Shows a modal dialog of four radio buttons, each beside an icon from ZoneTreeRenderer and mapped
 * to rank codes 1 to 4, with the button for the incoming rank checked at start. The constructor
 * builds, wires and displays the dialog in one go. RankServerActions closes it on either button;
 * on OK it first writes the checked button's code into the package-private rank field, so getRank
 * yields the new code after OK and the constructor's rank after Cancel.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ConsoleDialog;
import com.pelvaro.ima.Ext.Framework.DataTypes.DialogActions;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtils;
import com.pelvaro.ima.Ext.Framework.Tools.Environment;
import com.pelvaro.ima.Ext.Framework.callbacks.DialogListener;
import com.pelvaro.ima.Ext.Framework.context.FrameworkContext;
import com.pelvaro.ima.Ext.Widgets.text.MultiLineLabel;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.CoreSettingsMgrPlugin;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones.ZoneTreeRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Ranks the selected server list according to the chosen rating.
 */
public class RankServerDialog implements DialogListener {
    
    private FrameworkContext context;
    private DialogActions dialogActions;
    private ConsoleDialog dialog;
    /**
     * Sharing one ButtonGroup keeps at most one of the four radio buttons checked, which
     * getSelectedRank relies on when it returns the first checked one.
     */
    private ButtonGroup group = new ButtonGroup();
    private MultiLineLabel verbageArea = new MultiLineLabel();
    /**
     * Package-private so RankServerActions can overwrite it on OK; it starts as the constructor's
     * argument, which need not lie in the range 1 to 4.
     */
    byte rank;
    private JRadioButton masterButton;
    private JRadioButton backupButton;
    private JRadioButton memberButton;
    private JRadioButton noMasterButton;
    
    /**
     * Constructor for the dialog
     * @param context
     * @param rank - current rank of the server
     */
    public RankServerDialog(FrameworkContext context, byte rank ) {
        this.context = context;
        this.rank = rank;
        
        verbageArea.setText(CoreSettingsMgrPlugin.translateRaw("RANK_SERVER_DIALOG_VERBAGE") ); 

        // Raw texts are kept because each one goes both to stripMnemonic for the visible caption
        // and to setMnemonic for the key binding.
        String labelMaster = CoreSettingsMgrPlugin.translateRaw("ZONES_BECOME_MASTER");
        String labelBackup = CoreSettingsMgrPlugin.translateRaw("ZONES_BECOME_BACKUP");
        String labelMember = CoreSettingsMgrPlugin.translateRaw("ZONES_MEMBER");
        String labelDisabled = CoreSettingsMgrPlugin.translateRaw("ZONES_DONT_BECOME_MASTER");

        masterButton = new JRadioButton(MnemonicUtils.stripMnemonic(labelMaster));
        backupButton = new JRadioButton(MnemonicUtils.stripMnemonic(labelBackup));
        memberButton = new JRadioButton(MnemonicUtils.stripMnemonic(labelMember));
        noMasterButton = new JRadioButton(MnemonicUtils.stripMnemonic(labelDisabled));
        
        group.add(masterButton);
        group.add(backupButton);
        group.add(memberButton);
        group.add(noMasterButton);
                
        MnemonicUtils.setMnemonic(masterButton, labelMaster);
        MnemonicUtils.setMnemonic(backupButton, labelBackup);
        MnemonicUtils.setMnemonic(memberButton, labelMember);
        MnemonicUtils.setMnemonic(noMasterButton, labelDisabled);
        
        // Runs only after all four buttons exist, since it selects one of them; for a rank outside
        // 1 to 4, such as 0, no button starts checked.
        selectRadioButton();
        JPanel buttonPanel = new JPanel(new GridBagLayout());
        // Each row puts an icon in column 0 with no stretch and a 30-pixel left inset, and its
        // radio button in column 1 with weightx 1.0 and horizontal fill so the button takes the
        // spare width.
        buttonPanel.add(new JLabel(ZoneTreeRenderer.checkIcon), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
        buttonPanel.add(masterButton,   new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        buttonPanel.add(new JLabel(ZoneTreeRenderer.upIcon), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
        buttonPanel.add(backupButton,   new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        buttonPanel.add(new JLabel(ZoneTreeRenderer.blankIcon), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
        buttonPanel.add(memberButton,   new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        buttonPanel.add(new JLabel(ZoneTreeRenderer.downIcon), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
        buttonPanel.add(noMasterButton,   new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        
        
        // The explanatory text sits alone in the centre of a BorderLayout so it fills the width it
        // is given.
        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(verbageArea, BorderLayout.CENTER);
        
        // The root stacks the text at row 0 above the button rows at row 1, both anchored north,
        // in a 350 by 275 area.
        JPanel rootPanel = new JPanel(new GridBagLayout());
        rootPanel.setMinimumSize(new Dimension(350, 275));
        rootPanel.setPreferredSize(new Dimension(350, 275));
        rootPanel.setBorder( BorderFactory.createRaisedBevelBorder() );
        rootPanel.add(contentPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        rootPanel.add(buttonPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
                ,GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        
        // dialog buttons
        dialogActions = new RankServerActions( this, 52);
        
        dialog = new ConsoleDialog(context,CoreSettingsMgrPlugin.translate("RANK_SERVER_WINDOW_TITLE"),rootPanel,null);
        dialog.setJatName("jatSetNextCollector");
        dialog.setModal(true);
        dialog.setActions(dialogActions);
        dialog.setListener(this);
        
        // Showing happens inside the constructor, so creating a RankServerDialog is what displays
        // it; getRank is read from the instance afterwards.
        Environment.getWindowManager().show(dialog,null);

    }
    
    
    /**
     * Select which radio button is the default
     *
     */
    private void selectRadioButton() {
    	// Codes map 1 to master, 2 to backup, 3 to member and 4 to no master; any other value
    	// falls through with nothing selected.
    	switch (rank) {
    	  case 1: 
    		  masterButton.setSelected(true);
    		  break;
    	  case 2: 
    		  backupButton.setSelected(true);
    		  break;
    	  case 3: 
    		  memberButton.setSelected(true);
    		  break;
    	  case 4: 
    		  noMasterButton.setSelected(true);
    		  break;
    	}
    
    }
    
    /**
     * Checks the buttons in the same order as the codes; 0 comes back only when none is checked,
     * for example a starting rank of 0 with OK pressed before any click.
     */
    private byte getSelectedRank() {
    	if (masterButton.isSelected() )
    		return 1;
    	else if (backupButton.isSelected() )
    		return 2;
    	else if (memberButton.isSelected() )
    		return 3;
    	else if (noMasterButton.isSelected() )
    		return 4;

    	return 0;
    }
    
    /* 
     * Method to return the set Rank
     */
    public byte getRank() {
    	// Holds the constructor's rank until OK in RankServerActions replaces it with the result
    	// of readSelectedRank.
    	return rank;
    }
    
    //UI dialog callbacks
    
    /**
     * This method is invoked when the dialog is about to be opened.
     * @param xName The JAT namespace name of the dialog.
     */
    public void onOpen( String xName ){
    }
    
    /**
     * This method is invoked when the selection changes within the dialog.
     * @param xName The JAT namespace name of the component that caused the change.
     */ 
    public void onSelectionChanged( String xName ){
    }
    
    /**
     * This method is invoked when the dialog is about to be closed.
     * @param xName The JAT namespace name of the dialog.
     */
    public void onClose( String xName ){
    }
    
    /**
     * This method is invoked when the dialog is attempted to be closed via the window manager.
     * @param xName The JAT namespace name of the dialog.
     */ 
    public void onCancel( String xName ){
    }

    /**
     * Gives RankServerActions, in the same package, access to the private getSelectedRank.
     */
    byte readSelectedRank() {
        return getSelectedRank();
    }

    ConsoleDialog getDialog() {
        return dialog;
    }
}
