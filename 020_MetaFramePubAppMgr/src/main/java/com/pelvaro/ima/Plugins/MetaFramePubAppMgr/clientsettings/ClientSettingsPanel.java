package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.panels.FrameworkPanel;
import com.pelvaro.ima.Ext.Framework.panels.PropertyPanel;
import com.pelvaro.ima.Ext.Framework.panels.controls.CheckBoxControl;
import com.pelvaro.ima.Ext.Framework.panels.controls.FieldControl;
import com.pelvaro.ima.Ext.Framework.panels.controls.PanelLabel;
import com.pelvaro.ima.Ext.Framework.panels.controls.TextFieldControl;
import com.pelvaro.ima.Ext.Framework.util.IconUtils;
import com.pelvaro.ima.Ext.Framework.util.MnemonicUtils;
import com.pelvaro.ima.Ext.Framework.util.WindowManager;
import com.pelvaro.ima.Ext.MFServerSAL.ServerFeatures;
import com.pelvaro.ima.Ext.Widgets.icons.IconChooserDialog;
import com.pelvaro.ima.Ext.Widgets.icons.IconChooserListener;
import com.pelvaro.ima.Ext.Widgets.text.MultiLineLabel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.FileTypeList;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.layout.LayoutConstants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

/**
 * Property page for client launch options (Start Menu, desktop and folder placement) and the
 * application icon. It also receives the icon chosen in the icon dialog.
 */
public class ClientSettingsPanel extends PropertyPanel implements IconChooserListener
{
    private String titleKey;

    public ClientSettingsPanel(int mode, String titleKey)
    {
        super(mode, true, true);

        this.titleKey = titleKey;

        // This must be set before buildLayout runs, because it decides whether the Start Menu
        // folder rows are added. It is fixed for the life of the panel and needs both the plugin
        // feature and server support.
        folderOptionsEnabled =
            (MetaFramePubAppPlugin.isFeatureEnabled(1) && ServerFeatures.isSupported(1));

        // If building the layout fails, the stack trace is printed and the panel is still marked
        // initialized, so a partly built panel can be shown.
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        setInitialized(true);
    }

    public void reset()
    {
        super.reset();
        // The sub-panels are reset after the base panel.
        launchPanel.resetPanel();
        iconPanel.resetPanel();
    }

    public void loadSettings()
    {
        ApplicationDocument doc = (ApplicationDocument)getDocument();

        // Fields are filled from the document before super.loadSettings, so anything that call
        // triggers sees the loaded values.
        addToStartMenuFlag      = doc.isPublishedOnWeb();
        addToDesktopFlag        = doc.isDesktopShortcut();
        programsFolderPath      = doc.getFolderName();
        iconData                = doc.getIconBytes();
        // The icon label is updated straight from the document bytes rather than through
        // transferData.
        ImageIcon icon = new ImageIcon(IconUtils.createImage(iconData, 32));
        iconLabel.setIcon(icon);
        placeUnderProgramsFolderFlag = doc.isTemplate();
        startMenuFolderPath     = doc.getTargetFolder();
        super.loadSettings();
    }

    public boolean saveSettings()
    {
        // The document is updated below whatever super.saveSettings returns; its result is only
        // passed back to the caller.
        boolean result = super.saveSettings();

        ApplicationDocument doc = (ApplicationDocument)getDocument();

        doc.setPublishedOnWeb(addToStartMenuFlag);

        doc.setDesktopShortcut(addToDesktopFlag);

        doc.setIconBytes(iconData);
        // The stored folder name is rebuilt from its backslash-separated parts, which drops
        // leading, trailing and repeated separators. For example, \Apps\\Office\ becomes
        // Apps\Office, and a path of only backslashes or an empty path becomes "".
        StringTokenizer tokenizer = new StringTokenizer(programsFolderPath, "\\");
        String firstToken = "";
        if(tokenizer.hasMoreTokens())
        {
            firstToken = tokenizer.nextToken();
            if(tokenizer.hasMoreTokens())
            {
                StringBuffer finalString = new StringBuffer();
                while(tokenizer.hasMoreTokens())
                {
                    finalString.append("\\" + tokenizer.nextToken());
                }
                firstToken += finalString.toString();
            }
        }

        doc.setFolderName(firstToken);
        doc.setTemplate(placeUnderProgramsFolderFlag);
        doc.setTargetFolder(startMenuFolderPath);

        return result;
    }

