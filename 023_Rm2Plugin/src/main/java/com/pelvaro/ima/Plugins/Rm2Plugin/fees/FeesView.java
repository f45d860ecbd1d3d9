package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

import javax.swing.SwingUtilities;

/**
 * Shows the default fees panel in a dialog.
 */
public class FeesView extends BaseView implements StringEventListener
    {

    FeesDefaultPanel defaultPanel = null;
    FeesDocument document = null;

    /**
     * Creates a FeesView from a default fees panel
     */
    public FeesView()
        {
            super(false, false);
            
            defaultPanel = new FeesDefaultPanel(this);
            add(defaultPanel);

            WindowService view = ImaContext.getService();
            // One handler serves as the dialog's key handler and also as its action handler below.
            WizardKeyHandler wizHandler = new WizardKeyHandler(this);
            ComponentItem dialog = new ComponentItem (RmPlugin.getInstance(), RmPlugin.getString("BILLING_FEES_TITLE"), this, this, wizHandler);
            document  = new FeesDocument(view.getCurrentObject());
            // dialog button flags
            int prompts = 0x10
                | 2
                 | 4;
            
            dialog.setStatus(prompts);
            dialog.setPriority(1);
            dialog.markDirty(true);
            dialog.setKey("rmsConfigure_Fees");
            dialog.setValidator(wizHandler);

            setPendingAction(dialog);
            // Attached before the modal dialog is shown, so setActive2 can reach this view.
            document.addView(this);
            ImaContext.getService().showDialogOwned(dialog, view.getCurrentObject(), SwingUtilities.getWindowAncestor(this));
        }

    /**
     * Called by the framework when the fee data has been loaded. On success the
     * panel shows the loaded fees, otherwise the document takes the panel's fees.
     */
    public void setActive2(boolean sucess)
        {
            // Nothing happens until a document exists.
            if (document != null)
                {
                    if (sucess)
                        {
                            defaultPanel.setFees(document.getFees());
                        }
                    else
                        {   
                            // When loading fails, the document takes the fees the panel holds, so
                            // both still hold the same values.
                            document.setFees(defaultPanel.getFees());
                        }
                }
        }
    
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        return "FeesView: ";
    }

    public void onRename(String hint) {       
    }

    public void onDelete(String hint) {
    }

    /**
     * The dialog was activated again, for example after an error message over it was closed.
     */
    public void onAdd(String sMessage)
    {
        // After an error dialog closes, focus goes back to the panel's system settings.
        onFocus();
    }

    public void onSelect(String arg)
    {
    }
    
    public void onFocus() {
        defaultPanel.focusSystemSettings();
    }

    public boolean setExpanded(boolean save)
    {
        return true;
    }

}
