/*
 * Builds Swing buttons, labels, check boxes, radio buttons, toggles, menu items and a menu whose
 * text comes from RmPlugin.lookupString. Each factory except the icon-only button strips the
 * mnemonic markers from the looked-up string for the visible text, and each passes the unstripped
 * string to MnemonicUtil.setHotKey for the keyboard shortcut. The factories that take a BaseAction
 * build from the action first and then replace its text and icon. Alongside these sit three
 * padding wrappers that put a component in the centre of a BorderLayout ringed by rigid areas, a
 * recursive enable/disable walker, a menu-open check, a key binding helper and two routines that
 * turn encoded character data back into a String.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Profile.ProfileCodec;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Widgets.menu.EnterKeyMenu;

/*--------------------------------------------------
 * Helpers that build Swing components with accessibility text.
 */
public class ComponentFactory
{
      /**
       * Converts the chars to bytes with ProfileCodec.charsToBytes, passes that array to
       * ProfileCodec.xorCipher with the constant 0x35, then reads it back in pairs. Each output
       * char is the second byte of its pair shifted left by 8 plus the first byte. The last pair
       * is dropped, so 8 bytes give 3 chars, and 2 or 3 bytes give an empty String. Null or empty
       * input returns an empty String.
       */
      public static String decodeChars(char[] encoded)
      {
            String strData = "";
            if (encoded != null && encoded.length > 0) {
                  byte[] bytes = ProfileCodec.charsToBytes(encoded);
                  ProfileCodec.xorCipher((byte) 0x35, bytes);
                  // The size is bytes.length / 2 - 1, so 10 bytes fill only 4 chars from the first
                  // 8. A single byte gives a size of -1, and creating the array then throws
                  // NegativeArraySizeException.
                  char[] newData = new char[bytes.length / 2 - 1];
                  for (int i = 0, bytepos = 0; i < newData.length; i++, bytepos += 2) {
                        newData[i] = (char) ((bytes[1 + bytepos] << 8) + (bytes[0 + bytepos]));
                  }
                  strData = new String(newData);
            }
            return strData;
      }

	   /**
	    * Uses the same pair conversion and the same dropped last pair as decodeChars. It starts
	    * from the String's chars and calls ProfileCodec.xorDecipher with the same constant and the
	    * full byte length, instead of xorCipher. Null or empty input returns an empty String.
	    */
	   public static String decodeString(String strSrc)
      {
            String strData = "";
            if (strSrc != null && strSrc.length() > 0) {
            	char[] encoded = strSrc.toCharArray();
            	byte[] bytes = ProfileCodec.charsToBytes(encoded);
                  ProfileCodec.xorDecipher(0x35, bytes, bytes.length);
                  char[] newData = new char[bytes.length / 2 - 1];
                  for (int i = 0, bytepos = 0; i < newData.length; i++, bytepos += 2) {
                        newData[i] = (char) ((bytes[1 + bytepos] << 8) + (bytes[0 + bytepos]));
                  }
                  strData = new String(newData);
            }
            return strData;
      }

      /**
       * Reads the selected path of the default MenuSelectionManager. An empty path means no menu
       * element is selected, so this returns true only while some menu path is active.
       */
      public static boolean isMenuSelected()
      {
            MenuSelectionManager menuManager = MenuSelectionManager.defaultManager();
            MenuElement[] menuPath = menuManager.getSelectedPath();
            return menuPath.length > 0;
      }

