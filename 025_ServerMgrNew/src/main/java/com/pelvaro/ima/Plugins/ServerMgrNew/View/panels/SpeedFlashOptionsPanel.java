/*
 * Builds the SpeedFlash option controls: an enable check box and, when optimization is allowed, an
 * optimize check box with two exclusive bandwidth radio buttons and an install note. transferData
 * copies a SpeedFlashInfo into the controls or back out, mapping the optimize state to a mode
 * byte. The enabled field, set at construction and by setOptimizeEnabled, gates every optimize
 * control. enable, setOptimizeEnabled and itemStateChanged all apply the same cascade: the
 * optimize box follows the enable box, and the radios follow the optimize box.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.ToggleControl;
import com.pelvaro.ima.Ext.MFServerSAL.SpeedFlashInfo;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

public class SpeedFlashOptionsPanel extends BasePanel implements ItemListener
{
	private LabelTextArea installLabel;
	private LabeledControl enableBox = new LabeledControl(this, 2);
	private LabeledControl optimizeBox = new LabeledControl(this, 2);
	private ToggleControl lowBandwidthRadio = new ToggleControl(this);
	private ToggleControl allBandwidthRadio = new ToggleControl(this);

	/**
	 * Decides both layout and enablement. When it is false at construction, the optimize controls
	 * and the install note are never added; while it is false, they are kept disabled.
	 */
	private boolean enabled = false;

	
	public SpeedFlashOptionsPanel(boolean inEnable)
	{
		enabled = inEnable;
		
		String enableStr = ServerMgrPlugin.localizeKey("SpeedFlash_Enable");
		String optimizeStr = ServerMgrPlugin.localizeKey("SpeedFlash_Optimize");
		String lowBandwidthStr = ServerMgrPlugin.localizeKey("SpeedFlash_Optimize_Low_Bandwidth");
		String allBandwidthStr = ServerMgrPlugin.localizeKey("SpeedFlash_Optimize_All_Bandwidth");
		
		setLayout(new GridBagLayout());
		
	

		// Set the text and label the editable fields
		enableBox.setText2(MnemonicUtil.stripMnemonics(enableStr));
		// Each label shows the text with mnemonic markers stripped, while the hot key is taken
		// from the unstripped string.
		MnemonicUtil.setHotKey(enableBox, enableStr);
		enableBox.addItemListener2(this);

		optimizeBox.setText2(MnemonicUtil.stripMnemonics(optimizeStr));
		MnemonicUtil.setHotKey(optimizeBox, optimizeStr);
		optimizeBox.addItemListener2(this);

		lowBandwidthRadio.setText3(MnemonicUtil.stripMnemonics(lowBandwidthStr));
		MnemonicUtil.setHotKey(lowBandwidthRadio, lowBandwidthStr);

		allBandwidthRadio.setText3(MnemonicUtil.stripMnemonics(allBandwidthStr));
		MnemonicUtil.setHotKey(allBandwidthRadio, allBandwidthStr);

		// Grouping the two radio components makes them mutually exclusive. The casts require
		// getComponent() to return a JRadioButton.
		ButtonGroup g = new ButtonGroup();
		g.add((JRadioButton)lowBandwidthRadio.getComponent());
		g.add((JRadioButton)allBandwidthRadio.getComponent());


		installLabel = new LabelTextArea(ServerMgrPlugin.localize("SpeedFlash_Macromedia_Install"));

	
		// gridwidth 0 puts each control on its own row. Left insets of 10, 30 and 50 indent the
		// optimize box under the enable box and the radios under the optimize box.
		add(enableBox.getComponent(), new GridBagConstraints(
				GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0
				, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));
		if ( enabled )
		{
				add(optimizeBox.getComponent(), new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0
						, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 10), 0, 0));
				add(lowBandwidthRadio.getComponent(), new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0
						, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 10), 0, 0));
				add(allBandwidthRadio.getComponent(), new GridBagConstraints(
						GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 1, 1.0, 0.0
						, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 50, 0, 10), 0, 0));
				// The install note takes the last row (gridheight 0) with 30 pixels of extra top
				// spacing.
				add(installLabel, new GridBagConstraints(
					GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 0, 0, 1.0, 0.0
					, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(30, 10, 0, 10), 0, 0));

		}
	}
	
	public boolean setExpanded(boolean skipVisible)
	{
		return true; // Never keeps the dialog from closing
	}

	public void transferData(boolean isLoading, SpeedFlashInfo info)
	{		
		// A null info or control stops the transfer silently, with nothing logged.
		try
		{
			if (isLoading)
			{
				enableBox.setChecked(info.isEnabled());

				// Any mode other than 0, 1 or 2 leaves the optimize box and the radios as they
				// were.
				byte optimize = info.getMode();
				
				// 0: no optimization, 1: all bandwidths, 2: low bandwidth only
				if ( optimize == 0 )
					optimizeBox.setChecked(false);
				else if ( optimize == 1 )
				{
					optimizeBox.setChecked(true);
					allBandwidthRadio.setSelected2(true);
				} else if (optimize == 2 )
				{
					optimizeBox.setChecked(true);
					lowBandwidthRadio.setSelected2(true);
				}
			}

			else
			{
				info.setEnabled(enableBox.isChecked());

				// If optimize is checked but neither radio is selected, no setMode call is made,
				// so info keeps its previous mode.
				if ( ! optimizeBox.isChecked())
					info.setMode((byte) 0);
				else if (allBandwidthRadio.isSelected2() )
					info.setMode((byte) 1);
				else if (lowBandwidthRadio.isSelected2() )
					info.setMode((byte) 2);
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
		enableBox.setEnabled2(true);
		
		// Order matters: optimizeBox is set first because both radios read its new enabled state.
		// Example: enabled true, enable box checked and optimize unchecked give an enabled
		// optimize box and two disabled radios.
		optimizeBox.setEnabled2(enabled && enableBox.isChecked() && enableBox.isEnabled2());
		lowBandwidthRadio.setEnabled2(enabled && optimizeBox.isChecked() && optimizeBox.isEnabled2());
		allBandwidthRadio.setEnabled2(enabled && optimizeBox.isChecked() && optimizeBox.isEnabled2());
	}

	public void disable() 
	{			
		enableBox.setEnabled2(false);
		optimizeBox.setEnabled2(false);	
		lowBandwidthRadio.setEnabled2(false);
		allBandwidthRadio.setEnabled2(false);
	}
 
	public void setOptimizeEnabled(boolean doOptimize)
	{
		enabled = doOptimize;
		// The cascade is reapplied only when optimization is switched off while optimizeBox is
		// enabled, and it then disables all three controls. Switching it on changes nothing until
		// the next enable() call or enable box event.
		if(!enabled && optimizeBox.isEnabled2())
		{
			optimizeBox.setEnabled2(enabled && enableBox.isChecked() && enableBox.isEnabled2());
			lowBandwidthRadio.setEnabled2(enabled && optimizeBox.isChecked() && optimizeBox.isEnabled2());
			allBandwidthRadio.setEnabled2(enabled && optimizeBox.isChecked() && optimizeBox.isEnabled2());
		}
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Only the two check boxes register this listener, so the radios never reach here. An
		// enable box change reruns the whole cascade; an optimize box change reruns only the
		// radios.
		if (e.getSource() == enableBox.getComponent())
		{
				optimizeBox.setEnabled2(enabled && enableBox.isChecked() && enableBox.isEnabled2());
				lowBandwidthRadio.setEnabled2(enabled && optimizeBox.isChecked() && optimizeBox.isEnabled2());
				allBandwidthRadio.setEnabled2(enabled && optimizeBox.isChecked() && optimizeBox.isEnabled2());
		}
		else if (e.getSource() == optimizeBox.getComponent())
		{
				lowBandwidthRadio.setEnabled2(enabled && optimizeBox.isChecked() && optimizeBox.isEnabled2());
				allBandwidthRadio.setEnabled2(enabled && optimizeBox.isChecked() && optimizeBox.isEnabled2());
		}
	}


}
