/*
 * Page that lets the user either allow anonymous access or pick users for an application document.
 * The constructor builds a checkbox and a UserPickerPanel, and setOwner registers the picker with
 * the document's panel context. load copies the document's isSecure flag into the allowAnonymous
 * cache and the checkbox; setActive2(false) copies the checkbox back to both. commit writes the
 * cache to the document and then either commits the picked users or clears them. While anonymous
 * is on, the picker's controls are disabled.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.UserListListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.accounts.UserPickerPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.UsersWizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.text.JTextComponent;

public class UserListPanel extends BaseView implements UserListListener
{

    protected LabeledControl allowAnonControl;
    /**
     * Kept so release can remove this same listener from the checkbox.
     */
    private ItemListener itemListener;
    protected UserPickerPanel userList;
    private String resourceKey;
    /**
     * Cached checkbox state, written to and read from the document's isSecure flag; commit uses
     * this cache, not the live box.
     */
    private boolean allowAnonymous;
    /**
     * Set once the user accepts the no-users warning, so setExpanded does not ask again for this
     * panel.
     */
    private boolean warnedNoUsers;

    public UserListPanel(int mode, String resourceKey, boolean suppressDropDowns)
    {
        super(mode,true,true);
        this.itemListener = null;
        // Both controls must exist before buildLayout, which lays them out and attaches the
        // listener.
        this.allowAnonControl = new LabeledControl(this, 0);
        this.resourceKey = resourceKey;
        this.userList = new UserPickerPanel(mode, this, suppressDropDowns, true);
        // Layout failures are printed and swallowed, so the page is still built as far as it got.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOwner(BaseDocument handler)
    {
        super.setOwner(handler);
        // The user list belongs to the document's account context, not to the document itself;
        // null only detaches this page.
        if(handler != null)
        {
            ((ApplicationDocument)getOwner()).getPanelContext().addView(userList);
        }
    }

    public void load()
    {
        // The owner must be an ApplicationDocument or the cast throws; the picker is disabled when
        // the loaded flag is true, before users are fetched.
        allowAnonymous = ((ApplicationDocument)getOwner()).isSecure();
        allowAnonControl.setChecked(allowAnonymous);
        setAllowAnonymousEnabled(allowAnonymous);
        userList.fetchUsers();
    }

    public void reset()
    {
        // Enabling follows the cached flag, not the live checkbox.
        userList.refreshCurrent();
        setAllowAnonymousEnabled(allowAnonymous);
    }

    public boolean commit(boolean value)
    {
        // setExpanded is the gate: if it refuses, nothing reaches the document. Example: with the
        // cache true, the document is set secure and its configured users become an empty Vector;
        // with it false, the picker commits instead.
        boolean ret = setExpanded(value);
        ApplicationDocument doc = (ApplicationDocument)getOwner();
        if(ret)
        {
            doc.setSecure(allowAnonymous);
            if(!allowAnonymous)
            {
                userList.tryCommit(false);
            } else
            {
                doc.getPanelContext().setConfiguredUsers(new Vector());
            }
        }
        return ret;
    }

    public void setActive2(boolean toControls)
    {
        userList.setActive2(toControls);
        // true pushes the cache into the checkbox between disposeChildren and initChildren; false
        // reads the box into the cache and the document.
        if(toControls)
        {
            disposeChildren(this);
            allowAnonControl.setChecked(allowAnonymous);
            initChildren(this);
        } else
        if(allowAnonControl != null)
        {
            allowAnonymous = allowAnonControl.isChecked();
            ApplicationDocument doc = (ApplicationDocument)getOwner();
            doc.setSecure(allowAnonymous);
        }
    }

    public boolean setExpanded(boolean forward)
    {
        // Passes when not moving forward, after an accepted warning, with the box checked, or with
        // any user added. Example: forward, unchecked, no users opens the confirm dialog; answer 0
        // returns true and sets warnedNoUsers, any other answer returns false.
        boolean ret = (!forward || warnedNoUsers || allowAnonControl.isChecked() || userList.anyUsersAdded()) ? true : false;
        if(!ret)
        {
            int answer = ImaContext.getService().showConfirmIn(this, ResourceManager.getString("NoUsersWarning"), ResourceManager.getString("NoUsersWarningTitle"), 0);
            if(answer == 0)
            {
                warnedNoUsers = true;
                ret = true;
            }
        }
        return ret;
    }

    void allowAnon_itemStateChanged(ItemEvent e)
    {
        // Follows the live box, so the picker is disabled as soon as it is ticked, before the
        // cache changes.
        setAllowAnonymousEnabled(allowAnonControl.isChecked());
        updateState();
    }

    private void setAllowAnonymousEnabled(boolean allowAnon)
    {
        userList.setControlsEnabled(!allowAnon);
    }

    public void onActivate()
    {
        super.activate();
    }

    public void onFocus()
    {
        userList.onFocus();
    }

    /**
     * Only unchecks the box; the cache, the document and the picker's users are left as they are.
     */
    public void clearUsers()
    {
        allowAnonControl.setChecked(false);
    }

    private void updateState()
    {
    }

    public void setAllowAnonymous(boolean value)
    {
        // Changes whether the box can be used, not whether it is checked.
        allowAnonControl.setEnabled2(value);
    }

    public void UserListChanged(int change)
    {
    }

    /**
     * The list stays shown while the typed names are resolved; the page keeps its controls.
     */
    public void setUserListVisible(boolean visible)
    {
    }


    public void release()
    {
        // A second call skips this block because the field is already null.
        if(allowAnonControl != null)
        {
            allowAnonControl.removeItemListener2(itemListener);
            allowAnonControl.stop();
            allowAnonControl = null;
            itemListener = null;
        }
        userList = null;
        dispose();
    }

    private void buildLayout()
        throws Exception
    {
        JTextComponent labelAllowAnon = new LabelTextArea();
        setPreferredSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
        setMaximumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
        setMinimumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
        setLayout(new GridBagLayout());
        labelAllowAnon.setText(ResourceManager.getString(resourceKey));
        // The checkbox shows the text with mnemonic markers stripped, while the raw string is kept
        // for setHotKey.
        String fallbackString = ResourceManager.getFallbackString("Allow_Anonymous");
        allowAnonControl.setText2(MnemonicUtil.stripMnemonics(fallbackString));
        itemListener = new AllowAnonListener(this);
        if(getViewType() == 2)
            MnemonicUtil.setHotKey(allowAnonControl, fallbackString);
        allowAnonControl.addItemListener2(itemListener);
        // Rows: 0 spacer, 1 label (wizard step only, else empty), 2 rigid area with weighty 0.1, 3
        // checkbox, 4 the picker spanning five rows with weight 1.0, so it takes most extra space.
        add(LayoutConstants.createSpacer(), new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 10, 3, LayoutConstants.insetsNone, 0, 0));
        if(this instanceof UsersWizardStep)
            add(labelAllowAnon, new GridBagConstraints(0, 1, 3, 1, 1.0D, 0.0D, 17, 1, LayoutConstants.insetsBottom5, 0, 0));
        add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 2, 3, 1, 0.0D, 0.10000000000000001D, 10, 3, LayoutConstants.insetsNone, 0, 0));
        add(allowAnonControl.getComponent(),
 new GridBagConstraints(0, 3, 3, 1, 0.0D, 0.0D, 10, 2, LayoutConstants.insetsNoTopAlt, 0, 0));
        add(userList, new GridBagConstraints(0, 4, 3, 5, 1.0D, 1.0D, 10, 1, new Insets(0, 5, 5, 0), 0, 0));
        initChildren(this);
    }

    public void updateVisibility()
    {
    }

    public String toString()
    {
        return "MFPubApp:UserList";
    }

    public String getTitle2()
    {
        return "jatMFPubUsersw";
    }

}
