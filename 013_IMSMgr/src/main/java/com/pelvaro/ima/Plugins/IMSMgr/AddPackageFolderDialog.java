/*
 * Shows a modal dialog with one labelled text field for a package folder name. The constructor
 * lays out the label and field, then wraps this panel in a DialogPanel whose action handler and
 * button listener both point back at this object. Callers set the caption with setValue and then
 * call display, which fills the field, clears folderName, shows the dialog and returns the
 * confirmed flag.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.pelvaro.ima.Ext.Framework.DataTypes.DialogPanel;
import com.pelvaro.ima.Ext.Framework.DataTypes.Tab;
import com.pelvaro.ima.Ext.Framework.listeners.ActionHandler;
import com.pelvaro.ima.Ext.Framework.ui.DialogManager;

public class AddPackageFolderDialog extends JPanel implements ActionHandler {
  private JTextField folderNameField;
  /**
   * Public, so code outside this class, such as the button listener that gets this object, can
   * store the entered name here. display resets it to an empty string each time the dialog is
   * shown.
   */
  public String folderName;
  /**
   * Set to false in the constructor. display returns whatever it holds once the dialog manager's
   * showDialog call returns.
   */
  private boolean confirmed;
  private DialogPanel dialog;
  private static final int LABEL_HEIGHT = 25;
  private static final int LABEL_WIDTH = 100;
  private static final int FIELD_WIDTH = 275;
  private static final int PANEL_WIDTH = 400;

  public String toString() {
    return "PackageFolderNameDlg";
  }

  public AddPackageFolderDialog() {
    JLabel folderNameLabel;
    String key;
    key = AppServices.localize("PackageFolderLabel");
    folderNameLabel = new JLabel(key);
    folderNameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    // Minimum, preferred and maximum sizes are pinned to one value so BoxLayout can neither
    // stretch nor shrink the label. The row's content is 100 + 275 + 5 = 380 pixels wide, inside a
    // fixed 400 by 25 panel.
    Dimension labelSize = new Dimension(LABEL_WIDTH, LABEL_HEIGHT);
    folderNameLabel.setMaximumSize(labelSize);
    folderNameLabel.setPreferredSize(labelSize);
    folderNameLabel.setMinimumSize(labelSize);

    folderNameField = new JTextField();
    folderNameField.addKeyListener(new MaxLengthKeyListener(this));
    folderNameField.setAlignmentX(Component.LEFT_ALIGNMENT);
    // The width is fixed at 275, but the height keeps the text field's own preferred height so the
    // current font still fits.
    Dimension textFieldSize = new Dimension(FIELD_WIDTH, folderNameField
        .getPreferredSize().height);
    folderNameField.setMaximumSize(textFieldSize);
    folderNameField.setPreferredSize(textFieldSize);
    folderNameField.setMinimumSize(textFieldSize);

    JPanel panel1 = new JPanel();
    panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));
    panel1.add(folderNameLabel);
    panel1.add(folderNameField);
    panel1.add(Box.createRigidArea(new Dimension(5, 0)));
    Dimension panelSize = new Dimension(PANEL_WIDTH, labelSize.height);
    panel1.setMaximumSize(panelSize);
    panel1.setPreferredSize(panelSize);
    panel1.setMinimumSize(panelSize);

    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    this.setAlignmentX(Component.LEFT_ALIGNMENT);
    this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    this.add(panel1);

    dialog = new DialogPanel(AppServices.getPlugin(), null, this);
    dialog.setButtons(2);
    dialog.setDefaultButton(1);
    dialog.setActionHandler(this);
    dialog.setModal(true);
    AddPackageFolderButtonListener listener = new AddPackageFolderButtonListener(this, 20);
    dialog.setButtonListener(listener);

    confirmed = false;
  }

  /**
   * If value is null, the equals call below throws.
   */
  public void setValue(String value) {
    if (dialog != null) {
      dialog.setCaption(value);
    }

    // The help topic is set only when the caption is the localized add-folder caption. Any other
    // caption leaves the help topic unchanged.
    if (value.equals(AppServices.localize("AddPackageFolderCaption"))) {
      dialog.setHelpTopic("IMSPkgGrpCreate");
    }
  }

  protected boolean display(String folderName) {
    // The field starts with the caller's text, while folderName is cleared, so a stale name from
    // an earlier showing is not returned.
    folderNameField.setText(folderName);
    this.folderName = "";
    DialogManager.getInstance().showDialog(dialog, null);
    return confirmed;
  }

  public void onActionB(String pAction) {
  }

  public void onActionC(String pAction) {
  }

  public void onActionD(String pAction) {
  }

  public void onActionE(String pAction) {
  }

  public void tabCreated(String pIdentity, Tab pCaller) {
  }

  public void onTabChangedA(String pIdentity, Tab pCaller) {
  }

  public void onTabChangedB(String pIdentity, Tab pCaller) {
  }

  public boolean canClose(String pIdentity, Tab pCaller) {
    return true;
  }

  public void OnEditLocation() {
  }
}
