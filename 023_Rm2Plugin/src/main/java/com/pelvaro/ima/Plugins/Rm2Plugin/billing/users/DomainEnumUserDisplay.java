package com.pelvaro.ima.Plugins.Rm2Plugin.billing.users;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.UserListListener;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.UserSAL.AccountEntry;
import com.pelvaro.ima.Ext.Widgets.accounts.SelectorView;
import com.pelvaro.ima.Ext.Widgets.accounts.SortedListModel;
import com.pelvaro.ima.Ext.Widgets.accounts.UserPickerPanel;
import com.pelvaro.ima.Ext.Widgets.list.ItemCountLabel;
import com.pelvaro.ima.Ext.Widgets.list.TypeAheadList;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * DomainEnumUserDisplay shows the available domain users next to the users selected from them.
 */
public class DomainEnumUserDisplay implements SelectorView
{
    /**
     * Constructs DomainEnumUserDisplay.
     * 
     * @param listener user list listener
     * @param saveAs action
     * @param size size
     */
    public DomainEnumUserDisplay(final UserListListener listener,
            final ActionListener saveAs, final Dimension size)
    {
        // This only stores the arguments; components are built in bindSelector. A null saveAs
        // gives a list footer instead of a save-as button. A null listener skips change
        // notifications.
        super();
        this.userListener = listener;
        this.saveAsListener = saveAs;
        this.scrollSize = size;
    }

    /**
     * Sets data source.
     * 
     * @param controls controls
     */
    public void bindSelector(final UserPickerPanel controls)
    {
        // This must run once before other calls, because buildLayout reads controls and creates
        // the label and buttons that other methods use. A second call would add the components and
        // listeners again.
        this.controls = controls;
        buildLayout();
        addListeners();
    }

    /**
     * Returns dirty.
     * 
     * @return value
     */
    public boolean isLoading()
    {
        return this.dirty;
    }

    /**
     * Returns available model.
     * 
     * @return value
     */
    public DefaultListModel getListModel()
    {
        return this.availableModel;
    }

    /**
     * Returns selected users.
     * 
     * @return list
     */
    public Enumeration getItems()
    {
        return this.selectedModel.elements();
    }

    /**
     * Sets selected users.
     * 
     * @param users list
     */
    public void setGroups(final Vector users)
    {
        // This replaces the whole list without touching dirty or telling userListener. Clearing
        // the selection first lets the selection listener disable remove.
        this.selectedList.clearSelection();
        this.selectedModel.removeAllElements();
        Enumeration e = users.elements();
        while (e.hasMoreElements())
        {
            this.selectedModel.addItem(e.nextElement());
        }
    }

    /**
     * Removes the given users from the selected list.
     * 
     * @param disabledUsers list
     */
    public void setAccounts(final Vector disabledUsers)
    {
        // Each element must be an account entry, or the cast throws. Users not found through the
        // model's indexOf are skipped, and only the first match is removed.
        Enumeration e = disabledUsers.elements();
        while (e.hasMoreElements())
        {
            AccountEntry u = (AccountEntry)e.nextElement();
            int index = this.selectedModel.indexOf(u);
            if (index != -1)
            {
                this.selectedModel.removeElementAt(index);
            }
        }
    }

    /**
     * Returns panel.
     * 
     * @return panel
     */
    public Component getComponent()
    {
        return this.panel;
    }

    /**
     * Enables / disables controls.
     * 
     * @param b boolean
     */
    public void setBusy(final boolean b)
    {
        // Disabling turns everything off. Enabling restores each button only when its own
        // condition holds, matching the selection listeners.
        this.selectedList.setEnabled(b);
        this.label.setEnabled(b);
        this.availableList.setEnabled(b);
        this.availableScroll.setEnabled(b);
        this.selectedScroll.setEnabled(b);

        Object selected = this.availableList.getSelectedValue();
        // Add needs a selected UserEntry that is enabled. Groups and other rows keep it off.
        this.addButton.setEnabled(b
                && selected instanceof UserEntry
                && ((UserEntry)selected).isEnabled());
        this.removeButton.setEnabled(b
                && this.selectedList.getSelectedValue() != null);

        this.controls.getUserCombo().setEnabled(b);
        this.controls.getTypeNameButton().setEnabled(b);
        this.controls.getShowUsersCheckBox().setEnabled(b);
        this.controls.getUpButton().setEnabled(b);
        this.controls.getPathLabel().setEnabled(b);

        // Save-as exists only with a saveAs action, and it also needs at least one selected user.
        if (this.saveAsButton != null)
        {
            this.saveAsButton.setEnabled(b
                    && this.selectedList.getModel().getSize() > 0);
        }
    }

