package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL;
import com.pelvaro.ima.Ext.CommSrvSAL.ServerInfo;
import com.pelvaro.ima.Ext.Profile.ProfileStore;
import com.pelvaro.ima.Ext.Widgets.input.IntegerField;
import com.pelvaro.ima.Ext.Widgets.input.RangeDocument;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

/**
 * The middle window between the warning text and the buttons.
 */
public class SessionSettingsPanel extends JPanel
{
  // The session.  Will currently always be a server.
  protected ResourceTreeNode session;
  
  // The server we're connecting to
  protected String serverAddress;
  
  // The host
  protected ServerMgrPlugin host;
  
  // The ica client launcher
  protected ComponentItem launcher;
  
  // The dialog handle
  protected InputBinding dialogHandle;
  
  // The parts of the user interface.
  protected IntegerField widthField;
  protected IntegerField heightField;
  protected JComboBox colorCombo;
  protected JComboBox encryptionCombo;
  
  // The object we use to call MFServer
  protected CommonServerSAL serverLink;

  // Constants
  protected static final String PROFILE_ROOT = "ima";
  protected static final String SESSION_SECTION = "DesktopSession";
  protected static final String WIDTH_KEY = "Width";
  protected static final String HEIGHT_KEY = "Height";
  protected static final String COLOR_KEY = "Color";
  protected static final String ENCRYPTION_KEY = "Encryption";
  protected static final int DEFAULT_WIDTH = 800;
  protected static final int DEFAULT_HEIGHT = 600;
  protected static final int MAX_SIZE = 999999;
  protected static final int MIN_SIZE = 10;
  protected static final int DEFAULT_COLOR_INDEX = 1; // Maps to colorDepths
  protected static final int DEFAULT_ENCRYPTION_INDEX = 0; // Maps to encryptionLevels
  protected static final String TEMP_PREFIX = "ctx";
  protected static final String TEMP_SUFFIX = ".ica";
  protected static final int PREFERRED_WIDTH = 300;
  protected static final int PREFERRED_HEIGHT = 325;
  
  
  /**
   * If true, we're using a ##console##.  If false, we're using a server address.  Newly set per instance
   */
  private boolean consoleMode;
  
  
  /**
   * Start and connect a Direct Connect window
   */
  public static void launchSession (ServerMgrPlugin host, ResourceTreeNode session, boolean published)
  {
    launchSessionDialog (host, session, published, false);
  }

  
  /**
   * Start a session window, optionally as a remote console.
   */
  public static void launchSessionDialog (ServerMgrPlugin host, ResourceTreeNode session, boolean published, boolean consoleMode)
  {
    // The published path ignores consoleMode, so a published desktop is never launched as a remote
    // console.
    SessionSettingsPanel sessionPanel;
    
    // Build and show the dialog
    if (published)
      sessionPanel = new PublishedDesktopDialog (host, session);
    else
      sessionPanel = new SessionSettingsPanel (host, session, consoleMode);
    
    sessionPanel.startLaunch ();
  }
  
  
  // The last used session settings.
  protected static int desktopWidth = DEFAULT_WIDTH;
  /**
   * These are shared by every instance and hold the last-used settings for this process.
   * loadSettings overwrites them from the profile each time a panel is built.
   */
  protected static int desktopHeight = DEFAULT_HEIGHT;
  protected static int colorIndex = DEFAULT_COLOR_INDEX;
  protected static int encryptionIndex = DEFAULT_ENCRYPTION_INDEX;
  
  
  // Static choices that map to the available color depths and encryption levels.
  protected static Vector colorDepths;
  protected static Vector encryptionLevels;
  static {
    // Stored settings are indexes into these vectors, so reordering or inserting entries changes
    // the meaning of saved profiles. DEFAULT_COLOR_INDEX 1 selects the 256-color entry, which
    // writes DesiredColor=2.
    colorDepths = new Vector (4);
    colorDepths.add (new LocalizedIntItem ("Desktop_Session_Colors16", 1));
    colorDepths.add (new LocalizedIntItem ("Desktop_Session_Colors256", 2));
    colorDepths.add (new LocalizedIntItem ("Desktop_Session_ColorsHigh", 4));
    colorDepths.add (new LocalizedIntItem ("Desktop_Session_ColorsTrue", 8));
    
    encryptionLevels = new Vector (5);
    // The null key marks the basic level: no EncryptionLevelSession line is written for it.
    encryptionLevels.add (new LocalizedTextItem ("Desktop_Session_Basic", null));
    encryptionLevels.add (new LocalizedTextItem ("Desktop_Session_RC5-128L", "EncRC5-0"));
    encryptionLevels.add (new LocalizedTextItem ("Desktop_Session_RC5-40", "EncRC5-40"));
    encryptionLevels.add (new LocalizedTextItem ("Desktop_Session_RC5-56", "EncRC5-56"));
    encryptionLevels.add (new LocalizedTextItem ("Desktop_Session_RC5-128", "EncRC5-128"));
  }
  
  
  /**
   * Set up the panel within a dialog.
   */
  public SessionSettingsPanel (ServerMgrPlugin host, ResourceTreeNode session)
  {
    this (host, session, false);
  }
  
  
  public SessionSettingsPanel (ServerMgrPlugin host, ResourceTreeNode session, boolean consoleMode)
  {
    super (new GridBagLayout());
    
    // Set before anything else because buildWarningPanel, called later in this constructor, reads
    // it.
    this.consoleMode = consoleMode;
    
    this.host = host;
    this.session = session;
    // The display string is the fallback address. It is replaced only if the address lookup below
    // succeeds.
    this.serverAddress = this.session.toString ();
    this.serverLink = new CommonServerSAL (host);

    // Busy is set before the request; handleGetAddressByHostID, or the catch below, clears it.
    setLoading (true);
    
    try {
      // Asynchronous: the reply arrives through AddressCallback in handleGetAddressByHostID. A
      // launch before then writes the display string as the address.
      Vector servers = new Vector ();
      servers.add (this.session.findValue ((short) 12));
      serverLink.requestServerDetails (new AddressCallback (this), servers);
    }
    catch (Exception e) {
      setLoading (false);
      e.printStackTrace ();
    }

    // Load the last user settings
    loadSettings ();
    
    // build the dialog handle
    dialogHandle = new ActionButtonHandler (this, 0x10 | 4);
    
    // Row 1 spans all three columns for the warning panel; the rows below reuse and adjust these
    // same constraints.
    GridBagConstraints consts = new GridBagConstraints ();
    consts.anchor = GridBagConstraints.NORTHWEST;
    consts.fill = GridBagConstraints.HORIZONTAL;
    consts.insets = new Insets (10, 5, 15, 5);
    consts.gridwidth = 3;
    consts.weightx = 10.0;
    consts.weighty = 10.0;
    consts.gridy = 1;
    consts.gridx = 1;

    // Add the warning icon and note
    add (buildWarningPanel (), consts);

    // Add the label for the Width edit widget
    String labelText = ServerMgrPlugin.localizeKey ("Desktop_Session_Width");
    JLabel widthLabel = new JLabel (MnemonicUtil.stripMnemonics(labelText));
    MnemonicUtil.setHotKey(widthLabel, labelText);
    
    consts.insets = new Insets (5, 5, 5, 0);
    consts.gridy = 2;
    consts.gridx = 2;
    consts.weightx = 1.0;
    consts.weighty = 1.0;
    consts.gridwidth = 1;
    add (widthLabel, consts);
    
    // Add the label for the Height edit widget
    labelText = ServerMgrPlugin.localizeKey ("Desktop_Session_Height");
    JLabel heightLabel = new JLabel (MnemonicUtil.stripMnemonics(labelText));
    MnemonicUtil.setHotKey(heightLabel, labelText);
    
    consts.insets = new Insets (5, 20, 5, 5);
    consts.gridx = 3;
    add (heightLabel, consts);
    
    // Add the "Size" label
    labelText = ServerMgrPlugin.localizeKey ("Desktop_Session_Size");
    JLabel sizeLabel = new JLabel (MnemonicUtil.stripMnemonics(labelText));
    consts.insets = new Insets (0, 5, 5, 5);
    consts.gridy = 3;
    consts.gridx = 1;
    consts.weightx = 5.0;
    add (sizeLabel, consts);
    
    // Build the dimensions editors
    widthField = new IntegerField (desktopWidth, 7, new RangeDocument (1, MAX_SIZE));
    widthField.setMinimumSize (widthField.getPreferredSize ());
    widthLabel.setLabelFor (widthField);
    consts.insets = new Insets (0, 5, 5, 0);
    consts.gridx = 2;
    consts.weightx = 1.0;
    add (widthField, consts);
    
    heightField = new IntegerField (desktopHeight, 7, new RangeDocument (1, MAX_SIZE));
    heightField.setMinimumSize (heightField.getPreferredSize ());
    heightLabel.setLabelFor (heightField);
    consts.insets = new Insets (0, 20, 5, 5);
    consts.gridx = 3;
    add (heightField, consts);
    
    // Build the color depths editor
    labelText = ServerMgrPlugin.localizeKey ("Desktop_Session_Color_Depth");
    JLabel colorLabel = new JLabel (MnemonicUtil.stripMnemonics(labelText));
    MnemonicUtil.setHotKey(colorLabel, labelText);
    
    consts.gridy = 5;
    consts.gridx = 1;
    consts.gridwidth = 3;
    consts.insets = new Insets (30, 5, 5, 5);
    add (colorLabel, consts);
    
    colorCombo = new JComboBox (colorDepths);
    colorLabel.setLabelFor (colorCombo);
    consts.gridy = 6;
    consts.insets = new Insets (0, 5, 5, 5);
    add (colorCombo, consts);
    
    // Build the encryption levels editor
    labelText = ServerMgrPlugin.localizeKey ("Desktop_Session_Encryption");
    JLabel encryptionLabel = new JLabel (MnemonicUtil.stripMnemonics(labelText));
    MnemonicUtil.setHotKey(encryptionLabel, labelText);
    
    consts.gridy = 7;
    consts.insets = new Insets (30, 5, 5, 5);
    add (encryptionLabel, consts);
    
    encryptionCombo = new JComboBox (encryptionLevels);
    encryptionLabel.setLabelFor (encryptionCombo);
    consts.gridy = 8;
    consts.gridwidth = 3;
    consts.insets = new Insets (0, 5, 40, 5);
    add (encryptionCombo, consts);
    
    // Set our preferred sizes
    setPreferredSize (new Dimension (PREFERRED_WIDTH, PREFERRED_HEIGHT));
    
    // Safe to index because loadSettings has already clamped both indexes into range.
    colorCombo.setSelectedItem (colorDepths.get (colorIndex));
    encryptionCombo.setSelectedItem (encryptionLevels.get (encryptionIndex));
    
    
    // Listen for changes to the width and height entries.
    RateFieldListener sizeListener = new RateFieldListener (this);
    // A single listener instance serves both size fields.
    widthField.getDocument().addDocumentListener (sizeListener);
    heightField.getDocument().addDocumentListener (sizeListener);
  }
  
