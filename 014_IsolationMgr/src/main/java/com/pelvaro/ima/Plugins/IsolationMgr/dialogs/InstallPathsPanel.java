/*
 * Collects a user root and an install root for an AIE, each made of a files path and a registry
 * path. The files fields strip FILENAME_FILTER characters as they are typed, and the registry
 * fields accept any text and start as "HKLM". setValues loads all four fields and records whether
 * the loaded values already share a root. validate then checks the registry hives through
 * RegistryPathPanel.normalizeHive and asks about shared roots only when the loaded values did not
 * already share one. browseForPath fills a chosen field from a file chooser and is reached through
 * the browse-button listener classes.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser;
import com.pelvaro.ima.Ext.Widgets.filechooser.ResolvedPath;
import javax.swing.JTextField;
import com.pelvaro.ima.Plugins.IsolationMgr.AieErrorReporter;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel that allows the user to assign user and install paths for a given AIE.
 *
 */
public class InstallPathsPanel extends JPanel {

   public static final int MAX_LENGTH = 255;

   protected JTextField userFilesField;
   protected JTextField userRegistryField;
   protected JTextField installFilesField;
   protected JTextField installRegistryField;
   protected JButton userBrowseButton;
   protected JButton installBrowseButton;

   public InstallPathsPanel(BaseView parent) {
      super(new GridBagLayout());

      // create controls
      userFilesField = new JTextField(new FilteredDocument(FilteredDocument.FILENAME_FILTER),
              "", 0);
      // FilteredDocument() keeps the 255-character limit but has no filter, so hive text can hold
      // characters the files fields would strip, such as backslashes.
      userRegistryField = new JTextField(new FilteredDocument(), "HKLM", 0);
      installFilesField = new JTextField(new FilteredDocument(FilteredDocument.FILENAME_FILTER),
              "", 0);
      installRegistryField = new JTextField(new FilteredDocument(), "HKLM", 0);

      // layout controls
      GridBagConstraints gbc;

      // user roots panel
      JPanel userRoots = new JPanel(new GridBagLayout());
      userRoots.setBorder(BorderFactory.createTitledBorder(IsolationMgrPlugin.getResourceString("USER_TITLE")));

      // line 1/1
      gbc = new GridBagConstraints();
      // One constraints object is reused for every row of userRoots, so any field not reset keeps
      // its earlier value; anchor and fill carry through all four rows.
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      String text = IsolationMgrPlugin.getResourceText("USER_FILES");
      JLabel l = new JLabel(MnemonicUtil.stripMnemonics(text));
      MnemonicUtil.setHotKey(l, text);
      l.setLabelFor(userFilesField);
      gbc.insets = new Insets(5,5,0,5);
      userRoots.add(l, gbc);

      // line 1/2
      gbc.gridy = 1;
      gbc.insets = new Insets(2,5,5,5);
      // The weight of 10 lets the text field take the spare width; the browse button below resets
      // both weights to 0 so it keeps its natural size.
      gbc.weightx = 10;
      gbc.weighty = 10;
      userRoots.add(userFilesField, gbc);

      // browse button
      text = IsolationMgrPlugin.getResourceText("USER_BROWSE_BUTTON");
      userBrowseButton = new JButton(MnemonicUtil.stripMnemonics(text));
      // Not default-capable, so pressing Enter in the surrounding dialog can never trigger a
      // browse.
      userBrowseButton.setDefaultCapable(false);
      MnemonicUtil.setHotKey(userBrowseButton, text);
      // gridx 1 with the carried-over gridy 1 puts the button beside userFilesField; gridx is set
      // back to 0 before the registry rows.
      gbc.gridx = 1;
      gbc.weightx = 0;
      gbc.weighty = 0;
      userRoots.add(userBrowseButton, gbc);
      userBrowseButton.addActionListener(new UserBrowseButtonListener(this));

      // line 2/1
      text = IsolationMgrPlugin.getResourceText("USER_REGISTRY");
      l = new JLabel(MnemonicUtil.stripMnemonics(text));
      MnemonicUtil.setHotKey(l, text);
      l.setLabelFor(userRegistryField);
      gbc.gridx = 0;
      gbc.gridy = 2;
      gbc.insets = new Insets(5,5,0,5);
      userRoots.add(l, gbc);

      // line 2/2
      gbc.gridy = 3;
      gbc.insets = new Insets(2,5,5,5);
      gbc.weightx = 10;
      gbc.weighty = 10;
      userRoots.add(userRegistryField, gbc);



      // add user panel to 'this'
      gbc = new GridBagConstraints();
      // A fresh object for the outer panel; with a relative position the user group lands in the
      // first cell.
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      add(userRoots, gbc);

      JPanel installRoots;

      // install roots panel
      installRoots = new JPanel(new GridBagLayout());
      installRoots.setBorder(BorderFactory.createTitledBorder(IsolationMgrPlugin.getResourceString("INSTALL_TITLE")));

      // line 1/1
      text = IsolationMgrPlugin.getResourceText("INSTALL_FILES");
      l = new JLabel(MnemonicUtil.stripMnemonics(text));
      MnemonicUtil.setHotKey(l, text);
      l.setLabelFor(installFilesField);
      // The outer constraints object is reused for installRoots, so the label starts in the first
      // cell. The rows used are 4, 5 and 6 rather than 1 to 3, but empty grid rows take no height,
      // so the layout matches the user group.
      gbc.insets = new Insets(5,5,0,5);
      installRoots.add(l, gbc);

      // line 1/2
      gbc.gridy = 4;
      gbc.weightx = 10;
      gbc.weighty = 10;
      gbc.insets = new Insets(2,5,5,5);
      installRoots.add(installFilesField, gbc);

      // browse button
      text = IsolationMgrPlugin.getResourceText("INSTALL_BROWSE_BUTTON");
      installBrowseButton = new JButton(MnemonicUtil.stripMnemonics(text));
      installBrowseButton.setDefaultCapable(false);
      MnemonicUtil.setHotKey(installBrowseButton, text);
      gbc.gridx = 1;
      gbc.weightx = 0;
      gbc.weighty = 0;
      installRoots.add(installBrowseButton, gbc);
      installBrowseButton.addActionListener(new InstallBrowseButtonListener(this));

      // line 2/1
      text = IsolationMgrPlugin.getResourceText("INSTALL_REGISTRY");
      l = new JLabel(MnemonicUtil.stripMnemonics(text));
      MnemonicUtil.setHotKey(l, text);
      l.setLabelFor(installRegistryField);
      gbc.gridx = 0;
      gbc.gridy = 5;
      gbc.insets = new Insets(5,5,0,5);
      installRoots.add(l, gbc);

      // line 2/2
      gbc.gridy = 6;
      gbc.weightx = 10;
      gbc.weighty = 10;
      gbc.insets = new Insets(2,5,5,5);
      installRoots.add(installRegistryField, gbc);

      // add install panel to 'this'
      gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      // Row 1 of the outer panel places the install group under the user group.
      gbc.gridy = 1;
      add(installRoots, gbc);

      // add filler panel
      gbc.weightx = 2;
      gbc.weighty = 2;
      gbc.gridy = 2;
      add(new JPanel(), gbc);

      // make the panel 400 pixels wide
      Dimension d = getPreferredSize();
      // Runs after every component is added so the computed height covers the whole layout; only
      // the width is forced.
      setPreferredSize(new Dimension(400, (int)d.getHeight()));
   }


