/*
 * An abstract base for the license dialogs. It builds a padded GridBagLayout panel, a localized
 * title and a DialogKeyHandler bound to listener id 52, which sends two key codes to handleOK or
 * closeDialog. Subclasses add components to component through layout, set focusComponent, and
 * implement handleOK. setBusy switches the key handler and a wait cursor. run, queued from
 * onDelete, gives focusComponent the focus once.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseService;
import com.pelvaro.ima.Plugins.LicenseMgr.LicensePlugin;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public abstract class LicenseDialog extends ComponentItem 
        implements StringEventListener, Runnable
{
    static final int SMALL_GAP = 7;
    static final int MEDIUM_GAP = 10;
    static final int FIELD_COLUMNS = 40;
    static final int FIELD_ROWS = 40;
    /**
     * Seven pixels on every side; LicenseRefreshDialog uses these too.
     */
    static final Insets PADDING_INSETS = new Insets(SMALL_GAP, SMALL_GAP, SMALL_GAP, SMALL_GAP);
    static final int LISTENER_ID = 52;
    
    public abstract void handleOK();
    
    protected LicensePlugin plugin;
    protected LicenseService licenseService;
    protected ResourceTreeNode windowInfo;
    protected GridBagLayout layout;
    protected Component focusComponent = null;
    protected InputBinding keyHandler;
    
    public LicenseDialog(
            LicensePlugin plugin, 
            ResourceTreeNode info, 
            String captionID)
    {
        super(plugin, "");
        this.plugin = plugin;
        windowInfo = info;
        // The service is fetched once here and kept for subclasses to call.
        licenseService = this.plugin.getLicenseSal();
        layout = new GridBagLayout();
        
        /* create the panel */
        component = new JPanel(layout);
        component.setBorder(BorderFactory.createEmptyBorder(MEDIUM_GAP, MEDIUM_GAP, MEDIUM_GAP, MEDIUM_GAP));
        
        /* set caption */
        setTitle(localize(captionID));
        
        setStatus(2);
        markDirty(true);
        
        // Set the key handler.
        keyHandler = new DialogKeyHandler(this, LISTENER_ID);
        setValidator(keyHandler);
        
        this.setModel(this);
    }
    
    public final String localize(String resourceID)
    {
        return plugin.getResourceString(resourceID);
    }
    
    public final void showDialog()
    {
        // display modal dialog
        Window window = ImaContext.getService().getOwnerWindow();
        ImaContext.getService().showDialogOwned(this, windowInfo, window);
    }
    
    public final void closeDialog()
    {
        ImaContext.getService().closeDialog(this);
    }
    
    protected void setBusy(boolean busy)
    {
        // If busy we don't want the secondary OK or escape to occur
        keyHandler.setButtonsEnabled(LISTENER_ID, !busy);
        
        if (busy)
            component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        else
            component.setCursor(null);
    }
    
    public void run()
    {
        // get the focus after these are displayed
        if (null != focusComponent)
        {
            focusComponent.requestFocus();
            
            if (focusComponent instanceof JTextComponent)
                ((JTextComponent) focusComponent).selectAll();
            
            // Clearing the field means focus is given only once; later onDelete calls queue
            // nothing.
            focusComponent = null;
        }
    }
    
    public final void onDelete(String errorText)
    {
        // The text argument is ignored; run is deferred to the event queue only while a focus
        // target is pending.
        if (null != focusComponent)
            SwingUtilities.invokeLater(this);
    }
    
    public final void onAdd(String errorText)
    {
    }
    
    public final void onRename(String errorText)
    {
    }
    
    public final void onSelect(String errorText)
    {
    }
    
}
