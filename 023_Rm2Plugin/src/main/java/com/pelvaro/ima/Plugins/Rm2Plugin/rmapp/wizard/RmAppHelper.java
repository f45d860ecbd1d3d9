/*
 * Static helpers for the application wizard. Two methods open a folder chooser and return the
 * approved ResolvedPath, or null if the dialog is not approved. A character-set test checks text
 * against the invalid name and path characters, which are read once from the plugin strings when
 * the class loads.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser;
import com.pelvaro.ima.Ext.Widgets.filechooser.ResolvedPath;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.Component;
import java.util.Vector;

public class RmAppHelper
{
  public static ResolvedPath getRmAppLocation(String initialDir)
  {
    ResolvedPath selection = null;
    ImaFileChooser chooseFolder = new ImaFileChooser("", RmPlugin.getInstance(), 4, false, true, (short) 361);

    chooseFolder.setTitle(initialDir);
    String approveText = RmPlugin.getString("RMAPP_WIZARD_SELECT");
    Component parent = null;
    // Only a 0 result from showDialog yields the chosen file; any other result leaves selection
    // null.
    if (chooseFolder.showDialog(parent, approveText) == 0) {
      selection = chooseFolder.getSelectedFile();
    }
    return selection;
  }

  public static ResolvedPath getRmAppLocationForServer(String initialDir, String mfServerName)
  {
    ResolvedPath selection = null;
    Vector oneServerVector = new Vector();
    oneServerVector.add(mfServerName);
    ImaFileChooser chooseFolder = new ImaFileChooser("", RmPlugin.getInstance(), 4, false, true, (short) 361);

    chooseFolder.setTitle(initialDir);
    String approveText = RmPlugin.getString("RMAPP_WIZARD_SELECT");
    Component parent = null;
    if (chooseFolder.showDialog(parent, approveText) == 0) {
      selection = chooseFolder.getSelectedFile();
    }
    return selection;
  }

  /**
   * Both sets are static finals filled at class initialization, so they stay fixed for the life of
   * the class.
   */
  private static final String invalidNameChars = RmPlugin.getString("RMAPP_INVALID_NAME_CHAR_SET");
  private static final String invalidPathChars = RmPlugin.getString("RMAPP_INVALID_PATH_CHAR_SET");

  public static String getInvalidNameChars()
  {
    return invalidNameChars;
  }

  public static String getInvalidPathChars() {
    return invalidPathChars;
  }

  /**
   * Compares each character of stringToTest against charSet and stops at the first hit. An empty
   * string or an empty set gives false, and a null argument throws. Example: containsAny("a/b",
   * "/:") finds '/' at index 1 and returns true.
   */
  public static boolean containsAny(String stringToTest, String charSet) {
    boolean doesContain = false;

    int len = stringToTest.length();
    for (int i = 0; i < len; i++) {
      if (containsChar(stringToTest.charAt(i), charSet)) {
        doesContain = true;
        break;
      }
    }
    return doesContain;
  }

  private static boolean containsChar(char ch, String charSet) {
    boolean doesContain = false;
    int len = charSet.length();
    for (int i = 0; i < len; i++) {
      if (ch == charSet.charAt(i)) {
        doesContain = true;
        break;
      }
    }
    return doesContain;
  }
}