    public void transferData(boolean direction)
    {
        if(direction)
        {
            // remove all listeners before setting the data
            removeListeners();

            //object to GUI
            addToStartMenuCheck.setSelected(addToStartMenuFlag);
            addToDesktopCheck.setSelected(addToDesktopFlag);
            programsFolderField.setText(programsFolderPath);
            placeUnderProgramsFolderCheck.setSelected(placeUnderProgramsFolderFlag);
            startMenuFolderField.setText(startMenuFolderPath);

            // Listeners come back only after every control holds the loaded values, so the writes
            // above are not seen as edits.
            addListeners();
        }
        else
        {
            // gui to object

            addToStartMenuFlag      = addToStartMenuCheck.isSelected();
            addToDesktopFlag        = addToDesktopCheck.isSelected();
            programsFolderPath      = programsFolderField.getText();
            placeUnderProgramsFolderFlag = placeUnderProgramsFolderCheck.isSelected();
            startMenuFolderPath     = startMenuFolderField.getText();
        }
    }

    /**
     * No client settings are ever rejected.
     */
    public boolean validate(boolean option)
    {
        return true;
    }

    public void addListeners()
    {
        super.addListeners();

        // The sub-panels hold controls too, so their listeners follow the panel's own.
        addPanelListeners(iconPanel);
        addPanelListeners(launchPanel);
    }

    public void removeListeners()
    {
        super.removeListeners();
        removePanelListeners(iconPanel);
        removePanelListeners(launchPanel);
    }

    /**
     * Only the programs folder field is refreshed; the Start Menu folder field is left as it is.
     */
    public void refreshFolderFields()
    {
        programsFolderField.refresh();
    }

    void showIconChooser()
    {
        ApplicationDocument doc = (ApplicationDocument)getDocument();

        Vector assignedApps = null;
        String iconCaption = null;

        assignedApps = ( FileTypeList )doc.getAssignedApps();

        // The caption is the first assigned app when there is one, or the document's retry message
        // otherwise.
        if ( assignedApps.size() != 0 )
            iconCaption = assignedApps.elementAt( 0 ).toString();
        else
            iconCaption = doc.getRetryMessage();

		// The icon source is chosen in order: moricons.dll for IMS apps or changed file types,
		// then the content name for published content, and otherwise the command line.
		if ( doc.isIMSApp() || doc.isFileTypesChanged() )
			iconChooser = new IconChooserDialog( MetaFramePubAppPlugin.getInstance(), "moricons.dll", iconCaption );
		else if ( doc.isPublishedContent() )
		{
			// Double quotes become spaces and the ends are trimmed, so "C:\My App\a.exe" is passed
			// as C:\My App\a.exe.
			String contentName = doc.getContentName().replace( '"', ' ' ).trim();
			iconChooser = new IconChooserDialog( MetaFramePubAppPlugin.getInstance(), contentName, iconCaption, true );
		}
		else
		{
			String commandLine = doc.getCommandLine().replace( '"', ' ' ).trim();
			iconChooser = new IconChooserDialog( MetaFramePubAppPlugin.getInstance(), commandLine, iconCaption );
		}

		iconChooser.setListener(this);

        Window dialog = WindowManager.getInstance().getActiveWindow();
        iconChooser.showDialog(dialog);
    }

    public void setIcon(ImageIcon icon)
    {
        iconLabel.setIcon(icon);
        iconData = IconUtils.toBytes(icon);
        // The chooser has finished here, so the reference is cleared and cancelIconChooser will
        // not try to close it again. The new icon also marks the panel modified.
        iconChooser = null;
        setModified(true);
    }

    /**
     * This has no effect when no chooser is open or one has already returned an icon.
     */
    public void cancelIconChooser()
    {
        if(iconChooser != null)
        {
            iconChooser.closeDialog();
            iconChooser = null;
        }
    }

    public void releaseResources()
    {
        // Release the label first
        if( programsFolderLabel != null )
        {
            programsFolderLabel.setLabelFor(null);
            programsFolderLabel = null;
        }

        if( startMenuFolderLabel != null )
        {
            startMenuFolderLabel.setLabelFor(null);
            startMenuFolderLabel = null;
        }

        // Tell the super class to release it's resources
        super.releaseResources();

        // remove listeners
        if(addToStartMenuCheck != null)
        {
            addToStartMenuCheck.removeItemListener(checkListener);
            addToStartMenuCheck.release();
            addToStartMenuCheck = null;
        }

        if(changeIconButton != null)
        {
            // The button's listeners are removed, but the button itself is only dropped with the
            // other components below.
            changeIconButton.removeActionListener(  changeIconListener );
            changeIconButton.removeKeyListener( keyListener );
        }

        if(addToDesktopCheck != null)
        {
            addToDesktopCheck.release();
            addToDesktopCheck = null;
        }

        if(placeUnderProgramsFolderCheck != null)
        {
            placeUnderProgramsFolderCheck.release();
            placeUnderProgramsFolderCheck = null;
        }

        //null the gui components
        iconPanel = null;
        launchPanel = null;
        changeIconButton = null;
        iconLabel = null;
        changeIconListener = null;
        checkListener = null;
        keyListener = null;
        programsFolderField = null;
        startMenuFolderField = null;
    }

