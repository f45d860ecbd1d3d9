/*
 * Builds the Swing property pages for the installation management configuration node, loads the
 * stored configuration into their controls, and turns edited control values back into a
 * configuration that is checked and submitted for change. getPropertySheet or showTaskPage create
 * the pages lazily, and reloadConfiguration then fills the controls from m_originalConfig.
 * applyChanges validates the controls, writes them into m_modified and, when asked, submits a
 * merged copy of the cached configuration together with m_context. processReply either commits
 * m_modified into m_originalConfig or shows an error, and the kind counter on m_context lets it
 * drop replies that belong to an earlier popup session. The combo boxes map list indexes to fixed
 * day and minute values in both directions.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ItemGroup;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;
import com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser;

/**
 * Represents the configuration node of the Installation Manager plugin. It is
 * responsible for the property pages associated with the configuration.
 * 
 */
public class ConfigurationPanel implements StringEventListener, com.pelvaro.ima.Ext.Framework.callbacks.TabListener, ReplyHandler {

    /**
     * m_editable is set true just before showTaskPage reloads and shows its popup, and false once
     * showPopup returns; while it is set, a successful reply closes that popup. m_dirty is cleared
     * whenever a page is shown and set after a successful reply outside the popup. m_applying
     * comes from checkEditable and decides whether the editing controls are enabled.
     */
    boolean m_editable, m_dirty, m_applying;

    /**
     * Registry of the three property sections. It is built on the first getPropertySheet call and
     * the same instance is returned on every later call.
     */
    private ComponentRegistry m_PropertyPages;

    /**
     * Task-page group holding only the account section. It is created on the first showTaskPage
     * call and reused afterwards.
     */
    ItemGroup m_Page;

    /**
     * Each page panel is built at most once and shared by the property sheet and the task page.
     * The file share panel is built together with the account page in every case, but it is
     * attached to that page only when the shared level is above 1.
     */
    private JPanel m_OptionsPanel, m_AccountPanel, m_AboutPanel, m_FileSharePanel;

    /**
     * Dialog used by OnEditConfiguration to pick an account name, pre-filled with the stored name.
     */
    private UserAccountDialog m_AccountHelper;

    private JButton m_browseButton;

    private JTextField m_userName;

    private JPasswordField m_password;

    private JPasswordField m_confirmPassword;

    private JTextField m_defaultFileShare;

    private JButton m_fileShareBrowseButton;

    /**
     * Guard against re-entering browseFileShare while its chooser dialog is open. It is set just
     * before the dialog is shown and cleared after the dialog returns.
     */
    private boolean m_browsing;

    /**
     * Job retention combo. Indexes 0 to 4 stand for 0, 7, 14, 30 and 90 days in both applyChanges
     * and displayConfiguration.
     */
    private JComboBox m_keepJobs;

    JCheckBox m_forceReboot;

    JCheckBox m_checkClients;

    /**
     * Reboot interval combo. Indexes 0 to 4 stand for 5, 10, 15, 30 and 60 minutes.
     */
    JComboBox m_rebootInterval;

    /**
     * Warning interval combo. Indexes 0 to 4 stand for 1, 3, 5, 10 and 15 minutes.
     */
    JComboBox m_warnInterval;

    JCheckBox m_customMsgCheck;

    JTextField m_customMsg;

    private JPanel m_customMsgCheckPanel;

    private JPanel m_customMsgTextPanel;

    private JPanel m_messagePanel;

    /**
     * Configuration shown in the controls. reloadConfiguration refreshes it, and processReply
     * replaces it with one built from m_modified after a success result.
     */
    private ConfigurationData m_originalConfig = new ConfigurationData();

    /**
     * Configuration assembled from the controls by applyChanges. It becomes the displayed
     * configuration only after a successful reply.
     */
    private ConfigurationData m_modified = new ConfigurationData();

    /**
     * Dialog handler whose buttons 16 and 4 are re-enabled whenever a page is shown, after each
     * failed validation and after each failed reply.
     */
    InputBinding m_decision;

    /**
     * Request context sent with configuration changes. showTaskPage increments its kind field on
     * each call, and processReply ignores any reply whose kind differs from the current one.
     */
    private AsyncRequest m_context;

    /**
     * Fixed width of the label column in the About panel, used as its minimum, preferred and
     * maximum width.
     */
    private static final int LABEL_WIDTH = 120;

    /**
     * Fixed width of both browse buttons.
     */
    private static final int BUTTON_WIDTH = 120;

    /**
     * Fixed width of the three option combos, and the default width of the strut that follows the
     * interval combos.
     */
    private static final int COMBO_WIDTH = 100;

    private static final int PANEL_WIDTH = 500;

    /**
     * Fixed width of the custom message text field.
     */
    private static final int CUSTOM_MSG_WIDTH = 230;

    /**
     * Width of the strut placed before the custom message label, which indents that row.
     */
    private static final int INDENT = 20;

    /**
     * Row size set as the minimum, preferred and maximum size of each row panel, so BoxLayout
     * keeps every row 25 pixels high and PANEL_WIDTH wide.
     */
    private Dimension m_rowSize = new Dimension(PANEL_WIDTH, 25);

    private Dimension m_doubleRowSize = new Dimension(PANEL_WIDTH, 40);

    private Dimension m_tripleRowSize = new Dimension(PANEL_WIDTH, 65);

    /** Return a simple name of the plugin, displayed on tree view. */
    public String toString()
    {
        // The tree view shows this fixed caption rather than a resource string.
        return "Configuration";
    }

    /**
     * Creates an instance of the configuration panel object.
     */
    public ConfigurationPanel()
    {
        // The request is created with this panel, which implements ReplyHandler through
        // processReply. Its kind starts at 0 and is incremented by each showTaskPage call.
        m_context = new AsyncRequest(this, null, 0);
        m_AccountHelper = new UserAccountDialog();
        // All pages share this one handler, so enabling its buttons here affects every page that
        // uses it.
        m_decision = new OkCancelDialogHandler(this, 20);

        m_browsing = false;
    }

    /**
     * Reflect a change in Role Attributes
     */
    public void checkEditable()
    {
        // Despite its name, this method sets only m_applying. The panel builders and
        // displayConfiguration read that flag to enable or disable the editing controls, so it
        // must be called before they run for the current permission to apply.
        m_applying = ImaContext.getSettings().isVisible(92);
    }

