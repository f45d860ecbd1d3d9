package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.MFPubAppSAL.AppAttachment;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.AppNameField;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.PathField;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * User interface for displaying and modifying the command line and
 * working directory of an application on one server.
 */
public class PerServerSettingsPanel extends BaseView
{
    /**
    * Creates a new PerServerSettingsPanel to manage settings for the
    * given server.
    */
    public PerServerSettingsPanel(AppAttachment serverSettings)
    {
        super(true, true);

        instructionsArea = new LabelTextArea();
        serverLabel = new JLabel();
        serverNameLabel = new JLabel();
        applyButton = new JButton();
        resetButton = new JButton();
        // This is a push button that resets the path field to the application's values.
        useDefaultsCheck = new JButton();
        optionsPanel = new BasePanel();
        optionsLayout = new GridBagLayout();
        extensions = new Vector();
        browsePanel = new PathField(false, true, false, 0, "File_Browse_Title_EXE", "File_Browse_Desc_EXE",
                                    extensions, 0, "Command_Line", "Working_Directory", true);
        appSettings = new AppNameField();

        // Must be set before buildLayout, which reads server.toString() for the name label.
        server = serverSettings;

        extensions.add("exe");

        try
        {
            buildLayout();
        }
        catch (Exception xx)
        {
            xx.printStackTrace();
        }

        init();
    }


    /**
    * Initialize the object, set jat keys and text.
    */
    public void init()
    {
        super.init();
        browsePanel.init();
        appSettings.init();
    }


    /**
    * Loads information into our controls from the server settings
    * and the application document.
    */
    public void loadValues()
    {
        // Default everything to the server settings values.
        commandLine = server.getSummary();
        workingDirectory = server.getDetail();

        ApplicationDocument doc = (ApplicationDocument)getOwner();
        // The saved values are only set when a document is present.
        if (doc != null)
        {
            // Save the old values incase we need them later.
            savedCommandLine = doc.getCommandLine();
            savedWorkingDirectory = doc.getWorkingDirectory();

            // Use the application document values where the server
            // settings do not override them.
            if ((server.getFlags() & 2) == 0)
                commandLine = savedCommandLine;
            if ((server.getFlags() & 1) == 0)
                workingDirectory = savedWorkingDirectory;
        }

        // Setup the path field
        browsePanel.loadValues();

        // Setup the app name.
        appSettings.loadValues();
        appSettings.clearChoices();

        // The base class runs only after the path field and name field are set up.
        super.activate();
    }


    /**
    * Save the command line and working directory to the server settings.
    */
    public boolean saveValues(boolean validate)
    {
        boolean ok = setExpanded(validate);

        if (ok == true)
        {
            // The path field is told it is hidden before it is validated silently.
            browsePanel.setActive2(false);

            ok = browsePanel.setExpanded(true);
        }

        if (ok == true)
        {
            // Save the command line to the per server & if they want to reset
            // it back to the default we will set it to null.
            String cmdLine = null;
            // A value equal to the document's, ignoring case, is stored as null so the server
            // falls back to the application default; "C:\App.exe" against "c:\app.exe" gives null.
            // With no document value the current value is stored as it is.
            if (savedCommandLine == null || commandLine.compareToIgnoreCase(savedCommandLine) != 0)
                cmdLine = commandLine;
            server.setSummary(cmdLine);

            // Set the working directory.
            String workDir = null;
            if (savedWorkingDirectory == null || workingDirectory.compareToIgnoreCase(savedWorkingDirectory) != 0)
                workDir = workingDirectory;
            server.setDetail(workDir);
        }

        return ok;
    }


    /**
    * Validate the path field.
    *
    * @return true if the path field passes validation.
    */
    public boolean setExpanded(boolean silent)
    {
        return browsePanel.setExpanded(silent);
    }


    /**
    * Transfer the values between the fields and this page.
    */
    public void setActive2(boolean on)
    {
        appSettings.clearChoices();
        appSettings.setActive2(on);

        if (on == true)
        {
            // Set data for path panel.
            browsePanel.setPath(commandLine);
            browsePanel.setCommandLine(workingDirectory);
            // The browse dialog starts from the server's name.
            browsePanel.setStartFolder(server.toString());
            browsePanel.setActive2(on);
        }
        else
        {
            // The path field is notified before its values are read back into this page.
            browsePanel.setActive2(on);

            // Save the data that changed for the path panel.
            commandLine = browsePanel.getPath();
            workingDirectory = browsePanel.getCommandLine();
        }
    }


    /**
    * Reset the values for the current application back to the
    * application document values.
    */
    void resetToDefaults()
    {
        // Because the restored values equal the saved ones, the next save stores null for both and
        // clears the server overrides.
        commandLine = savedCommandLine;
        workingDirectory = savedWorkingDirectory;

        setDirty(true);

        // Push the values back into the fields
        setActive2(true);
    }