    void buildLayout() throws Exception
    {
        // create components
        JTextComponent title         = new  MultiLineLabel();
        PanelLabel iconCaption                       = new  PanelLabel(this);
        FrameworkPanel iconWrapper                     = new  FrameworkPanel();

        //Create the programs and the Start Menu labels even if we don't use them - we release the resources from our window
        //In order to send the launchPanel to garbage collection we have to set the labels LabelFor to null
        startMenuFolderLabel   = new PanelLabel(this);
        programsFolderLabel    = new PanelLabel(this);

        // setup main panel
        this.setLayout(new GridBagLayout());

        this.setPreferredSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
        this.setMaximumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
        this.setMinimumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));

        Border border = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        TitledBorder iconTitle = new TitledBorder(border, ResourceManager.getString("Application_Icon"));

        border = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        TitledBorder clientTitle = new TitledBorder(border, ResourceManager.getString("Client_Application_Launching"));

        launchPanel.setLayout(new GridBagLayout());
        iconPanel.setLayout(new GridBagLayout());

        launchPanel.setBorder(clientTitle);
        iconPanel.setBorder(iconTitle);

        title.setText(ResourceManager.getString(titleKey));

        iconCaption.setText(ResourceManager.getString("Icon"));
        // Visible text always has its mnemonic marker stripped. Mnemonics are applied only in mode
        // 2, below.
        String changeIconText = ResourceManager.getFallbackString("Change_Icon");
        changeIconButton.setText( MnemonicUtils.stripMnemonic(changeIconText) );
        String addToStartMenuText = ResourceManager.getFallbackString("Add_application_to_start_menu");
        addToStartMenuCheck.setText( MnemonicUtils.stripMnemonic(addToStartMenuText) );
        String placeUnderProgramsFolderText = ResourceManager.getFallbackString("Place_under_programs_folder");
        placeUnderProgramsFolderCheck.setText( MnemonicUtils.stripMnemonic(placeUnderProgramsFolderText) );
        String startMenuFolderText = ResourceManager.getFallbackString("Start_Menu_folder");
        startMenuFolderLabel.setText( MnemonicUtils.stripMnemonic(startMenuFolderText) );
        String addToDesktopText = ResourceManager.getFallbackString("Add_application_to_desktop");
        addToDesktopCheck.setText( MnemonicUtils.stripMnemonic(addToDesktopText) );

        checkListener = new ItemStateSyncListener(this);
        // Start Menu is checked by default, and this is set before the listener is attached so the
        // default does not reach it.
        addToStartMenuCheck.setSelected(true);
        addToStartMenuCheck.addItemListener(checkListener);

        changeIconListener = new ActionRefreshListener(this);
        changeIconButton.addActionListener(changeIconListener);
        // This keeps the button from becoming a root pane default button.
        changeIconButton.setDefaultCapable(false);

        String programsFolderText = ResourceManager.getFallbackString("PN_Folder");
        programsFolderLabel.setText( MnemonicUtils.stripMnemonic(programsFolderText) );
        programsFolderLabel.setLabelFor( ((FieldControl)programsFolderField).getComponent() );

        startMenuFolderLabel.setLabelFor( ((FieldControl)startMenuFolderField).getComponent() );

        keyListener = new EnterActionListener( this );
        changeIconButton.addKeyListener( keyListener );

        if( getMode() == 2)
        {
            MnemonicUtils.applyMnemonic(changeIconButton, changeIconText);
            MnemonicUtils.applyMnemonic(addToStartMenuCheck, addToStartMenuText);
            MnemonicUtils.applyMnemonic(placeUnderProgramsFolderCheck, placeUnderProgramsFolderText);
            MnemonicUtils.applyMnemonic(startMenuFolderLabel, startMenuFolderText);
            MnemonicUtils.applyMnemonic(addToDesktopCheck, addToDesktopText);
            MnemonicUtils.applyMnemonic(programsFolderLabel, programsFolderText);
        }

        // layout
        this.add( LayoutConstants.createSpacer(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        this.add( title,                        new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNoTop, 0, 0));
        this.add( Box.createRigidArea(new Dimension( 1, 1 )),
                                                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        this.add( programsFolderLabel,            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, LayoutConstants.insetsNoTop, 0, 0));
        this.add( ((FieldControl)programsFolderField).getComponent(), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsTop3, 0, 0));
        this.add( Box.createRigidArea(new Dimension( 1, 1 )),
                                                new GridBagConstraints(0, 5, 1, 1, 1.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

        this.add( launchPanel,                  new GridBagConstraints(0, 6, 4, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, LayoutConstants.insetsNoTop, 0, 0));
        launchPanel.add( addToStartMenuCheck.getComponent(),              new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNoTopAlt, 0, 0));
        if( folderOptionsEnabled )
        {
            launchPanel.add( placeUnderProgramsFolderCheck.getComponent(),new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 20, 0, 6), 0, 0));
            launchPanel.add( startMenuFolderLabel,             new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20, 0, 0));
            launchPanel.add( ((FieldControl)startMenuFolderField).getComponent(), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20Top3Alt, 0, 0));
        }
        // Row 4 is used whether or not rows 1 to 3 were added; GridBagLayout gives the empty rows
        // no height.
        launchPanel.add( addToDesktopCheck.getComponent(),                new GridBagConstraints(0, 4, 1, 1, 1.0, 2.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, LayoutConstants.insetsNoTopAlt, 0, 0));

        this.add( Box.createRigidArea(new Dimension( 1, 1 )),
                                                new GridBagConstraints(0, 7, 1, 1, 1.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        // Row 8 is never filled, so the icon panel follows the spacer in row 7 directly.
        this.add( iconPanel,                    new GridBagConstraints(0, 9, 4, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, LayoutConstants.insetsNoTopAlt, 0, 0));
        iconPanel.add( iconCaption,                      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNoTop, 0, 0));
        iconPanel.add( Box.createRigidArea(new Dimension( 1, 1 )),
                                                new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        iconPanel.add( iconWrapper,                       new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, LayoutConstants.insetsNone, 0, 0));
        iconWrapper.add( iconLabel, null);

        iconPanel.add( changeIconButton,                 new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, LayoutConstants.insetsNoTopAlt, 0, 0));
        iconPanel.add( Box.createRigidArea(new Dimension( 1, 1 )),
                                           new GridBagConstraints(4, 0, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

        this.add( Box.createRigidArea(new Dimension( 1, 1 )),
                                                new GridBagConstraints(0, 10, 1, 1, 1.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

        // The change-icon button is shown only in mode 2, the same mode that gets mnemonics.
        if (getMode() == 2)
        {
            changeIconButton.setVisible(true);
        }
        else
        {
            changeIconButton.setVisible(false);
        }
        addToStartMenuCheck.addDependent(addToDesktopCheck);

        // The programs folder path is capped at 255 characters, while the Start Menu folder field
        // has no limit set here.
        programsFolderField.setMaxLength(255);

        // Listeners are attached only after every control exists and has its initial state.
        addListeners();
    }

    public String toString()
    {
        return "MFPubApp:ClientSettings";
    }

    public String getTypeName()
    {
        return "jatMFPubClientSettingsw";
    }


    private FrameworkPanel launchPanel = new FrameworkPanel();
    private FrameworkPanel iconPanel = new FrameworkPanel();
    protected CheckBoxControl addToStartMenuCheck = new CheckBoxControl(this, 0);
    protected CheckBoxControl placeUnderProgramsFolderCheck = new CheckBoxControl(this, 0);
    protected CheckBoxControl addToDesktopCheck = new CheckBoxControl(this, 0);
    private JLabel iconLabel = new JLabel();
    protected JButton changeIconButton = new JButton();
    protected TextFieldControl programsFolderField = new TextFieldControl(this);
    protected TextFieldControl startMenuFolderField = new TextFieldControl(this);
    boolean addToStartMenuFlag;
    boolean addToDesktopFlag;
    boolean placeUnderProgramsFolderFlag;

    private PanelLabel programsFolderLabel;
    private PanelLabel startMenuFolderLabel;
    private IconChooserDialog iconChooser = null;
    /**
     * Replaced by the document's bytes on load, or by the chosen icon.
     */
    private byte [] iconData = new byte[640];

    //Utility variables
    private boolean folderOptionsEnabled;

    //Listeners declared as private member variables so we can release the resources
    private ActionListener changeIconListener = null;
    private ItemListener checkListener = null;
    private KeyAdapter keyListener = null;

    /**
     * Both paths start empty, so saveSettings can split them before anything is loaded.
     */
    private String programsFolderPath = "";
    private String startMenuFolderPath = "";
}