    /**
     * Validate and set the changes into the configuration data.
     * 
     * @param am -
     *        throw a message to user tells there is a conflict.
     * @return true if the changes were validated and assigned. Returns false
     *         if validation fails or a conflict dialog was shown.
     */
    boolean applyChanges(boolean am)
    {
        // validated user input.
        if (!validateInput())
        {
            // Validation failed, so buttons 16 and 4 are re-enabled. This lets the user correct
            // the input and try again.
            m_decision.setButtonsEnabled(16, true);
            m_decision.setButtonsEnabled(4, true);
            return false;
        }

        // When the Credentials parse reports a domain, the name is rebuilt as the domain, a
        // backslash and the user name. A name without a domain is stored exactly as typed.
        String usernameTemp = m_userName.getText();
        Credentials usernameHelper = new Credentials();
        usernameHelper.setUserName(usernameTemp);
        if (usernameHelper.isDomainSpecified())
        {
            StringBuffer shortUsername = new StringBuffer();
            shortUsername.append(usernameHelper.getDomain());
            shortUsername.append("\\");
            shortUsername.append(usernameHelper.getUserName());
            usernameTemp = shortUsername.toString();
        }

        // assign user account info into configuration data.
        m_modified.setName(usernameTemp);
        // The password is taken straight from the field. validateInput has already checked that it
        // matches the confirmation field.
        m_modified.setPassword(m_password.getPassword());

        // the file share location is only edited on shared level 2 or above.
        if (IMSMgrPlugin.getSharedLevel() > 1)
        {
            m_modified.setServer(m_defaultFileShare.getText());
        }
        // applyCredentials runs only after the name, the password and, when editable, the server
        // have been set on m_modified.
        m_modified.applyCredentials();

        if (DebugLog.traceEnabled)
        {
            DebugLog.trace("file share location = " + m_modified.getServer());
        }

        // and transfer other editable attributes into configuration data.
        int dayTag = m_keepJobs.getSelectedIndex();
        // Index to days: 1 gives 7, 2 gives 14, 3 gives 30 and 4 gives 90. Index 0, and any other
        // index such as -1 when nothing is selected, leaves 0. The result is stored through
        // setRetryCount.
        int days = 0;
        if (dayTag == 1)
        {
            days = 7;
        }
        else if (dayTag == 2)
        {
            days = 14;
        }
        else if (dayTag == 3)
        {
            days = 30;
        }
        else if (dayTag == 4)
        {
            days = 90;
        }
        m_modified.setRetryCount(days);
        m_modified.setEnabled(m_forceReboot.isSelected());
        m_modified.setSecure(m_checkClients.isSelected());
        // Indexes 1 to 4 give 10, 15, 30 or 60 minutes, and any other index keeps 5. The minutes
        // are stored in milliseconds; for example, index 3 gives 30 * 60 * 1000 = 1,800,000.
        int rtag = 5; // default = 5 minutes
        dayTag = m_rebootInterval.getSelectedIndex();
        if (dayTag == 1)
        {
            rtag = 10;
        }
        else if (dayTag == 2)
        {
            rtag = 15;
        }
        else if (dayTag == 3)
        {
            rtag = 30;
        }
        else if (dayTag == 4)
        {
            rtag = 60;
        }
        m_modified.setPollInterval(rtag * 60 * 1000);
        // Uses the same scheme for the warning interval. For example, index 2 gives 5 minutes,
        // stored as 300,000 ms, and an unmatched index stays at 1 minute, or 60,000 ms.
        int wtag = 1; // default = 1 minutes
        dayTag = m_warnInterval.getSelectedIndex();
        if (dayTag == 1)
        {
            wtag = 3;
        }
        else if (dayTag == 2)
        {
            wtag = 5;
        }
        else if (dayTag == 3)
        {
            wtag = 10;
        }
        else if (dayTag == 4)
        {
            wtag = 15;
        }
        m_modified.setTimeout(wtag * 60 * 1000);
        // When the plugin is not at least at the mid level, the message flag and text are forced
        // to false and empty, whatever the controls show.
        if (ResourceStrings.getPlugin().isAtLeastMid())
        {
            // custom message enhancement is only available when
            // the IMS manager snap-in is in advanced mode.
            m_modified.setVerbose(m_customMsgCheck.isSelected());
            m_modified.setDescription(m_customMsg.getText());
        }
        else
        {
            // when not in advanced mode, disables the custom message
            // function.
            m_modified.setVerbose(false);
            m_modified.setDescription("");
        }

        // check whether the stored configuration conflicts with the changes.
        if (am)
        {
            // With am set, the edits are merged into a configuration built from the cached data.
            // If updateFrom reports true, that merged configuration is submitted with m_context
            // and false is returned. The outcome then arrives later through processReply rather
            // than through this return value.
            ConfigurationData newConfig = new ConfigurationData(ResourceStrings.getCache().getConfigData());

            if (newConfig.updateFrom(m_modified, (byte) -1))
            {
                // throw a dialog to warn the user for possible conflict
                ResourceStrings.getImaPlugin().changeConfiguration(newConfig, m_context);
                return false;
            }

        }
        // Reached when am is false or updateFrom reports false. In both cases m_modified holds all
        // the edited values.
        return true;
    }

    /**
     * Validate if user account information is correctly filled.
     * 
     * @return true if the necessary fields are OK.
     */
    private boolean validateInput()
    {
        // check for client account, display error if not filled.
        if (0 == m_userName.getText().length())
        {
            // Checks run in order: name, then password match, then file share. The first failure
            // shows a message or moves focus and returns false, so the later checks are skipped.
            // An empty name fails before the passwords are looked at.
            MessageBoxes.showInvalidAccountConfig();
            m_userName.requestFocus();
            return false;
        }

        // check for pass word
        String pw1 = new String(m_password.getPassword());
        // The two password arrays are compared as strings. On a mismatch both fields are cleared,
        // so the user must retype both values.
        String pw2 = new String(m_confirmPassword.getPassword());

        if (0 != pw1.compareTo(pw2))
        {
            // Message. Password and Confirm Password does not match.
            String title = MnemonicUtil.stripMnemonics(ResourceStrings.getString("InstallationManagement"));
            String message = ResourceStrings.getString("ConfirmPasswordWarning1");
            ImaContext.getService().showInfo(message, title, 0);
            m_password.setText("");
            m_confirmPassword.setText("");
            m_password.grabFocus();

            return false;
        }
        // check for default file shared location
        if (IMSMgrPlugin.getSharedLevel() > 1)
        {
            // Attaches the file share panel to the account page if it is not already there. It
            // will be missing when the page was built while the shared level was 1 or lower.
            if (m_FileSharePanel.getParent() != m_AccountPanel)
            {
                m_AccountPanel.add(m_FileSharePanel);
            }

            String fileShare = m_defaultFileShare.getText();
            // An empty file share passes. A non-empty one must pass checkNetworkPath2 and is then
            // written back in normalized form.
            if (fileShare.length() > 0)
            {
                // check for vaild shared location
                if (!ResourceStrings.checkNetworkPath2(fileShare))
                {
                    m_defaultFileShare.grabFocus();
                    return false;
                }

                // standardize path name again
                String normalVal = ResourceStrings.normalizeNetworkPath(fileShare);
                // Writing the normalized path back into the field means a later applyChanges
                // stores the normalized form. An empty field passes without any check.
                m_defaultFileShare.setText(normalVal);
            }
        }

        return true;
    }

