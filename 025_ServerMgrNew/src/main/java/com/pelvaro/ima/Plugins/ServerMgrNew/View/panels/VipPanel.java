/*
 * Shows a server's virtual IP settings: an enable check box, a table of IP ranges, two logging
 * check boxes in a titled group and a loopback check box. setActive2(true) fills these from the
 * ServerDocument's VirtualIPServerInfo once per load and then recalculates enablement.
 * setActive2(false) writes the four check boxes back only when the page is supported, loaded and
 * dirty. Enablement cascades: the enable box needs at least one range, the log boxes need it
 * checked, and the second log box also needs the first unchecked.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.MFServerSAL.VirtualIPServerInfo;
import com.pelvaro.ima.Ext.MFServerSAL.VipRange;
import com.pelvaro.ima.Ext.Widgets.ipaddress.IpAddressField;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;

public class VipPanel extends BasePanel implements ItemListener
{
	private JLabel label;
	private LabeledControl enableBox;
	private SortableTable serverList;
	private FocusFreeScrollPane scrollPane;
	private JPanel logPanel;
	private LabeledControl userFarmLogBox;
	private LabeledControl logBox;
	private LabeledControl loopbackBox;

	private ResourceTreeNode farm;
	private ServerMgrPlugin serverRef;
	
	public VipPanel(ResourceTreeNode inFarm, ServerMgrPlugin serverTab)
	{
		label = new JLabel();
		enableBox = new LabeledControl(this, 2);
		userFarmLogBox = new LabeledControl(this, 2);
		logBox = new LabeledControl(this, 2);
		loopbackBox = new LabeledControl(this, 2);
		farm = inFarm;
		serverRef = serverTab;

		setLayout(new GridBagLayout());

		// Set the text and label the editable fields
		String s = ServerMgrPlugin.localizeKey("VIP_Enable");
		enableBox.setText2(MnemonicUtil.stripMnemonics(s));
		MnemonicUtil.setHotKey(enableBox, s);
		((JCheckBox)enableBox.getComponent()).addItemListener(this);

		s = ServerMgrPlugin.localizeKey("VIP_Ranges");
		label.setText(MnemonicUtil.stripMnemonics(s));
		MnemonicUtil.setHotKey(label, s);
		serverList = new SortableTable(VipRangeRow.class, VipRangeRow.getColumnWidths());
		serverList.setSelectionMode(1);
		label.setLabelFor(serverList);

		// The viewport takes the table's background, so empty space below the rows matches the
		// table.
		scrollPane = new FocusFreeScrollPane(serverList);
		scrollPane.getViewport().setOpaque(true);
		scrollPane.getViewport().setBackground(serverList.getBackground());

		logPanel = new JPanel();
		logPanel.setLayout(new BoxLayout(logPanel, BoxLayout.Y_AXIS));

		s = ServerMgrPlugin.localizeKey("VIP_Log_UserFarm");
		userFarmLogBox.setText2(MnemonicUtil.stripMnemonics(s));
		MnemonicUtil.setHotKey(userFarmLogBox, s);
		((JCheckBox)userFarmLogBox.getComponent()).addItemListener(this);

		s = ServerMgrPlugin.localizeKey("VIP_Log");
		logBox.setText2(MnemonicUtil.stripMnemonics(s));
		MnemonicUtil.setHotKey(logBox, s);

		// The title sits in the outer border, and the empty border adds 10 pixels of side padding
		// inside it.
		CompoundBorder cb = BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
			ServerMgrPlugin.localize("VIP_Log_Title")),
			BorderFactory.createEmptyBorder(0, 10, 0, 10));
		logPanel.setBorder(cb);
		logPanel.add(userFarmLogBox.getComponent());
		logPanel.add(logBox.getComponent());

		s = ServerMgrPlugin.localizeKey("VIP_Loopback");
		loopbackBox.setText2(MnemonicUtil.stripMnemonics(s));
		MnemonicUtil.setHotKey(loopbackBox, s);

		// Uses explicit rows 0 to 5 in one column. Nested items are indented 48 pixels, against 10
		// for the top-level boxes.
		add(enableBox.getComponent(), new GridBagConstraints(
			0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
			, new Insets(0, 10, 0, 10), 0, 0));
		add(label, new GridBagConstraints(
			0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
			, new Insets(10, 48, 0, 10), 0, 0));
		// fill NONE keeps the scroll pane at its preferred size, set below to 375 by 120, instead
		// of stretching with the panel.
		add(scrollPane, new GridBagConstraints(
			0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE
			, new Insets(5, 48, 0, 10), 0, 0));
		add(logPanel, new GridBagConstraints(
			0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
			, new Insets(10, 48, 0, 20), 0, 0));
		add(loopbackBox.getComponent(), new GridBagConstraints(
			0, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL
			, new Insets(10, 10, 0, 10), 0, 0));
		// An empty filler in the last row takes all extra height (weighty 1.0, fill BOTH), which
		// keeps the controls packed at the top.
		add(new JPanel(), new GridBagConstraints(
			0, 5, 0, 0, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH
			, new Insets(0, 0, 0, 0), 0, 0));

		scrollPane.setPreferredSize(new Dimension(375, 120));

		if (isSupported())
			enable();
		else
			disable();
	}

	public void beginUpdate()
	{
		super.beginUpdate();
		// The log group is unregistered from the base class while an update runs and registered
		// again in endUpdate, each after the base call. The two overrides must stay paired.
		unregisterPanel(logPanel);
	}

	public void endUpdate()
	{
		super.endUpdate();
		registerPanel(logPanel);
	}

	public boolean setExpanded(boolean skipVisible)
	{
		return true; // Never keeps the dialog from closing
	}

	public void setActive2(boolean isBusyLoading)
	{
		// A null anywhere in the document chain ends the transfer silently.
		try
		{
			ServerDocument doc = (ServerDocument)getOwner();
			// A missing document gives null info, which skips both loading and saving below but
			// still lets enable() run.
			VirtualIPServerInfo vipInfo = (doc != null) ? doc.getVipInfo() : null;
			if (isBusyLoading)
			{
				if (!isDataLoaded() && vipInfo != null)
				{
					beginUpdate();
					Vector vipRanges = vipInfo.getServers();
					// Checked only when the info is enabled and at least one range exists. Enabled
					// info with no ranges loads unchecked.
					enableBox.setChecked(vipInfo.isEnabled() && vipRanges != null && !vipRanges.isEmpty());
					userFarmLogBox.setChecked(vipInfo.isPersistent());
					logBox.setChecked(vipInfo.isSticky());
					// Rows are cleared before refilling, so a repeated load does not duplicate
					// ranges.
					serverList.clearRows();
					Vector ranges = vipInfo.getServers();
					if (ranges != null)
					{
						for (int i = 0; i < ranges.size(); i++)
						{
							VipRange range = (VipRange)ranges.get(i);
							int firstVip = range.getStartIp();
							int lastVip = range.getEndIp();
							int subnetMask = range.getNetmask();
							// Start, end and mask arrive as ints and are shown as address strings
							// formatted by IpAddressField.
							String firstVipString = IpAddressField.formatAddress(firstVip);
							String lastVipString = IpAddressField.formatAddress(lastVip);
							String subnetMaskString = IpAddressField.formatAddress(subnetMask);

							serverList.addRow(new VipRangeRow(firstVipString, lastVipString, subnetMaskString));
						}
					}
					loopbackBox.setChecked(vipInfo.isActive());
					endUpdate();
				}
				// Runs on every loading call, even when loading was skipped, so control states are
				// recalculated from the current document.
				enable();
			}
			else
			{
				// If we're no longer loading, make sure the data was loaded, that the user
				// changed the page and that we're still supported, then write the settings back
				if (vipInfo != null && isSupported() && isDataLoaded() && isDirty())
				{
					// Only the check boxes are written; the range table is not read back here.
					vipInfo.setEnabled(enableBox.isChecked());
					vipInfo.setPersistent(userFarmLogBox.isChecked());
					vipInfo.setSticky(logBox.isChecked());
					vipInfo.setActive(loopbackBox.isChecked());
				}
			}
		}
		catch (NullPointerException e)
		{
		}
	}

	protected void onThirteenthUpdate()
	{
	}
	
	public void enable()
	{
		if (!isSupported())
			return;

		boolean enabled = false;
		ServerDocument doc = (ServerDocument)getOwner();
		if (doc != null)
		{
			// Ranges are counted from the document, not from the table. With no ranges, the enable
			// box is disabled, and so are both log boxes.
			Vector vipRanges = doc.getVipInfo().getServers();
			enabled = (vipRanges != null && !vipRanges.isEmpty());
		}

		// The enable box is only available when ranges are defined
		enableBox.setEnabled2(enabled);

		// The log boxes are only available while the enable box is checked
		boolean bselected = enableBox.isEnabled2() && enableBox.isChecked();
		userFarmLogBox.setEnabled2(bselected);
		// Example: enable box enabled and checked, with the user-farm box checked, gives an
		// enabled userFarmLogBox and a disabled logBox. Unchecking the user-farm box enables
		// logBox.
		logBox.setEnabled2(bselected && userFarmLogBox.isEnabled2() && !userFarmLogBox.isChecked());

		// The loopback box is always available
		loopbackBox.setEnabled2(true);
	}

	public void disable()
	{
		enableBox.setEnabled2(false);
		userFarmLogBox.setEnabled2(false);
		logBox.setEnabled2(false);
		loopbackBox.setEnabled2(false);
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Only enableBox and userFarmLogBox register this listener, so changes to logBox and
		// loopbackBox never arrive here. The same rules as enable() are reapplied.
		JComponent obj = (JComponent) e.getSource();

		// Now manage all the check boxes
		if (obj == enableBox.getComponent())
		{
			boolean bselected = enableBox.isEnabled2() && enableBox.isChecked();
			userFarmLogBox.setEnabled2(bselected);
			logBox.setEnabled2(bselected && userFarmLogBox.isEnabled2() && !userFarmLogBox.isChecked());
		}
		else if (obj == userFarmLogBox.getComponent())
		{
			logBox.setEnabled2(enableBox.isEnabled2() && enableBox.isChecked() && userFarmLogBox.isEnabled2() && !userFarmLogBox.isChecked());
		}
	}

	protected boolean isSupported()
	{
		// Permission 83 is tested against the type of the container resolved from the farm node.
		// It is evaluated on each call rather than cached.
		return ImaContext.getSettings().canOpen(ServerMgrPlugin.resolveContainer(farm).getTypeValue(), 83);
	}

	public boolean applyChanges(String siteId
		, ResourceTreeNode siteInfo)
	{
		setActive2(false);
			return setExpanded(true);
	}

	public void onSiteChanged(String siteId, ResourceTreeNode siteInfo) { }
}
