/*
 * Backs a settings page that edits an application document's Start Menu, desktop-shortcut, folder
 * and icon options. Data moves in three layers: loadSettings copies document values into the
 * panel's fields, setActive2(true) pushes those fields into the controls, and setActive2(false)
 * reads the controls back into the fields and calls saveSettings to write them to the document.
 * Icon changes take a separate path: showIconChooser opens a chooser with this panel as callback,
 * and iconChosen stores the new image bytes and marks the page dirty. buildLayout creates the
 * layout once from the constructor, and clearChildren detaches listeners and drops component
 * references.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.FormControl;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Framework.controls.TextControl;
import com.pelvaro.ima.Ext.Framework.Tools.IconCodec;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.Widgets.iconchooser.IconCallback;
import com.pelvaro.ima.Ext.Widgets.iconchooser.IconChooserController;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.FileTypeList;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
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

public class ClientSettingsPanel extends BaseView implements IconCallback
{
    private String titleKey;

    /**
     * The mode is passed to the base view; titleKey is stored before buildLayout, which reads it
     * as the resource key for the page title.
     */
    public ClientSettingsPanel(int mode, String titleKey)
    {
        super(mode, true, true);

        this.titleKey = titleKey;

        // Must be set before buildLayout, because that method adds the programs-folder check and
        // the Start Menu folder label and field to the launch panel only when this is true.
        folderOptionsEnabled =
            (MetaFramePubAppPlugin.isCapabilityEnabled(1) && ServerVersionRegistry.hasFeatureLevel1());

        // Field initializers have already run by this point, so the panels and controls used by
        // buildLayout exist. A layout failure is only printed, and init() still runs on a partly
        // built page.
        try
        {
            buildLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        init();
    }

    public void reset()
    {
        // The sub-panels are laid out again after the page.
        launchPanel.revalidate();
        iconPanel.revalidate();
    }

    /**
     * Fields are refreshed from the document before the base activation runs, so they hold the
     * document's current values by the time the base view goes on.
     */
    public void activate()
    {
        loadSettings();
        super.activate();
    }

    /**
     * Document properties map to fields as follows: published-on-web to the add-to-Start-Menu
     * flag, desktop shortcut to the desktop flag, folder name to the programs folder path,
     * template to the place-under-programs flag, and target folder to the Start Menu path. Only
     * the icon label is updated here; the checkboxes and text fields change only when
     * setActive2(true) runs.
     */
    public void loadSettings()
    {
        ApplicationDocument doc = (ApplicationDocument)getOwner();

        addToStartMenuFlag      = doc.isPublishedOnWeb();
        addToDesktopFlag        = doc.isDesktopShortcut();
        programsFolderPath      = doc.getFolderName();
        iconData                = doc.getIconBytes();
        // The stored bytes are decoded through IconCodec with 32 as the second argument and shown
        // at once in the icon label.
        ImageIcon icon = new ImageIcon(IconCodec.toImage(iconData, 32));
        iconLabel.setIcon(icon);
        placeUnderProgramsFolderFlag = doc.isTemplate();
        startMenuFolderPath     = doc.getTargetFolder();
    }

    /**
     * Writes every field back to the document and always returns true. programsFolderPath must be
     * non-null, because StringTokenizer is built on it.
     */
    public boolean saveSettings()
    {
        boolean result = true;

        ApplicationDocument doc = (ApplicationDocument)getOwner();

        doc.setPublishedOnWeb(addToStartMenuFlag);

        doc.setDesktopShortcut(addToDesktopFlag);

        doc.setIconBytes(iconData);
        // Normalises the folder path by splitting on backslashes, which drops empty segments, and
        // joining the tokens again with one backslash each. For example, "\Apps\\Office\" becomes
        // "Apps\Office", "Apps" stays "Apps", and "" or "\\" becomes "".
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

    /**
     * Here true means document-to-controls and false means controls-to-document; the false branch
     * also saves to the document straight away.
     */
    public void setActive2(boolean direction)
    {
        if(direction)
        {
            // remove all listeners before setting the data
            removeListeners();

            //object to GUI
            addToStartMenuCheck.setChecked(addToStartMenuFlag);
            addToDesktopCheck.setChecked(addToDesktopFlag);
            programsFolderField.setText4(programsFolderPath);
            placeUnderProgramsFolderCheck.setChecked(placeUnderProgramsFolderFlag);
            startMenuFolderField.setText4(startMenuFolderPath);

            // Listeners are reattached only once every control holds its new value.
            addListeners();
        }
        else
        {
            // gui to object

            addToStartMenuFlag      = addToStartMenuCheck.isChecked();
            addToDesktopFlag        = addToDesktopCheck.isChecked();
            programsFolderPath      = programsFolderField.getText3();
            placeUnderProgramsFolderFlag = placeUnderProgramsFolderCheck.isChecked();
            startMenuFolderPath     = startMenuFolderField.getText3();
            saveSettings();
        }
    }

    /**
     * The option is ignored; the page always reports true.
     */
    public boolean setExpanded(boolean option)
    {
        return true;
    }

    /**
     * The page and both titled sub-panels are each passed to initChildren; removeListeners mirrors
     * this with disposeChildren on the same three containers.
     */
    public void addListeners()
    {
        initChildren(this);

        initChildren(iconPanel);
        initChildren(launchPanel);
    }

    public void removeListeners()
    {
        disposeChildren(this);
        disposeChildren(iconPanel);
        disposeChildren(launchPanel);
    }

    /**
     * Only the programs folder field is repainted; the Start Menu folder field is not touched.
     */
    public void refreshFolderFields()
    {
        programsFolderField.getComponent().repaint();
    }

    public void onFocus()
    {
        addToStartMenuCheck.requestFocus2();
    }

    /**
     * Builds the icon chooser from the document. The caption is the first assigned application's
     * string if the list is not empty; otherwise it is the document's retry message.
     */
    void showIconChooser()
    {
        ApplicationDocument doc = (ApplicationDocument)getOwner();

        Vector assignedApps = null;
        String iconCaption = null;

        // The cast requires the document to return a FileTypeList, which must also be a Vector to
        // be assigned here.
        assignedApps = ( FileTypeList )doc.getAssignedApps();

        if ( assignedApps.size() != 0 )
            iconCaption = assignedApps.elementAt( 0 ).toString();
        else
            iconCaption = doc.getRetryMessage();

		// The icon source is chosen in this order. An IMS application or changed file types use
		// "moricons.dll". Published content uses the content name with the extra true flag.
		// Anything else uses the command line.
		if ( doc.isIMSApp() || doc.isFileTypesChanged() )
			iconChooser = new IconChooserController( MetaFramePubAppPlugin.getInstance(), "moricons.dll", iconCaption );
		else if ( doc.isPublishedContent() )
		{
			// Each double quote becomes a space before trimming, so "C:\App\run.exe" in quotes
			// becomes C:\App\run.exe; quotes in the middle become spaces as well.
			String contentName = doc.getContentName().replace( '"', ' ' ).trim();
			iconChooser = new IconChooserController( MetaFramePubAppPlugin.getInstance(), contentName, iconCaption, true );
		}
		else
		{
			String commandLine = doc.getCommandLine().replace( '"', ' ' ).trim();
			iconChooser = new IconChooserController( MetaFramePubAppPlugin.getInstance(), commandLine, iconCaption );
		}

		// Registering this panel routes the user's choice back to iconChosen.
		iconChooser.setCallback(this);

        Window dialog = ImaContext.getService().getOwnerWindow();
        iconChooser.showDialog(dialog);
    }

    /**
     * The new icon is only kept in iconData here; it reaches the document on the next
     * saveSettings. Clearing the chooser reference means a later cancelIconChooser has nothing to
     * close.
     */
    public void iconChosen(ImageIcon icon)
    {
        iconLabel.setIcon(icon);
        iconData = IconCodec.toBytes(icon);
        iconChooser = null;
        setDirty(true);
    }

    /**
     * Closes an open chooser and forgets it; if no chooser is open, for example after a second
     * call or after iconChosen, the call does nothing.
     */
    public void cancelIconChooser()
    {
        if(iconChooser != null)
        {
            iconChooser.closeDialog();
            iconChooser = null;
        }
    }

    /**
     * Clears references so the page's components can be released. The labels' labelFor links are
     * cut first, then the base class clears its children, then listeners are removed and controls
     * stopped before the fields are nulled.
     */
    public void clearChildren()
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
        super.clearChildren();

        // remove listeners
        if(addToStartMenuCheck != null)
        {
            addToStartMenuCheck.removeItemListener2(checkListener);
            addToStartMenuCheck.stop();
            addToStartMenuCheck = null;
        }

        // The button's listeners are removed here, but the button reference itself is nulled with
        // the other components below.
        if(changeIconButton != null)
        {
            changeIconButton.removeActionListener(  changeIconListener );
            changeIconButton.removeKeyListener( keyListener );
        }

        if(addToDesktopCheck != null)
        {
            addToDesktopCheck.stop();
            addToDesktopCheck = null;
        }

        if(placeUnderProgramsFolderCheck != null)
        {
            placeUnderProgramsFolderCheck.stop();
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

    /**
     * Builds and lays out the page once. Display text has its mnemonic markers stripped, and the
     * original text is used to register hot keys only when the view type is 2.
     */
    void buildLayout() throws Exception
    {
        // create components
        JTextComponent title         = new  LabelTextArea();
        StyledLabel iconCaption                       = new  StyledLabel(this);
        BasePanel iconWrapper                     = new  BasePanel();

        //Create the programs and the Start Menu labels even if we don't use them - we release the resources from our window
        //In order to send the launchPanel to garbage collection we have to set the labels LabelFor to null
        startMenuFolderLabel   = new StyledLabel(this);
        programsFolderLabel    = new StyledLabel(this);

        // setup main panel
        this.setLayout(new GridBagLayout());

        // Preferred, maximum and minimum are all set to the same size, so the layout holds the
        // page at a fixed dimension.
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
        String changeIconText = ResourceManager.getFallbackString("Change_Icon");
        changeIconButton.setText( MnemonicUtil.stripMnemonics(changeIconText) );
        String addToStartMenuText = ResourceManager.getFallbackString("Add_application_to_start_menu");
        addToStartMenuCheck.setText2( MnemonicUtil.stripMnemonics(addToStartMenuText) );
        String placeUnderProgramsFolderText = ResourceManager.getFallbackString("Place_under_programs_folder");
        placeUnderProgramsFolderCheck.setText2( MnemonicUtil.stripMnemonics(placeUnderProgramsFolderText) );
        String startMenuFolderText = ResourceManager.getFallbackString("Start_Menu_folder");
        startMenuFolderLabel.setText( MnemonicUtil.stripMnemonics(startMenuFolderText) );
        String addToDesktopText = ResourceManager.getFallbackString("Add_application_to_desktop");
        addToDesktopCheck.setText2( MnemonicUtil.stripMnemonics(addToDesktopText) );

        checkListener = new ItemStateSyncListener(this);
        // The Start Menu check starts checked before its listener is attached, so this initial
        // value does not reach checkListener.
        addToStartMenuCheck.setChecked(true);
        addToStartMenuCheck.addItemListener2(checkListener);

        changeIconListener = new ActionRefreshListener(this);
        changeIconButton.addActionListener(changeIconListener);
        changeIconButton.setDefaultCapable(false);

        String programsFolderText = ResourceManager.getFallbackString("PN_Folder");
        programsFolderLabel.setText( MnemonicUtil.stripMnemonics(programsFolderText) );
        programsFolderLabel.setLabelFor( ((FormControl)programsFolderField).getComponent() );

        startMenuFolderLabel.setLabelFor( ((FormControl)startMenuFolderField).getComponent() );

        keyListener = new EnterActionListener( this );
        changeIconButton.addKeyListener( keyListener );

        // Hot keys are set only for view type 2, the same condition under which the Change Icon
        // button is made visible below.
        if( getViewType() == 2)
        {
            MnemonicUtil.setHotKey(changeIconButton, changeIconText);
            MnemonicUtil.setHotKey(addToStartMenuCheck, addToStartMenuText);
            MnemonicUtil.setHotKey(placeUnderProgramsFolderCheck, placeUnderProgramsFolderText);
            MnemonicUtil.setHotKey(startMenuFolderLabel, startMenuFolderText);
            MnemonicUtil.setHotKey(addToDesktopCheck, addToDesktopText);
            MnemonicUtil.setHotKey(programsFolderLabel, programsFolderText);
        }

        // layout
        this.add( LayoutConstants.createSpacer(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        this.add( title,                        new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0 ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNoTop, 0, 0));
        this.add( Box.createRigidArea(new Dimension( 1, 1 )),
                                                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        this.add( programsFolderLabel,            new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, LayoutConstants.insetsNoTop, 0, 0));
        this.add( ((FormControl)programsFolderField).getComponent(), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsTop3, 0, 0));
        this.add( Box.createRigidArea(new Dimension( 1, 1 )),
                                                new GridBagConstraints(0, 5, 1, 1, 1.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

        this.add( launchPanel,                  new GridBagConstraints(0, 6, 4, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, LayoutConstants.insetsNoTop, 0, 0));
        launchPanel.add( addToStartMenuCheck.getComponent(),              new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNoTopAlt, 0, 0));
        // When folder options are off, rows 1–3 of the launch panel stay empty and collapse, so
        // the desktop check at row 4 sits directly below the Start Menu check.
        if( folderOptionsEnabled )
        {
            launchPanel.add( placeUnderProgramsFolderCheck.getComponent(),new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 20, 0, 6), 0, 0));
            launchPanel.add( startMenuFolderLabel,             new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20, 0, 0));
            launchPanel.add( ((FormControl)startMenuFolderField).getComponent(), new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent20Top3Alt, 0, 0));
        }
        // A vertical weight of 2.0 gives the desktop row most of the launch panel's spare height,
        // while the Start Menu row takes 1.0.
        launchPanel.add( addToDesktopCheck.getComponent(),                new GridBagConstraints(0, 4, 1, 1, 1.0, 2.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, LayoutConstants.insetsNoTopAlt, 0, 0));

        this.add( Box.createRigidArea(new Dimension( 1, 1 )),
                                                new GridBagConstraints(0, 7, 1, 1, 1.0, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        this.add( iconPanel,                    new GridBagConstraints(0, 9, 4, 1, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.BOTH, LayoutConstants.insetsNoTopAlt, 0, 0));
        // Icon panel columns: caption, a spacer with weight 0.5, the icon wrapper, the button with
        // weight 1.0, and a trailing spacer with weight 0.5.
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

        if (getViewType() == 2)
        {
            changeIconButton.setVisible(true);
        }
        else
        {
            changeIconButton.setVisible(false);
        }
        // The two check labels' text fields are matched in size so their layout lines up.
        addToStartMenuCheck.getTextField().matchSize(addToDesktopCheck.getTextField());

        // The programs folder path is capped at 255 characters, while the Start Menu folder field
        // has no limit set here.
        // Only an editable field (mode 2) has a length limit.
        if (programsFolderField.getTextField() != null) programsFolderField.getTextField().setLimit(255, false);

        // Listeners are attached only after every component is added to the page and its
        // sub-panels.
        addListeners();
    }

    /**
     * Returns a fixed identifier for the page, not any document data.
     */
    public String toString()
    {
        return "MFPubApp:ClientSettings";
    }

    public String getTypeName()
    {
        return "jatMFPubClientSettingsw";
    }


    /**
     * The sub-panels are created at construction and given their layout and titled borders in
     * buildLayout; clearChildren sets them to null.
     */
    private BasePanel launchPanel = new BasePanel();
    private BasePanel iconPanel = new BasePanel();
    protected LabeledControl addToStartMenuCheck = new LabeledControl(this, 0);
    protected LabeledControl placeUnderProgramsFolderCheck = new LabeledControl(this, 0);
    protected LabeledControl addToDesktopCheck = new LabeledControl(this, 0);
    private JLabel iconLabel = new JLabel();
    protected JButton changeIconButton = new JButton();
    protected TextControl programsFolderField = new TextControl(this);
    protected TextControl startMenuFolderField = new TextControl(this);
    /**
     * These three flags and the two path fields below are the middle layer between the document
     * and the controls; they are filled by loadSettings or setActive2(false) and read by
     * setActive2(true) or saveSettings.
     */
    boolean addToStartMenuFlag;
    boolean addToDesktopFlag;
    boolean placeUnderProgramsFolderFlag;

    private StyledLabel programsFolderLabel;
    private StyledLabel startMenuFolderLabel;
    /**
     * Holds the open icon chooser; it is non-null only between showIconChooser and either
     * iconChosen or cancelIconChooser.
     */
    private IconChooserController iconChooser = null;
    /**
     * Starts as a 640-byte array; loadSettings replaces it with the document's bytes, and
     * iconChosen replaces it with the chosen icon's bytes.
     */
    private byte [] iconData = new byte[640];

    //Utility variables
    private boolean folderOptionsEnabled;

    //Listeners declared as private member variables so we can release the resources
    private ActionListener changeIconListener = null;
    private ItemListener checkListener = null;
    private KeyAdapter keyListener = null;

    /**
     * Start as empty strings so saveSettings can tokenize the programs folder path before any load
     * has run.
     */
    private String programsFolderPath = "";
    private String startMenuFolderPath = "";
}
