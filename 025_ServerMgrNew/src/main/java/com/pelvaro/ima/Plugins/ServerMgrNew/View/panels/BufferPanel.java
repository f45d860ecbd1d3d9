/*
 * Shows and edits the RAVE memory buffer settings held in a RaveFarmInfo record. The controls are
 * an enable check box, a Default/Custom radio pair and a slider from 1 to 10, plus two labels that
 * show the buffer sizes the current choice yields. The constructor builds the layout with every
 * control disabled. setActive2(true) copies the record from getServerInfo() into the controls and
 * enables them, and setActive2(false) writes the controls back into the same record. enableAll,
 * disableAll and updateLabels each end in updateStatus, which pushes an enabled state for one
 * action button to the owner; FarmBufferPanel changes the data source and the permission check by
 * overriding getServerInfo and isAvailable.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.ToggleControl;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.RaveFarmInfo;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.FarmDocument;

/**
 * Display VE (RAVE) memory buffer information for a server.
 *
 */
public class BufferPanel extends BasePanel
{

    /**
     * Turns the feature on or off; while it is unchecked, enableAll leaves the radios and the
     * slider disabled.
     */
    protected LabeledControl enableCheck;

    protected ToggleControl defaultRadio;
    protected ToggleControl customRadio;
    /**
     * Range 1 to 10, starting at 5; updateLabels reads it only when Custom is selected, but
     * setActive2(false) saves its value either way.
     */
    protected JSlider bufferSlider;

    /**
     * updateLabels rewrites both size labels from the buffer size: the small label shows size × 16
     * and the large label shows size × 160.
     */
    protected JLabel smallSizeLabel = new JLabel();
    protected JLabel largeSizeLabel = new JLabel();

    /** For displaying numeric content nicely */
    protected NumberFormat numberFormat = NumberFormat.getIntegerInstance();

    /**
     * Tree node the panel was built for; FarmBufferPanel passes it to
     * ServerMgrPlugin.resolveContainer for its permission check.
     */
    protected ResourceTreeNode server;