    /**
     * Pushes the original configuration data into the controls and enables
     * them according to the current permissions.
     */
    private void displayConfiguration()
    {
        // m_userName is created with the account page. Until that page exists there are no
        // controls to fill, so nothing is done.
        if (m_userName == null)
        {
            return;
        }
        // push user display attributes into property page
        m_userName.setText(m_originalConfig.getName());

        String passwordTmp = new String();
        // The stored password is shown only when it has three or more characters. Otherwise both
        // password fields are set to an empty string.
        if ((null != m_originalConfig.getPassword()) && (2 < m_originalConfig.getPassword().length))
        {
            passwordTmp = new String(m_originalConfig.getPassword());
        }
        m_password.setText(passwordTmp);
        m_confirmPassword.setText(passwordTmp);

        if (IMSMgrPlugin.getSharedLevel() > 1)
        {
            if (m_defaultFileShare != null)
            {
                if (m_originalConfig != null)
                {
                    m_defaultFileShare.setText(m_originalConfig.getServer());
                }
                else
                {
                    if (DebugLog.traceEnabled)
                    {
                        DebugLog.trace("\tm_configurationData==null ");
                    }
                }
            }
            else
            {
                if (DebugLog.traceEnabled)
                {
                    DebugLog.trace("\tm_defaultFileShare==null ");
                }
            }
        }

        // Maps the stored day count to an index: 1..7 gives 1, 8..14 gives 2, 15..30 gives 3 and
        // 31..90 gives 4. Zero, negative values and values over 90 select index 0. For example, 20
        // days selects index 3, which applyChanges later stores as 30.
        int dayTag = m_originalConfig.getRetryCount();
        int days = 0;

        if (0 < dayTag && 90 >= dayTag)
        {
            /* find out options on property page */
            if (dayTag > 30)
            {
                days = 4;
            }
            else if (dayTag > 14)
            {
                days = 3;
            }
            else if (dayTag > 7)
            {
                days = 2;
            }
            else
            {
                days = 1;
            }

        }
        m_keepJobs.setSelectedIndex(days);
        m_forceReboot.setSelected(m_originalConfig.isEnabled());
        m_checkClients.setSelected(m_originalConfig.isSecure());
        int rtag = 5;

        // The poll interval is converted to whole minutes by integer division. Minutes 6..14 give
        // index 1, 15..29 give 2, 30..59 give 3 and 60 gives 4. Everything else, including exactly
        // 5, gives 0. For example, 20 minutes selects index 2, which applyChanges turns into 15.
        dayTag = m_originalConfig.getPollInterval() / (60 * 1000); // minutes

        if (5 < dayTag && 60 >= dayTag)
        {
            if (dayTag >= 60)
                rtag = 4;
            else if (dayTag >= 30)
                rtag = 3;
            else if (dayTag >= 15)
                rtag = 2;
            else
                rtag = 1;
        }
        else
            rtag = 0;
        m_rebootInterval.setSelectedIndex(rtag);
        int wtag = 1;
        // The timeout is handled the same way. Minutes 2..4 give index 1, 5..9 give 2, 10..14 give
        // 3 and 15 gives 4; any other value, including exactly 1, gives 0.
        dayTag = m_originalConfig.getTimeout() / (60 * 1000);
        if (1 < dayTag && 15 >= dayTag)
        {
            if (dayTag >= 15)
                wtag = 4;
            else if (dayTag >= 10)
                wtag = 3;
            else if (dayTag >= 5)
                wtag = 2;
            else
                wtag = 1;
        }
        else
            wtag = 0;
        m_warnInterval.setSelectedIndex(wtag);
        m_customMsgCheck.setSelected(m_originalConfig.isVerbose());
        m_customMsg.setText(m_originalConfig.getDescription());
        // The message field first follows the stored message flag. The block at the end of the
        // method then narrows this by m_applying.
        if (m_originalConfig.isVerbose())
        {
            m_customMsg.setEditable(true);
            m_customMsg.setEnabled(true);
        }
        else
        {
            m_customMsg.setEditable(false);
            m_customMsg.setEnabled(false);
        }
        // Every option control follows m_applying, so without permission the values are shown but
        // cannot be changed. The message field is touched again only when the stored flag is set,
        // so otherwise it stays disabled.
        m_browseButton.setEnabled(m_applying);
        m_keepJobs.setEnabled(m_applying);
        m_forceReboot.setEnabled(m_applying);
        m_checkClients.setEnabled(m_applying);
        m_rebootInterval.setEnabled(m_applying);
        m_warnInterval.setEnabled(m_applying);
        m_customMsgCheck.setEnabled(m_applying);
        if (m_originalConfig.isVerbose())
        {
            m_customMsg.setEnabled(m_applying);
            m_customMsg.setEditable(m_applying);
        }
    }

    /**
     * Reloads the present configuration and displays it.
     * 
     */
    public void reloadConfiguration()
    {
        // Passes m_originalConfig to the cache's applyConfigData first. displayConfiguration then
        // reads only m_originalConfig, so this call must come before it.
        ResourceStrings.getCache().applyConfigData(m_originalConfig);

        displayConfiguration();
    }

    /**
     * The string event callbacks and the tab callbacks below take no action. canCloseTab always
     * allows the tab to close.
     */
    public void onAdd(String arg0)
    {

    }

    public void onRename(String fullOrIncremental)
    {

    }

    public void onSelect(String configDirty)
    {

    }

    public void onDelete(String arg0)
    {

    }

    public void tabCreated(String attr, ResourceTreeNode remoteServer)
    {

    }

    public void onTabSelected(String arg0, ResourceTreeNode arg1)
    {

    }

    public void onTabClosed(String arg0, ResourceTreeNode arg1)
    {

    }

    public boolean canCloseTab(String arg0, ResourceTreeNode arg1)
    {

        return true;
    }

