package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.DialogUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedApp2;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails;
import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppCommand;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Profile.ProfileStore;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

/**
 * The special case dialog for launching published desktops.  Inherits most of the functionality
 * from SessionSettingsPanel
 */
public class PublishedDesktopDialog extends SessionSettingsPanel
{
  // The combo box for choosing the desktop
  protected JComboBox publishedDesktopCombo;
  
  // For MF published apps calls
  protected PublishedAppCommand appService;
  
  // Our published app's command line
  protected String initialProgram;
  
  // The last-used desktop
  protected static HexId savedPublishedId = new HexId (0L);
  
  
  /**
   * The superclass constructor runs this class's loadSettings and buildWarningPanel. The controls
   * then stay disabled until enumApps leads through handleEnumApps and handleGetMinimalAppSettings
   * to populateDesktopList.
   */
  public PublishedDesktopDialog (ServerMgrPlugin host, ResourceTreeNode session)
  {
    super (host, session);
    
    // Works only because buildWarningPanel has already created publishedDesktopCombo during the
    // superclass constructor.
    setEnabled (false);
    
    // Lookup the appropriate desktops
    HexId publisherId = session.findValue ((short) 12);
    appService = new PublishedAppCommand (host);
    appService.enumApps (publisherId, new EnumAppsCallback (this));
  }


  // Return a panel containing the published desktop chooser.
  protected JComponent buildWarningPanel ()
  {
    // Runs inside the superclass constructor, before this class's field initializers.
    // publishedDesktopCombo must keep no initializer, or it would be reset to null after this
    // assignment.
    JPanel panel = new JPanel (new GridBagLayout ());
    GridBagConstraints consts = new GridBagConstraints ();
    consts.anchor = GridBagConstraints.WEST;
    consts.fill = GridBagConstraints.HORIZONTAL;
    
    // Add the label for the pulbished desktop list editor
    String labelText = ServerMgrPlugin.localizeKey ("Published_Desktop");
    JLabel desktopLabel = new JLabel (MnemonicUtil.stripMnemonics(labelText));
    MnemonicUtil.setHotKey(desktopLabel, labelText);
    
    panel.add (desktopLabel, consts);
    
    publishedDesktopCombo = new JComboBox ();
    consts.insets = new Insets (5, 0, 0, 0);
    consts.gridy = 1;
    panel.add (publishedDesktopCombo, consts);
    desktopLabel.setLabelFor (publishedDesktopCombo);
    
    // set the minimum size for the combobox
    Dimension size = publishedDesktopCombo.getMinimumSize ();
    size.width = 290;
    publishedDesktopCombo.setMinimumSize (size);
    publishedDesktopCombo.setPreferredSize (size);
    
    // Set a custom renderer
    publishedDesktopCombo.setRenderer (new ComboItemRenderer (this));
    
    return panel;
  }
  
  
  /**
   * Display the launch dialog
   */
  public void startLaunch ()
  {
    // Construct our launcher
    launcher = new ComponentItem (host, ServerMgrPlugin.localize ("Pub_Desktop_Session_Title"), this);
    
    // Set the button handler
    launcher.setValidator (dialogHandle);
    
    
    // Set the help topic
    launcher.setKey ("jatConnectPublishedDesktop");
    
    ImaContext.getService().showDialog(launcher, session);
  }
  
  
  /**
   * Overriden to disable the published combo
   */
  public void setEnabled (boolean enabled)
  {
    super.setEnabled (enabled);
    
    publishedDesktopCombo.setEnabled (enabled);
  }
  
  
  /**
   * List the apps for the server, eliminating any that aren't desktops.
   */
  protected void populateDesktopList (Vector reply)
  {
    PublishedApp2 app;
    PublishedApp2 chosenApp = null;

    // Removing through the iterator keeps the loop valid. The filtered vector itself becomes the
    // combo model.
    for (Iterator iter = reply.iterator (); iter.hasNext ();) {
      app = (PublishedApp2) iter.next ();
      
      // Take out the app if it's either not installed, or not a desktop
      if (!app.isVisible() || !app.isFolder())
        iter.remove ();
        
      // See if it's the saved desktop
      if (app.getData().equals (savedPublishedId))
        chosenApp = app;
    }
    
    // With nothing left, the error closes the launch dialog and the controls stay disabled.
    if (reply.size () == 0) {
      showNoDesktopError ();
      return;
    }
    
    // Configure the combobox
    publishedDesktopCombo.setModel (new DefaultComboBoxModel (reply));

    // Pick the saved desktop, if it exists
    if (chosenApp != null)
      publishedDesktopCombo.setSelectedItem (chosenApp);
      
    setEnabled (true);
  }
  
  
  /**
   * Launce the ICA client for the current selected desktop.
   */
  protected void launchIcaClient ()
  {
    // Disable the buttons
    setEnabled (false);
   
    // Read the desktop settings
    PublishedApp2 app = (PublishedApp2) publishedDesktopCombo.getSelectedItem ();
    // Asynchronous: the launch continues in handleReadApplication, and the controls stay disabled
    // until that reply arrives.
    appService.readApplicationAtDefaultLevel (app.getData(), new ReadAppCallback (this));
  }
  
  
  // Return the default initial app
  protected String buildInitialProgram ()
  {
    // The published form uses one '#' before the application's command line, while the console
    // form uses "##".
    return "InitialProgram=#" + initialProgram;
  }
  
  
  /**
   * Load the last user entered session settings from the profile file.
   */
  protected void loadSettings ()
  {
    ProfileStore profile;
    
    super.loadSettings ();
    
    profile = ImaContext.getProfile();
    // Stored per server under the session's display string, in radix 16 to match Long.toHexString
    // in saveSettings. For example, an id value of 255 is stored as "ff".
    savedPublishedId = new HexId (profile.getLong (PROFILE_ROOT, SESSION_SECTION, session.toString (), 16, savedPublishedId.value));
  }
  
  
  /**
   * Save the last used desktop, size and color depths to the profile file.
   */
  protected void saveSettings ()
  {
    ProfileStore profile;
    
    profile = ImaContext.getProfile();
    
    // Write the chosen desktop
    PublishedApp2 app = (PublishedApp2) publishedDesktopCombo.getSelectedItem();
    // Written before super.saveSettings so that its single profile.save() also persists this
    // entry.
    profile.putEntry (PROFILE_ROOT, SESSION_SECTION, session.toString (), Long.toHexString (app.getData().value), true);

    super.saveSettings ();
  }


