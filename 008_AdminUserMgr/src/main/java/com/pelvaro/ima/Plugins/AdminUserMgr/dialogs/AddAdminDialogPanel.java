/*
 * Builds a panel listing administrators that can be added to a target tree node, and shows it in a
 * dialog through showDialog. setActive2 fills the list model from the owning
 * FolderPermissionDocument's revoked entries. The New button opens an AdminCreatePanel. When that
 * panel finishes with users, they are pushed through the session with a RequestCallback tied to a
 * wait handle. Selection changes enable or disable button 16 of the lazily created ActionHandler.
 * okPressed and cancelPressed record the outcome that isCancelled and getSelectedValues later
 * report.
 */
package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.UserSAL.EntryFlags;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.commands.SessionCommands;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.AdminUser;
import com.pelvaro.ima.Plugins.AdminUserMgr.document.FolderPermissionDocument;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
  * <p>
  * Lets the user pick administrators for the target object
  * or create new ones.
  *
  */
public class AddAdminDialogPanel
    extends BaseView
    implements ActionListener, ListSelectionListener, StringEventListener
{
    private LabelTextArea instructionLabel;
    private JLabel listLabel;
    private JList adminList;
    private JButton addButton;
    private JScrollPane listScroll;
    private JPanel buttonPanel;

    /**
     * Model behind adminList, holding AdminUser objects; setActive2 inserts into it in
     * case-insensitive name order and never adds an entry that equals one already present.
     */
    private DefaultListModel listModel = new DefaultListModel();

    // button handler and the dialog hosting this panel
    InputBinding buttonBar;
    /**
     * Replaced with a new ComponentItem on every showDialog call.
     */
    ComponentItem selectionDialog;

    private ResourceTreeNode targetInfo;
    private AdminUserMgrPlugin wizard;
    private SessionCommands session;

    // set to true if we hit cancel
    private boolean cancelled;

    // Object[] of AdminUsers
    private Object[] selectedValues = null;
    /**
     * Holds the users from the last completed create dialog; it is handed to session.pushEntries.
     */
    private Vector chosenUsers; // users returned by the create dialog

    // new entries are selected only after the first load
    private boolean firstLoad = true;

    /**
    * <p>constructor
    * @param     target: the node we are administering access to.
    */
    public AddAdminDialogPanel(ResourceTreeNode target, AdminUserMgrPlugin wizard, SessionCommands session)
    {
        targetInfo = target;
        this.wizard = wizard;
        this.session = session;

        // Maps the target's type to a message argument: 294 gives 0, 23 or 25 gives 1, and any
        // other type gives 2. For example, a target of type 25 yields 1.
        Integer folderType;
        short type = targetInfo.getType();
		
        if (type == 294)
        {
            folderType = new Integer(0);
        }
        else if ((type == 23) || 
            (type == 25))   
        {
            folderType = new Integer(1);
        }
        else
        {
            folderType = new Integer(2);
        }
        
        // The computed argument comes first and the target's display text second, in the order the
        // instruction message expects.
        Object[] args = {folderType, targetInfo.toString()};
        
        String label = ResourceUtils.formatMessage(AdminUserMgrPlugin.getString("AddAdministratorsInstruct"), args);
        instructionLabel =
            new LabelTextArea(label);

        String title = AdminUserMgrPlugin.getLocalizedString("CitrixAdministrators");
        listLabel = new JLabel();
        listLabel.setText(MnemonicUtil.stripMnemonics(title));
        MnemonicUtil.setHotKey( listLabel, title );

        adminList = new JList();
        adminList.setModel(listModel);
        // The listener is registered on the selection model, not on the list, so valueChanged
        // receives events whose source is that model.
        adminList.getSelectionModel().addListSelectionListener(this);
        adminList.setCellRenderer(new AdminUserListRenderer());
        // Links the label's mnemonic to the list, so the hot key moves focus to adminList.
        listLabel.setLabelFor(adminList);
        listScroll = new JScrollPane(adminList);
        listScroll.setBorder( BorderFactory.createEtchedBorder() );
        listScroll.getViewport().setOpaque(true);
        // Gives the viewport the list's background, so the empty area below the last row matches
        // the rows.
        listScroll.getViewport().setBackground( adminList.getBackground() );
        // Add to the HighContrast manager

        addButton = new JButton();
        title = AdminUserMgrPlugin.getLocalizedString("New");		
        addButton.setText(MnemonicUtil.stripMnemonics(title));
        MnemonicUtil.setHotKey( addButton, title );		
        addButton.addActionListener(this);

        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout(5, 5));
        buttonPanel.add(addButton, BorderLayout.NORTH);

        // The instruction and the list label each take a full row. The list sits at column 0, row
        // 2 and takes all horizontal weight. The button panel at column 1 has weight 0, so it
        // keeps its preferred width.
        setLayout(new GridBagLayout());
        // Create a place for the instruction label
        add(instructionLabel, new GridBagConstraints
        (GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, // x, y
        GridBagConstraints.REMAINDER, 1,            // width, height
        1.0d, 0,     // wtx, wty
        GridBagConstraints.NORTHWEST,    // anchor
        GridBagConstraints.HORIZONTAL, // fill
        new Insets(15,5,5,5),      // insets
        0, 0));
        // Create a place for the list label
        add(listLabel, new GridBagConstraints
        (GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, // x, y
        GridBagConstraints.REMAINDER, 1,            // width, height
        1.0d, 0,     // wtx, wty
        GridBagConstraints.NORTHWEST,    // anchor
        GridBagConstraints.HORIZONTAL, // fill
        new Insets(15,5,5,5),      // insets
        0, 0));
        // Create a place for the Admin list
        add(listScroll, new GridBagConstraints
        (0, 2, // x, y
        1, GridBagConstraints.REMAINDER, // width, height
        1, 1.0d,     // wtx, wty
        GridBagConstraints.NORTHWEST,    // anchor
        GridBagConstraints.BOTH, // fill
        new Insets(0,5,30,5),      // insets
        0, 0));
        // Create a place for the add button
        add(buttonPanel, new GridBagConstraints
        (1, 2, // x, y
        GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER,            // width, height
        0, 1.0d,    // wtx, wty
        GridBagConstraints.NORTHWEST,    // anchor
        GridBagConstraints.NONE, // fill
        new Insets(0,5,30,5),      // insets
        0, 0));

        setPreferredSize(new Dimension(500,400));
        // The minimum size is pinned to 500x400, so layouts cannot shrink the panel below its
        // preferred size.
        setMinimumSize( this.getPreferredSize() );
    }

    public InputBinding getButtonHandler()
    {
        // Created once and then reused by showDialog, onAdd and valueChanged, so they all enable
        // and disable the same buttons.
        if (buttonBar == null)
        {
            buttonBar = new ActionHandler(this, 20);
        }
        return buttonBar;
    }

    public void showDialog()
    {
        // Same type-to-argument mapping as the constructor, but here it is formatted into the
        // dialog title.
        Integer folderType;
        short type = targetInfo.getType();
		
        if (type == 294)
        {
            folderType = new Integer(0);
        }
        else if ((type == 23) || 
            (type == 25))   
        {
            folderType = new Integer(1);
        }
        else
        {
            folderType = new Integer(2);
        }
        
        Object[] args = {folderType, targetInfo.toString()};
        String title = 
            ResourceUtils.formatMessage(
                AdminUserMgrPlugin.getString("AddCitrixAdministratorsForTitle"), args);
        
        
        selectionDialog = new ComponentItem(
                wizard,
                title,
                this,
                this);

        // The shared button handler also serves as the dialog's validator.
        selectionDialog.setValidator(getButtonHandler());

        selectionDialog.markDirty(true);
        // The help id doubles as the dialog key.
        selectionDialog.setKey(getHelpId());

        ImaContext.getService().showDialog(
                selectionDialog, targetInfo);

    }


    public void onDelete(String s)
    {
    }

    public void onSelect(String s)
    {
    }

    public void onRename(String s)
    {
    }

    // make sure OK is only enabled with a selection
    public void onAdd(String s)
    {
        // Applies the same rule as valueChanged when an entry is added without a selection event.
        getButtonHandler().setButtonsEnabled(16, !adminList.isSelectionEmpty());
    }

    public void okPressed()
    {
        cancelled = false;
        // Snapshot taken only on OK; getSelectedValues returns null until okPressed has run at
        // least once.
        selectedValues = adminList.getSelectedValues();
    }
    public void cancelPressed()
    {
        // selectedValues is left untouched, so callers check isCancelled before reading
        // getSelectedValues.
        cancelled = true;
    }

    public boolean isCancelled()
    {
        return cancelled;
    }

    public Object[] getSelectedValues()
    {
        return selectedValues;

    }

    public void actionPerformed(ActionEvent ae)
    {
        // Only the New button is handled; any other source is ignored.
        if(ae.getSource() == addButton)
        {

            AdminCreatePanel dialog = new AdminCreatePanel( 
                                        targetInfo,
                                        wizard,
                                        session);
            dialog.showDialog();

            // Nothing is pushed while the create dialog is still pending.
            if ( dialog.isPending() ) return;

            chosenUsers = dialog.getUsers();
            // getUsers must not return null here; size() on null throws.
            if ( chosenUsers.size() == 0 ) return;

            // The pushed users start with a single permission value, 23.
            Vector initialPermissions = new Vector();
            initialPermissions.add(new Integer(23));

            // callback refreshes the states once the request completes
            int requestHandle = ImaContext.getService().beginWait();
            // The wait handle from beginWait goes to the callback, which receives this panel along
            // with it.
            RequestCallback rc = new RequestCallback(this, requestHandle);
            FolderPermissionDocument doc = 
                (FolderPermissionDocument)getOwner();
            // The owner cast here is the same FolderPermissionDocument that setActive2 reads
            // revoked entries from; it becomes the wizard's window handler before the push.
            wizard.setWindowHandler(doc);

            // chosenUsers, permissions to set, callback, title for task notification
            session.pushEntries(chosenUsers, 16, rc, 
                    true, new EntryFlags(), initialPermissions, new Hashtable());
        }
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // Intermediate events during a drag are skipped, so the buttons update once per finished
        // gesture.
        if(e.getValueIsAdjusting())
        {
            return;
        }
        // The cast relies on adminList keeping its default DefaultListSelectionModel.
        DefaultListSelectionModel target = (DefaultListSelectionModel)e.getSource();
        getButtonHandler().setButtonsEnabled(16, !target.isSelectionEmpty());
    }


    public boolean setExpanded(boolean force)
    {
        return true;
    }

    public void release()
    {
    }

    public void onFocus()
    {
    }

    // Adds the document's revoked entries to the list model,
    // keeping the list sorted alphabetically.
    public void setActive2(boolean b) 
    {
        // A false argument changes nothing.
        if(b)
        {
            Enumeration newUsers =
                ((FolderPermissionDocument)getOwner()).getRevokedEntries();
            while(newUsers.hasMoreElements())
            {
                AdminUser next = (AdminUser)newUsers.nextElement();
                // contains compares with equals, so users already listed are skipped on later
                // activations.
                if(listModel.contains(next))
                {
                    continue;
                }
                AdminUser currentUser;
                int i;
                // Scans for the first entry whose name sorts after the new one, ignoring case, and
                // inserts there, or at the end. For example, adding "bob" to [Alice, Carol] stops
                // at index 1 and gives [Alice, bob, Carol]. Equal names go after existing ones.
                for(i = 0; i < listModel.size(); i++)
                {
                    currentUser = (AdminUser)listModel.get(i);
                    if(next.toString().compareToIgnoreCase(currentUser.toString()) < 0)
                    {
                        break;
                    }
                } // end for
                listModel.add(i, next);
                if(!firstLoad)
                {
                    // addSelectionInterval extends the current selection, so each user added after
                    // the first load is selected alongside earlier ones.
                    adminList.addSelectionInterval(i, i);
                }
            } // end while
            // Cleared after the first true activation even if no entries arrived.
            firstLoad = false;
        } // end if b
    } // end updateData

    public String toString()
    {
        return "AddAdminDialogPanel";
    }

    public String getHelpId()
    {
        return "jatAdminAddObject";
    }

    // gives classes of this package access to the session
    static SessionCommands getSession(AddAdminDialogPanel panel)
    {
        // Package-level static access, so helper classes can reach the session without a public
        // getter.
        return panel.session;
    }
}