    /**
     * Build a panel object showing the product name and version.
     * 
     */
    private JPanel buildAboutPanel()
    {
        // Builds two rows, each a fixed-width label followed by a LabelTextField, inside a titled
        // border with a 5-pixel inner margin.
        String titleS = ResourceStrings.getString("ProductLabelBorder");
        JLabel text;
        JPanel combinePanel = new JPanel();

        // create line1 of the panel

        text = new JLabel(ResourceStrings.getString("ProductLabel"));
        text.setAlignmentX(0);
        // The label is held at LABEL_WIDTH as minimum, preferred and maximum size, so both rows
        // line up. The height stays at the label's own preferred height.
        text.setMaximumSize(new Dimension(LABEL_WIDTH, text.getPreferredSize().height));
        text.setPreferredSize(new Dimension(LABEL_WIDTH, text.getPreferredSize().height));
        text.setMinimumSize(new Dimension(LABEL_WIDTH, text.getPreferredSize().height));

        LabelTextField Name = new LabelTextField(MnemonicUtil.stripMnemonics(ResourceStrings
                .getString("InstallationManagement")));
        Name.setAlignmentX(0);
        // The row label text becomes the field's accessible prefix.
        Name.setAccessiblePrefix(text.getText());

        JPanel panel1 = new JPanel();
        panel1.getAccessibleContext().setAccessibleName(titleS);
        panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));
        panel1.setAlignmentX(0);
        // BoxLayout ignores add constraints, so the "North" strings have no effect here.
        // Components appear left to right in the order they are added.
        panel1.add(text, ("North"));
        panel1.add(Name, ("North"));

        panel1.setMaximumSize(m_rowSize);
        panel1.setPreferredSize(m_rowSize);
        panel1.setMinimumSize(m_rowSize);

        // create line2 of the panel

        text = new JLabel(ResourceStrings.getString("VersionLabel"));
        text.setAlignmentX(0);
        text.setMaximumSize(new Dimension(LABEL_WIDTH, text.getPreferredSize().height));
        text.setPreferredSize(new Dimension(LABEL_WIDTH, text.getPreferredSize().height));
        text.setMinimumSize(new Dimension(LABEL_WIDTH, text.getPreferredSize().height));

        LabelTextField version = new LabelTextField(ResourceStrings
                .getString("ProductVersionNumber"));
        version.setAlignmentX(0);
        version.setAccessiblePrefix(text.getText());

        JPanel panel2 = new JPanel();
        panel2.getAccessibleContext().setAccessibleName(titleS);
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
        panel2.setAlignmentX(0);
        panel2.add(text, ("North"));
        panel2.add(version, ("North"));

        panel2.setMaximumSize(m_rowSize);
        panel2.setPreferredSize(m_rowSize);
        panel2.setMinimumSize(m_rowSize);

        // now assign those panels into outerpanel

        combinePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(titleS),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        combinePanel.setLayout(new BoxLayout(combinePanel, BoxLayout.Y_AXIS));
        combinePanel.setAlignmentX(0);
        combinePanel.add(panel1);
        combinePanel.add(panel2);
        return combinePanel;
    }

    /**
     * Build a panel object for the administrator account.
     * 
     */
    private JPanel buildAccountPanel()
    {
        // Builds three rows for the user name, the password and its confirmation. The browse
        // button is appended to the first row only after the labels have been aligned.
        String titleS = ResourceStrings.getString("AdministratorAccountCaption");
        JLabel text;

        // now assign those panels into outer panel
        JPanel panel = new JPanel();

        // create line1 of the panel
        String UserName = ResourceStrings.getString("UserNameLabel1");
        text = new JLabel(MnemonicUtil.stripMnemonics(UserName));
        // The label shows the resource text with mnemonic markers stripped, while setHotKey
        // receives the unstripped text. The same pattern is used for every label, check box and
        // button in this file.
        MnemonicUtil.setHotKey(text, UserName);
        text.setAlignmentX(0);

        m_userName = new JTextField();
        m_userName.setAlignmentX(0);
        text.setLabelFor(m_userName);

        JPanel panel1 = new JPanel();
        panel1.getAccessibleContext().setAccessibleName(titleS);
        panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));
        panel1.add(text, ("North"));
        panel1.add(Box.createHorizontalStrut(10), ("North"));
        panel1.add(m_userName, ("North"));

        panel1.setMaximumSize(m_rowSize);
        panel1.setPreferredSize(m_rowSize);
        panel1.setMinimumSize(m_rowSize);

        // create line2 of the panel
        String password = ResourceStrings.getString("PasswordLabel1");
        text = new JLabel(MnemonicUtil.stripMnemonics(password));
        MnemonicUtil.setHotKey(text, password);
        text.setAlignmentX(0);

        m_password = new JPasswordField();
        m_password.setAlignmentX(0);
        text.setLabelFor(m_password);

        JPanel panel2 = new JPanel();
        panel2.getAccessibleContext().setAccessibleName(titleS);
        panel2.setLayout(new BoxLayout(panel2, BoxLayout.X_AXIS));
        panel2.add(text, ("North"));
        panel2.add(Box.createHorizontalStrut(10), ("North"));
        panel2.add(m_password, ("North"));

        // The 130-pixel area equals the 10-pixel strut plus the 120-pixel browse button that end
        // the first row. This gives the password fields the same right edge as the name field.
        panel2.add(Box.createRigidArea(new Dimension(130, 0)), "East");

        panel2.setMaximumSize(m_rowSize);
        panel2.setPreferredSize(m_rowSize);
        panel2.setMinimumSize(m_rowSize);

        String cPassword = ResourceStrings.getString("ConfirmPasswordLabel1");
        // line 3
        text = new JLabel(MnemonicUtil.stripMnemonics(cPassword));
        MnemonicUtil.setHotKey(text, cPassword);
        text.setAlignmentX(0);

        m_confirmPassword = new JPasswordField();
        m_confirmPassword.setAlignmentX(0);
        text.setLabelFor(m_confirmPassword);

        JPanel panel3 = new JPanel();
        panel3.getAccessibleContext().setAccessibleName(titleS);
        panel3.setLayout(new BoxLayout(panel3, BoxLayout.X_AXIS));
        panel3.add(text, ("North"));
        panel3.add(Box.createHorizontalStrut(10), ("North"));
        panel3.add(m_confirmPassword, ("North"));

        panel3.add(Box.createRigidArea(new Dimension(130, 0)), "East");

        panel3.setMaximumSize(m_rowSize);
        panel3.setPreferredSize(m_rowSize);
        panel3.setMinimumSize(m_rowSize);

        // add browse button and associate actionListener
        String browse = ResourceStrings.getString("BrowseButton");
        m_browseButton = new JButton();
        m_browseButton.setText(MnemonicUtil.stripMnemonics(browse));
        MnemonicUtil.setHotKey(m_browseButton, browse);
        m_browseButton.setAlignmentX(0);
        m_browseButton.setPreferredSize(new Dimension(BUTTON_WIDTH, m_browseButton.getPreferredSize().height));
        m_browseButton.setMinimumSize(new Dimension(BUTTON_WIDTH, m_browseButton.getPreferredSize().height));
        m_browseButton.setMaximumSize(new Dimension(BUTTON_WIDTH, m_browseButton.getPreferredSize().height));
        m_browseButton.setDefaultCapable(false);
        EditConfigurationListener editConfigurationListener = new EditConfigurationListener(this);
        m_browseButton.addActionListener(editConfigurationListener);

        // The permission is read just before use. If editing is not allowed, all three fields and
        // the browse button start disabled.
        checkEditable();
        if (!m_applying)
        {
            m_browseButton.setEnabled(false);
            m_confirmPassword.setEnabled(false);
            m_password.setEnabled(false);
            m_userName.setEnabled(false);
        }

        // Line up labels
        Dimension size1 = text.getPreferredSize();
        // size1 came from text, which at this point is the confirm-password label. The widest of
        // the three label preferred sizes is applied to all three labels, so the fields start at
        // the same x position. For example, widths 80, 95 and 110 all become 110.
        Dimension size2 = panel1.getComponent(0).getPreferredSize();
        Dimension size3 = panel2.getComponent(0).getPreferredSize();
        Dimension largest = (size1.width > size2.width) ? size1 : size2;
        largest = largest.width > size3.width ? largest : size3;
        text.setPreferredSize(largest);
        panel1.getComponent(0).setPreferredSize(largest);
        panel2.getComponent(0).setPreferredSize(largest);

        // The strut and browse button go into the first row after the label sizing, so
        // getComponent(0) above still refers to that row's label.
        panel1.add(Box.createHorizontalStrut(10), ("North"));
        panel1.add(m_browseButton, ("North"));

        // now assign those panels into outerpanel

        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(titleS),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setAlignmentX(0);
        panel.add(panel1);
        // 3-pixel gaps separate the three rows.
        panel.add(Box.createRigidArea(new Dimension(0, 3)), ("North"));
        panel.add(panel2);
        panel.add(Box.createRigidArea(new Dimension(0, 3)), ("North"));
        panel.add(panel3);

        return panel;
    }

    /**
     * Build a panel object for the default file share location.
     * 
     */
    private JPanel buildFileSharePanel()
    {

        /*
         * +-----------------------------------------------------+ | File Share
         * Location 0 | Default IMA FileShare Location X|__Browse__|
         * +-----------------------------------------------------+
         */
        String titleS = ResourceStrings.getString("DefaultFileShareLocationCaption");
        // Builds one row: a label, the file share field and a BUTTON_WIDTH browse button, all
        // inside a titled border.
        JLabel text;

        JPanel panel = new JPanel();

        // create line1 of the panel
        String fileShareLocation = ResourceStrings.getString("FileShareLocationLabel");

        text = new JLabel(MnemonicUtil.stripMnemonics(fileShareLocation));
        MnemonicUtil.setHotKey(text, fileShareLocation);
        text.setAlignmentX(0);

        m_defaultFileShare = new JTextField();
        m_defaultFileShare.setAlignmentX(0);
        text.setLabelFor(m_defaultFileShare);

        String browse = ResourceStrings.getString("BrowseButton2");
        m_fileShareBrowseButton = new JButton();
        m_fileShareBrowseButton.setText(MnemonicUtil.stripMnemonics(browse));
        MnemonicUtil.setHotKey(m_fileShareBrowseButton, browse);
        m_fileShareBrowseButton.setDefaultCapable(false);
        m_fileShareBrowseButton.setAlignmentX(0);

        // A single Dimension is shared by the button's minimum, preferred and maximum size, which
        // keeps its width fixed.
        Dimension BUTTON_SIZE = new Dimension(BUTTON_WIDTH, m_fileShareBrowseButton.getPreferredSize().height);

        m_fileShareBrowseButton.setPreferredSize(BUTTON_SIZE);
        m_fileShareBrowseButton.setMinimumSize(BUTTON_SIZE);
        m_fileShareBrowseButton.setMaximumSize(BUTTON_SIZE);

        BrowseFileShareListener changeFileShare = new BrowseFileShareListener(this);
        m_fileShareBrowseButton.addActionListener(changeFileShare);

        // Uses the same permission gate as the account panel. Without editing rights the field and
        // its browse button start disabled.
        checkEditable();
        if (!m_applying)
        {
            m_fileShareBrowseButton.setEnabled(false);
            m_defaultFileShare.setEnabled(false);
        }

        JPanel panel1 = new JPanel();
        panel1.getAccessibleContext().setAccessibleName(titleS);
        panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));
        panel1.add(text, ("North"));
        panel1.add(Box.createHorizontalStrut(10), ("North"));
        panel1.add(m_defaultFileShare, ("North"));
        panel1.add(Box.createHorizontalStrut(10), ("North"));
        panel1.add(m_fileShareBrowseButton, ("North"));

        panel1.setMaximumSize(m_rowSize);
        panel1.setPreferredSize(m_rowSize);
        panel1.setMinimumSize(m_rowSize);

        // now assign those panels into outerpanel
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(titleS),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setAlignmentX(0);
        panel.add(panel1);

        return panel;
    }

    /**
     * Build a panel object with the job, session, reboot and message options.
     * 
     */
    private JPanel buildOptionsPanel()
    {
        // Builds four titled groups stacked vertically: job retention, session check boxes, reboot
        // and warning intervals, and the custom message.
        JPanel combinePanel;
        JLabel text;

        String jTitle = ResourceStrings.getString("JobOptionsCaption");
        String sTitle = ResourceStrings.getString("SessionOptionsCaption");
        String rTitle = ResourceStrings.getString("RebootOptionsCaption");
        String mTitle = ResourceStrings.getString("MessageOptionsCaption");

        // The strut after the two interval combos defaults to COMBO_WIDTH. A numeric resource
        // value, parsed in base 10, can replace it. Any exception from the lookup or the parse
        // keeps the default.
        int strutSize = COMBO_WIDTH;
        try
        {
            strutSize = Integer.parseInt(ResourceStrings.getString("ChangeThisValueToAllowTranslatedLabelsToFit2"), 10);
        }
        catch (Exception e)
        {
            // nothing will happen, use default strut size
        }

        m_forceReboot = new JCheckBox();
        m_checkClients = new JCheckBox();

        /* JOB OPTIONS */
        String removeJobs = ResourceStrings.getString("RemoveJobsLabel");
        JLabel jobsLabel = new JLabel();
        jobsLabel.setText(MnemonicUtil.stripMnemonics(removeJobs));
        MnemonicUtil.setHotKey(jobsLabel, removeJobs);
        jobsLabel.setAlignmentX(0);

        String never = ResourceStrings.getString("NeverLabel");
        String sevenDays = ResourceStrings.getString("SevenDaysLabel");
        String fourteenDays = ResourceStrings.getString("FourteenDaysLabel");
        String thirtyDays = ResourceStrings.getString("ThirtyDaysLabel");
        String ninetyDays = ResourceStrings.getString("NinetyDaysLabel");

        // The order of this array fixes the index meanings that applyChanges and
        // displayConfiguration rely on. Reordering it would change which day count is stored.
        String[] jSelections =
        { never, sevenDays, fourteenDays, thirtyDays, ninetyDays };

        m_keepJobs = new PopupAwareComboBox(jSelections);
        m_keepJobs.setMaximumSize(new Dimension(COMBO_WIDTH, m_keepJobs.getPreferredSize().height));
        m_keepJobs.setPreferredSize(new Dimension(COMBO_WIDTH, m_keepJobs.getPreferredSize().height));
        m_keepJobs.setMinimumSize(new Dimension(COMBO_WIDTH, m_keepJobs.getPreferredSize().height));

        jobsLabel.setLabelFor(m_keepJobs);
        m_keepJobs.getAccessibleContext().setAccessibleName(jTitle + " " + jobsLabel.getText());

        /* SESSION OPTIONS */
        String forceReboot = ResourceStrings.getString("ForceRebootLabel");
        m_forceReboot.setText(MnemonicUtil.stripMnemonics(forceReboot));
        MnemonicUtil.setHotKey(m_forceReboot, forceReboot);
        ExclusiveCheckBoxListener rebootListener = new ExclusiveCheckBoxListener(this);
        m_forceReboot.addActionListener(rebootListener);

        /* REBOOT OPTIONS */
        String rebootInterval = ResourceStrings.getString("RebootIntervalLable");
        text = new JLabel();
        text.setText(MnemonicUtil.stripMnemonics(rebootInterval));
        MnemonicUtil.setHotKey(text, rebootInterval);
        text.setAlignmentX(0);

        String min = ResourceStrings.getString("FiveMinuteLabel");
        String tenMin = ResourceStrings.getString("TenMinuteLabel");
        String fifteenMin = ResourceStrings.getString("FifteenMinuteLabel");
        String thirtyMin = ResourceStrings.getString("ThirtyMinuteLabel");
        String hour = ResourceStrings.getString("SixtyMinuteLabel");

        // The order of these labels fixes the reboot index meanings of 5, 10, 15, 30 and 60
        // minutes used in both conversion methods.
        String[] rSelections =
        { min, tenMin, fifteenMin, thirtyMin, hour };

        m_rebootInterval = new PopupAwareComboBox(rSelections);
        m_rebootInterval.setMaximumSize(new Dimension(COMBO_WIDTH, m_rebootInterval.getPreferredSize().height));
        m_rebootInterval.setPreferredSize(new Dimension(COMBO_WIDTH, m_rebootInterval.getPreferredSize().height));
        m_rebootInterval.setMinimumSize(new Dimension(COMBO_WIDTH, m_rebootInterval.getPreferredSize().height));
        text.setLabelFor(m_rebootInterval);
        m_rebootInterval.getAccessibleContext().setAccessibleName(rTitle + " " + text.getText());

        JPanel rPanel = new JPanel();
        rPanel.getAccessibleContext().setAccessibleName(rTitle);
        rPanel.setLayout(new BoxLayout(rPanel, BoxLayout.X_AXIS));
        rPanel.add(text, ("North"));
        // Glue pushes the combo to the right. The trailing strut then keeps strutSize pixels free
        // after it in the fixed-width row.
        rPanel.add(Box.createHorizontalGlue(), ("North"));
        rPanel.add(m_rebootInterval, ("North"));
        rPanel.add(Box.createHorizontalStrut(strutSize));

        rPanel.setMaximumSize(m_rowSize);
        rPanel.setPreferredSize(m_rowSize);
        rPanel.setMinimumSize(m_rowSize);

        String warninginterval = ResourceStrings.getString("WarnMsgIntervalLable");
        text = new JLabel();
        text.setText(MnemonicUtil.stripMnemonics(warninginterval));
        MnemonicUtil.setHotKey(text, warninginterval);
        text.setAlignmentX(0);

        String oneMin = ResourceStrings.getString("OneMinuteLabel");
        String threeMin = ResourceStrings.getString("ThreeMinuteLabel");
        String fiveMin = ResourceStrings.getString("FiveMinuteLabel");
        String tenMinWarn = ResourceStrings.getString("TenMinuteLabel");
        String fifteenMinWarn = ResourceStrings.getString("FifteenMinuteLabel");

        // The order of these labels fixes the warning index meanings of 1, 3, 5, 10 and 15
        // minutes.
        String[] wSelections =
        { oneMin, threeMin, fiveMin, tenMinWarn, fifteenMinWarn };

        m_warnInterval = new PopupAwareComboBox(wSelections);
        m_warnInterval.setMaximumSize(new Dimension(COMBO_WIDTH, m_warnInterval.getPreferredSize().height));
        m_warnInterval.setPreferredSize(new Dimension(COMBO_WIDTH, m_warnInterval.getPreferredSize().height));
        m_warnInterval.setMinimumSize(new Dimension(COMBO_WIDTH, m_warnInterval.getPreferredSize().height));
        text.setLabelFor(m_warnInterval);
        m_warnInterval.getAccessibleContext().setAccessibleName(rTitle + " " + text.getText());
        // Action events from the reboot interval combo go to an HourListUpdater that holds this
        // panel and the warning label array.
        HourListUpdater timerListener = new HourListUpdater(this, wSelections);
        m_rebootInterval.addActionListener(timerListener);

        JPanel wPanel = new JPanel();
        wPanel.getAccessibleContext().setAccessibleName(rTitle);
        wPanel.setLayout(new BoxLayout(wPanel, BoxLayout.X_AXIS));
        wPanel.add(text, ("North"));
        wPanel.add(Box.createHorizontalGlue(), ("North"));
        wPanel.add(m_warnInterval, ("North"));

        wPanel.add(Box.createHorizontalStrut(strutSize));

        wPanel.setMaximumSize(m_rowSize);
        wPanel.setPreferredSize(m_rowSize);
        wPanel.setMinimumSize(m_rowSize);

        /* MESSAGE OPTIONS */
        // custom message enhancement is only available
        // when in Advanced mode.
        String useCustomMsg = ResourceStrings.getString("UseCustomizedMsgLabel");
        m_customMsgCheck = new JCheckBox();
        m_customMsgCheck.setText(MnemonicUtil.stripMnemonics(useCustomMsg));
        MnemonicUtil.setHotKey(m_customMsgCheck, useCustomMsg);

        // The check box row keeps the box on the left, with glue filling the rest of the
        // fixed-width row.
        m_customMsgCheckPanel = new JPanel();
        m_customMsgCheckPanel.getAccessibleContext().setAccessibleName(mTitle);
        m_customMsgCheckPanel.setLayout(new BoxLayout(m_customMsgCheckPanel, BoxLayout.X_AXIS));
        m_customMsgCheckPanel.add(m_customMsgCheck, ("North"));
        m_customMsgCheckPanel.add(Box.createHorizontalGlue(), ("North"));
        m_customMsgCheckPanel.setMaximumSize(m_rowSize);
        m_customMsgCheckPanel.setPreferredSize(m_rowSize);
        m_customMsgCheckPanel.setMinimumSize(m_rowSize);

        String customMsg = ResourceStrings.getString("CustomizedMsgLabel");
        text = new JLabel();
        text.setText(MnemonicUtil.stripMnemonics(customMsg));
        MnemonicUtil.setHotKey(text, customMsg);
        text.setAlignmentX(0);
        // The message field starts disabled and read-only. displayConfiguration enables it when
        // the stored flag is set and editing is allowed.
        m_customMsg = new JTextField();
        m_customMsg.setEnabled(false);
        m_customMsg.setEditable(false);
        m_customMsg.setMaximumSize(new Dimension(CUSTOM_MSG_WIDTH, m_customMsg.getPreferredSize().height));
        m_customMsg.setPreferredSize(new Dimension(CUSTOM_MSG_WIDTH, m_customMsg.getPreferredSize().height));
        m_customMsg.setMinimumSize(new Dimension(CUSTOM_MSG_WIDTH, m_customMsg.getPreferredSize().height));
        // Replacing the document means text entered in this field is handled by a LimitedDocument
        // created with this panel.
        m_customMsg.setDocument(new LimitedDocument(this));

        text.setLabelFor(m_customMsg);

        m_customMsgTextPanel = new JPanel();
        m_customMsgTextPanel.getAccessibleContext().setAccessibleName(mTitle);
        m_customMsgTextPanel.setLayout(new BoxLayout(m_customMsgTextPanel, BoxLayout.X_AXIS));
        m_customMsgTextPanel.add(Box.createHorizontalStrut(INDENT), ("North"));
        m_customMsgTextPanel.add(text, ("North"));
        m_customMsgTextPanel.add(Box.createRigidArea(new Dimension(5, 0)), "North");
        m_customMsgTextPanel.add(m_customMsg, ("North"));

        m_customMsgTextPanel.setMaximumSize(m_rowSize);
        m_customMsgTextPanel.setPreferredSize(m_rowSize);
        m_customMsgTextPanel.setMinimumSize(m_rowSize);

        // Check box actions on the custom message go to a FieldEnableListener holding this panel.
        FieldEnableListener messageListener = new FieldEnableListener(this);
        m_customMsgCheck.addActionListener(messageListener);

        String checkClients = ResourceStrings.getString("CheckClientConnectionsLabel");
        m_checkClients.setText(MnemonicUtil.stripMnemonics(checkClients));
        MnemonicUtil.setHotKey(m_checkClients, checkClients);
        ReverseExclusiveCheckBoxListener checkListener = new ReverseExclusiveCheckBoxListener(this);
        m_checkClients.addActionListener(checkListener);

        JPanel jpanel = new JPanel();
        jpanel.setLayout(new BoxLayout(jpanel, BoxLayout.X_AXIS));
        jpanel.add(jobsLabel, ("North"));

        jpanel.add(Box.createRigidArea(new Dimension(5, 0)), "North");

        jpanel.add(m_keepJobs, ("North"));

        jpanel.setMaximumSize(m_rowSize);
        jpanel.setPreferredSize(m_rowSize);
        jpanel.setMinimumSize(m_rowSize);

        JPanel spanel = new JPanel();
        spanel.getAccessibleContext().setAccessibleName(sTitle);
        spanel.setLayout(new BoxLayout(spanel, BoxLayout.X_AXIS));
        spanel.add(m_forceReboot, ("North"));
        spanel.add(Box.createHorizontalGlue(), ("North"));

        spanel.setMaximumSize(m_rowSize);
        spanel.setPreferredSize(m_rowSize);
        spanel.setMinimumSize(m_rowSize);

        JPanel cPanel = new JPanel();
        cPanel.getAccessibleContext().setAccessibleName(sTitle);
        cPanel.setLayout(new BoxLayout(cPanel, BoxLayout.X_AXIS));
        cPanel.add(m_checkClients, ("North"));
        cPanel.add(Box.createHorizontalGlue(), ("North"));

        cPanel.setMaximumSize(m_rowSize);
        cPanel.setPreferredSize(m_rowSize);
        cPanel.setMinimumSize(m_rowSize);

        JPanel jobPanel = new JPanel();
        jobPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(jTitle),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        jobPanel.setLayout(new BoxLayout(jobPanel, BoxLayout.Y_AXIS));
        jobPanel.setAlignmentX(0);
        jobPanel.add(jpanel);

        JPanel sessionPanel = new JPanel();
        sessionPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(sTitle),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        sessionPanel.setLayout(new BoxLayout(sessionPanel, BoxLayout.Y_AXIS));
        sessionPanel.setAlignmentX(0);
        sessionPanel.add(cPanel);
        sessionPanel.add(spanel);

        JPanel rebootPanel = new JPanel();
        rebootPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(rTitle),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        rebootPanel.setLayout(new BoxLayout(rebootPanel, BoxLayout.Y_AXIS));
        rebootPanel.setAlignmentX(0);
        rebootPanel.add(rPanel);
        rebootPanel.add(wPanel);

        m_messagePanel = new JPanel();
        m_messagePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(mTitle),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        m_messagePanel.setLayout(new BoxLayout(m_messagePanel, BoxLayout.Y_AXIS));
        m_messagePanel.setAlignmentX(0);
        m_messagePanel.add(m_customMsgCheckPanel);
        m_messagePanel.add(m_customMsgTextPanel);

        // now assign those panels into outerpanel
        combinePanel = new JPanel();
        combinePanel.setLayout(new BoxLayout(combinePanel, BoxLayout.Y_AXIS));
        combinePanel.setAlignmentX(0);
        // A 3-pixel top gap comes first, followed by the groups in the order job, session, reboot
        // and message.
        combinePanel.add(Box.createRigidArea(new Dimension(0, 3)));
        combinePanel.add(jobPanel);
        combinePanel.add(sessionPanel);
        combinePanel.add(rebootPanel);
        combinePanel.add(m_messagePanel);

        return combinePanel;
    }

    /** Event listener: edit the account used for the configuration. */
    public void OnEditConfiguration()
    {
        // ask the user for the account credentials
        if (m_AccountHelper.showDialog(m_originalConfig.getName()))
        {
            // The chosen name is written into m_originalConfig directly, not into m_modified, and
            // is then shown in the name field. Both password fields are cleared and focus moves to
            // the password, so no old password remains next to the new name.
            m_originalConfig.setName(m_AccountHelper.getUserName());
            m_userName.setText(m_originalConfig.getName());
            m_confirmPassword.setText("");
            m_password.setText("");
            m_password.grabFocus();
        }
    }

    /**
     * @return instance of ComponentRegistry.
     */
    protected ComponentRegistry getPropertySheet(boolean am)
    {
        // The registry and its three sections are created on the first call only. Later calls just
        // return the same registry, after an optional reload.
        if (m_PropertyPages == null)
        {
            m_PropertyPages = new ComponentRegistry();

            // Options section
            if (m_OptionsPanel == null)
            {
                // Each panel is built only if neither this method nor showTaskPage has built it
                // already.
                m_OptionsPanel = createOptionsPage();
            }

            // Only the options section receives m_decision. The account and about sections are
            // given null instead.
            ModelItem optionsSection = new ModelItem(ResourceStrings.getPlugin(),
                    ResourceStrings.getString("ConfigurationOptionsCaption"), m_OptionsPanel, this, m_decision);

            optionsSection.setHint("IMSProps");
            m_PropertyPages.addEntry(optionsSection);

            // Accounts section
            if (m_AccountPanel == null)
            {
                m_AccountPanel = createAccountPage();
            }

            ModelItem accountsSection = new ModelItem(ResourceStrings.getPlugin(),
                    ResourceStrings.getString("NetworkAccountCaption"), m_AccountPanel, this, null);

            accountsSection.setHint("IMSUsrAcct");
            m_PropertyPages.addEntry(accountsSection);

            // About section
            if (m_AboutPanel == null)
            {
                m_AboutPanel = createAboutPage();
            }

            ModelItem aboutSection = new ModelItem(ResourceStrings.getPlugin(),
                    ResourceStrings.getString("AboutIMCaption"), m_AboutPanel, this, null);

            aboutSection.setHint("IMSPropsAbout");

            m_PropertyPages.addEntry(aboutSection);
        }

        // When am is set, the dirty flag is cleared, buttons 16 and 4 are re-enabled and the
        // controls are reloaded. Each opening therefore shows the current stored values instead of
        // earlier unsaved edits.
        if (am)
        {
            m_dirty = false;
            m_decision.setButtonsEnabled(16, true);
            m_decision.setButtonsEnabled(4, true);
            this.reloadConfiguration();
        }
        return m_PropertyPages;

    }

    /** Shows the task page with the account section. */
    protected void showTaskPage()
    {
        // The group is built once and holds only the account section. The options and about panels
        // are built here as well, because displayConfiguration writes to their controls, such as
        // m_keepJobs and m_customMsg, and would hit null references if those panels were missing.
        if (m_Page == null)
        {
            m_Page = new ItemGroup(ResourceStrings.getPlugin(), MnemonicUtil
                    .stripMnemonics(ResourceStrings.getString("InstallationManagement")), this, m_decision);

            m_Page.setStatus(2);
            m_Page.markDirty(true);

            if (m_OptionsPanel == null)
            {
                m_OptionsPanel = createOptionsPage();
            }

            if (m_AboutPanel == null)
            {
                m_AboutPanel = createAboutPage();
            }

            if (m_AccountPanel == null)
            {
                m_AccountPanel = createAccountPage();
            }

            ModelItem accountsSection = new ModelItem(ResourceStrings.getPlugin(), ResourceStrings.getString("NetworkAccountCaption"),
                    m_AccountPanel, this);
            accountsSection.setHint("IMSUsrAcct");

            m_Page.addChild(accountsSection);
        }

        m_editable = true;
        // Incrementing kind starts a new session. Replies still carrying an earlier kind are then
        // dropped by processReply.
        m_context.kind++;

        m_dirty = false;
        m_decision.setButtonsEnabled(16, true);
        m_decision.setButtonsEnabled(4, true);
        this.reloadConfiguration();

        // m_editable stays true during the showPopup call, so a success reply arriving then closes
        // the popup. It is reset to false once showPopup returns.
        ImaContext.getService().showPopup(m_Page, null);
        m_editable = false;

    }

    /**
     * The function processes the reply for the server configuration.
     * 
     * @return result the result of operation.
     * @param reply data object responsible for get more information about on
     *        going action.
     */
    public int processReply(int result, AsyncRequest reply)
    {
        if (DebugLog.traceEnabled)
        {
            DebugLog.trace("\nConfiguration::processReply");
        }

        // A reply from another session is ignored and reported as success, leaving the
        // configuration and the buttons untouched.
        if (reply.kind != m_context.kind)
        {
            if (DebugLog.traceEnabled)
            {
                DebugLog.trace("\tconfiguration reply id does not match current dialog id");
            }
            return OperationResult.IMA_RESULT_SUCCESS;
        }

        if (result == OperationResult.IMA_RESULT_SUCCESS)
        {
            // commit applied modification.
            m_originalConfig = new ConfigurationData(m_modified);

            // In the task popup a success closes the popup. Elsewhere the page is marked dirty,
            // button 16 is enabled and then pressed programmatically.
            if (m_editable)
            {
                ImaContext.getService().closePopup(m_Page);
            }
            else
            {
                m_dirty = true;
                m_decision.setButtonsEnabled(16, true);
                m_decision.press(16);
            }
        }
        else
        {
            // Each failure result maps to its own message box: an invalid password, an invalid
            // file share account, or a general error for any other code.
            if (result == OperationResult.IMA_RESULT_INVALID_PASSWORD)
            {
                // Password changed failed
                //
                MessageBoxes.showChangeSystemAccountError();
            }
            else if (result == OperationResult.IMA_RESULT_INVALID_ACCOUNT)
            {
                // The Account to access the FileShare location is not valid.
                //
                MessageBoxes.showChangeFileShareAccountError();
            }
            else
            {
                // general error.
                MessageBoxes.showChangeConfigError();
            }
            // After any failure buttons 16 and 4 are re-enabled, so the user can edit the values
            // and apply again.
            m_decision.setButtonsEnabled(16, true);
            m_decision.setButtonsEnabled(4, true);
        }
        // The original result code is returned unchanged for both success and failure.
        return result;
    }

    private JPanel createOptionsPage()
    {

        // Each create method wraps its panel in a vertical container with a 10-pixel empty border
        // on every side.
        JPanel combinePanel = new JPanel();

        combinePanel.setLayout(new BoxLayout(combinePanel, BoxLayout.Y_AXIS));
        combinePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        combinePanel.add(buildOptionsPanel());
        return combinePanel;
    }

    private JPanel createAboutPage()
    {

        JPanel combinePanel = new JPanel();

        combinePanel.setLayout(new BoxLayout(combinePanel, BoxLayout.Y_AXIS));
        combinePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        combinePanel.add(buildAboutPanel());
        return combinePanel;
    }

    private JPanel createAccountPage()
    {

        JPanel combinePanel = new JPanel();

        combinePanel.setLayout(new BoxLayout(combinePanel, BoxLayout.Y_AXIS));
        combinePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        combinePanel.add(buildAccountPanel());
        // The file share panel is built in every case, so m_defaultFileShare and its button exist
        // even when the panel is not shown. applyChanges and validateInput read them only when the
        // shared level is above 1.
        m_FileSharePanel = buildFileSharePanel();
        if (IMSMgrPlugin.getSharedLevel() > 1)
        {
            combinePanel.add(m_FileSharePanel);
        }
        return combinePanel;
    }

    /**
     * Display and process dialog for the users to edit the default file share
     * path.
     * 
     */

    protected void browseFileShare()
    {
        // A repeated trigger while the chooser is still open returns at once.
        if (m_browsing)
        {
            return;
        }

        // Browsing needs a name, matching passwords and, at a shared level above 1, a valid
        // current share. On failure buttons 16 and 4 are re-enabled and no dialog opens.
        if (!validateInput())
        {
            m_decision.setButtonsEnabled(16, true);
            m_decision.setButtonsEnabled(4, true);
            return;
        }
        // The flag is set only after validation passes, so a failed validation leaves browsing
        // available.
        m_browsing = true;

        String userName = m_userName.getText();

        // The typed name and password are given to the chooser as Credentials. An empty name would
        // pass null instead.
        Credentials creds = new Credentials();
        creds.setUserName(userName);
        creds.setPassword(m_password.getPassword());

        String def = m_defaultFileShare.getText();
        ImaFileChooser fileShareDlg = new ImaFileChooser(def, ResourceStrings.getPlugin(),
                2, true, false, (short) 11, userName.length() > 0 ? creds : null);

        // The accept-all filter stays available in the chooser.
        fileShareDlg.getChooser().setAcceptAllFileFilterUsed(true);

        fileShareDlg.setTitle(ResourceStrings.getString("BrowseForFolder"));
        // Selection mode 1 is JFileChooser.DIRECTORIES_ONLY, so only folders can be picked.
        fileShareDlg.getChooser().setFileSelectionMode(1);


        int rc = fileShareDlg.showDialog(m_defaultFileShare, null);
        // A return of 0 is taken as acceptance. The chosen path is normalized before it goes into
        // the field, and any other return leaves the field unchanged.
        if (0 == rc)
        {
            // change selected configuration.
            String newPath = ResourceStrings.normalizeNetworkPath(fileShareDlg.getSelectedFile().getPath());
            m_defaultFileShare.setText(newPath);
        }

        // The flag is cleared after the dialog returns, whether the user accepted or cancelled.
        m_browsing = false;

        return;
    }

}
