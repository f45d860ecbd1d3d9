/*
 * A form view for naming a policy: it always shows a name field, and when built with editMode true
 * it also shows a description field, a template checkbox and a connection-type combo. activate()
 * copies the name (and, in edit mode, the description) from the owning editor into cached strings.
 * setActive2 moves those strings to or from the controls, and setExpanded checks the cached name
 * and writes the values back to the owning document. The name must be non-empty and either
 * unchanged apart from case or unused in the plugin's policy list. Focus requests are queued onto
 * the event thread and do nothing once dispose() has nulled the name field.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.ComboControl;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Framework.controls.TextControl;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.PolicyMgr.LayoutInsets;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.ResultCodes;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.CreateRenamePolicyDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

public class CreateRenamePolicyView
  extends BaseView
  implements Runnable, StringEventListener
{
  protected TextControl nameField = new TextControl(this);
  protected TextControl descriptionField = new TextControl(this);
  protected LabeledControl templateCheckBox = new LabeledControl(this, 0);
  protected ComboControl connectionTypeField = new ComboControl(this);
  
  private StyledLabel nameLabel = new StyledLabel(this);
  private StyledLabel descriptionLabel = new StyledLabel(this);
  private StyledLabel connectionTypeLabel = new StyledLabel(this);

  /**
   * Makes setActive2 select the name text only on the first document-to-UI load.
   */
  private boolean firstLoad = true;
  /**
   * These cached values sit between the controls and the document: setActive2(false) fills them
   * from the controls, and setExpanded writes them to the owner.
   */
  private String policyName = new String("");
  private String description = new String("");
  private boolean templateSelected = false;
  private String connectionType = new String("");
  
  private boolean editMode = false;

  
  /**
   * Create a create/rename policy view
   */
  public CreateRenamePolicyView(boolean editMode)
  {
    super(true, true);
    // This must be set before buildLayout(), which reads editMode to decide whether the
    // description and template rows are created and laid out.
    this.editMode = editMode;
    try
    {
      // Any exception from building the layout is printed and swallowed, so the view is still
      // constructed, possibly with an incomplete layout.
      buildLayout();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Load document -> UI.
   */
  public void activate()
  {
    // Here the owner is cast to PolicyEditor, while setExpanded and getHelpTopic cast the same
    // owner to CreateRenamePolicyDocument, so the owner must satisfy both casts or a
    // ClassCastException is thrown.
    PolicyEditor policyEditor = (PolicyEditor)getOwner();
    policyName = policyEditor.getPolicyName();
    if (editMode)
      description = policyEditor.getDescription();
    super.activate();
  }

  /**
   * Posted by onAdd through SwingUtilities.invokeLater; the null check makes a call that was
   * queued before dispose() do nothing.
   */
  public void run()
  {
    // initialize focus when we get the gain focus event
    if(nameField != null)
      nameField.requestFocus2();
  }

  /**
   * Apply UI -> document.
   */
  public boolean setExpanded(boolean checkError7)
  {
    // Validation reads the cached policyName, so setActive2(false) must already have copied the
    // controls for the latest typed text to be checked; when the name is invalid, nothing is
    // written to the document.
    boolean changed = isDocumentValid(checkError7);
    if(changed)
    {
      CreateRenamePolicyDocument createRenamePolicyDocument = 
        (CreateRenamePolicyDocument)
          getOwner();
      createRenamePolicyDocument.setPolicyName(policyName);
      // Outside edit mode only the name is written back.
      if (editMode)
      {
        createRenamePolicyDocument.setDescription(description);
        // When the checkbox is cleared, the template name is set to null instead of to the combo's
        // current item.
        if (templateSelected)
          createRenamePolicyDocument.setTemplateName(connectionType);
        else
          createRenamePolicyDocument.setTemplateName((String)null);
      }
    }
    return changed;
  }

  /**
   * The view has to confirm that the document is valid.
   *
   * @return true if document state is valid
   */
  public boolean isDocumentValid(boolean displayMsg)
  {
    // A valid name is one that does no exist in the Policy List
    boolean validPolicyName = 
    (
      (((PolicyEditor)getOwner()).getPolicyName().equalsIgnoreCase(policyName)) ? 
       true : 
       PolicyPlugin.getInstance().getPolicyList().isNameUnused(policyName)
    );
    
    // validPolicyName is true when the cached name matches the editor's current name ignoring case
    // (for example, renaming Sales to SALES), so keeping or re-casing a name never collides with
    // itself; otherwise the policy list must report the name unused. A failed check shows the
    // uniqueness message with ResultCodes.CODE_2 and moves focus to the name field.
    if(!validPolicyName && displayMsg)
    {
      ImaContext.getService().setIntPropertyOn
      (
        ImaContext.getService().getOwnerWindow(), 
        PolicyPlugin.getInstance().getString("Policy_Names_Unique"),
        ResultCodes.CODE_2
      );
      
      nameField.requestFocus2();
      validPolicyName = false;
    }

    // This runs only after the uniqueness check passed, so at most one message is shown per call;
    // the empty-name rule applies only when displayMsg is true.
    if(validPolicyName && displayMsg && policyName.length() == 0)
    {
      ImaContext.getService().setIntPropertyOn
      (
        ImaContext.getService().getOwnerWindow(), 
        PolicyPlugin.getInstance().getString("Policy_Name_Must_Have"),
        ResultCodes.CODE_1
      );
           
      nameField.requestFocus2();
      validPolicyName = false;
    }

    return validPolicyName;
  }

  /**
   * Reload UI.
   *
   * @param toUi true document -> UI, false UI -> document.
   */
  public void setActive2(boolean toUi)
  {
    if(toUi)
    {
      setDirty(false);
      nameField.setText4(policyName.trim());
      if (editMode)
        descriptionField.setText4(description);
      // The flag is cleared again after the setText4 calls, so this load leaves the view not dirty
      // whatever those calls did.
      setDirty(false);
      if(firstLoad)
      {
        firstLoad = false;
        // Only the first load selects the whole trimmed name; for example, a stored name " Sales "
        // fills the field with Sales and selects characters 0 to 5.
        nameField.select2(0, policyName.trim().length());
      }
    }
    else
    {
      // The name is trimmed on the way back while the description is kept as typed; the checkbox
      // and combo are read only in edit mode.
      policyName = nameField.getText3().trim();
      if (editMode)
      {
        description = descriptionField.getText3();
        templateSelected = templateCheckBox.isChecked();
        connectionType = connectionTypeField.getSelectedItem2().toString();
      }
    }
  }

  /**
   * Request focus in the UI.
   */
  public void onFocus()
  {
    nameField.setEnabled2(true);
    nameField.getComponent().requestFocus();
  }
  
  /**
   * Enables the connection-type label and combo only while the template checkbox is checked.
   */
  public void updateControls()
  {
    boolean flag = templateCheckBox.isChecked();
    connectionTypeLabel.setEnabled(flag);
    connectionTypeField.setEnabled2(flag);
  }

  public void dispose()
  {
    // Each control is stopped and its reference dropped, and super.dispose() runs last; nulling
    // nameField is what makes run() and onAdd() do nothing afterwards.
    if(nameLabel != null)
    {
      nameLabel.setLabelFor(null);
      nameLabel = null;
    }
    if(nameField != null)
    {
      nameField.stop();
      nameField = null;
    }
    if(policyName != null)
      policyName = null;
      
    if(descriptionField != null)
    {
      descriptionField.stop();
      descriptionField = null;
    }
    if(templateCheckBox != null)
    {
      templateCheckBox.stop();
      templateCheckBox = null;
    }
    if(connectionTypeField != null)
    {
      connectionTypeField.stop();
      connectionTypeField = null;
    }
    super.dispose();
  }

  /**
   * Build the GUI and layout the components.
   * 
   * @throws Exception If cannot construct the private panel
   */
  private void buildLayout()
    throws Exception
  {
    // The layout is a single GridBag column and each add takes the next gridy row, so outside edit
    // mode only rows 0 and 1 exist, and edit mode adds rows 2 to 6.
    this.setLayout(new GridBagLayout());

    String labelString = PolicyPlugin.getInstance().getBundleString("Create_Rename_Policy_Label");
    // The stripped form of the bundle string is shown as the label text, while the raw string goes
    // to setHotKey; every label and the checkbox below follow the same pattern.
    nameLabel.setText(MnemonicUtil.stripMnemonics(labelString));
    MnemonicUtil.setHotKey(nameLabel, labelString);
    nameLabel.setLabelFor(nameField.getComponent());
    
    if (editMode)
    {

    String descrLabelString = PolicyPlugin.getBundleString("Edit_Policy_Desc_Label");
    descriptionLabel.setText(MnemonicUtil.stripMnemonics(descrLabelString));
    MnemonicUtil.setHotKey(descriptionLabel, descrLabelString);
    descriptionLabel.setLabelFor(descriptionField.getComponent());
    
    String templateLabelString = PolicyPlugin.getBundleString("Template_Select_Checkbox");
    templateCheckBox.setText2(MnemonicUtil.stripMnemonics(templateLabelString));
    MnemonicUtil.setHotKey(templateCheckBox, templateLabelString);
    // The ToggleEnabledListener is attached only when the os.name property starts with Windows.
    if (isWinNtSystem())
    {
      JCheckBox cb = (JCheckBox)templateCheckBox.getComponent();
      cb.addActionListener(new ToggleEnabledListener(this));
    }
    
    labelString = PolicyPlugin.getBundleString("Template_Select_Connection_Type");
    connectionTypeLabel.setText(MnemonicUtil.stripMnemonics(labelString));
    MnemonicUtil.setHotKey(connectionTypeLabel, labelString);
    connectionTypeLabel.setLabelFor(connectionTypeField.getComponent());
    
    // The combo offers the three template constants in this order; setActive2(false) stores the
    // selected item's toString() as connectionType.
    connectionTypeField.addItem2(CreateRenamePolicyDocument.WAN_TEMPLATE);
    connectionTypeField.addItem2(CreateRenamePolicyDocument.SATELLITE_TEMPLATE);
    connectionTypeField.addItem2(CreateRenamePolicyDocument.DIALUP_TEMPLATE);
    }
    
    int gridy = 0;
    this.add
    (
        nameLabel,
        new GridBagConstraints
          (
            0, gridy++, 
            1, 1, 
            1.0, 0.0, 
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
            LayoutInsets.paddingNone, 
            0, 0
          )
    );
    
    this.add
    (
        nameField.getComponent(),
        new GridBagConstraints
          (
            0, gridy++,
            1, 1,
            1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
            LayoutInsets.paddingTop3, 
            0, 0
          )
    );
    
    if (editMode)
    {
    this.add
    (
        descriptionLabel,
        new GridBagConstraints
          (
            0, gridy++, 
            1, 1, 
            1.0, 0.0, 
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
            LayoutInsets.paddingTop6, 
            0, 0
          )
    );
    
    this.add
    (
        descriptionField.getComponent(),
        new GridBagConstraints
          (
            0, gridy++,
            1, 1,
            1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
            LayoutInsets.paddingTop3, 
            0, 0
          )
    );
    
    this.add
    (
        templateCheckBox.getComponent(),
        new GridBagConstraints
          (
            0, gridy++, 
            1, 1, 
            1.0, 0.0, 
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
            LayoutInsets.paddingTop9, 
            0, 0
          )
    );
    
    this.add
    (
        connectionTypeLabel,
        new GridBagConstraints
          (
            0, gridy++, 
            1, 1, 
            1.0, 0.0, 
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
            LayoutInsets.paddingTop6, 
            0, 0
          )
    );
    
    this.add
    (
        connectionTypeField.getComponent(),
        new GridBagConstraints
          (
            0, gridy++,
            1, 1,
            1.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
            LayoutInsets.paddingTop3, 
            0, 0
          )
    );
    }
    // test code to try to limit the page width
    nameField.getTextField().setLimit(256-208, false);
    // The field's preferred size is read while its limit is 48 (256 minus 208) and pinned on the
    // field, and its width is copied into the view's own preferred size, so the view is exactly as
    // wide as the name field.
    Dimension pd = nameField.getComponent().getPreferredSize();
    Dimension d = this.getPreferredSize();
    nameField.getComponent().setPreferredSize(pd);
    d.width = pd.width;
    this.setPreferredSize(d);

    // Once the width is fixed, the field's limit is set to 255 characters.
    nameField.getTextField().setLimit(255, false);
    setDirty(false);
  }

  public void onDelete(String topic)
  {
  }

  public void onAdd(String topic)
  {
    // Focus is requested later on the event thread through run(), not inside this callback.
    if(nameField != null) 
      SwingUtilities.invokeLater((Runnable)this);
  }

  public void onRename(String topic)
  {
  }

  public void onSelect(String topic)
  {
  }
  
  /**
   * Method to return a string identifier for this view.
   */
  public String toString()
  {
    return new String("CreateRenamePolicyView");
  }
  
  /**
   * @override
   */
  public String getHelpTopic()
  {
    // The help topic is chosen from the owning document's rename flag.
    if (((CreateRenamePolicyDocument)getOwner()).isRename())
      return "jatRenamePolicy";
      
    return "jatNewPolicy";
  }

  /**
   * Accessor for the connection type label.
   */
  static StyledLabel getConnectionTypeLabel(CreateRenamePolicyView view)
  {
    return view.connectionTypeLabel;
  }

  /**
   * True when the console runs on a Windows NT family system.
   */
  private static boolean isWinNtSystem()
  {
    // Returns false when the os.name property is absent.
    String os = System.getProperty("os.name");
    return os != null && os.startsWith("Windows");
  }
}