    /**
     * Builds the layout with Default selected and every control disabled. Real values and enabled
     * states arrive later through setActive2(true).
     */
    public BufferPanel(ResourceTreeNode pd) {
        enableCheck = new LabeledControl(this, 2);
        defaultRadio = new ToggleControl(this);
        customRadio = new ToggleControl(this);

        server = pd;
	setLayout(new GridBagLayout());
        GridBagConstraints con = new GridBagConstraints();

        String id = "RAVE_Enable";
        String text = ServerMgrPlugin.localizeKey(id);
	enableCheck.setText2(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(enableCheck, text);
        enableCheck.addItemListener2(new StateRefreshListener(this));
        con.gridx = 1;
        con.gridy = 1;
        con.insets = new Insets(0, 10, 0, 10);
        con.anchor = GridBagConstraints.NORTHWEST;
        con.fill = GridBagConstraints.BOTH;
        add(enableCheck.getComponent(), con);

        JPanel groupPanel = new JPanel(new GridBagLayout());
        groupPanel.setBorder(BorderFactory.createTitledBorder(ServerMgrPlugin.localize("RAVE_GroupBox")));

        id = "RAVE_Default_Buffer";
	text = ServerMgrPlugin.localizeKey(id);
	defaultRadio.setText3(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(defaultRadio, text);
	defaultRadio.addItemListener3(new ProgressToggleListener(this));
        con.gridwidth = 3;
        groupPanel.add(defaultRadio.getComponent(), con);

        id = "RAVE_Custom_Buffer";
	text = ServerMgrPlugin.localizeKey(id);
	customRadio.setText3(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(customRadio, text);
	customRadio.addItemListener3(new FocusEnableListener(this));
        con.gridy++;
        groupPanel.add(customRadio.getComponent(), con);
        // Grouping the two radio buttons makes selecting one deselect the other, so isSelected2 on
        // either button gives the whole choice.
        ButtonGroup bg = new ButtonGroup();
        bg.add((JRadioButton) defaultRadio.getComponent());
        bg.add((JRadioButton) customRadio.getComponent());

        JLabel specifyLabel = new JLabel();
        id = "RAVE_Specify_Buffer";
        text = ServerMgrPlugin.localizeKey(id);
        specifyLabel.setText(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(specifyLabel, text);

        // Major tick spacing 1 with snapping keeps the value at a whole step from 1 to 10.
        bufferSlider = new JSlider(1, 10, 5);
        bufferSlider.setPaintTicks(true);
        bufferSlider.setMajorTickSpacing(1);
        bufferSlider.setSnapToTicks(true);
        bufferSlider.setPaintLabels(true);
        bufferSlider.addChangeListener(new ChangeRefreshListener(this));

        specifyLabel.setLabelFor(bufferSlider);

        JPanel specifyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        specifyPanel.add(specifyLabel);
        specifyPanel.add(bufferSlider);

        con.gridy++;
        con.fill = GridBagConstraints.NONE;
        con.insets = new Insets(0, 25, 0, 2);
        groupPanel.add(specifyPanel, con);

        //Text block 1:
        con.gridy++;
        con.fill = GridBagConstraints.BOTH;
        con.insets = new Insets(10, 10, 10, 10);
        groupPanel.add(new LabelTextArea(ServerMgrPlugin.localize("RAVE_Desc1")), con);
        //Text block 2:
        con.gridy++;
        con.insets = new Insets(0, 10, 0, 2);
        groupPanel.add(new LabelTextArea(ServerMgrPlugin.localize("RAVE_Desc2")), con);

        ImageIcon bullet = ResourceUtils.loadIcon(ServerMgrPlugin.class, "Resources/Bullet.gif", "");

        //Buffer size information
        con.gridy++;
        con.insets = new Insets(0, 20, 0, 2);
        con.gridwidth = 1;
        groupPanel.add(new JLabel(bullet), con);
        // The size is measured from 16 × 100 = 1600, which is the large value at slider maximum 10
        // (16 × 10 × 10). That size becomes the large label's minimum and the small label's
        // preferred size, so both labels get the width of the widest text.
        largeSizeLabel.setText(numberFormat.format(16 * 100) + ServerMgrPlugin.localize("RAVE_Desc3"));
        Dimension size = largeSizeLabel.getPreferredSize();
        largeSizeLabel.setMinimumSize(size);
        con.gridx++;
        con.insets = new Insets(0, 2, 0, 2);
        con.gridwidth = 2;
        groupPanel.add(largeSizeLabel, con);

        con.gridy++;
        con.gridx = 1;
        con.insets = new Insets(0, 20, 0, 2);
        con.gridwidth = 1;
        groupPanel.add(new JLabel(bullet), con);
        smallSizeLabel.setText(ServerMgrPlugin.localize("RAVE_Desc4"));
        smallSizeLabel.setPreferredSize(size);
        con.gridx++;
        con.insets = new Insets(0, 2, 0, 2);
        con.gridwidth = 2;
        groupPanel.add(smallSizeLabel, con);

	//Text block :
        con.gridx = 1;
        con.gridy++;
        con.gridwidth = 3;
        con.weightx = 10;
        con.insets = new Insets(10, 10, 0, 10);
        groupPanel.add(new LabelTextArea(ServerMgrPlugin.localize("RAVE_Desc5")), con);

        // The group box goes in row 2 under the enable check box; the empty panel below it takes
        // the extra vertical weight (weighty 10), so the content stays at the top.
        con.gridy = 2;
        add(groupPanel, con);
        con.gridy++;
        con.weighty = 10;
        add(new JPanel(), con);

	// Starting on Default makes updateLabels show size 5, which gives 80 and 800. Everything is
	// then disabled until setActive2(true) loads real data.
	defaultRadio.setSelected2(true);
	updateLabels();
	disableAll();
    }

    /**
     * true loads the record and enables the controls, and false copies the check box, the radio
     * choice and the slider value back into it. The radio must be set before updateLabels, which
     * reads it to choose between 5 and the slider value.
     */
    public void setActive2(boolean val) {
        RaveFarmInfo server = getServerInfo();
	if (val) {
	    int bufSize;

	    enableCheck.setChecked(server.isEnabled());
	    if (server.isDefaultBuffer()) {
		defaultRadio.setSelected2(true);
	    } else {
		customRadio.setSelected2(true);
	    }
	    bufSize = server.getBufferSize();

	    // JSlider's model clamps a stored size outside 1 to 10 into that range, so the size saved
	    // later can differ from the one loaded.
	    bufferSlider.setValue(bufSize);

	    updateLabels();
	    enableAll();
	} else {
	    server.setEnabled(enableCheck.isChecked());
	    server.setDefaultBuffer(defaultRadio.isSelected2());
	    server.setBufferSize(bufferSlider.getValue());
	}
    }

    /**
     * The owner must be a FarmDocument for the cast to succeed.
     */
    protected RaveFarmInfo getServerInfo() {
        FarmDocument doc = (FarmDocument) getOwner();

        return doc.getRaveFarmInfo();
    }

    /**
     * Returns without touching any control when isAvailable() is false, so the state left by
     * disableAll stays. The radios follow the enable check box, and the slider is enabled only
     * when the box is checked and Custom is selected.
     */
    public void enableAll() {
        if (!isAvailable()) {
            return;
        }

        enableCheck.setEnabled2(true);
        boolean enable = enableCheck.isChecked();
        defaultRadio.setEnabled2(enable);
        customRadio.setEnabled2(enable);
        bufferSlider.setEnabled(enable && customRadio.isSelected2());
        updateStatus();
    }

    /**
     * Unlike enableAll, this runs without any permission check.
     */
    public void disableAll() {
        enableCheck.setEnabled2(false);
        defaultRadio.setEnabled2(false);
        customRadio.setEnabled2(false);
        bufferSlider.setEnabled(false);
        updateStatus();
    }

    /**
     * Default always means size 5 and Custom uses the slider. Example: Custom with the slider at 7
     * gives 7 × 16 = 112 for the small label and 16 × 70 = 1120 for the large one.
     */
    protected void updateLabels() {
        int bufSize,
            bufSize1;

        if (defaultRadio.isSelected2()) {
            bufSize = 5;
        } else {
            bufSize = bufferSlider.getValue();
        }

        bufSize1 = bufSize * 10;

        smallSizeLabel.setText(numberFormat.format(bufSize * 16) + ServerMgrPlugin.localize("RAVE_Desc4"));

        largeSizeLabel.setText(numberFormat.format(16 * bufSize1) + ServerMgrPlugin.localize("RAVE_Desc3"));
        updateStatus();
    }

    protected void updateStatus() {
	boolean e;

        // With no owner there is no action handler to update, so the call is skipped.
        if (getOwner() == null) {
            return;
        }

	// The button stays enabled whenever the slider is disabled; otherwise the slider value must be
	// above zero.
	e = (!bufferSlider.isEnabled()) || (bufferSlider.getValue() > 0);

        getOwner().getActionHandler().setButtonsEnabled(16, e);
    }

    /**
     * enableAll checks this before enabling anything; FarmBufferPanel overrides it with a
     * per-container check.
     */
    protected boolean isAvailable() {
        return ImaContext.getSettings().isVisible(64);
    }

    /**
     * Calls base class, then calls setActive2(true) if switching from active to non-active
     */
    public void setActive(boolean val) {
	// Read before the base call so the test below sees the state from before this change. Going
	// from available to val false reloads the record into the controls through setActive2(true),
	// which replaces any values left in them.
	boolean bCurActive = wasAvailable();

	super.setActive(val);

	// If trying to turn OFF
	if (((bCurActive == true) && (val == false))) {
            setActive2(true);
	}
    }

    /**
     * Always returns true; this panel has no validation step.
     */
    public boolean setExpanded(boolean val) {
	return true;
    }

    public void refresh(String type, ResourceTreeNode root) {
    }

    protected void onThirteenthUpdate() {
    }
}