  // Return a panel containing the warning icon and the warning text.
  protected JComponent buildWarningPanel ()
  {
    JPanel panel = new JPanel (new GridBagLayout ());
    GridBagConstraints consts = new GridBagConstraints ();
    consts.anchor = GridBagConstraints.WEST;
    consts.fill = GridBagConstraints.HORIZONTAL;
    
    panel.add (new JLabel (UIManager.getIcon ("OptionPane.warningIcon")), consts);
    
    consts.insets = new Insets (0, 5, 0, 0);
    consts.gridx = 2;
    consts.weightx = 10.0;
    String text;
    
    if (this.consoleMode)
      text = ServerMgrPlugin.localizeKey ("Remote_Console_Warning");
    else
      text = ServerMgrPlugin.localizeKey ("Direct_Connect_Warning");
      
    panel.add (new LabelTextArea (text, 175), consts);
    
    return panel;
  }
  
  
  /**
   * Display the launch dialog
   */
  public void startLaunch ()
  {
    String dialogTitle = null;

    // Construct our launcher
    if (consoleMode)
      dialogTitle = ServerMgrPlugin.localize ("Remote_Console_Title");
    else
      dialogTitle = ServerMgrPlugin.localize ("Desktop_Session_Title");
    
    launcher = new ComponentItem (host, dialogTitle, this);
    
    // Set the button handler
    launcher.setValidator (dialogHandle);
    
    // Make the dialog resizable
    
    // Set the help topic
    if (consoleMode)
      launcher.setKey ("jatConnectRemoteConsole");
    else
      launcher.setKey ("jatLaunchICADesktop");
    
    // The session is passed along with the dialog; the dialog manager also holds the busy state
    // set by setLoading.
    ImaContext.getService().showDialog(launcher, session);
  }
  
  
  
