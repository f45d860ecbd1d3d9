/*
 * Builds a Swing view that pairs a domain combo box and a "show users" checkbox with a
 * DualListPanel, moving accounts between an available list and a sorted configured list. Choosing
 * a domain leads to finishDomainSelection and setEnumerateOnSelect, and enumerateSelected then
 * either reuses the children already cached on the DomainNode or asks the owning
 * UserEnumerationDoc to enumerate accounts. The document reports back through ViewDataUpdated,
 * whose code selects among domain repopulation, adding users, group completion, user completion
 * and removal. Every getOwner() cast assumes a UserEnumerationDoc, and m_busy holds the controls
 * disabled between startUserLookup and resume.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.UserListListener;
import com.pelvaro.ima.Ext.Framework.callbacks.DualListListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.UserSAL.AccountEntry;
import com.pelvaro.ima.Ext.UserSAL.DomainNode;
import com.pelvaro.ima.Ext.UserSAL.EnumState;
import com.pelvaro.ima.Ext.UserSAL.SortedEntryModel;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;
import com.pelvaro.ima.Ext.Widgets.list.DualListPanel;
import com.pelvaro.ima.Ext.Widgets.list.EntryListModel;
import com.pelvaro.ima.Ext.Widgets.list.ListEntry;

	public class UserEnumerationUI extends BaseView implements DualListListener
	{
		protected DualListPanel m_usersPanel;

		public UserEnumerationUI(int viewType, UserListListener ul, boolean longWindedForm, boolean autoClear)
		{
			// Field initializers have already run when the body starts, so m_usersModel,
			// m_configuredUsers and the Swing widgets exist before the panel is built and laid
			// out.
			super(viewType, true, true);
			m_ul = ul;
			m_longWindedForm = longWindedForm;
			bundle = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
			
			//set up strings for pairing
			String availMneStr = ResourceUtils.getStringOrDefault(bundle, "Available_Users",
																			"");
			String configMneStr = ResourceUtils.getStringOrDefault(bundle, "Configured_Users",
																			"");
			String AvailShorttStr=MnemonicUtil.stripMnemonics(availMneStr);
			String ConfigShortStr=MnemonicUtil.stripMnemonics(configMneStr);
			//set up the panel
		m_usersPanel = new DualListPanel(this, viewType, AvailShorttStr,
																ConfigShortStr, m_usersModel,
																m_configuredUsers, false);
			m_usersPanel.setMultiSelect(true, false);
			m_configuredUsers.setSorted(true);
			MnemonicUtil.setHotKeyPair(m_usersPanel, availMneStr, configMneStr);

			// A layout failure is only printed, so construction still completes and auto-clear is
			// still applied.
			try
			{
				buildLayout();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			setAutoClear(autoClear);
			m_usersPanel.setAutoClear(autoClear);
		}
		
	    public void setEnumerateOnSelect(boolean value)
		{
			m_enumerateOnSelect = value;
			// notify the owning document
			UserEnumerationDoc udoc = (UserEnumerationDoc) getOwner();
			udoc.deferIfBusy();
		}
	
		public boolean anyUsersAdded()
		{
			return (!m_usersPanel.getConfiguredValues().isEmpty());
		}

		/**
		 * Discards whatever is in the available list and reloads the configured list from the
		 * owning document, so earlier uncommitted moves are lost.
		 */
		public void reactivate()
		{
           if (m_usersPanel != null) {
          	m_usersPanel.clearAvailable();
          	m_usersPanel.clearConfigured();
          	m_usersPanel.setConfiguredItems(((UserEnumerationDoc) getOwner()).getConfiguredUsers());
           	super.reactivate();
           }
		}

		/**
		 * Owners of any other type are ignored, which keeps getOwner() either unset or a
		 * UserEnumerationDoc, as the casts in this class require.
		 */
		public void setOwner(BaseDocument owner)
		{
			if (owner instanceof UserEnumerationDoc)
				super.setOwner(owner);
		}

		public void activate()
		{
			super.activate();
			m_usersPanel.activate();
			// Only view type 2 keeps the domain controls; for every other type they are disabled
			// and hidden.
			if (getViewType() == 2)
            	updateDomainEnabled();
            else {		
            	m_showUsers.setEnabled(false);
            	m_domainCombo.setEnabled(false);
            	m_showUsers.setVisible(false);
				m_domainCombo.setVisible(false);
				m_domainPrompt.setVisible(false);
			}
        }

        private void updateDomainEnabled()
        {
        	// With zero or one domain there is nothing to choose, so the combo, checkbox and
        	// prompt are disabled.
        	if (m_domainCombo.getItemCount()<=1)
        	{
        		m_domainCombo.setEnabled(false);
				m_showUsers.setEnabled(false);
				m_domainPrompt.setEnabled(false);
        	}
        }
		
		public void ViewDataUpdated(Object data)
		{
			// A null message is ignored; codes 0 and 1 both repopulate the domains, and an unknown
			// code does nothing.
			CompletionMessage cm = (CompletionMessage) data;
			
			if (cm != null)
			{
				switch (cm.getCode())
				{
					case 0 :
					{
						populateDomains();
						break;
					}
					case 1 :
					{
						populateDomains();
						break;
					}
					case 2 :
					{
						addEnumeratedUsers((Vector) cm.getValue());
						break;
					}
					case 3 :
					{
						handleDomainEnumerated((DomainNode) cm.getValue());
						break;
					}
					case 4 :
					{
						markUsersEnumerated((DomainNode) cm.getValue());
						break;
					}
					case 5 :
					{
						removeUsers((Vector) cm.getValue());
						break;
					}
				}
			}
		}

		public void populateDomains()
		{
			// Refreshes the configured list from the document first, then rebuilds the combo from
			// the document's trust intersection.
			UserEnumerationDoc udoc = ((UserEnumerationDoc) getOwner());

			m_usersPanel.clearConfigured();
			m_usersPanel.setConfiguredItems(udoc.getConfiguredUsers());

			Vector domains = udoc.getTrustIntersection();
			int domainCount = domains.size();

			m_domainCombo.removeAllItems();
			// Clearing m_domainEnum makes domainCombo_itemStateChanged ignore the action events
			// that removeAllItems and addItem fire while the combo is being refilled.
			m_domainEnum = false;
			boolean foundLocal = false;
			for (int i = 0; i < domainCount; i++)
			{
				DomainNode domain = (DomainNode) domains.elementAt(i);

				// Only domains named exactly "NT" go into the combo; others are skipped, so a
				// non-empty list can still leave the combo empty.
				if (domain.getName().equals("NT"))
				{
					m_domainCombo.addItem(domain);
					foundLocal = true;

					if (domain.isPreserveCase())
					{
						// m_setup stays true around the programmatic selection so that
						// finishDomainSelection does not pull focus to the combo. Example: with
						// two "NT" nodes, the second one preserving case, the second is selected
						// here and the fallback below is skipped.
						m_domainEnum = true;
						m_setup = true;
						m_domainCombo.setSelectedItem(domain);
						m_setup = false;
					}
				}
			}

			// If a matching domain was added but none preserved case, the first item is selected
			// with the same guard flags, which starts enumeration for it.
			if (foundLocal == true && m_domainEnum == false)
			{
				m_domainEnum = true;
				m_setup = true;
				m_domainCombo.setSelectedIndex(0);
				m_setup = false;
			}
			if (domains.size() == 0)
			{
				m_domainCombo.setEnabled(false);
           		m_showUsers.setEnabled(false);
			}
		}


		public void setActive2(boolean active)
		{

		}

		public boolean tryCommit(boolean forReal)
		{
			// The configured users are written back to the document only when the base class
			// accepts the commit, so a rejected commit leaves the document unchanged.
			boolean rv = super.tryCommit(forReal);
			UserEnumerationDoc udoc= (UserEnumerationDoc)getOwner();
			
			if (rv == true)
			{
				// update model with the configured users
				udoc.setConfiguredUsers(m_usersPanel.getConfiguredValues());
			}
			return rv;
		}

		public boolean setExpanded(boolean val)
		{
			return true;
		}

		public void setControlsEnabled(boolean enabled)
		{
			// While a lookup holds m_busy, enable requests are ignored; updateDomainEnabled runs
			// last so a single-domain combo stays disabled even when enabling.
			if (m_busy == false)
			{
				m_usersPanel.setEnabled(enabled);
				m_showUsers.setEnabled(enabled);
				m_domainCombo.setEnabled(enabled);
				m_domainPrompt.setEnabled(enabled);
		    	m_statusLabel.setEnabled(enabled);
				updateDomainEnabled();
			}
		}
		
		/** 
		 * disable all controls
		 */
		public void disableAll()
		{
			m_usersPanel.setEnabled(false);
			super.disableAll();
		}

		public void enableAll()
		{
			if (m_busy == false)
			{
				m_usersPanel.setEnabled(true);
				super.enableAll();
				// An empty combo keeps its prompt and checkbox disabled after the base class
				// enables everything.
				if (m_domainCombo.getItemCount() == 0)
				{
					m_domainCombo.setEnabled(false);
					m_showUsers.setEnabled(false);
					m_domainPrompt.setEnabled(false);
				}
			}
		}

		private void addEnumeratedUsers(Vector response)
		{
			// first element tags the domain the response belongs to
			DomainNode tag = (DomainNode) response.elementAt(0);
			response.remove(0);

			response = filterAnonymousUsers(response);
			// check that the selected domain matches the tagged one before
			// adding to the UI
			if (tag.matches((DomainNode) m_domainCombo.getSelectedItem()) == false)
				return;
			
			if (m_usersPanel != null)
				m_usersPanel.addAvailableItems(response);
		}


		/**
		 * Builds a new vector and leaves the input as it is; an entry is dropped when its name
		 * begins with "Anon" and is exactly seven characters long, or when it equals the localized
		 * anonymous-account string.
		 */
		private Vector filterAnonymousUsers(Vector response)
		{
			Vector output = new Vector();
			for (Enumeration e0 = response.elements(); e0.hasMoreElements();)
			{
  				AccountEntry ae = (AccountEntry) e0.nextElement();
				if (!(ae.getAccountName().startsWith("Anon") && ae.getAccountName().length() == 7)
         			              && !ae.getAccountName().equals(ResourceUtils.getLocalizedString(bundle, "NT_Anonymous_User_Account", "")))
	   				output.add(ae);
			}
			return output;
		}

		// Shows Users flag changed
		void showUsers_itemStateChanged(ItemEvent e)
		{
            // Any change of the checkbox, checked or unchecked, goes through
            // setEnumerateOnSelect(true).
            setEnumerateOnSelect(true);
		}

    	// enumerate the selected domain
    	public void enumerateSelected(boolean enableForm)
    	{
    		// Nothing happens until setEnumerateOnSelect has been called at least once, and
    		// nothing happens when no domain is selected; enableForm is not read.
    		if (m_enumerateOnSelect)
    		{
    			DomainNode node=(DomainNode)m_domainCombo.getSelectedItem();
				if (node != null)
					startDomainEnumeration(node);	
    		}
		}
    	
		// Currently selected domain has been modified
		synchronized void domainCombo_itemStateChanged(ActionEvent e)
		{
			// Synchronized with finishDomainSelection so that m_pendingUser is written and
			// compared under the same lock. The first selection is applied at once; each later one
			// interrupts the previous DelayedUserThread and hands the node to a new one.
			if (m_domainEnum == false)
				return;
			DomainNode node = (DomainNode) m_domainCombo.getSelectedItem();

			if (node != null)
			{
				// later selections are handled by a background thread
				m_pendingUser = node;
				if (m_enumerationStarted == true)
				{
					if (m_pendingThread != null)
					{
						m_pendingThread.interrupt();
					}
					m_pendingThread = new DelayedUserThread(this, node);
					m_pendingThread.start();
				}
				else
				{
					m_enumerationStarted = true;
					// instant action when first time in
					finishDomainSelection(node);
				}
			}
		}

		// applies a domain selection if it is still the pending one
		synchronized public void finishDomainSelection(DomainNode node)
		{
			// A call for a node that is no longer the latest selection does nothing, so a
			// superseded selection cannot clear the list that a newer one is filling.
			if (node == null || node != m_pendingUser)
				return;
			m_usersPanel.clearAvailable();
			// Clearing the expanded flag on the node precedes setEnumerateOnSelect(true), which
			// hands control to the owning document.
			node.setExpanded(false);
			// unless populating the combo...focus on domain combo
			if (m_setup == false)
				m_domainCombo.requestFocus();
			setEnumerateOnSelect(true);
			return;
		}
		private void startDomainEnumeration(DomainNode node)
		{
			// enumerate groups and show progress

			if (node.isPreserveCase() == false)
			{
				m_statusLabel.setText(ResourceUtils.getLocalizedString(bundle,
				                                                       "Status_EnumGroups",
				                                                       ""));
			}
			else
			{
				m_statusLabel.setText(" ");
			}

			// A node that is not expanded but already visible holds cached children, so they are
			// shown directly and the user step follows at once, with no new request to the
			// document.
			if (node.isExpanded() == false && node.isVisible())
			{
				GroupEnumerationAlreadyCompleted(node);
                handleDomainEnumerated(node);   // now force users enumeration
			}
			else
			{
				// For an uncached node that preserves case, no enumeration is requested here;
				// otherwise the visible flag is removed and an EnumState built with 30 is passed
				// to the document, unlike the 29 used for users.
				if (node.isPreserveCase() == false)
				{
					node.removeVisible();
					UserEnumerationDoc udoc = ((UserEnumerationDoc) getOwner());
					EnumState state = new EnumState(node, 30,
														udoc.getProvider().isCurrentUser(node), udoc);
					udoc.enumerateAccounts(state);
				}
			}
		}

		private void GroupEnumerationAlreadyCompleted(DomainNode node)
		{
			// Replaces the available list with the node's group children; user children are
			// appended later by UsersEnumerationAlreadyCompleted.
			m_usersPanel.clearAvailable();
			Vector visibleEntries = new Vector();
			for (Enumeration e0 = node.getChildren().elements(); e0.hasMoreElements();)
			{
				AccountEntry ae = (AccountEntry) e0.nextElement();
				if (ae.isGroup() == true)
					visibleEntries.add(ae);
			}
			visibleEntries = filterAnonymousUsers(visibleEntries);
			m_usersPanel.setAvailableItems(visibleEntries);
		}


		// group enumeration of the domain has finished
		private void handleDomainEnumerated(DomainNode node)
		{
			m_statusLabel.setText(ResourceUtils.getLocalizedString(bundle,
			                                                       "Status_EnumComplete",
			                                                       ""));
			// The checkbox decides whether user enumeration follows group enumeration; unchecked,
			// the flow ends at flushDomainCache.
			if (m_showUsers.isSelected())
			{
				enumerateUsers(node);
			}
			else
				flushDomainCache();
		}

		private void enumerateUsers(DomainNode node)
		{
			m_statusLabel.setText(ResourceUtils.getLocalizedString(bundle, "Status_EnumUsers", ""));
			// As with groups, a node that is not expanded but selected has cached user children;
			// otherwise hidden is removed and the document is asked to enumerate with 29.
			if (node.isExpanded() == false && node.isSelected())
			{
				UsersEnumerationAlreadyCompleted(node);
			}
			else
			{
				node.removeHidden();
				UserEnumerationDoc udoc = (UserEnumerationDoc) getOwner();
				EnumState state = new EnumState(node, 29, udoc.getProvider().isCurrentUser(node), udoc);
				udoc.enumerateAccounts(state);
			}
		}

		private void UsersEnumerationAlreadyCompleted(DomainNode node)
		{
			Vector visibleEntries = new Vector();
			for (Enumeration e0 = node.getChildren().elements(); e0.hasMoreElements();)
			{
				AccountEntry ae = (AccountEntry) e0.nextElement();
				if (ae.isUser() == true)
					visibleEntries.add(ae);
			}
			visibleEntries = filterAnonymousUsers(visibleEntries);
			// Users are appended to the groups already in the list, not used to replace them, and
			// the completion handling then runs directly.
			m_usersPanel.addAvailableItems(visibleEntries);
			markUsersEnumerated(node);
		}


		private void markUsersEnumerated(DomainNode node)
		{
			// This goes through getStringOrDefault, while the other status texts use
			// getLocalizedString.
			m_statusLabel.setText(ResourceUtils.getStringOrDefault(bundle,
					                                               "Status_EnumComplete", ""));
			flushDomainCache();
		}

		public void LeftListSelectionChanged()
		{
		}

		public void RightListSelectionChanged()
		{
		}

		public void LeftListContentsChanged()
		{
		}


		public void RightListContentsChanged()
		{
			// Any change to the configured list marks the view dirty, so a later tryCommit writes
			// the list back to the document.
			setDirty(true);
			m_usersPanel.updateButtons();
		}

		
		public void updateLists(Object[] objectsToAdd, Vector rightListItems, boolean toRightList)
		{
			// Moves toward the available list add nothing here. Entries are added to
			// rightListItems only when their getValue2() is not already configured, so moving a
			// user twice yields one entry.
			if (toRightList)
			{
				Vector configuredValues = m_usersPanel.getConfiguredValues();

				for (int i = 0; i < objectsToAdd.length; i++)
				{
					if (configuredValues.contains(((ListEntry) objectsToAdd[i]).getValue2()) == false)
					{
						rightListItems.add(objectsToAdd[i]);
					}
				}
				
				// check if we need to find out what domain anyone is in
				Vector lookupList = new Vector();

				// This loop scans every object, duplicates included; an account with an empty
				// domain key needs a lookup, and any such account makes the whole view busy and
				// hides the user list.
				for (int j = 0; j < objectsToAdd.length; j++)
				{
					AccountEntry ae = (AccountEntry) ((ListEntry) objectsToAdd[j]).getValue2();
					String domain = ae.getDomainKey();
					if (domain.length() == 0)
						lookupList.add(ae);
				}
				if (lookupList.size() > 0)
				{
					setOwnerFlag(true);
					if (m_ul != null)
						m_ul.setUserListVisible(false);
					startUserLookup(lookupList);

				}
			}
		}

		protected void startUserLookup(Vector lookupList)
		{
			// Sets m_busy before disableAll so that enable requests made during the lookup are
			// ignored; resume reverses these steps once the lookup is done.
			m_busy = true;
			disableAll();
			UserEnumerationDoc udoc = ((UserEnumerationDoc) getOwner());
            udoc.resolveAccountNamesToDNs(lookupList);
			WaitForLoadThread wft = new WaitForLoadThread(this);
			wft.start();
		}

		/**
		 * Clears m_busy before enableAll, since enableAll does nothing while busy, then restores
		 * the owner flag and the user list.
		 */
		public void resume()
		{
			m_busy = false;
			enableAll();
			setOwnerFlag(false);
			if (m_ul!=null)
				m_ul.setUserListVisible(true);
			m_usersPanel.repaint();
			m_usersPanel.updateButtons();
		}

		public ImageIcon getIconFor(Object obj)
		{
			AccountEntry entry = (AccountEntry) obj;
			return (entry.getIcon());
		}

		public void setOwnerFlag(boolean busy)
		{
			m_busy = busy;
			// A cleared view keeps its panel state; otherwise the buttons are refreshed before the
			// panel is disabled, and the flag still goes to the base class either way.
			if (!isCleared())
			{
				if (busy)
				{
					m_usersPanel.updateButtons();
					m_usersPanel.setEnabled(false);
				}
				else
				{
					m_usersPanel.setEnabled(true);
				}
			}
			super.setOwnerFlag(busy);
		}

		public void onFocus()
		{

		}


		/**
		 * Only shows the provider's static warning when the selected domain is built in; no cache
		 * is touched here.
		 */
		public void flushDomainCache()
		{
			if (m_domainCombo.getSelectedItem()!=null)
			{
				if (((DomainNode)m_domainCombo.getSelectedItem()).isBuiltIn())
				{
				    UserSalProvider.showZenworksWarning();
				}
			}
		}


		private void removeUsers(Vector users)
		{
			// Entries are matched with indexOf, so a user is removed only when an equal entry is
			// in the configured model; unmatched entries are skipped.
			m_usersPanel.getConfiguredValues();
			for (Enumeration e0 = users.elements(); e0.hasMoreElements();)
			{
				AccountEntry ae = (AccountEntry) e0.nextElement();
				int index=m_configuredUsers.indexOf(ae);
				if (index!=-1)
					m_configuredUsers.removeElementAt(index);
			}
		}

		
		/**
		 * Attaches one listener to the checkbox, the combo and the panel's lists, and
		 * detachKeyListener removes it from the same three.
		 */
		public void attachKeyListener(KeyListener listener)
		{
			m_showUsers.addKeyListener(listener);
			m_domainCombo.addKeyListener(listener);
			m_usersPanel.addListKeyListener(listener);
		}


		public void detachKeyListener(KeyListener listener)
		{
			m_showUsers.removeKeyListener(listener);
			m_domainCombo.removeKeyListener(listener);
			m_usersPanel.removeListKeyListener(listener);
		}
		
		public JLabel getStatusLabel()
		{
			return m_statusLabel;
		}
		
		/**
		 * Listeners are removed before the references are dropped, so the checkbox and combo no
		 * longer call back into this view; the combo also gets a default renderer in place of this
		 * view's renderer.
		 */
		public void refresh2()
		{
			if (m_showUsers != null)
			{
				m_showUsers.removeItemListener(m_showUsersListener);
				m_showUsers = null;
                m_showUsersListener = null;
			}
			if (m_domainPrompt!=null)
			{
				m_domainPrompt.setLabelFor(null);
				m_domainPrompt=null;
			}
			if (m_domainCombo != null)
			{
				m_domainCombo.setRenderer(new DefaultListCellRenderer());
				m_domainCombo.removeActionListener(m_domainComboListener);
				m_domainCombo = null;
			}
			
			// The base class is disposed before the user panel is torn down and the remaining
			// model fields are cleared.
			super.dispose();
			
			if (m_domainComboRenderer != null)
				m_domainComboRenderer = null;
			if (m_usersPanel!=null)
			{
				m_usersPanel.refresh2();
				m_usersPanel=null;
			}
			m_usersModel=null;
			m_configuredUsers=null;
			m_domainComboListener=null;
			m_domainPrompt=null;
			m_pendingThread=null;
		}
		public void resetSelection()
		{
			// Selecting index 0 fires the combo's action listener, so with m_domainEnum set this
			// also starts a new selection.
			if (m_domainCombo!=null)
				if (m_domainCombo.getItemCount()>0)
					m_domainCombo.setSelectedIndex(0);
			m_statusLabel.setText(" ");	
		}
		private void buildLayout() throws Exception
		{
			GridBagLayout gbl = new GridBagLayout();
			BasePanel innerPanel = new BasePanel();
			GridBagLayout innerLayout = new GridBagLayout();
			setLayout(gbl);
	
			String showUsersStr;
			// The long-winded flag from the constructor picks between two checkbox captions.
			if (m_longWindedForm)
	    		showUsersStr = ResourceUtils.getStringOrDefault(bundle, "Show_Users_Long_Winded_Form",
																"");
			else
		    	showUsersStr = ResourceUtils.getStringOrDefault(bundle, "Show_Users", "");
				
			m_showUsers.setText(MnemonicUtil.stripMnemonics(showUsersStr));
			MnemonicUtil.setHotKey(m_showUsers, showUsersStr);
			
			m_showUsersListener = new ShowUsersItemListener(this);
			m_showUsers.addItemListener(m_showUsersListener);
		
			innerPanel.setLayout(innerLayout);
	
			showUsersStr = ResourceUtils.getStringOrDefault(bundle, "Domain", "");
			
			m_domainPrompt.setText(MnemonicUtil.stripMnemonics(showUsersStr));
			MnemonicUtil.setHotKey(m_domainPrompt, showUsersStr);
			// Linking the prompt to the combo makes the prompt's mnemonic move focus to the combo.
			m_domainPrompt.setLabelFor(m_domainCombo);
		
			// layout
			add(m_domainPrompt, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0 ,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 12, 0,
					12), 0, 0));
			add(m_domainCombo, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0 ,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 12, 0,
					12), 0, 0));
			
			BasePanel progressPanel= new BasePanel();
			add(progressPanel, new GridBagConstraints(1, 3, 3, 1, 0.0, 0.1,
					GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0),
					0, 0));
			
			
			add(innerPanel, new GridBagConstraints(0, 8, 3, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 12, 0, 12),
					0, 0));
			add(m_showUsers, new GridBagConstraints(0, 9, 3, 1, 0.0, 0.0,
					GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(3, 12, 0,
					12), 0, 0));
			
			add(new BasePanel(), new GridBagConstraints(0, 10, 3, 1, 0.0, 0.1,
												GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
												new Insets(0, 0, 0, 0), 0, 0));
	
			
			innerPanel.add(m_usersPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
					GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
					0));
	
			// The combo listener is attached only after layout, while the combo is still empty,
			// and enableAll then applies the empty-combo rule.
			m_domainComboListener = new DomainComboListener(this);
			m_domainCombo.addActionListener(m_domainComboListener);
			m_domainComboRenderer = new GroupIndentRenderer();
			m_domainCombo.setRenderer(m_domainComboRenderer);
			enableAll();
		}
	    
	    public String toString()
	    {
	    	return "UserEnumerationUI";
	    }

		private boolean m_longWindedForm=false;
		private ResourceBundle bundle;
		private String m_selected;
		protected JCheckBox m_showUsers = new JCheckBox();
		private EntryListModel m_usersModel = new EntryListModel();
		private SortedEntryModel m_configuredUsers = new SortedEntryModel(false);
		private JLabel m_domainPrompt = new JLabel();
		protected JComboBox m_domainCombo = new PopupAwareComboBox();
		private ActionListener m_domainComboListener = null;
		private ItemListener m_showUsersListener = null;
		private DefaultListCellRenderer m_domainComboRenderer = null;

		protected boolean m_enumerationStarted = false;
		private boolean m_busy = false;
		private boolean m_domainEnum = false;
		private boolean m_setup = false;
		/**
		 * Latest selected domain; finishDomainSelection acts only when it is given this same node.
		 */
		private DomainNode m_pendingUser = null;
		/**
		 * Thread for the most recent delayed selection, interrupted when a newer selection
		 * arrives.
		 */
		private DelayedUserThread m_pendingThread = null;
		/**
		 * Stays false until setEnumerateOnSelect is first called, and until then enumerateSelected
		 * does nothing.
		 */
		private boolean m_enumerateOnSelect=false;
		private JLabel m_statusLabel = new JLabel();
		private UserListListener m_ul;
	}
