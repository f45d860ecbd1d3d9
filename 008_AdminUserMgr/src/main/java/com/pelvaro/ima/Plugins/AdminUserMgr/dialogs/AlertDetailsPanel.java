package com.pelvaro.ima.Plugins.AdminUserMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.AdminUserMgr.AdminUserMgrPlugin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.text.StringCharacterIterator;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Panel on which users enter their e-mail address and other 
 * details which will be used for security administration alerts.
 */
public class AlertDetailsPanel extends JPanel
{
  /**
   * Shared static constraints. GridBagLayout copies constraints when a component is added, so one
   * instance serves every row.
   */
  final static GridBagConstraints labelConstraints;
  final static GridBagConstraints fieldConstraints;
  static {
    labelConstraints = new GridBagConstraints();
    labelConstraints.anchor = GridBagConstraints.NORTHWEST;
    labelConstraints.fill = GridBagConstraints.BOTH;
    labelConstraints.insets = new Insets(10,10,10,10);
    // Labels take no extra width. Fields take all of it and end the row with REMAINDER, so each
    // label and field pair forms one row.
    labelConstraints.weightx = 0;
    
    fieldConstraints = new GridBagConstraints();
    fieldConstraints.anchor = GridBagConstraints.NORTHWEST;
    fieldConstraints.fill = GridBagConstraints.BOTH;
    fieldConstraints.insets = new Insets(10,10,10,10);
    fieldConstraints.gridwidth = GridBagConstraints.REMAINDER;
    fieldConstraints.weightx = 1.0;
  }
  
  private JPanel formPanel = new JPanel();
  private GridBagLayout formLayout = new GridBagLayout();
  private LabelTextArea instructionLabel;
  private JLabel emailLabel;
  private JLabel smsNumberLabel;
  private JLabel smsGatewayLabel;
  private JTextField emailField;
  private JTextField smsNumberField;
  private JComboBox smsGatewayCombo;
  private KeyListener keyListener;
  private InputBinding notifier;
  
 /**
  * Constructor
  */
  public AlertDetailsPanel(boolean onTab)
  {
    BorderLayout layout = new BorderLayout();
    setLayout(layout);
    buildForm();
    add(formPanel,BorderLayout.NORTH);
    // Must run after buildForm and add, so that the preferred height covers the form. The width is
    // fixed at 500 pixels, and the height stays at the form's preferred height.
    if (onTab) {
      Dimension pref = getPreferredSize();
      Dimension tabSize = new Dimension(500,(int)pref.getHeight());
      setPreferredSize(tabSize);
      setMaximumSize(tabSize);
      setSize((int)tabSize.getWidth(),(int)tabSize.getHeight());
    }
  }
  
  /**
   * Builds the form that occurs at the top of the page
   */
  public void buildForm()
  {    
    formPanel.setLayout(formLayout);
    instructionLabel = new LabelTextArea(AdminUserMgrPlugin.getString("AlertDetailsInstruct"));

    String str = AdminUserMgrPlugin.getLocalizedString("Email");
    emailLabel = new JLabel(MnemonicUtil.stripMnemonics(str),SwingConstants.RIGHT);
    MnemonicUtil.setHotKey(emailLabel,str);

    str = AdminUserMgrPlugin.getLocalizedString("SMSNumber");
    smsNumberLabel = new JLabel(MnemonicUtil.stripMnemonics(str),SwingConstants.RIGHT);
    MnemonicUtil.setHotKey(smsNumberLabel,str);
    
    str = AdminUserMgrPlugin.getLocalizedString("SMSGateway");
    smsGatewayLabel = new JLabel(MnemonicUtil.stripMnemonics(str),SwingConstants.RIGHT);
    MnemonicUtil.setHotKey(smsGatewayLabel,str);
    
    // The column counts only set the preferred width; they do not limit the text length.
    emailField = new JTextField(256);
    smsNumberField = new JTextField(10);
    smsGatewayCombo = new JComboBox();

    emailLabel.setLabelFor(emailField);
    smsNumberLabel.setLabelFor(smsNumberField);
    smsGatewayLabel.setLabelFor(smsGatewayCombo);
    
    formPanel.add(instructionLabel,fieldConstraints);
    // Empty label that adds a spacer row below the instructions.
    formPanel.add(new JLabel(""),fieldConstraints);
    formPanel.add(emailLabel, labelConstraints);
    formPanel.add(emailField, fieldConstraints);
    formPanel.add(smsNumberLabel, labelConstraints);
    formPanel.add(smsNumberField, fieldConstraints);
    formPanel.add(smsGatewayLabel, labelConstraints);
    formPanel.add(smsGatewayCombo, fieldConstraints);
  }
  