  // Overrriden to disable the combo-boxes
  public void setEnabled (boolean enabled)
  {
    widthField.setEnabled (enabled);
    heightField.setEnabled (enabled);
    colorCombo.setEnabled (enabled);
    encryptionCombo.setEnabled (enabled);
  }
  
  
  /**
   * Launch the ica client that connects to the current selected application.
   */
  protected void launchIcaClient ()
  {
    try {
      // Save the current settings for demand launches
      desktopWidth = widthField.getValue();
      desktopHeight = heightField.getValue();
      colorIndex = colorDepths.indexOf (colorCombo.getSelectedItem());
      encryptionIndex = encryptionLevels.indexOf (encryptionCombo.getSelectedItem());
      
      saveSettings ();
      
      // Open a temporary .ica file
      File tempFile;
      PrintStream out;
      
      // Builds an INI-style .ica file. The server is named in [ApplicationServers], and the
      // section that follows must use the same name. The stream has to be closed before the client
      // is started so the file is complete on disk. RemoveICAFile=yes asks the client to delete
      // the file after use.
      tempFile = File.createTempFile (TEMP_PREFIX, TEMP_SUFFIX);
      out = new PrintStream (new BufferedOutputStream (new FileOutputStream (tempFile)));

      // Write the file contents
      // The section flag
      out.println ("[WFClient]                              ");
      
      // The version stamp
      out.println ("Version=2                               ");
      
      // Delete after use
      out.println ("RemoveICAFile=yes                       ");
      
      // The server list
      out.println ("[ApplicationServers]                    ");
      out.println (serverAddress + "=                               ");
      
      // Now write the resource
      out.println ("                                        ");
      out.println ("[" + serverAddress + "]                           ");
      out.println ("Address=" + serverAddress + "                     ");
      
      // Add the transport protocol stuff (yes, they're hard coded)
      out.println ("TransportDriver=TCP/IP                  ");
      out.println ("WinStationDriver=ICA 3.0                ");
      
      // Add the initial program line, if there is one
      String program = buildInitialProgram ();
      // Only console mode and the published subclass return a line; a plain direct connect omits
      // it.
      if (program != null)
        out.println (program);

      // Add the user's desktop settings
      out.println ("DesiredHRES=" + desktopWidth + "            ");
      out.println ("DesiredVRES=" + desktopHeight + "           ");
      // Writes the entry's value, not its index. For example, index 3 (true color) writes
      // DesiredColor=8.
      out.println ("DesiredColor=" + ((LocalizedIntItem)colorDepths.get (colorIndex)).value);
     
      LocalizedTextItem encryptionLevel;
    
      encryptionLevel = (LocalizedTextItem) encryptionLevels.get (encryptionIndex);
     if (encryptionLevel.key != null)
        out.println ("EncryptionLevelSession=" + encryptionLevel.key);
      
      // Close out the file
      out.close ();
      
      // The following statement will launch an ICA client, and return right away.
      new CIMANative ().LaunchLocalICAClient (tempFile.getAbsolutePath(), true);
    }
    catch (Exception e) {
      // Any failure here, including temp-file creation, is printed and reported to the user.
      e.printStackTrace ();
      String errorTitle = ServerMgrPlugin.localize (consoleMode ? "Remote_Console_Title" : "Desktop_Session_Title");
      JOptionPane.showMessageDialog (this, e.toString (), errorTitle, JOptionPane.ERROR_MESSAGE);
    }
  }
  
  
  /**
   * Add the initial program line for remote console or whatever else to use.
   */
  protected String buildInitialProgram ()
  {
    // Initial program line for remote console
    if (consoleMode)
      return "InitialProgram=##" + session + "_ConsoleDesktop";
    else
      return null;
  }
  
  
  // Get called back with the Server ID
  protected void handleGetAddressByHostID (ImaEvent reply)
  {
    // That was easy.  All done loading.
    setLoading (false);
    
    // However we need to parse the data now.
    OperationResult result;
    
    try {
      // Read the reply...
      Vector details = new Vector ();
      // On failure serverAddress keeps the session's display string.
      result = serverLink.GetServerDetails_R (reply, details);
      
      // Store the address if the call succeeded.
      
      if (result.isSuccess() && details.size () > 0)
        serverAddress = ((ServerInfo) details.firstElement ()).getTcpIpAddress();
      else
        System.out.println ("GetAddressByHostID failed: " + result.describe (true));
    }
    catch (Exception e) {
      e.printStackTrace ();
    }
  }


