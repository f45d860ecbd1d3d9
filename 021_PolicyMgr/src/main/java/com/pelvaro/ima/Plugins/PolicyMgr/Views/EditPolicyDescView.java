/*
 * A single-field view for editing a policy's description; here nameField is the description text
 * box and policyName caches the description text. activate() reads the description from the owning
 * PolicyEditor, setActive2 moves it between the cache and the field (trimming it in both
 * directions), and setExpanded writes it back to the editor. isDocumentValid accepts every value,
 * so setExpanded writes the cache on each call. Focus requests go through run(), which onAdd posts
 * and which does nothing after dispose().
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Framework.controls.TextControl;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.PolicyMgr.LayoutInsets;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.SwingUtilities;

public class EditPolicyDescView
  extends BaseView
  implements Runnable, StringEventListener
{
  protected TextControl nameField = new TextControl(this);
  
  private StyledLabel descriptionLabel = new StyledLabel(this);

  private boolean firstLoad = true;
  /**
   * Holds the description text, not a policy name, and becomes null after dispose().
   */
  private String policyName = new String("");

  
  /**
   * Create an edit policy view
   */
  public EditPolicyDescView()
  {
    super(true, true);
    try
    {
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
    PolicyEditor policyEditor = (PolicyEditor)getOwner();
    // The description is loaded first, so the cache already holds it when super.activate() runs.
    policyName = policyEditor.getDescription();
    super.activate();
  }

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
    // This is always true here, so the cached text is written to the editor without a check;
    // setActive2(false) must run first for the field's latest text to be saved.
    boolean changed = isDocumentValid(checkError7);
    if(changed)
    {
      PolicyEditor policyEditor = (PolicyEditor)getOwner();
      policyEditor.setDescription(policyName);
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
    return true;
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
      nameField.setText4("");
      nameField.setText4(policyName.trim());
      // Clearing the flag after both setText4 calls leaves the view not dirty after loading.
      setDirty(false);
      if(firstLoad)
      {
        firstLoad = false;
        // Only the first load selects the whole text; for example, "Quarterly rules" selects
        // characters 0 to 15.
        nameField.select2(0, policyName.trim().length());
      }
    }
    else
    {
      // Stored trimmed, so leading and trailing spaces typed in the field are dropped when the
      // value is saved.
      policyName = nameField.getText3().trim();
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

  public void dispose()
  {
    // Each control's references are dropped; nulling nameField makes run() and onAdd() do nothing
    // afterwards.
    if(descriptionLabel != null)
    {
      descriptionLabel.setLabelFor(null);
      descriptionLabel = null;
    }
    if(nameField != null)
    {
      nameField.stop();
      nameField = null;
    }
    if(policyName != null)
      policyName = null;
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
    // Two rows: the label at gridy 0 and the field at gridy 1.
    this.setLayout(new GridBagLayout());

    String labelString = PolicyPlugin.getInstance().getBundleString("Edit_Policy_Desc_Label");
    descriptionLabel.setText(MnemonicUtil.stripMnemonics(labelString));
    MnemonicUtil.setHotKey(descriptionLabel, labelString);
    descriptionLabel.setLabelFor(nameField.getComponent());
    
    int gridy = 0;
    this.add
    (
        descriptionLabel,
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
    
    // test code to try to limit the page width
    nameField.getTextField().setLimit(256-208, false);
    // The preferred size is measured while the limit is 48 (256 minus 208), then pinned, and its
    // width becomes the view's preferred width.
    Dimension pd = nameField.getComponent().getPreferredSize();
    Dimension d = this.getPreferredSize();
    nameField.getComponent().setPreferredSize(pd);
    d.width = pd.width;
    this.setPreferredSize(d);

    // The 255-character limit is applied only after the width has been fixed.
    nameField.getTextField().setLimit(255, false);
    setDirty(false);
  }

  public void onDelete(String topic)
  {
  }

  public void onAdd(String topic)
  {
    // Focus is requested later on the event thread through run().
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
    return "jatEditPolicyDesc";
  }

}