  /**
   * Sets the state of this panel to active - i.e. ready for user input.
   */
  public void setActive(boolean active)
  {
    // Do nothing
  }
  
  /**
   * Returns the keyboard focus to the first field on the panel
   */
  public void focusFirstField()
  {
    emailField.requestFocus();
  }
  
  /**
   * Checks if the number is a valid phone number.
   * @return  True if valid, false otherwise
   */
  public boolean isValid(boolean quiet)
  {
    // This overloads Component.isValid(), which reports layout validity. The boolean version
    // checks the phone number instead.
    String data = smsNumberField.getText();
    return isValidNumber(data);
  }

  /**
   * Checks if the number is a valid phone number.<br>
   * A phone number is assumed valid if it consists only of digits, whitespaces and 
   * the characters '+', '(', ')', ',', '*', '#', 'w'/'W'.  An empty string is valid,
   * null is not.
   * @return  True if valid, false otherwise
   */
  protected boolean isValidNumber(String phoneNumber)
  {
    final String validNonWhiteSpace = "+()*#,wW";
    // Null is invalid but empty is valid, so the SMS number is optional. For example, "+1 (800)
    // 100,w#" passes, while "800-100" fails on the '-'.
    if (phoneNumber == null)
      return false;
    if (phoneNumber.equals(""))
      return true;
    StringCharacterIterator sci = new StringCharacterIterator(phoneNumber);
    // The loop stops at DONE, the end of the text, and returns false at the first character that
    // is not allowed. Character.isDigit also accepts digits from scripts other than ASCII.
    for (char c=sci.first(); c!=sci.DONE; c=sci.next())
      if (!Character.isDigit(c) && !Character.isWhitespace(c) && ((validNonWhiteSpace.indexOf(c)) < 0))
        return false;
    return true;
  }
  
  /**
   * Enables the controls according to the user's permission
   */
  public void updateControlsEnabled()
  {
    // A single permission check enables or disables all three fields.
    boolean enabled = ImaContext.getSettings().isVisible(22);
    emailField.setEnabled(enabled);
    smsNumberField.setEnabled(enabled);
    smsGatewayCombo.setEnabled(enabled);
  }
  
  /**
   * Disables all controls.
   */
  public void disableControls()
  {
    emailField.setEnabled(false);
    smsNumberField.setEnabled(false);
    smsGatewayCombo.setEnabled(false);
  }
  
  /**
   * Returns the email address
   */
  public String getEmailAddress()
  {
    return emailField.getText();
  }

  /**
   * Returns the SMS number
   */
  public String getSmsNumber()
  {
    return smsNumberField.getText();
  }

  /**
   * Returns the SMS gateway
   */
  public String getSmsGateway()
  {
    // Returns an empty string, not null, when nothing is selected.
    Object val = smsGatewayCombo.getSelectedItem();
    if (val != null)
      return val.toString();
    else return "";
  }

  /**
   * Sets the email address
   */
  public void setEmail(String email)  
  { 
    emailField.setText(email); 
  }

  /**
   * Sets the SMS number
   */
  public void setSmsNumber(String smsNumber) 
  { 
    smsNumberField.setText(smsNumber);
  }

  /**
   * Sets the SMS gateway
   */
  public void setSmsGateway(String smsGateway)
  { 
    // Matches the exact string. If no item matches, the current selection stays.
    for (int i=0; i<smsGatewayCombo.getItemCount(); i++)
      if (smsGatewayCombo.getItemAt(i).toString().equals(smsGateway)) {
        smsGatewayCombo.setSelectedIndex(i);
        return;
      }
  }

  /**
   * Sets the list of possible gateways.
   */
  public void setGatewayOptions(Vector gateways)
  {
    // Existing items are removed first, so repeated loads do not duplicate entries. gateways must
    // be non-null, and each element is stored as its toString text.
    smsGatewayCombo.removeAllItems();
    for (Enumeration e=gateways.elements(); e.hasMoreElements(); ) 
      smsGatewayCombo.addItem(e.nextElement().toString());
  }
  
  /**
   *  Sets the notifier for this panel
   */
  public void setNotifier(InputBinding notifier)
  {
    // Each call adds one more listener to each field. The consumed check in the listener keeps a
    // single Escape press from sending more than one cancel.
    this.notifier = notifier;
    
    emailField.addKeyListener(new AlertDetailsKeyListener(this, null));
    smsNumberField.addKeyListener(new AlertDetailsKeyListener(this, null));
    smsGatewayCombo.addKeyListener(new AlertDetailsKeyListener(this, null));
  }
  
  /**
   * Static accessor that AlertDetailsKeyListener uses to read the private notifier.
   */
  static InputBinding getNotifier(AlertDetailsPanel panel) {
    return panel.notifier;
  }
}