    /**
     * Builds layout.
     */
    protected void buildLayout()
    {
        // Vertical bars are always shown, which keeps the viewport width fixed whether or not rows
        // overflow. Both panes use the constructor's size as minimum and preferred size.
        this.availableScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        this.availableScroll.setMinimumSize(this.scrollSize);
        this.availableScroll.setPreferredSize(this.scrollSize);
        this.selectedScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        this.selectedScroll.setMinimumSize(this.scrollSize);
        this.selectedScroll.setPreferredSize(this.scrollSize);
        // The add and remove code edits these two models, never the lists directly.
        this.selectedList.setModel(this.selectedModel);
        this.availableList.setModel(this.availableModel);

        this.selectedList.setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
        this.selectedList.setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
        this.availableList.setSelectionBackground(AdminMgr.INACTIVE_CAPTION_BORDER_COLOR);
        this.availableList.setSelectionForeground(AdminMgr.TREE_FOREGROUND_COLOR);
        this.selectedList.setCellRenderer(new UserListCellRenderer(this));
        this.availableList.setCellRenderer(new UserListCellRenderer(this));
        this.selectedList.setRequestFocusEnabled(true);
        this.availableList.setRequestFocusEnabled(true);

        // Disabled icons are set below so the arrows grey out with their buttons.
        ImageIcon addIcon = RmPlugin.getInstance().getImage("Resources/SmallEastArrow.gif", "");
        ImageIcon removeIcon = RmPlugin.getInstance().getImage("Resources/SmallWestArrow.gif", "");
        ImageIcon addIcon_dis = RmPlugin.getInstance().getImage("Resources/SmallEastArrow_dis.gif", "");
        ImageIcon removeIcon_dis = RmPlugin.getInstance().getImage("Resources/SmallWestArrow_dis.gif", "");

        // MnemonicUtil takes the raw text for the mnemonic while the stripped text is shown.
        // setLabelFor sends the mnemonic's focus to the selected list.
        String labelText = RmPlugin.lookupString("BILLING_DOMAIN_USERS_SELECTED");
        this.label = new JLabel(MnemonicUtil.stripMnemonics(labelText));
        MnemonicUtil.setHotKey(this.label, labelText);
        this.label.setLabelFor(this.selectedList);

        // The Add and Remove texts come from the Widgets bundle, not from RmPlugin strings.
        // Neither button can become the root pane's default button.
        String addLabel = ResourceUtils.getLocalizedString(this.resources, "Add", null);
        this.addButton = new JButton(MnemonicUtil.stripMnemonics(addLabel), addIcon);
        this.addButton.setHorizontalTextPosition(SwingConstants.LEFT);
        this.addButton.setDefaultCapable(false);
        this.addButton.setDisabledIcon(addIcon_dis);
        MnemonicUtil.setHotKey(this.addButton, addLabel);

        String removeLabel = ResourceUtils.getLocalizedString(this.resources, "Remove", null);
        this.removeButton = new JButton(MnemonicUtil.stripMnemonics(removeLabel), removeIcon);
        this.removeButton.setDefaultCapable(false);
        this.removeButton.setDisabledIcon(removeIcon_dis);
        MnemonicUtil.setHotKey(this.removeButton, removeLabel);

        // Grid layout: column 0 holds the domain combo, filter, show-users box, available list and
        // found label in rows 0 to 4. Column 1 holds the show-groups box (row 2) and the buttons
        // (row 3). Column 2 holds the selected label (row 1), the selected list (rows 2 to 3) and
        // save-as or the footer (row 4).
        this.panel.setLayout(new GridBagLayout());
        this.panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));

        // Domain combo
        this.panel.add(this.controls.getUserCombo(),
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

        // Filter field
        this.panel.add(this.controls.getTypeNameButton(),
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));

        // Show users checkbox
        this.panel.add(this.controls.getShowUsersCheckBox(),
                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 2, 0), 0, 0));

        // Show groups checkbox
        this.panel.add(this.controls.getUpButton(),
                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 5, 0, 0), 0, 0));

        // Available list
        this.panel.add(this.availableScroll,
                new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));

        // Found label
        this.panel.add(this.controls.getPathLabel(), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        // Button panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        buttonPanel.add(this.addButton,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 4, 0), 0, 0));
        buttonPanel.add(this.removeButton,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(4, 0, 0, 0), 0, 0));
        // Weight 0 keeps the button column at its natural width; only columns 0 and 2 take extra
        // space.
        this.panel.add(buttonPanel,
                new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 10, 0, 10), 0, 0));

        // Selected label
        this.panel.add(this.label,
                new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));

        // Selected list
        this.panel.add(this.selectedScroll,
                new GridBagConstraints(2, 2, 1, 2, 1.0, 1.0, GridBagConstraints.WEST,
                        GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        // Save as button when a save as action was given, otherwise a list footer
        if (this.saveAsListener != null)
        {
            this.saveAsButton = ComponentFactory.createTextButton("BILLING_REPORT_SAVE_AS");

            // Save-as shares column 2 with the selected list, so the list's preferred width is
            // raised to the button's width when smaller. For example, a 150-wide list and a
            // 180-wide button give a 180-wide list.
            if (this.selectedScroll.getPreferredSize().width <
                    this.saveAsButton.getPreferredSize().width)
            {
                Dimension d = this.selectedScroll.getPreferredSize();
                d.width = this.saveAsButton.getPreferredSize().width;
                this.selectedScroll.setPreferredSize(d);
            }
            this.panel.add(this.saveAsButton,
                    new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                            GridBagConstraints.WEST, GridBagConstraints.NONE,
                            new Insets(4, 0, 0, 0), 0, 0));
            // The button starts disabled until setBusy or setSaveAsEnabled turns it on.
            this.saveAsButton.setEnabled(false);
        }
        else
        {
            ItemCountLabel spacer = new ItemCountLabel(this.selectedList);

            this.panel.add(spacer, new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 0, 0, 0), 0, 0));
        }
    }

    /**
     * Adds listeners.
     */
    protected void addListeners()
    {
        // This needs the buttons created in buildLayout. saveAsButton is non-null here exactly
        // when saveAsListener is, since both depend on the same field.
        this.availableList.addListSelectionListener(new AvailableListSelectionListener(this));
        this.selectedList.addListSelectionListener(new SelectedListSelectionListener(this));
        this.selectedList.addMouseListener(new SelectedListMouseListener(this));
        this.addButton.addActionListener(new AddButtonListener(this));
        this.removeButton.addActionListener(new RemoveButtonListener(this));
        this.availableList.addMouseListener(new AvailableListMouseListener(this));
        this.availableList.addKeyListener(new AvailableListKeyListener(this));
        this.selectedList.addKeyListener(new SelectedListKeyListener(this));
        this.selectedList.addFocusListener(new SelectedListFocusListener(this));
        this.availableList.addFocusListener(new AvailableListFocusListener(this));
        if (this.saveAsListener != null)
        {
            this.saveAsButton.addActionListener(this.saveAsListener);
        }
    }

    /**
     * Adds available mouse listener.
     * 
     * @param l listener
     */
    public void addMouseHandler(final MouseListener l)
    {
        this.availableList.addMouseListener(l);
    }

    /**
     * Adds available key listener.
     * 
     * @param l listener.
     */
    public void addKeyHandler(final KeyListener l)
    {
        this.availableList.addKeyListener(l);
    }

    /**
     * Adds available users.
     * 
     * @param users the list of users
     */
    public void setUsers(final Vector users)
    {
        // This appends without clearing or removing duplicates; call clear first to
        // replace the list. Capacity grows once, not per item.
        this.availableModel.ensureCapacity(this.availableModel.getSize() + users.size());
        Enumeration enumeration = users.elements();
        while (enumeration.hasMoreElements())
        {
            this.availableModel.addItem(enumeration.nextElement());
        }

        // The first row is selected only if nothing is selected. That also fires the selection
        // listener, which sets the add button.
        if (this.availableModel.size() > 0 && this.availableList.getSelectedValue() == null)
        {
            this.availableList.setSelectedIndex(0);
        }
    }

    /**
     * Clears available users.
     */
    public void clear()
    {
        this.availableModel.removeAllElements();
    }

    /**
     * Removes selected users from list.
     */
    private void removeSelected()
    {
        // Remove the users in reverse order so the
        // remaining selected indices stay valid.
        int[] selectedIndices = this.selectedList.getSelectedIndices();
        // For example, with indices {1, 3}, removing row 3 first leaves row 1 where it was.
        // Ascending order would remove the wrong row second.
        for (int i = selectedIndices.length - 1; i >= 0; i--)
        {
            this.selectedModel.removeElementAt(selectedIndices[i]);
        }

        // This marks the controls modified; this path does not set dirty.
        this.controls.setDirty(true);

        // The indices are re-read after removal. Remove is disabled once either the list or its
        // selection is empty.
        selectedIndices = this.selectedList.getSelectedIndices();
        if (this.selectedModel.size() < 1 || selectedIndices.length < 1)
        {
            this.removeButton.setEnabled(false);
        }

        // The listener gets the new count even when nothing was selected to remove.
        int currSize = this.selectedModel.size();
        if (this.userListener != null)
        {
            this.userListener.UserListChanged(currSize);
        }
    }

    /**
     * Adds selected.
     */
    private void addSelected()
    {
        // The listener is held not ready during the add. It is set ready again at the end only
        // when no user needs validation.
        if (this.userListener != null)
        {
            this.userListener.setUserListVisible(false);
        }

        Object[] items = this.availableList.getSelectedValues();
        Vector users = new Vector();
        // Only UserEntry rows can be added; groups and other values are dropped.
        for (int i = 0; i < items.length; i++)
        {
            if (items[i] instanceof UserEntry)
            {
                users.add(items[i]);
            }
        }

        Vector v = new Vector();
        for (int i = 0; i < users.size(); i++)
        {
            UserEntry user = (UserEntry)users.get(i);
            // Disabled accounts and users already listed are skipped silently. dirty is set only
            // when something new is added.
            if (user.isEnabled())
            {
                // Make sure we haven't already selected this user
                if (!this.selectedModel.containsUser(user))
                {
                    this.dirty = true;
                    this.selectedModel.addItem(user);
                    // An empty login name means a full validity check is needed. Such users go to
                    // setUserList as one batch after the loop.
                    if (user.getDomainKey().length() == 0)
                    {
                        v.add(user);
                    }
                }
            }
        }
        if (v.size() > 0)
        {
            this.controls.setUserList(v);
        }
        else if (this.userListener != null)
        {
            this.userListener.setUserListVisible(true);
        }
    }

    /**
     * Add selected users.
     * 
     * @param users The list of users should be a vector of UserEntry objects.
     */
    public void addUsers(final Vector users)
    {
        Vector v = new Vector();
        // dirty is reset here, so afterwards it tells only whether this call added a user. Each
        // element must be a UserEntry, or the cast throws.
        this.dirty = false;
        for (int i = 0; i < users.size(); i++)
        {
            UserRecord newu = new UserRecord((UserEntry)users.get(i));
            boolean existingUser = false;

            // Duplicates are found by comparing distinguished names against every current row, not
            // by containsUser as in addSelected.
            String newuDName = newu.getFullName();
            Enumeration e = this.selectedModel.elements();
            while (e.hasMoreElements())
            {
                AccountEntry oldu = (AccountEntry)e.nextElement();
                if (newuDName.equals(oldu.getFullName()))
                {
                    existingUser = true;
                    break;
                }
            }
            if (!existingUser)
            {
                this.dirty = true;
                this.selectedModel.addItem(newu);
                if (newu.getDomainKey().length() == 0)
                {
                    // getDomainKey() is empty which means that
                    // we need to do a full validity check
                    v.add(newu);
                }
            }
        }

        // Users needing validation hold the listener not ready. UserListChanged is sent only when
        // no user needs validation and at least one was added.
        if (v.size() > 0)
        {
            if (this.userListener != null)
            {
                this.userListener.setUserListVisible(false);
            }
            this.controls.setUserList(v);
        }
        else if (this.dirty && this.userListener != null)
        {
            this.userListener.UserListChanged(this.selectedModel.getSize());
        }
    }

    /**
     * Requests available list focus.
     */
    public void requestAvailableFocus()
    {
        this.availableList.requestFocus();
    }

    /**
     * Returns selected count.
     * 
     * @return count
     */
    public int getSelectedCount()
    {
        if (this.selectedModel != null)
        {
            return this.selectedModel.getSize();
        }
        return 0;
    }

    /**
     * Enables / disables saveAs button.
     * 
     * @param val boolean
     */
    public void setSaveAsEnabled(final boolean val)
    {
        if (this.saveAsButton != null)
        {
            this.saveAsButton.setEnabled(val);
        }
    }

    /** Does nothing. */
    public void removeKeyHandler(final KeyListener l)
    {
    }

    /** Does nothing. */
    public void addNavigationHandler(final KeyListener l)
    {
    }

    /** Requests available list focus. */
    public void refresh()
    {
        this.availableList.requestFocus();
    }

    /**
     * @see Object#toString()
     * @return value
     */
    public String toString()
    {
        return "DomainEnumUserDisplay: ";
    }

    /**
     * Returns availableList.
     */
    static JList getAvailableList(final DomainEnumUserDisplay owner)
    {
        // These package-level accessors let the separate listener classes reach the private
        // members. They return the live objects.
        return owner.availableList;
    }

    /**
     * Returns addButton.
     */
    static JButton getAddButton(final DomainEnumUserDisplay owner)
    {
        return owner.addButton;
    }

    /**
     * Returns selectedList.
     */
    static JList getSelectedList(final DomainEnumUserDisplay owner)
    {
        return owner.selectedList;
    }

    /**
     * Returns removeButton.
     */
    static JButton getRemoveButton(final DomainEnumUserDisplay owner)
    {
        return owner.removeButton;
    }

    /**
     * Returns availableModel.
     */
    static SortedListModel getAvailableModelOf(final DomainEnumUserDisplay owner)
    {
        return owner.availableModel;
    }

    /**
     * Calls addSelected.
     */
    static void triggerAdd(final DomainEnumUserDisplay owner)
    {
        owner.addSelected();
    }

    /**
     * Calls removeSelected.
     */
    static void triggerRemove(final DomainEnumUserDisplay owner)
    {
        owner.removeSelected();
    }

    /** Listener notified of selected user list changes. */
    private UserListListener userListener;

    /** Enumeration panel. */
    private JPanel panel = new JPanel(new GridBagLayout());

    /** Available users list. */
    private JList availableList = new TypeAheadList();

    /** Selected users list. */
    private JList selectedList = new TypeAheadList();

    /** Scroll pane to wrap availableList, putting it in view. */
    private JScrollPane availableScroll = new JScrollPane(this.availableList);

    /** Scroll pane to wrap selectedList: putting it in view. */
    private JScrollPane selectedScroll = new JScrollPane(this.selectedList);

    /** Domain enumeration controls. */
    private UserPickerPanel controls;

    /** Moves available items to the selected list. */
    private JButton addButton;

    /** Move selected items back to available list. */
    private JButton removeButton;

    /** Save as action. */
    private ActionListener saveAsListener;

    /** Save as button. */
    private JButton saveAsButton;

    /** Selected users label. */
    private JLabel label;

    /** Scroll pane size. */
    private Dimension scrollSize;

    /** Available users model. */
    private SortedListModel availableModel = new SortedListModel();

    /** Selected users model. */
    private SortedListModel selectedModel = new SortedListModel();

    /** Resources. */
    private ResourceBundle resources = ResourceUtils.findBundle(this,
    "com.pelvaro.ima.Ext.Widgets.Resources.bundle");

    /** Dirty flag. */
    private boolean dirty;

    /**
     * This constructor is deliberately made private so no one can inadvertently use it.
     */
    private DomainEnumUserDisplay()
    {
        // Do not allow no-arg constructor
    }
}
