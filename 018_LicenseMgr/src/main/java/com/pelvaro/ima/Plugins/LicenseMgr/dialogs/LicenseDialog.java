package com.pelvaro.ima.Plugins.LicenseMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ButtonDialog;
import com.pelvaro.ima.Ext.Framework.DataTypes.ShortcutKeyHandler;
import com.pelvaro.ima.Ext.Framework.DataTypes.WindowInfo;
import com.pelvaro.ima.Ext.Framework.listeners.MessageListener;
import com.pelvaro.ima.Ext.Framework.utils.DialogManager;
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

/**
 * Base for modal license dialogs: a GridBagLayout content panel, a key handler that can be
 * switched off while busy, and deferred focus on focusComponent.
 */
public abstract class LicenseDialog extends ButtonDialog 
        implements MessageListener, Runnable
{
    static final int SMALL_GAP = 7;
    static final int MEDIUM_GAP = 10;
    static final int FIELD_COLUMNS = 40;
    static final int FIELD_ROWS = 40;
    static final Insets PADDING_INSETS = new Insets(SMALL_GAP, SMALL_GAP, SMALL_GAP, SMALL_GAP);
    static final int LISTENER_ID = 52;
    
    public abstract void handleOK();
    
    protected LicensePlugin plugin;
    protected LicenseService licenseService;
    protected WindowInfo windowInfo;
    protected GridBagLayout layout;
    protected Component focusComponent = null;
    protected ShortcutKeyHandler keyHandler;
    
    public LicenseDialog(
            LicensePlugin plugin, 
            WindowInfo info, 
            String captionID)
    {
        super(plugin, "");
        this.plugin = plugin;
        windowInfo = info;
        licenseService = this.plugin.getLicenseService();
        layout = new GridBagLayout();
        
        /* create the panel */
        contentPanel = new JPanel(layout);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(MEDIUM_GAP, MEDIUM_GAP, MEDIUM_GAP, MEDIUM_GAP));
        
        /* set caption */
        setCaption(localize(captionID));
        
        setButtons(2);
        setModal(true);
        
        // Set the key handler.
        keyHandler = new DialogKeyHandler(this, LISTENER_ID);
        setKeyHandler(keyHandler);
        
        // The dialog listens to its own messages, so showError and the other show methods below
        // are called on it.
        this.addMessageListener(this);
    }
    
    public final String localize(String resourceID)
    {
        return plugin.getResourceString(resourceID);
    }
    
    public final void showDialog()
    {
        // display modal dialog
        Window window = DialogManager.getInstance().getActiveWindow();
        DialogManager.getInstance().showDialog(this, windowInfo, window);
    }
    
    public final void closeDialog()
    {
        DialogManager.getInstance().closeDialog(this);
    }
    
    protected void setBusy(boolean busy)
    {
        // If busy we don't want the secondary OK or escape to occur
        keyHandler.setListenerEnabled(LISTENER_ID, !busy);
        
        // The wait cursor is set on the content panel only; null restores the inherited cursor.
        if (busy)
            contentPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        else
            contentPanel.setCursor(null);
    }
    
    /**
     * Acts once per focusComponent: the field is cleared afterwards, so later posts do nothing
     * until a subclass sets a new one. Text fields get all their text selected so typing replaces
     * it.
     */
    public void run()
    {
        // get the focus after these are displayed
        if (null != focusComponent)
        {
            focusComponent.requestFocus();
            
            if (focusComponent instanceof JTextComponent)
                ((JTextComponent) focusComponent).selectAll();
            
            focusComponent = null;
        }
    }
    
    public final void showError(String errorText)
    {
        // errorText is not used here; an error only re-posts the pending focus request.
        if (null != focusComponent)
            SwingUtilities.invokeLater(this);
    }
    
    public final void showInfo(String errorText)
    {
    }
    
    public final void showWarning(String errorText)
    {
    }
    
    public final void showStatus(String errorText)
    {
    }
    
}
