/*
 * Two identical editors, one for VIP and one for VLP process names, are built here, each with a
 * list, an item-count label and Add/Edit/Delete buttons. setActive2(true) reloads both list models
 * from the farm document's VipSettings in case-insensitive sorted order. setActive2(false) copies
 * the models back into the same vectors, but only while an update is in progress and the feature
 * is enabled. Button clicks go through actionPerformed to addEntry, editEntry or deleteEntries,
 * which change a model and mark the panel dirty. Button enablement follows the settings check in
 * isFeatureEnabled and the current selection count, and is recomputed by enableAll and
 * valueChanged.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.VipSettings;
import com.pelvaro.ima.Ext.Framework.Tools.DialogUtils;
import com.pelvaro.ima.Ext.Widgets.list.ItemCountLabel;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.FarmDocument;

/**
Panel for editing the VIP and VLP process lists of a farm.

<code>FarmVipVlpPanel</code>
*/

public class FarmVipVlpPanel extends BasePanel implements ActionListener, ListSelectionListener
{
	/**
	 * Matches any string containing at least one of / * ? " < > or |; the leading and trailing .*
	 * make matches() test for the character anywhere in the entry, not just for an entry that is
	 * only that character.
	 */
	private static final String VIP_ILLEGAL_CHARS_REGEX = ".*(\\/|\\*|\\?|\\\"|\\<|\\>|\\|).*";
	/**
	 * Compiled once and shared by addEntry and editEntry, which both re-prompt while this pattern
	 * matches.
	 */
	private static final Pattern ILLEGAL_CHARS_PATTERN = Pattern.compile(VIP_ILLEGAL_CHARS_REGEX);

	/**
	 * Widgets of the VIP section; the VLP fields below mirror them one for one.
	 */
	private JList vipList;
	private JScrollPane vipScroll;
	private JLabel vipLabel;
	private ItemCountLabel vipSelector;
	private JButton vipAddButton;
	private JButton vipDeleteButton;
	private JButton vipEditButton;
	private JPanel vipPanel;

	private JList vlpList;
	private JScrollPane vlpScroll;
	private JLabel vlpLabel;
	private ItemCountLabel vlpSelector;
	private JButton vlpAddButton;
	private JButton vlpDeleteButton;
	private JButton vlpEditButton;
	private JPanel vlpPanel;

	private ResourceTreeNode farmData;
	private ServerMgrPlugin serverMgr2;


