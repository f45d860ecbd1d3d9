/*
 * Hosts the non-Fr3 dialog for adding or editing the members of a cost centre, backed by a
 * CostCentreDocument. build connects an AccountEnumerationView to a UserPickerPanel, hands the
 * picker to the document, and opens an owned dialog whose validator is a WizardButtonHandler; in
 * add mode a name field sits above the picker. setActive2 moves data between picker and document:
 * showing the view loads the document's members, and hiding it stores the picked users and, when
 * adding, the typed name. setExpanded checks the new name through the owning CostCentreListPanel,
 * and the user-count callbacks enable the button identified by 16 only while at least one user is
 * selected.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.UserListListener;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.accounts.AccountEnumerationView;
import com.pelvaro.ima.Ext.Widgets.accounts.UserPickerPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.users.DomainEnumUserDisplay;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.LabelledNameField;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

// Non-Fr3 Add/Edit cost centre wizard
public class CostCentreWizardHost extends BaseView
    implements StringEventListener, UserListListener
{

    private CostCentreDocument document;
    public AccountEnumerationView userPanel;
    public UserPickerPanel userPicker;
    public DomainEnumUserDisplay userDisplay;
    public WizardButtonHandler buttonHandler;
    private LabelledNameField nameField;

    private String name;
    /**
     * Set by the constructor before build runs: true for the name-only edit constructor, false
     * when a list panel owns the add.
     */
    private boolean editing;
    /**
     * Only set when adding; setExpanded uses it to check the typed name against the names already
     * in the list.
     */
    private CostCentreListPanel listPanel;

    /**
     * Edit constructor: listPanel and nameField stay null. setExpanded, onFocus and setActive2
     * touch them only when not editing, so they are never dereferenced here.
     */
    public CostCentreWizardHost(String name)
    {
        super(false, false);
        // Must be set before build, which picks the document mode, dialog title, key and name
        // field from it.
        editing = true;

    	build(name);
    }

    /**
    * This version is for adding a Cost Center
    *
    * @param name The initial Cost Center name
    * @param owner The listPanel who will get a callback when done
    */
    public CostCentreWizardHost(String name, CostCentreListPanel owner)
    {
        super(false, false);
        editing = false;
        listPanel = owner;

    	build(name);
    }

    public void build(String name)
    {
       WindowService viewcontext = ImaContext.getService();
       setLayout( new BorderLayout());

       // The document is created first, because the enumeration view and the picker wiring below
       // both refer to it.
       document = new CostCentreDocument(viewcontext.getCurrentObject(), this, editing, name);

       // Create the user tab picker
       userPanel = new AccountEnumerationView(RmPlugin.getInstance(), new UserSalProvider(RmPlugin.getInstance()), document, false);

       userDisplay = new DomainEnumUserDisplay (this, null, new Dimension(280, 300));
       userPicker = new UserPickerPanel(2,
    							   false,
    							   this,
    							   false, // visible?
    							   userDisplay);

       userPanel.addView(userPicker);
       userPanel.resetFlags();
       userPanel.requestEnumerateTypes();

       // Add the user tab picker to the document
       document.setUserPicker(userPicker);

       this.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 0));
       buttonHandler = new WizardButtonHandler(this);

       ComponentItem dialog;
       if (editing)
       {
          dialog = new ComponentItem(RmPlugin.getInstance(), RmPlugin.getFormattedString("BILLING_COST_CENTRE_EDIT_TITLE", new String[]{name}), this, this);
          dialog.setKey("rmsEdit_Cost_Center");
       }
       else
       {
          dialog= new ComponentItem(RmPlugin.getInstance(), RmPlugin.getString("BILLING_COST_CENTRE_NEW_TITLE"), this, this);
          dialog.setKey("rmsNew_Cost_Center");

          // Add the Name text field
          nameField = new LabelledNameField(name,
                                            "BILLING_COST_CENTRE_NAME_LABEL",
                                            CostCentreDocument.maxMembers,
                                            "BILLING_INVALID_COST_CENTER_NAME_CHARS");
          add(nameField, BorderLayout.NORTH);
       }

       // put the picker in our component heirarchy
       add(userPicker, BorderLayout.CENTER);

       // set the dialog buttons
       dialog.setStatus(0x10 | 1 | 2 | 4);

       setPendingAction(dialog);

       // The document becomes this view's owner and the button handler becomes the validator
       // before this view is registered with the document and the dialog is shown.
       setOwner(document);

	   dialog.setValidator(buttonHandler);
	   dialog.markDirty(true);
        // observe any changes
       document.addView(this);

       ImaContext.getService().showDialogOwned(dialog, RmPlugin.getInstance().getCurrentObject(), SwingUtilities.getWindowAncestor(this));
    }

   public void setActive2(boolean visible)
   {
    // The picker is toggled first in both directions, before any members are loaded or collected.
    if(userPicker != null)
    {
        userPicker.setActive2(visible);
    }

    if(visible)
    {
        if (document != null)
        {
            Vector members = document.getMembers();

            // An empty member list leaves the picker unloaded and inactive, but focus is still
            // set.
            if (members.size() > 0)
            {
                userPanel.setConfiguredUsers(members);
                userPanel.setBusy(false);
                activatePicker();
            }
            onFocus();
        }
    }
    else
    {
        if (document != null)
        {
            // Only add mode has a name field, so in edit mode no name is written back to the
            // document.
            if (!editing)
            {
                document.setCostCentreName(nameField.getText());
            }
            // collectUsers stops the picker before reading from it, and returns null when the
            // picker or panel is missing; that result is what gets stored as the members.
            document.setMembers(collectUsers());
        }
    }
   }

   // enable the picker
   public void setUserListVisible(boolean enabled)
   {
      if(enabled)
      {
         // Enabling re-runs UserListChanged with the current selection count and re-checks the
         // same button after editing is turned on; disabling turns the button off regardless of
         // the count.
         UserListChanged(userDisplay.getSelectedCount());
         userPicker.enableEditing();
         buttonHandler.setButtonsEnabled(16, (userDisplay.getSelectedCount() > 0)); // re-check the state of the buttons
      }
      else
      {
         userPicker.disableEditing();

         // disable the ok button
         buttonHandler.setButtonsEnabled(16, false);
      }
   }

   public java.util.Vector collectUsers()
   {
      if (userPicker != null && userPanel != null)
      {
         userPicker.tryClose(); // force stop any updating of the picker

         return userPanel.getConfiguredUsers();
      }
      return null;
   }

	 public void activatePicker()
	 {
	     if (userPicker != null)
            userPicker.setActive2(true);
	 }

	 /**
	  * Lets the button handler in this package reach the document.
	  */
	 static CostCentreDocument getDocument(CostCentreWizardHost host)
	 {
	    return host.document;
	 }

	 // String representation
	 public String toString(){
	    return "CostCentreView: ";
	 }
	 /***** Required view lifecycle Methods  *****/
	 public void onAdd(String s){}
	 public void onRename(String s){}
	 public void onDelete(String s){
        // A deletion is treated as an empty user list, which disables the button until a later
        // count change, and focus then moves back.
        UserListChanged(0);
        onFocus();
	 }
	 public void onSelect(String s){}

	 public void onFocus()
	 {
        if (editing)
        {
            userDisplay.requestAvailableFocus();
        }
        else
        {
            nameField.focusField();
        }
	 }

	 public boolean setExpanded(boolean force){
	    boolean answer = true;

        if (!editing)
        {
            answer = nameField.hasValidName();
            if (answer)
            {
                // force doubles as the displayError flag, so a forced check also shows the
                // duplicate-name or blank-name message.
                answer = listPanel.isNameAvailable(nameField.getText(), force);
            }
            else if (force)
            {
                // Invalid characters are reported only when force is set; otherwise the method
                // just returns false.
                ImaContext.getService().setIntPropertyOn(this,
                       RmPlugin.getFormattedString("BILLING_INVALID_COST_CENTER_NAME_MSG",  new String[]{RmPlugin.getString("BILLING_INVALID_COST_CENTER_NAME_CHARS")}),
                       OperationResult.IMA_RESULT_BAD_PARAM);

            }
        }

        return answer;
	 }

	 public void UserListChanged(int count)
	 {
		// For example, a count of 3 enables the button and a count of 0 disables it.
		buttonHandler.setButtonsEnabled(16, (count > 0));
	 }
}
