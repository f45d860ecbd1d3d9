/*
 * Shows a modal choice of four server ranks as radio buttons, each beside an icon, and holds the
 * chosen rank as a byte. The constructor puts the buttons in one ButtonGroup, preselects the
 * button for the incoming rank, lays the explanatory text out above the buttons, and shows the
 * dialog with RankActions as its validator. RankActions writes the rank field from readRank when
 * the 16 action fires, so getRank afterwards returns the user's choice, or the starting value if
 * the dialog was closed another way.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.ZonesPlugin;
import com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2.ZoneTreeCellRenderer;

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

public class RankServerDialog implements StringEventListener {
            
    private DataProvider owner;
    private InputBinding actions;    
    /**
     * Package-private so RankActions can assign it; ranks 1 to 4 map to masterButton,
     * backupButton, memberButton and noMasterButton in that order.
     */
    byte rank;
    private ComponentItem dialog;    
    
    /**
     * Grouping makes the four buttons exclusive, so readRank finds at most one selected.
     */
    private ButtonGroup rankGroup;
    private JRadioButton masterButton;
    private JRadioButton backupButton;
    private JRadioButton memberButton;
    private JRadioButton noMasterButton;
    private LabelTextArea verbiage;

/***********************************************************************************************************************
 *     Instance Manipulation
 ***********************************************************************************************************************/

    public RankServerDialog(DataProvider owner, byte rank) {

        rankGroup = new ButtonGroup();
        // Holds the explanatory text shown above the buttons.
        verbiage = new LabelTextArea();
        
        this.owner = owner;
        this.rank = rank;

        verbiage.setText(ZonesPlugin.getRawString("RANK_SERVER_DIALOG_VERBAGE"));
        
        // Raw strings keep their mnemonic markers: stripMnemonics gives the visible text, and
        // setHotKey derives the key from the same raw text.
        final String masterButtonTitleText = ZonesPlugin.getRawString("ZONES_BECOME_MASTER");
        final String backupButtonTitleText = ZonesPlugin.getRawString("ZONES_BECOME_BACKUP");
        final String memberButtonTitleText = ZonesPlugin.getRawString("ZONES_MEMBER");
        final String noMasterButtonTitleText = ZonesPlugin.getRawString("ZONES_DONT_BECOME_MASTER");
        
        masterButton = new JRadioButton(MnemonicUtil.stripMnemonics(masterButtonTitleText));
        backupButton = new JRadioButton(MnemonicUtil.stripMnemonics(backupButtonTitleText));
        memberButton = new JRadioButton(MnemonicUtil.stripMnemonics(memberButtonTitleText));
        noMasterButton = new JRadioButton(MnemonicUtil.stripMnemonics(noMasterButtonTitleText));
        
        rankGroup.add(masterButton);
        rankGroup.add(backupButton);
        rankGroup.add(memberButton);
        rankGroup.add(noMasterButton);
        
        MnemonicUtil.setHotKey(masterButton, masterButtonTitleText);        
        MnemonicUtil.setHotKey(backupButton, backupButtonTitleText);        
        MnemonicUtil.setHotKey(memberButton, memberButtonTitleText);        
        MnemonicUtil.setHotKey(noMasterButton, noMasterButtonTitleText);                							
        
        // Runs after the buttons exist and before layout; a rank outside 1 to 4 leaves all four
        // unselected.
        this.selectRank();
        
        JPanel rankPanel = new JPanel(new GridBagLayout());
        // Each row puts an icon in column 0, indented 30 pixels, and a button in column 1 with
        // weightx 1, so the buttons take the spare width.
        rankPanel.add(new JLabel(ZoneTreeCellRenderer.checkmarkIcon), new GridBagConstraints(0, 0, 1, 1, 0D, 0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
        rankPanel.add(masterButton, new GridBagConstraints(1, 0, 1, 1, 1D, 0D, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        rankPanel.add(new JLabel(ZoneTreeCellRenderer.upIcon), new GridBagConstraints(0, 1, 1, 1, 0D, 0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
        rankPanel.add(backupButton, new GridBagConstraints(1, 1, 1, 1, 1D, 0D, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        rankPanel.add(new JLabel(ZoneTreeCellRenderer.blankIcon), new GridBagConstraints(0, 2, 1, 1, 0D, 0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
        rankPanel.add(memberButton, new GridBagConstraints(1, 2, 1, 1, 1D, 0D, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        rankPanel.add(new JLabel(ZoneTreeCellRenderer.downIcon), new GridBagConstraints(0, 3, 1, 1, 0D, 0D, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 30, 0, 0), 0, 0));
        rankPanel.add(noMasterButton, new GridBagConstraints(1, 3, 1, 1, 1D, 0D, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
        
        
        JPanel verbagePanel = new JPanel(new BorderLayout());
        verbagePanel.add(verbiage, BorderLayout.CENTER);
        
        JPanel main = new JPanel(new GridBagLayout());
        main.setMinimumSize(new Dimension(350, 275));
        main.setPreferredSize(new Dimension(350, 275));
        main.setBorder(BorderFactory.createRaisedBevelBorder());
        
        main.add(verbagePanel, new GridBagConstraints(0, 0, 1, 1, 1D, 1D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));        
        // Spans two columns in row 1, under the text panel in row 0; both rows have weighty 1, so
        // they share the spare height equally.
        main.add(rankPanel, new GridBagConstraints(0, 1, 2, 1, 1D, 1D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));        
        
        //create actions
        actions = new RankActions(this,
                52);

        //create dialog
        dialog = new ComponentItem(owner,
                ZonesPlugin.getString("RANK_SERVER_WINDOW_TITLE"),
                main,
                null);
        dialog.setKey("jatSetNextCollector");
        dialog.markDirty(true);
        // RankActions receives the dialog's action codes; the mask 52 is 32 + 16 + 4, covering the
        // two codes it handles.
        dialog.setValidator(actions);
        dialog.setModel(this);
        ImaContext.getService().showDialog(dialog, null);
    }
    
    private void selectRank() {
        // Example: rank 2 selects backupButton, while rank 0 or 7 falls to default and selects
        // nothing.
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
            default:
                break;        
        }
    }
    
    /**
     * Checks the buttons in order and returns the first selected one's rank. It returns 0 only
     * when none is selected, which under the ButtonGroup happens only when the starting rank was
     * outside 1 to 4 and the user picked nothing.
     */
    private byte readRank() {
        if (this.masterButton.isSelected()) {
            return 1;
        } else if (this.backupButton.isSelected()) {
            return 2;
        } else if (this.memberButton.isSelected()) {
            return 3;
        } else if (this.noMasterButton.isSelected()) {
            return 4;
        } else {
            return 0;
        }
    }

/***********************************************************************************************************************
 *     Instance Manipulation    
 ***********************************************************************************************************************/    
    
    public byte getRank() {return rank;}
        
    
/***********************************************************************************************************************
 *     StringEventListener Implementation    
 ***********************************************************************************************************************/    
            
    @Override
    public void onRename(String actionCommand) {}        
    /**
     * Unlike MoveServersDialog, these events leave the controls unchanged, so this dialog sets no
     * button state when it opens.
     */
    @Override
    public void onDelete(String actionCommand) {}        
    @Override    
    public void onSelect(String actionCommand) {}                
    @Override    
    public void onAdd(String actionCommand) {}                    
    
/***********************************************************************************************************************
 *     Accessors    
 ***********************************************************************************************************************/    

    InputBinding getActions() {return this.actions;}
    /**
     * Reads the live radio state, unlike getRank, which returns the stored field.
     */
    byte getSelectedRank() {return this.readRank();}
    ComponentItem getDialog() {return this.dialog;}    
}