   /** returns true if the edits are valid. If not, focus is set to one of the
    * problematic edit fields.
    * @param reportErrors if true, invalid registry roots are reported to the user.
    * @param duplicateOk if this and <code>reportErrors</code> are true, the user is not
    *    asked about duplicate roots; the stored answer of the last question is
    *    returned and cleared instead.
    * @return true if values are valid or the user accepted duplicate roots.
    */
   private boolean sameRoot = false;
   /**
    * Holds the answer to the last duplicate-root question for a later validate(true, true).
    * sameRoot, set only by setValues, records whether the loaded values already shared a root.
    */
   private boolean duplicateAnswer = false;
   public boolean validate(boolean reportErrors, boolean duplicateOk) {
      // A disabled panel always passes, because the fields may hold values the user cannot change.
      if (!isEnabled()) {
         return true;
      }

      // Both registry fields are checked even after a failure, so when both are invalid, focus
      // ends on installRegistryField, the later request.
      int problem = 0;

      // check user registry path
      String text = userRegistryField.getText();
      // An empty value is accepted; otherwise the text before the first backslash must match a
      // known long or short hive name, ignoring case, or normalizeHive returns null.
      if (!text.equals("") && RegistryPathPanel.normalizeHive(text)==null) {
         userRegistryField.requestFocus();
         problem = 1;
      }

      // check reg path
      text = installRegistryField.getText();
      if (!text.equals("") && RegistryPathPanel.normalizeHive(text)==null) {
         installRegistryField.requestFocus();
         problem = 1;
      }

      if (reportErrors && problem!=0) {
         // The error is shown only on request; the result is false either way.
         AieErrorReporter.reportError(-1071579132);
      }

      if (problem != 0) {
         return false;
      }

      // check for duplicate roots
      if (sameRoot) {
         return true;
      }
      // Paths are compared ignoring case and empty paths never count. For example, "C:\Data" and
      // "c:\data" count as a duplicate and focus userFilesField; files paths are tested before
      // registry paths.
      if (getUserFiles().equalsIgnoreCase(getInstallFiles()) && !getUserFiles().equals("")) {
         userFilesField.requestFocus();
      } else if (getUserRegistry().equalsIgnoreCase(getInstallRegistry()) && !getUserRegistry().equals("")) {
         userRegistryField.requestFocus();
      } else {
         return true;
      }


      // No dialog is shown here; the stored answer is returned once and then reset, so a second
      // such call without a new question returns false.
      if (reportErrors && duplicateOk) {
         boolean r = duplicateAnswer;
         duplicateAnswer = false;
         return r;
      }

      // ask user if it's really ok
      String msg = IsolationMgrPlugin.getResourceText("DUPLICATE_ROOT_WARNING");
      String title = IsolationMgrPlugin.getResourceText("DUPLICATE_ROOT_TITLE");
      // The answer is true only when the choice dialog returns 0, and it is kept for a following
      // validate(true, true).
      duplicateAnswer =
              ImaContext.getService().showChoiceIn(this, msg, title, 0, 2)
              == 0;
      return duplicateAnswer;
   }

