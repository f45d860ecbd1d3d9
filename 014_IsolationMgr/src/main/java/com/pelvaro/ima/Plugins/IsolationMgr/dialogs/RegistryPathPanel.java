package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel in which the user selects a registry path type and enters a path.
 *
 */
public class RegistryPathPanel extends JPanel implements RootsEditor {

   protected JComboBox hiveCombo;
   protected JTextField pathField;

   /**
    * Parallel arrays: the same index holds the same hive in long and short form. Index 0 is the
    * default used by setValue.
    */
   protected final static String[] longHiveNames;
   protected final static String[] shortHiveNames;

   /** Returns the long name of the hive the path begins with, or null if it
       begins with no known long or short hive name */
   public static String normalizeHive(String inputPath) {
      // A null path is treated as having no known hive.
      if (inputPath==null) {
         return null;
      }
      String h = inputPath;
      // Only the text before the first backslash is compared; without a backslash the whole string
      // is compared. For example, "X\\a\\b" compares "X".
      int i0 = inputPath.indexOf('\\');
      if (i0!=-1) {
         h = inputPath.substring(0, i0);
      }

      for (int i=0; i<longHiveNames.length; i++) {
         if (longHiveNames[i].equalsIgnoreCase(h)) {
            // Returns the name in the resource's casing.
            return longHiveNames[i];
         }
      }
      // Bounded by longHiveNames.length, which relies on both arrays having the same length.
      for (int i=0; i<longHiveNames.length; i++) {
         if (shortHiveNames[i].equalsIgnoreCase(h)) {
            return longHiveNames[i];
         }
      }
      return null;
   }

   static {
      /** hive names */
      final String[] l = {
         IsolationMgrPlugin.getResourceString("HKEY_LOCAL_MACHINE"),
         IsolationMgrPlugin.getResourceString("HKEY_CURRENT_USER"),
         IsolationMgrPlugin.getResourceString("HKEY_CURRENT_CONFIG"),
         IsolationMgrPlugin.getResourceString("HKEY_CLASSES_ROOT"),
         IsolationMgrPlugin.getResourceString("HKEY_USERS") };
      // Resource strings are resolved once, at class load.
      longHiveNames = l;

      final String[] s = {
         IsolationMgrPlugin.getResourceString("HKEY_LOCAL_MACHINE_SHORT"),
         IsolationMgrPlugin.getResourceString("HKEY_CURRENT_USER_SHORT"),
         IsolationMgrPlugin.getResourceString("HKEY_CURRENT_CONFIG_SHORT"),
         IsolationMgrPlugin.getResourceString("HKEY_CLASSES_ROOT_SHORT"),
         IsolationMgrPlugin.getResourceString("HKEY_USERS_SHORT") };
      shortHiveNames = s;
   }

   protected boolean modified = false;
   protected BoundAction handler;
   protected ActionListener listener;

   /**
    * Constructs the panel.
    */
   public RegistryPathPanel() {
      super(new GridBagLayout());

      // create controls
      hiveCombo = new JComboBox(longHiveNames);
      // Only ';' is filtered, with the default 255 character limit.
      pathField = new JTextField(new FilteredDocument(";"), "", 0);


      pathField.getDocument().addDocumentListener(new NameFieldChangeListener(this));


      // layout controls
      GridBagConstraints gbc = new GridBagConstraints();

      // line 1
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      String text = IsolationMgrPlugin.getResourceText("RULE_WIZ_SHARED_REGISTRY_HIVE");
      JLabel l = new JLabel(MnemonicUtil.stripMnemonics(text));
      MnemonicUtil.setHotKey(l, text);
      l.setLabelFor(hiveCombo);
      gbc.insets = new Insets(5,5,0,5);
      add(l, gbc);

      // line 2
      gbc.gridy = 1;
      gbc.insets = new Insets(2,5,5,5);
      gbc.weightx = 10;
      add(hiveCombo, gbc);

      // line 3
      text = IsolationMgrPlugin.getResourceText("RULE_WIZ_SHARED_REGISTRY_TEXT");
      l = new JLabel(MnemonicUtil.stripMnemonics(text));
      MnemonicUtil.setHotKey(l, text);
      l.setLabelFor(pathField);
      gbc.insets = new Insets(5,5,0,5);
      gbc.gridy = 2;
      // This row gets weight 1, while the control rows get 10.
      gbc.weightx = 1;
      add(l, gbc);

      // line 4
      gbc.gridy = 3;
      gbc.weightx = 10;
      gbc.insets = new Insets(2,5,5,5);
      add(pathField, gbc);

   }

   public void requestFocus() {
      hiveCombo.requestFocus();
   }

   /** returns the current value as a single string: <short hive>"\"<path> */
   public String getValue() {
      // An unrecognised combo item is passed through unchanged as the hive part.
      String hiveName = longToShortHive((String)hiveCombo.getSelectedItem());
      String text = pathField.getText();
      // Ensures exactly one separator between hive and path: hive H with "a\\b" or "\\a\\b" both
      // give "H\\a\\b".
      if (!text.startsWith("\\")) {
         text = "\\" + text;
      }
      return hiveName + text;
   }

   /** sets the value of the combo and edit field based on string with format: <hive>"\"path */
   public void setValue(String value) {
      // Without a backslash there is no hive part: the first hive is selected and the whole value,
      // including null or "", goes into the path field.
      if (value==null || value.equals("") || value.indexOf('\\')==-1) {
         // value not in expected format, default to select HKLM
         hiveCombo.setSelectedItem(longHiveNames[0]);
         pathField.setText(value);
      } else {
         // Splits at the first backslash only, and the separator is dropped. "H\\a\\b" gives hive
         // "H" and path "a\\b"; getValue adds the backslash back.
         int i=value.indexOf('\\');
         String shortName = value.substring(0, i);
         String text = value.substring(i+1, value.length());
         hiveCombo.setSelectedItem(shortToLongHive(shortName));
         pathField.setText(text);
      }
      // Reset after the fields change, so loading a value never counts as an edit.
      modified = false;
   }

   /** retrieves user-enterred path. Doesn't include root. */
   public String getPath() {
      // Returned raw; it may or may not start with a backslash.
      return pathField.getText();
   }

   // converts a long hive name to a short name
   protected String longToShortHive(String longName) {
      for (int i=0; i<longHiveNames.length; i++) {
         if (longHiveNames[i].equals(longName)) {
            return shortHiveNames[i];
         }
      }
      // Case-sensitive, unlike normalizeHive. Names that are not found are returned unchanged.
      return longName;
   }

   // converts a short hive name to a long name
   protected String shortToLongHive(String shortName) {
      for (int i=0; i<longHiveNames.length; i++) {
         if (shortHiveNames[i].equals(shortName)) {
            return longHiveNames[i];
         }
      }
      // Case-sensitive. Unknown names are returned unchanged.
      return shortName;
   }



   public void markModified() {
      modified = true;
   }

   public boolean isModified() {
      return modified;
   }

   public String getTitle() {
      return IsolationMgrPlugin.getResourceString("RULE_WIZ_SHARED_REGISTRY_TITLE");
   }

   public BoundAction getHandler() {
      if (handler == null) {
         handler = new BoundAction(this);
      }
      return handler;
   }

   /** install action listener for active controls */
   public void setActionListener(ActionListener l) {
      listener = l;
      // Each call adds another registration on the combo; earlier listeners are not removed.
      hiveCombo.addActionListener(l);
   }

   public JComponent getComponent() {
      return this;
   }

   public String getHelpId() {
      return "AIE_NRWiz_Choose_Reg_Entry";
   }

}