      /**
       * Recursively enables or disables a component and its children;
       * labels and exempt widgets are left unchanged
       */
      public static void setEnabledRecursive(Component c, boolean enabled)
      {
            if (c == null) {
                  return;
            }
            else if (c instanceof JPanel) {
                  Component[] kids = ((JPanel) c).getComponents();
                  for (int i = 0; i < kids.length; i++) {
                        if (kids[i] instanceof Component) {
                              setEnabledRecursive(kids[i], enabled);
                        }
                  }
                  ((JPanel) c).setEnabled(enabled);
            }
            else if (c instanceof JSplitPane)
            {
                  // Swing returns the same child for top and left, and for bottom and right, so
                  // each side is visited twice. A repeated setEnabled gives the same result. The
                  // split pane's own enabled state is not changed.
                  Component comp;
                  comp = ((JSplitPane) c).getTopComponent();
                  setEnabledRecursive(comp, enabled);
                  comp = ((JSplitPane) c).getBottomComponent();
                  setEnabledRecursive(comp, enabled);
                  comp = ((JSplitPane) c).getLeftComponent();
                  setEnabledRecursive(comp, enabled);
                  comp = ((JSplitPane) c).getRightComponent();
                  setEnabledRecursive(comp, enabled);
            }
            else if (c instanceof JScrollPane)
            {
                  // Only the viewport's view and the corners are walked. The scroll pane, its
                  // viewport and its scroll bars keep their current state.
                  setEnabledRecursive(((JScrollPane) c).getViewport().getView(), enabled);
                  // These strings are the ScrollPaneConstants corner keys. The leading and
                  // trailing keys resolve to the same physical corners as the left and right ones.
                  // An empty corner returns null, and the null check at the top ignores it.
                  String CORNERS[] = {
                              "LOWER_LEFT_CORNER", "LOWER_RIGHT_CORNER", "UPPER_LEFT_CORNER", "UPPER_RIGHT_CORNER",
                              "LOWER_LEADING_CORNER", "LOWER_TRAILING_CORNER", "UPPER_LEADING_CORNER", "UPPER_TRAILING_CORNER"};
                  for (int i = 0; i < CORNERS.length; i++) {
                        setEnabledRecursive(((JScrollPane) c).getCorner(CORNERS[i]), enabled);
                  }
            }
            else if (c instanceof JComponent
                  && !(c instanceof JLabel) && !(c instanceof LabelTextArea)) {
                  ((JComponent) c).setEnabled(enabled);
            }
      }

      /**
       * Wraps the panel in a new BasePanel with fixed rigid gaps on each side. Arguments run
       * top, right, bottom, left, so padding 5, 10, 5, 10 adds 20 pixels of width and 10 of
       * height.
       */
      public static BasePanel padBorderPanel(BasePanel panel,
                                                int top, int right, int bottom, int left)
      {
            BasePanel pCont = new BasePanel(true, true);
            pCont.setLayout(new BorderLayout(0, 0));
            // Each rigid area reserves one dimension only. The side areas have a width and zero
            // height, the top and bottom areas have a height and zero width, and BorderLayout
            // stretches each one along its other axis.
            pCont.add(Box.createRigidArea(new Dimension(left, 0)), BorderLayout.WEST);
            pCont.add(Box.createRigidArea(new Dimension(right, 0)), BorderLayout.EAST);
            pCont.add(Box.createRigidArea(new Dimension(0, top)), BorderLayout.NORTH);
            pCont.add(Box.createRigidArea(new Dimension(0, bottom)), BorderLayout.SOUTH);
            pCont.add(panel); // center
            return pCont;
      }

      /**
       * Gives the same four-sided padding as padBorderPanel, but in a plain JPanel, so it accepts
       * any JComponent. The arguments also run top, right, bottom, left.
       */
      public static JPanel padComponent(JComponent comp,
                                        int top, int right, int bottom, int left)
      {
            JPanel pCont = new JPanel(new BorderLayout(0, 0));
            pCont.setLayout(new BorderLayout(0, 0));
            pCont.add(Box.createRigidArea(new Dimension(left, 0)), BorderLayout.WEST);
            pCont.add(Box.createRigidArea(new Dimension(right, 0)), BorderLayout.EAST);
            pCont.add(Box.createRigidArea(new Dimension(0, top)), BorderLayout.NORTH);
            pCont.add(Box.createRigidArea(new Dimension(0, bottom)), BorderLayout.SOUTH);
            pCont.add(comp); // center
            return pCont;
      }