   public String getUserFiles() {
      return userFilesField.getText();
   }

   public void setUserFiles(String s) {
      userFilesField.setText(s);
   }

   public String getUserRegistry() {
      return userRegistryField.getText();
   }

   public void setUserRegistry(String s) {
      userRegistryField.setText(s);
   }

   public String getInstallFiles() {
      return installFilesField.getText();
   }

   public void setInstallFiles(String s) {
      installFilesField.setText(s);
   }

   public String getInstallRegistry() {
      return installRegistryField.getText();
   }

   public void setInstallRegistry(String s) {
      installRegistryField.setText(s);
   }

   public void setValues(String uFiles, String uReg, String iFiles, String iReg) {
      userFilesField.setText(uFiles);
      userRegistryField.setText(uReg);
      installFilesField.setText(iFiles);
      installRegistryField.setText(iReg);
      // Uses the same shared-root test as validate, so validate skips the duplicate question for
      // values that were already loaded that way.
      if (getUserFiles().equalsIgnoreCase(getInstallFiles()) && !getUserFiles().equals("")) {
         sameRoot = true;
      } else if (getUserRegistry().equalsIgnoreCase(getInstallRegistry()) && !getUserRegistry().equals("")) {
         sameRoot = true;
      } else {
         sameRoot = false;
      }
   }


   /**
    * All six controls change together; isEnabled reads only userFilesField, which is what validate
    * consults.
    */
   public void setEnabled(boolean b) {
      userFilesField.setEnabled(b);
      userRegistryField.setEnabled(b);
      installFilesField.setEnabled(b);
      installRegistryField.setEnabled(b);
      userBrowseButton.setEnabled(b);
      installBrowseButton.setEnabled(b);
   }

   public boolean isEnabled() {
      return userFilesField.isEnabled();
   }

   /* **************** browse-button support ***************** */

   protected String browseStartPath = "";

   /**
    * Only affects choosers opened after the call; until then browsing starts from an empty path.
    */
   public void setBrowseStartPath(String path) {
      browseStartPath = path;
   }

   protected void browseForPath(JTextField field, boolean isDir) {

      // isDir picks the chooser mode passed to ImaFileChooser. The chooser's selection mode and
      // DriveFileFilter are set before the dialog is shown.
      ImaFileChooser fb =
              new ImaFileChooser(browseStartPath, IsolationMgrPlugin.getInstance(),
                           isDir ? 6 : 4,
                           false, false, (short) 12);
      fb.setTitle(IsolationMgrPlugin.getResourceString("BROWSE_TITLE"));
      fb.getChooser().setFileSelectionMode(99);
      fb.getChooser().setFileFilter(new DriveFileFilter(this));
      int answer = fb.showDialog(this, IsolationMgrPlugin.getResourceString("BROWSE_OK"));
      ResolvedPath sel = fb.getSelectedFile();
      // The field changes only when a file was selected and the dialog returned 0; any other
      // result leaves the text as it was.
      if (sel!=null && answer==0) {
         field.setText(sel.getPath());
      }
   }


}