  // Lock the panel, till things load
  protected void setLoading (boolean loading)
  {
    // The busy flag lives on the shared dialog manager, not on this panel.
    ImaContext.getService().setWaitCursor(loading);
  }
  
  
  /**
   * Load the last user entered session settings from the profile file.
   */
  protected void loadSettings ()
  {
    ProfileStore profile;
    
    profile = ImaContext.getProfile();
    
    // Values are read in radix 10. The current static is the default, so a missing key keeps the
    // last-used value. Below, sizes are held to 10..999999 and indexes to valid vector positions.
    desktopWidth = profile.getInt (PROFILE_ROOT, SESSION_SECTION, WIDTH_KEY, 10, desktopWidth);
    desktopHeight = profile.getInt (PROFILE_ROOT, SESSION_SECTION, HEIGHT_KEY, 10, desktopHeight);
    colorIndex = profile.getInt (PROFILE_ROOT, SESSION_SECTION, COLOR_KEY, 10, colorIndex);
    encryptionIndex = profile.getInt (PROFILE_ROOT, SESSION_SECTION, ENCRYPTION_KEY, 10, encryptionIndex);
    
    // For now, for an invalid entry, pump in default values
    if (desktopWidth < MIN_SIZE || desktopWidth > MAX_SIZE)
      desktopWidth = DEFAULT_WIDTH;
    
    if (desktopHeight < MIN_SIZE || desktopHeight > MAX_SIZE)
      desktopHeight = DEFAULT_HEIGHT;
    
    if (colorIndex < 0 || colorIndex >= colorDepths.size ())
      colorIndex = DEFAULT_COLOR_INDEX;
    
    if (encryptionIndex < 0 || encryptionIndex >= encryptionLevels.size ())
      encryptionIndex = DEFAULT_ENCRYPTION_INDEX;
  }
  
  
  /**
   * Save the last used size and color depths to the profile file.
   */
  protected void saveSettings ()
  {
    ProfileStore profile = ImaContext.getProfile();
    
    // Indexes are stored, not color or encryption values; profile.save() persists all four at
    // once.
    profile.putEntry (PROFILE_ROOT, SESSION_SECTION, WIDTH_KEY, Integer.toString (desktopWidth), true);
    profile.putEntry (PROFILE_ROOT, SESSION_SECTION, HEIGHT_KEY, Integer.toString (desktopHeight), true);
    profile.putEntry (PROFILE_ROOT, SESSION_SECTION, COLOR_KEY, Integer.toString (colorIndex), true);
    profile.putEntry (PROFILE_ROOT, SESSION_SECTION, ENCRYPTION_KEY, Integer.toString (encryptionIndex), true);
    
    profile.save ();
  }
}