	/**
	 *	Creates a new <code>FarmVipVlpPanel</code> instance.
	 * @param dData page data of the farm
	 * @param pob2 plugin that owns the input dialogs
	 */
	public FarmVipVlpPanel(ResourceTreeNode dData, ServerMgrPlugin pob2)
	{
		super();

		farmData = dData;
		serverMgr2= pob2;

		//------Build the VIP header panel---------------------------
		vipLabel= new JLabel();
		// The localizeKey text is used twice: stripped of its mnemonic marker for the visible
		// label, and raw for setHotKey, which reads the marker from it.
		String tstrLabelText= ServerMgrPlugin.localizeKey("VP_VIP_Process");
		vipLabel.setText(MnemonicUtil.stripMnemonics(tstrLabelText));
		MnemonicUtil.setHotKey(vipLabel, tstrLabelText);

		vipList= new JList(new DefaultListModel());
		// Four visible rows set the preferred height that the scroll pane is pinned to further
		// down.
		vipList.setVisibleRowCount(4);
		vipLabel.setLabelFor(vipList);
		// The listener is registered on the selection model, not the list, which is why
		// valueChanged compares the event source against getSelectionModel().
		vipList.getSelectionModel().addListSelectionListener(this);
		vipList.addFocusListener(new FirstListFocusAdapter(this));

		vipScroll= new JScrollPane(vipList);
		FocusFreeScrollPane.disableScrollBarFocus(vipScroll);

		vipSelector= new ItemCountLabel(vipList);

		vipAddButton= new JButton();
		String tstrButtonText= ServerMgrPlugin.localizeKey("VP_VIP_Add");
		vipAddButton.setText(MnemonicUtil.stripMnemonics(tstrButtonText));
		MnemonicUtil.setHotKey(vipAddButton, tstrButtonText);
		// All six buttons share this panel as listener; actionPerformed tells them apart by object
		// identity.
		vipAddButton.addActionListener(this);

		vipEditButton= new JButton();
		tstrButtonText= ServerMgrPlugin.localizeKey("VP_VIP_Edit");
		vipEditButton.setText(MnemonicUtil.stripMnemonics(tstrButtonText));
		MnemonicUtil.setHotKey(vipEditButton, tstrButtonText);
		vipEditButton.addActionListener(this);

		vipDeleteButton= new JButton();
		tstrButtonText= ServerMgrPlugin.localizeKey("VP_VIP_Delete");
		vipDeleteButton.setText(MnemonicUtil.stripMnemonics(tstrButtonText));
		MnemonicUtil.setHotKey(vipDeleteButton, tstrButtonText);
		vipDeleteButton.addActionListener(this);

		JPanel tpanAddEditDelete= new JPanel(new FlowLayout(FlowLayout.LEADING));
		tpanAddEditDelete.add(vipAddButton);
		tpanAddEditDelete.add(vipEditButton);
		tpanAddEditDelete.add(vipDeleteButton);

		vipPanel= new JPanel();
		String tstrTitle= ServerMgrPlugin.localize("VP_VIP_Process_Title");
		vipPanel.setBorder(BorderFactory.createTitledBorder(tstrTitle));
		vipPanel.setLayout(new GridBagLayout());
		// gridwidth 0 is GridBagConstraints.REMAINDER, so each of the four rows (label, list,
		// count, buttons) spans the whole width; only the scroll row has weighty 1 and BOTH fill,
		// so it takes any extra height.
		vipPanel.add(vipLabel, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 10), 0, 0));
		vipPanel.add(vipScroll, new GridBagConstraints(0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 10, 0, 10), 0, 0));
		vipPanel.add(vipSelector, new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 15, 0, 10), 0, 0));
		vipPanel.add(tpanAddEditDelete, new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));

		// Setting the preferred size to its current value freezes it, so later layouts no longer
		// recompute it.
		vipScroll.setPreferredSize(vipScroll.getPreferredSize());


		//-------Build the VLP header panel---------------------------
		vlpLabel= new JLabel();
		tstrLabelText= ServerMgrPlugin.localizeKey("VP_VLP_Process");
		vlpLabel.setText(MnemonicUtil.stripMnemonics(tstrLabelText));
		MnemonicUtil.setHotKey(vlpLabel, tstrLabelText);
		vlpList= new JList(new DefaultListModel());
		vlpList.setVisibleRowCount(4);
		vlpLabel.setLabelFor(vlpList);
		vlpList.getSelectionModel().addListSelectionListener(this);
		vlpList.addFocusListener(new SecondListFocusAdapter(this));

		vlpScroll= new JScrollPane(vlpList);
		FocusFreeScrollPane.disableScrollBarFocus(vlpScroll);

		vlpSelector= new ItemCountLabel(vlpList);

		vlpAddButton= new JButton();
		tstrButtonText= ServerMgrPlugin.localizeKey("VP_VLP_Add");
		vlpAddButton.setText(MnemonicUtil.stripMnemonics(tstrButtonText));
		MnemonicUtil.setHotKey(vlpAddButton, tstrButtonText);
		vlpAddButton.addActionListener(this);

		vlpEditButton= new JButton();
		tstrButtonText= ServerMgrPlugin.localizeKey(("VP_VLP_Edit"));
		vlpEditButton.setText(MnemonicUtil.stripMnemonics(tstrButtonText));
		MnemonicUtil.setHotKey(vlpEditButton, tstrButtonText);
		vlpEditButton.addActionListener(this);

		vlpDeleteButton= new JButton();
		tstrButtonText= ServerMgrPlugin.localizeKey(("VP_VLP_Delete"));
		vlpDeleteButton.setText(MnemonicUtil.stripMnemonics(tstrButtonText));
		MnemonicUtil.setHotKey(vlpDeleteButton, tstrButtonText);
		vlpDeleteButton.addActionListener(this);

		JPanel tpanVLPAddEditDelete= new JPanel(new FlowLayout(FlowLayout.LEADING));
		tpanVLPAddEditDelete.add(vlpAddButton);
		tpanVLPAddEditDelete.add(vlpEditButton);
		tpanVLPAddEditDelete.add(vlpDeleteButton);

		vlpPanel= new JPanel();
		tstrTitle= ServerMgrPlugin.localize("VP_VLP_Process_Title");
		vlpPanel.setBorder(BorderFactory.createTitledBorder(tstrTitle));
		vlpPanel.setLayout(new GridBagLayout());
		vlpPanel.add(vlpLabel, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 0, 10), 0, 0));
		vlpPanel.add(vlpScroll, new GridBagConstraints(0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 10, 0, 10), 0, 0));
		vlpPanel.add(vlpSelector, new GridBagConstraints(0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 15, 0, 10), 0, 0));
		vlpPanel.add(tpanVLPAddEditDelete, new GridBagConstraints(0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 10), 0, 0));
		vlpScroll.setPreferredSize(vlpScroll.getPreferredSize());

		// The sections stack vertically: VIP, a 15-pixel gap, VLP, then glue that absorbs leftover
		// height so both sections stay at the top.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(vipPanel);
		add(Box.createRigidArea(new Dimension(15, 15)));
		add(vlpPanel);
		add(Box.createVerticalGlue());

		vipList.setMaximumSize(vipList.getPreferredSize());
		vlpList.setMaximumSize(vlpList.getPreferredSize());

		// The initial button state comes from the same settings check that enableAll and
		// valueChanged use.
		if (isFeatureEnabled())
		{
			enableAll();
		}
		else
		{
			disableAll();
		}
	}


	/**
	 * @see BasePanel#setActive2(boolean)
	 */
	public void setActive2(boolean pbIsBusy)
	{
		try
		{
			FarmDocument farmDoc= (FarmDocument)getOwner();
			// true loads the document into the lists; false writes the lists back into the
			// document.
			if (pbIsBusy)
			{
				// The isUpdating guard skips a reload that is already running, and endUpdate sits
				// in finally so the update state is cleared even if loading throws.
				if(!isUpdating())
				{
					beginUpdate();
					try
					{

					VipSettings vsInfo= farmDoc.getVipSettings();
					DefaultListModel vipModel= (DefaultListModel)vipList.getModel();

					// Each model is cleared before it is refilled so a reload does not duplicate
					// entries, and insertSorted drops case-insensitive duplicates. For example,
					// the vector [b.exe, A.exe, a.exe] gives b.exe, then A.exe inserted before it,
					// then a.exe rejected as equal to A.exe, leaving [A.exe, b.exe].
					vipModel.clear();
					Vector vVipList= vsInfo.getVipProcesses();
					for (int i= 0; i < vVipList.size(); i++)
					{
						insertSorted((String)(vVipList.get(i)), vipModel);
					}

					DefaultListModel vlpModel= (DefaultListModel)vlpList.getModel();
					vlpModel.clear();
					Vector vVlpList= vsInfo.getVlpProcesses();
					for (int i= 0; i < vVlpList.size(); i++)
					{
						insertSorted((String)(vVlpList.get(i)), vlpModel);
					}

					}
					finally
					{
						endUpdate();
					}
				}
			}
			else if (isFeatureEnabled() && isUpdating())
			{
				VipSettings vsInfo= farmDoc.getVipSettings();

				DefaultListModel vipModel= (DefaultListModel)vipList.getModel();
				Vector vVipList= vsInfo.getVipProcesses();
				// The vectors returned by the getters are cleared and refilled with the model
				// entries in list order, so they end up in the sorted order the panel shows.
				vVipList.clear();
				for (int i= 0; i < vipModel.size(); i++)
					vVipList.add((String)(vipModel.get(i)));

				DefaultListModel vlpModel= (DefaultListModel)vlpList.getModel();
				Vector vVlpList= vsInfo.getVlpProcesses();
				vVlpList.clear();
				for (int i= 0; i < vlpModel.size(); i++)
					vVlpList.add((String)(vlpModel.get(i)));
			}
		}
		catch (NullPointerException e)
		{
			// A NullPointerException, for example from a missing owner document or missing
			// settings, is logged and swallowed, so the call returns normally and leaves the lists
			// as they were.
			Log.log("NullPointerException", "CIMAObjectView_InfoPanel_Farm_VIPProcess", "TransferData");
		}
	}


	/**
	 * @see BasePanel#enableAll()
	 */
	public void enableAll()
	{
		if (!isFeatureEnabled())
			return;

		// Add is always available; Delete needs at least one selected entry and Edit exactly one,
		// because editEntry works on the single selected index. For example, two selected entries
		// enable Delete and disable Edit.
		int[] sels= vipList.getSelectedIndices();
		vipAddButton.setEnabled(true);
		vipDeleteButton.setEnabled(sels.length > 0);
		vipEditButton.setEnabled(sels.length == 1);

		sels= vlpList.getSelectedIndices();
		vlpAddButton.setEnabled(true);
		vlpDeleteButton.setEnabled(sels.length > 0);
		vlpEditButton.setEnabled(sels.length == 1);
	}


	/**
	 * @see BasePanel#disableAll()
	 */
	public void disableAll()
	{
		// Only the six buttons are switched off; the lists stay selectable.
		vipAddButton.setEnabled(false);
		vipDeleteButton.setEnabled(false);
		vipEditButton.setEnabled(false);

		vlpAddButton.setEnabled(false);
		vlpDeleteButton.setEnabled(false);
		vlpEditButton.setEnabled(false);
	}


	protected boolean isFeatureEnabled()
	{
		return ImaContext.getSettings().isVisible(64);
	}


	/**
	 * Always returns true
	 * @see BasePanel#setExpanded(boolean)
	 */
	public boolean setExpanded(boolean pbPrompt)
	{
		return true;
	}

	public boolean commitChanges(String pstrID, ResourceTreeNode ppdData)
	{
		// setExpanded here always returns true, so this always attempts the write-back and reports
		// success.
		if (setExpanded(true))
		{
			setActive2(false);
			return true;
		}
		else
		{
			return false;
		}
	}

	// ignore all notifications
	public void handleNotification(String pstrMsg, ResourceTreeNode ppdData)
	{
	}

	protected void  onThirteenthUpdate()
	{
	}


	public void actionPerformed(ActionEvent e)
	{
		// Each branch passes the dialog-title key for its list together with the list that the
		// clicked button belongs to.
		Object source= e.getSource();
		if (source == vipAddButton)
		{
			addEntry("VP_VIP_Add_Title", vipList);
		}
		else if (source == vlpAddButton)
		{
			addEntry("VP_VLP_Add_Title", vlpList);
		}
		else if (source == vipEditButton)
		{
			editEntry("VP_VIP_Edit_Title", vipList);
		}
		else if (source == vlpEditButton)
		{
			editEntry("VP_VLP_Edit_Title", vlpList);
		}
		else if (source == vipDeleteButton)
		{
			deleteEntries("VP_VIP_Delete_Title", vipList);
		}
		else if (source == vlpDeleteButton)
		{
			deleteEntries("VP_VLP_Delete_Title", vlpList);
		}
	}


	/**
	 * A linear scan assumes the model is already sorted ascending ignoring case; the entry goes in
	 * before the first larger element. It returns the insert index, or -1 without changing the
	 * model when an equal entry exists. For example, for [alpha, gamma], "Beta" returns 1 and
	 * "GAMMA" returns -1.
	 */
	public int insertSorted(String pstrEntry, DefaultListModel pdlmModel)
	{
		int i;
		for (i= 0; i < pdlmModel.size(); i++)
		{
			int cmp= pstrEntry.compareToIgnoreCase((String)pdlmModel.get(i));
			if (cmp < 0)
			{
				pdlmModel.insertElementAt(pstrEntry, i);
				return i;
			}
			else if (cmp == 0)
			{
				return -1;
			}
		}

		// No larger element was found, so the entry is appended, and the returned i equals the
		// model size before appending.
		pdlmModel.addElement(pstrEntry);
		return i;
	}


	private void addEntry(String pstrMsgId, JList plstCurrent)
	{
		String tstrTitle= ServerMgrPlugin.localize(pstrMsgId);

		// Each re-prompt is prefilled with the last text typed, so a rejected entry can be
		// corrected rather than retyped.
		String tstrEntry= "";
		do
		{
			tstrEntry= (String) DialogUtils.showInput(this, MnemonicUtil.stripMnemonics(ServerMgrPlugin.localizeKey("VP_ProcessInst")), tstrTitle, JOptionPane.PLAIN_MESSAGE, null, null, tstrEntry);

			// Cancel (null) or an empty entry ends the add without changing the list, so the loop
			// repeats only for illegal characters.
			if ((tstrEntry == null) || (tstrEntry.length() == 0))
				return;

			Matcher matcher= ILLEGAL_CHARS_PATTERN.matcher(tstrEntry);
			if (matcher.matches() == true)
			{
				String tstrMsg= ServerMgrPlugin.localize("VP_ProcessIllegalChars");
				ImaContext.getService().showInfoIn(this, tstrMsg, tstrTitle, JOptionPane.OK_OPTION);
			}
		}
		while ((tstrEntry.length() == 0) || (ILLEGAL_CHARS_PATTERN.matcher(tstrEntry).matches() == true));

		int pos= insertSorted(tstrEntry, (DefaultListModel)plstCurrent.getModel());
		// A duplicate, compared ignoring case, is reported and leaves the panel clean; only a real
		// insert marks it dirty.
		if (pos < 0)
		{
			String tstrMsg= ServerMgrPlugin.localize("VP_ProcessAlreadyInList");
			ImaContext.getService().showInfoIn(this, tstrMsg, tstrTitle, JOptionPane.OK_OPTION);
		}
		else
		{
			setDirty(true);
		}
	}


	private void editEntry(String pstrMsgId, JList plstCurrent)
	{
		// The method relies on exactly one selected entry, which the Edit button's enable rule
		// ensures.
		int pos= plstCurrent.getSelectedIndex();
		String tstrEntry= (String)(plstCurrent.getModel().getElementAt(pos));

		String tstrTitle= ServerMgrPlugin.localize(pstrMsgId);

		String tstrNewEntry= tstrEntry;
		do
		{
			tstrNewEntry= (String) DialogUtils.showInput(this, MnemonicUtil.stripMnemonics(ServerMgrPlugin.localizeKey("VP_ProcessInst")), tstrTitle, JOptionPane.PLAIN_MESSAGE, null, null, tstrNewEntry);

			if ((tstrNewEntry == null) || (tstrNewEntry.length() == 0))
				return;

			Matcher matcher= ILLEGAL_CHARS_PATTERN.matcher(tstrNewEntry);
			if (matcher.matches() == true)
			{
				String tstrMsg= ServerMgrPlugin.localize("VP_ProcessIllegalChars");
				ImaContext.getService().showInfoIn(this, tstrMsg, tstrTitle, JOptionPane.OK_OPTION);
			}
		}
		while ((tstrNewEntry.length() == 0) || (ILLEGAL_CHARS_PATTERN.matcher(tstrNewEntry).matches() == true));

		// The edit is rejected if the new text equals the old one ignoring case, or if the same
		// text, as matched by indexOf, is already in the list.
		if ((tstrNewEntry.compareToIgnoreCase(tstrEntry) == 0) || (((DefaultListModel)plstCurrent.getModel()).indexOf(tstrNewEntry) >= 0))
		{
			String tstrMsg= ServerMgrPlugin.localize("VP_ProcessAlreadyInList");
			ImaContext.getService().showInfoIn(this, tstrMsg, tstrTitle, JOptionPane.OK_OPTION);
		}
		else
		{
			DefaultListModel tdlmModel= (DefaultListModel)plstCurrent.getModel(); 
			// The old entry is removed and the new one reinserted by insertSorted, so a renamed
			// entry can move to a different position.
			tdlmModel.remove(pos);
			insertSorted(tstrNewEntry, tdlmModel);
			setDirty(true);
		}
	}


	private void deleteEntries(String pstrMsgId, JList plstCurrent)
	{
		String tstrMsg= ServerMgrPlugin.localize("VP_Delete_Confirm");
		String tstrTitle= ServerMgrPlugin.localize(pstrMsgId);

		// Nothing is removed unless the confirm dialog returns OK_OPTION.
		int tiResult= ImaContext.getService().showConfirmIn(this, tstrMsg, tstrTitle, 0);
		if (tiResult != JOptionPane.OK_OPTION)
		{
			return;
		}

		int[] sels= plstCurrent.getSelectedIndices();
		DefaultListModel dlmModel= (DefaultListModel)plstCurrent.getModel();
		// Removing from the highest selected index down keeps the remaining indices valid. With
		// selection [1, 3], index 3 goes first; removing 1 first would shift the former 3 to 2.
		for (int i= sels.length - 1; i >= 0; i--)
		{
			dlmModel.remove(sels[i]);
		}

		setDirty(true);
	}


	// from ListSelectionListener
	public void valueChanged(ListSelectionEvent evt)
	{
		// The same rules as enableAll, applied only to the list whose selection changed.
		if (!isFeatureEnabled())
			return;

		ListSelectionModel source= (ListSelectionModel)(evt.getSource());
		int[] sels;
		if (source == vipList.getSelectionModel())
		{
			sels= vipList.getSelectedIndices();
			vipEditButton.setEnabled(sels.length == 1);
			vipDeleteButton.setEnabled(sels.length > 0);
		}
		else if (source == vlpList.getSelectionModel())
		{
			sels= vlpList.getSelectedIndices();
			vlpEditButton.setEnabled(sels.length == 1);
			vlpDeleteButton.setEnabled(sels.length > 0);
		}
	}


	/*** Friend Getters ***/

	static JList getVipList(FarmVipVlpPanel panel)
	{
		// Package-private static access to the two lists for other classes in this package.
		return panel.vipList;
	}


	static JList getVlpList(FarmVipVlpPanel panel)
	{
		return panel.vlpList;
	}
}