      /**
       * Another variant with the same argument order and layout, for an existing JPanel. Even
       * padding of 0 on every side still wraps orig in a new panel, so callers must add the
       * returned panel, not orig.
       */
      public static JPanel padPanel(JPanel orig, int t, int r, int b, int l) {
            JPanel padded = new JPanel(new BorderLayout(0, 0));

            Component box = Box.createRigidArea(new Dimension(l, 0));
            padded.add(box, BorderLayout.WEST);
            box = Box.createRigidArea(new Dimension(r, 0));
            padded.add(box, BorderLayout.EAST);
            box = Box.createRigidArea(new Dimension(0, t));
            padded.add(box, BorderLayout.NORTH);
            box = Box.createRigidArea(new Dimension(0, b));
            padded.add(box, BorderLayout.SOUTH);

            // Added with no constraint, so BorderLayout places orig in the centre, where it gets
            // all the space the four rigid areas leave.
            padded.add(orig);

            return padded;
      }

      /**
       * Links key to action through the action's NAME value. The action map stores the action
       * under that name, and the WHEN_IN_FOCUSED_WINDOW input map maps key to the same name. The
       * key therefore fires whenever comp's window has focus, even when comp does not. Two actions
       * with the same NAME on one component share a single action map entry, so the later one
       * replaces the earlier.
       */
      public static void bindAction(JComponent comp, Action action, KeyStroke key) {
            comp.getActionMap().put(action.getValue(Action.NAME), action);
            comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, action.getValue(Action.NAME));
      }

      /**
       * Create button from action spec
       * @param BaseAction action
       * @param String      key for A11Y strings
       */
      public static JButton createActionButton(BaseAction action, String key) {
            String A11Y = RmPlugin.lookupString(key);
            // Building from the action installs its handler and its enabled state. The text and
            // icon set next replace whatever the action supplied.
            JButton btn = new JButton(action);
            btn.setText(MnemonicUtil.stripMnemonics(A11Y));
            btn.setIcon(action.getSmallIcon());
            // The tooltip is replaced only when the action has a short description.
            if (action.getShortDescription() != null) {
                  btn.setToolTipText(action.getShortDescription());
            }
            MnemonicUtil.setHotKey(btn, A11Y);
            return btn;
      }

      /**
       * Create button with a text label and icon, no action
       * @param String      key for A11Y strings
       * @param Icon        icon
       */
      public static JButton createIconTextButton(String key, Icon icon) {
            String A11Y = RmPlugin.lookupString(key);
            // The key string is stripped for display and passed unstripped to setHotKey. The other
            // text factories below follow the same two steps.
            JButton btn = new JButton(MnemonicUtil.stripMnemonics(A11Y), icon);
            MnemonicUtil.setHotKey(btn, A11Y);
            return btn;
      }

      /**
       * Create button with icon, no text label and no action
       * @param String      key for A11Y strings
       * @param Icon        icon
       */
      public static JButton createIconButton(Icon icon, String key) {
            String A11Y = RmPlugin.lookupString(key);
            // No text is set, but the looked-up string still goes to setHotKey, so the button gets
            // a shortcut with no visible label. The parameters come icon first, then key, the
            // reverse of createIconTextButton.
            JButton btn = new JButton(icon);
            MnemonicUtil.setHotKey(btn, A11Y);
            return btn;
      }

      /**
       * Create button with a text label and no action
       * @param String      key for A11Y strings
       */
      public static JButton createTextButton(String key) {
            String A11Y = RmPlugin.lookupString(key);
            JButton btn = new JButton(MnemonicUtil.stripMnemonics(A11Y));
            MnemonicUtil.setHotKey(btn, A11Y);
            return btn;
      }

      public static JLabel createLabel(String key, Component labelFor) {
            String A11Y = RmPlugin.lookupString(key);
            JLabel label = new JLabel(MnemonicUtil.stripMnemonics(A11Y));
            MnemonicUtil.setHotKey(label, A11Y);
            // setLabelFor ties the label's mnemonic to labelFor, so the shortcut moves focus to
            // that component, since a label cannot take focus itself.
            label.setLabelFor(labelFor);
            return label;
      }

      public static JLabel createLabelWithIcon(String key, Icon icon, int alignment, Component labelFor) {
            String A11Y = RmPlugin.lookupString(key);
            JLabel label = new JLabel(MnemonicUtil.stripMnemonics(A11Y), icon, alignment);
            MnemonicUtil.setHotKey(label, A11Y);
            label.setLabelFor(labelFor);
            return label;
      }

      public static JLabel createLabelWithAlignment(String key, int alignment, Component labelFor) {
            String A11Y = RmPlugin.lookupString(key);
            JLabel label = new JLabel(MnemonicUtil.stripMnemonics(A11Y), alignment);
            MnemonicUtil.setHotKey(label, A11Y);
            label.setLabelFor(labelFor);
            return label;
      }

      public static JCheckBox createCheckBox(String key) {
            String A11Y = RmPlugin.lookupString(key);
            JCheckBox cb = new JCheckBox(MnemonicUtil.stripMnemonics(A11Y));
            MnemonicUtil.setHotKey(cb, A11Y);
            return cb;
      }

      public static JCheckBox createCheckBoxSelected(String key, boolean selected) {
            String A11Y = RmPlugin.lookupString(key);
            JCheckBox cb = new JCheckBox(MnemonicUtil.stripMnemonics(A11Y), selected);
            MnemonicUtil.setHotKey(cb, A11Y);
            return cb;
      }

      public static JCheckBox createCheckBoxWithIcon(String key, Icon icon) {
            String A11Y = RmPlugin.lookupString(key);
            JCheckBox cb = new JCheckBox(MnemonicUtil.stripMnemonics(A11Y), icon);
            MnemonicUtil.setHotKey(cb, A11Y);
            return cb;
      }

      public static JCheckBox createCheckBoxWithIconSelected(String key, Icon icon, boolean selected) {
            String A11Y = RmPlugin.lookupString(key);
            JCheckBox cb = new JCheckBox(MnemonicUtil.stripMnemonics(A11Y), icon, selected);
            MnemonicUtil.setHotKey(cb, A11Y);
            return cb;
      }

      public static JRadioButton createRadioButton(String key) {
            String A11Y = RmPlugin.lookupString(key);
            JRadioButton rb = new JRadioButton(MnemonicUtil.stripMnemonics(A11Y));
            MnemonicUtil.setHotKey(rb, A11Y);
            return rb;
      }

      public static JRadioButton createRadioButtonSelected(String key, boolean selected) {
            String A11Y = RmPlugin.lookupString(key);
            JRadioButton rb = new JRadioButton(MnemonicUtil.stripMnemonics(A11Y), selected);
            MnemonicUtil.setHotKey(rb, A11Y);
            return rb;
      }

      public static JRadioButton createRadioButtonWithIcon(String key, Icon icon) {
            String A11Y = RmPlugin.lookupString(key);
            JRadioButton rb = new JRadioButton(MnemonicUtil.stripMnemonics(A11Y), icon);
            MnemonicUtil.setHotKey(rb, A11Y);
            return rb;
      }

      public static JRadioButton createRadioButtonWithIconSelected(String key, Icon icon, boolean selected) {
            String A11Y = RmPlugin.lookupString(key);
            JRadioButton rb = new JRadioButton(MnemonicUtil.stripMnemonics(A11Y), icon, selected);
            MnemonicUtil.setHotKey(rb, A11Y);
            return rb;
      }

      public static JToggleButton createToggleButton(String key, boolean selected) {
            String A11Y = RmPlugin.lookupString(key);
            JToggleButton tb = new JToggleButton(MnemonicUtil.stripMnemonics(A11Y), selected);
            MnemonicUtil.setHotKey(tb, A11Y);
            return tb;
      }

      public static JToggleButton createToggleButtonWithIcon(String key, Icon icon) {
            String A11Y = RmPlugin.lookupString(key);
            JToggleButton tb = new JToggleButton(MnemonicUtil.stripMnemonics(A11Y), icon);
            MnemonicUtil.setHotKey(tb, A11Y);
            return tb;
      }

      public static JToggleButton createToggleButtonWithIconSelected(String key, Icon icon, boolean selected) {
            String A11Y = RmPlugin.lookupString(key);
            JToggleButton tb = new JToggleButton(MnemonicUtil.stripMnemonics(A11Y), icon, selected);
            MnemonicUtil.setHotKey(tb, A11Y);
            return tb;
      }

      public static JCheckBoxMenuItem createCheckBoxMenuItemSelected(BaseAction action, String key, boolean bSelected) {
            String A11Y = RmPlugin.lookupString(key);
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(action);
            // Selection is applied right after construction from the action and before the text
            // and icon are replaced, so bSelected decides the item's initial state.
            item.setSelected(bSelected);
            item.setText(MnemonicUtil.stripMnemonics(A11Y));
            item.setIcon(action.getSmallIcon());
            MnemonicUtil.setHotKey(item, A11Y);
            return item;
      }

      public static JCheckBoxMenuItem createCheckBoxMenuItem(BaseAction action, String key) {
            String A11Y = RmPlugin.lookupString(key);
            JCheckBoxMenuItem item = new JCheckBoxMenuItem(action);
            item.setText(MnemonicUtil.stripMnemonics(A11Y));
            item.setIcon(action.getSmallIcon());
            MnemonicUtil.setHotKey(item, A11Y);
            return item;
      }

      public static JRadioButtonMenuItem createRadioMenuItemSelected(BaseAction action, String key, boolean bSelected) {
            String A11Y = RmPlugin.lookupString(key);
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(action);
            item.setSelected(bSelected);
            item.setText(MnemonicUtil.stripMnemonics(A11Y));
            item.setIcon(action.getSmallIcon());
            MnemonicUtil.setHotKey(item, A11Y);
            return item;
      }

      public static JRadioButtonMenuItem createRadioMenuItem(BaseAction action, String key) {
            String A11Y = RmPlugin.lookupString(key);
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(action);
            item.setText(MnemonicUtil.stripMnemonics(A11Y));
            item.setIcon(action.getSmallIcon());
            MnemonicUtil.setHotKey(item, A11Y);
            return item;
      }

      public static JMenuItem createMenuItem(BaseAction action, String key) {
            String A11Y = RmPlugin.lookupString(key);
            // As with the other action-based items, the action provides the behaviour, and the
            // looked-up text and the action's small icon replace its label and icon.
            JMenuItem item = new JMenuItem(action);
            item.setText(MnemonicUtil.stripMnemonics(A11Y));
            item.setIcon(action.getSmallIcon());
            MnemonicUtil.setHotKey(item, A11Y);
            return item;
      }

      public static JMenuItem createTextMenuItem(String key) {
            String A11Y = RmPlugin.lookupString(key);
            JMenuItem item = new JMenuItem(MnemonicUtil.stripMnemonics(A11Y));
            MnemonicUtil.setHotKey(item, A11Y);
            return item;
      }

      public static JMenuItem createIconMenuItem(String key, Icon icon) {
            String A11Y = RmPlugin.lookupString(key);
            JMenuItem item = new JMenuItem(MnemonicUtil.stripMnemonics(A11Y), icon);
            MnemonicUtil.setHotKey(item, A11Y);
            return item;
      }

      /**
       * Despite the name, this builds an EnterKeyMenu titled from the lookup. isTopLevel is
       * passed through unchanged.
       */
      public static EnterKeyMenu createLabelledPanel(String key, boolean isTopLevel) {
            String A11Y = RmPlugin.lookupString(key);
            // isTopLevel goes straight to the EnterKeyMenu constructor, which decides its effect.
            EnterKeyMenu menu = new EnterKeyMenu(MnemonicUtil.stripMnemonics(A11Y), isTopLevel);
            MnemonicUtil.setHotKey(menu, A11Y);
            return menu;
      }
}