    /**
    * Enable the apply state while this page is active.
    */
    void onValueModified()
    {
        // Changes made while another page is active do not enable Apply.
        if (isShowing())
            setDirty(true);
    }


    /**
    * Clear the modified state of this page and of the path field.
    */
    void clearModified()
    {
        setDirty(false);
        browsePanel.setDirty(false);
        setDirty(false);
    }

    public InputBinding getDataListener()
    {
        return listener;
    }

    /**
    * Focus the path field.
    */
    public void onFocus()
    {
        browsePanel.onFocus();
    }

    public void updateControlState()
    {
        super.activate();
        browsePanel.enableFields();
    }

    /**
    * Builds the layout for the dialog box.
    */
    private void buildLayout()
    throws Exception
    {
        instructionsArea.setText(ResourceManager.getString("Per_Server_Settings_Instructions"));

        setLayout(new GridBagLayout());

        serverLabel.setText(ResourceManager.getString("Server"));

        String useDefaultsText = ResourceManager.getFallbackString("Use_Application_Defaults");
        useDefaultsCheck.setText(MnemonicUtil.stripMnemonics(useDefaultsText));
        useDefaultsCheck.addActionListener(new ButtonPressListenerA(this));
        // Unlike the file types page, the mnemonic is set here in every product mode.
        MnemonicUtil.setHotKey(useDefaultsCheck, useDefaultsText);
        useDefaultsCheck.addActionListener(new ButtonPressListenerB(this));

        optionsPanel.setLayout(optionsLayout);


        add( LayoutConstants.createSpacer(),
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                                   LayoutConstants.insetsNone, 0, 0));
        add( instructionsArea,
            new GridBagConstraints(0, 1, 3, 1, 1.0, 0.0,
                                   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                   LayoutConstants.insetsBottom5, 0, 0));
        add( Box.createRigidArea(new Dimension(1, 1)),
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.1,
                                   GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                                   LayoutConstants.insetsNone, 0, 0));

        add( serverLabel,
            new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                                   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                   LayoutConstants.insetsNoTop, 0, 0));

        add( serverNameLabel,
            new GridBagConstraints(1, 3, 2, 1, 1.0, 0.0,
                                   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                   LayoutConstants.insetsNone, 0, 0));

        add( Box.createRigidArea(new Dimension(1, 1)),
            new GridBagConstraints(0, 5, 1, 1, 0.0, 0.1,
                                   GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                                   LayoutConstants.insetsNone, 0, 0));

        add( optionsPanel,
            new GridBagConstraints(0, 6, 3, 2, 1.0, 0.0,
                                   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                   LayoutConstants.insetsNone, 0, 0));
        // The path field fills the options panel.
        optionsPanel.add( browsePanel,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                   LayoutConstants.insetsNone, 0, 0));
        // The reset button sits at the right edge, below the path field.
        add( useDefaultsCheck,
            new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.EAST, GridBagConstraints.NONE,
                                   LayoutConstants.insetsTop6, 0, 0));
        add( Box.createRigidArea(new Dimension(1, 1)),
             new GridBagConstraints(0, 9, 1, 1, 0.0, 0.1,
             GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
             LayoutConstants.insetsNone, 0, 0));

        // Set the label accordingly.
        serverNameLabel.setText(server.toString());

        // Create the data listener of this page.
        listener = new KeyShortcutsB(this);

        // An empty path passes the path field's validation.
        browsePanel.setAllowEmpty(true);

        // A fixed column count keeps the text wrapping inside the dialog.
        instructionsArea.setColumns(32);
    }


    /**
    * Return a unique name identifying this page.
    *
    * @return Name of this page.
    */
    public String toString()
    {
        return "MFPubApp:PerServerSettings";
    }


    /**
    * Return the help identifier for this page.
    *
    * @return help identifier for this page.
    */
    public String getTitle2()
    {
        return "jatMFPubServConfig";
    }

    /**
    * This method is called to display the help associated with this property page.
    */
    public void showHelp()
    {
        IMAHelpMgr.showHelp(getTitle2());
    }

    /** OK in the dialog: the values are saved to the server settings and the dialog closes. */
    void onOk()
    {
        setActive2(false);
        if (saveValues(true))
            executePending(true);
    }

    void onCancel()
    {
        executePending(false);
    }

    void onHelp()
    {
        showHelp();
    }



    // Instance variables.
    private LabelTextArea instructionsArea;
    private JLabel serverLabel;
    private JLabel serverNameLabel;
    private JButton applyButton;
    private JButton resetButton;
    private JButton useDefaultsCheck;
    private BasePanel optionsPanel;
    private GridBagLayout optionsLayout;
    private String commandLine;
    private String workingDirectory;
    private String savedCommandLine;
    private String savedWorkingDirectory;
    private Vector extensions;
    private PathField browsePanel;
    private AppAttachment server;
    private KeyShortcutsB listener;
    private AppNameField appSettings;
}