  // Get called back with the enumerated apps for the server
  protected void handleEnumApps (ImaEvent reply)
  {
    // That was easy.  But now we need to parse the data.
    OperationResult result;
    
    // Read the reply...
    Vector appGuids = new Vector ();
    // A failed call closes the whole dialog. An empty result skips the next request and goes
    // straight to the no-desktop error.
    result = appService.InterpretEnumAppReply (reply, appGuids);
    
    // Log an error if the call failed.
    if (!result.isSuccess()) {
      String errorText = ServerMgrPlugin.localize ("Enum_Apps_For_Server_Fail");
      ImaContext.getService().setIntPropertyOn(this, errorText, 1370);
      ImaContext.getService().closeDialog(launcher);
    }
    
    // If there aren't any desktops, don't bother trying to call back any futher
    else if (appGuids.size() != 0) {
      appService.queryApps (appGuids, new MinimalAppSettingsCallback (this));
    }
    else
      showNoDesktopError ();
  }


  // Get called back with the minimal settings for the apps.
  protected void handleGetMinimalAppSettings (ImaEvent reply)
  {
    // That was easy.  But now we need to parse the data.
    OperationResult result;
    
    // Read the reply...
    Vector appInfo = new Vector ();
    result = appService.interpretPublishedAppListReply (reply, appInfo);
    
    // Log an error if the call failed.
    if (!result.isSuccess()) {
      String errorText = ServerMgrPlugin.localize ("Enum_Apps_For_Server_Fail");
      ImaContext.getService().setIntPropertyOn(this, errorText, 1370);
      ImaContext.getService().closeDialog(launcher);
    }
    
    // Otherwise, fill in the desktop list
    else {
      populateDesktopList (appInfo);
    }
  }
  
  
  // Get called back with the full app settings.  At this point, just launch the desktop
  protected void handleReadApplication (ImaEvent reply)
  {
    PublishedAppDetails thisApp = new PublishedAppDetails ();
    OperationResult result;
    
    // Read the reply...
    result = appService.InterpretReadAppReply (reply, thisApp);
    
    // Log an error if the call failed.
    if (!result.isSuccess()) {
      String errorText = ServerMgrPlugin.localize ("Enum_Apps_For_Server_Fail");
      ImaContext.getService().setIntPropertyOn(this, errorText, 1370);
      // Only this failure re-enables the controls and leaves the dialog open, so the user can pick
      // again.
      setEnabled (true);
    }

    // Remember the initial program and launch
    else {
      // Must be set before super.launchIcaClient, because buildInitialProgram reads it while the
      // file is written.
      initialProgram = thisApp.getPath();
      
      super.launchIcaClient ();
    }
  }
  
  
  // Show an error dialog that offers help on published desktops
  protected void showNoDesktopError ()
  {
    // grovel in the UI defaults to try to change the OK button mnemonic
    Object oldOkText = UIManager.get ("OptionPane.okButtonText");
    Object oldOkMnemonic = UIManager.get ("OptionPane.okButtonMnemonic");

    String okKey = ServerMgrPlugin.localizeKey ("No_Pub_Desktop_Help");
    UIManager.put ("OptionPane.okButtonText", MnemonicUtil.stripMnemonics(okKey));
    UIManager.put ("OptionPane.okButtonMnemonic", Integer.toString (getVirtualKeyCode (MnemonicUtil.getMnemonicChar(okKey))));

    // Show the dialog
    JDialog dialog = DialogUtils.createDialog (
      this,
      ServerMgrPlugin.localize ("No_Pub_Desktops_Error"),
      ServerMgrPlugin.localize ("Pub_Desktop_Session_Title"),
      0,
      2
    );
    
    // Undo the button text hack
    UIManager.put ("OptionPane.okButtonText", oldOkText);
    UIManager.put ("OptionPane.okButtonMnemonic", oldOkMnemonic);

    // Get the optionPane, so we can see which button was pressed
    JOptionPane optionPane = (JOptionPane) dialog.getContentPane().getComponent (0);

    dialog.show ();
    
    // Now kill the current dialog, and launch a help browser
    WindowService dialogMgr = ImaContext.getService();
    // The launch dialog is closed whichever button was pressed.
    dialogMgr.closeDialog (launcher);

    Object value = optionPane.getValue();      
    // The pane reports the pressed button as an Integer, so it is compared by value with
    // OK_OPTION.
    if (value != null && value.equals (new Integer (JOptionPane.OK_OPTION))) {
      // Deffer the work till the current dialog is dead
      SwingUtilities.invokeLater (new DesktopLaunchTask (this, dialogMgr));
    }
  }
  
  
  
  
  /**
   * Look up the virtual key code for a character by its KeyEvent field name.
   */
  private int getVirtualKeyCode (char c)
  {
    // Assumes a standard format for the key code names
    String keyName = "VK_" + c;
    
    // Try to find a virtual key constant with the given name
    try {
      // For example, 'H' looks up KeyEvent.VK_H. A character with no matching field throws, and
      // the method returns 0. The object argument is ignored for a static field.
      return KeyEvent.class.getField (keyName).getInt (KeyEvent.class);
    }
    catch (Exception e) {
      e.printStackTrace ();
    }
    
    // By default, don't tweak the accelerators
    return 0;
  }
}
