/*
 * Base for the search criteria panels. The constructor sets a GridBagLayout, lets the subclass
 * build its widgets through buildUi, then calls init. getSearchCriteriaDialog is how a criterion
 * is edited: it loads the current value, hosts the panel in a GenericDocumentDialog, shows it, and
 * returns getValue only if the dialog reports a change. compareTo orders panels by their toString
 * text.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.search;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.GenericDocumentDialog;

// Define an abstract class for all search criteria panels.
public abstract class SearchCriteriaPanel extends BaseView implements Comparable {
    protected PolicyPlugin policyManager = PolicyPlugin.getInstance();
   /**
    * Constructor.
    */
    public SearchCriteriaPanel() {
        super(false, false);
        
        setLayout(new java.awt.GridBagLayout());
        try {
            // buildUi runs before any subclass field initializers. A failure is only printed, so
            // construction still finishes and init still runs, possibly with widgets missing.
            buildUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }
    
    public int compareTo(Object obj)  {
        // Panels are ordered by their toString text, so a subclass's localized filter name decides
        // where it sorts. A null argument throws NullPointerException.
        return toString().compareTo(obj.toString());
    }

    public abstract void buildUi() throws Exception;

    public abstract String getTitleKey();
    
    public abstract String getHelpId();

    public abstract Object getValue();

    public abstract void setValue(Object newValue);

    /**
     * The default accepts any value; subclasses override it to validate their input and return
     * false to reject it.
     */
    public boolean setExpanded(boolean silent) {
        return true;
    }

    public void setActive2(boolean activeChanged) {
    }

    public void onHidden() {
    }

    public void onFocus() {
    }

    public void onClose() {
    }

    public Object getSearchCriteriaDialog(Object currentValue) {
        // Display the filter panel in a dialog box.
         
        // Initialize the filter panel with the old value.
        if (currentValue != null) {
            // A null value leaves the newly built widgets at their defaults.
            setValue(currentValue);
        }
        
        // Enclose the panel in a document dialog.
        PolicyPlugin policyPlugin = PolicyPlugin.getInstance();
        
        GenericDocumentDialog docDialog = new GenericDocumentDialog(policyPlugin.getPolicyList(), this.getClass());
        docDialog.addView(this);
        
        ComponentItem dialog =
            new ComponentItem(policyPlugin,
                PolicyPlugin.getBundleString(this.getTitleKey()), this);
        dialog.setStatus(1);
        // OK and Cancel are the document dialog's
        dialog.setValidator(docDialog.getActionHandler());
        dialog.markDirty(true);
        dialog.setKey(getHelpId());
        
        docDialog.setDialog(dialog);
        
        ImaContext.getService().showDialogOwned(dialog, /* owner */ null, ImaContext.getService().getOwnerWindow());
        
        // isModified is read after the show call returns. Returning null tells the caller nothing
        // changed, so it keeps its previous criterion.
        if (docDialog.isModified()) return getValue();
        
        return null;
    }
}
