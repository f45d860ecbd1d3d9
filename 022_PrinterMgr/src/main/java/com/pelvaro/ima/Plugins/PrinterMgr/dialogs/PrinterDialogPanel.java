package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.ViewDataListener;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ButtonStateModel;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Base of the printer pages, written from what its subclasses and TabController call. A page is
 * shown as a tab, or in a dialog opened over a tab, and lists the cache it was initialised with;
 * it is told of that cache's changes as one of its listeners.
 */
public abstract class PrinterDialogPanel extends JPanel implements ActionListener, ViewDataListener
{
    protected static final PrinterMgrPlugin printerMgr = PrinterMgrPlugin.getInstance();

    /** Widest a page's text may be laid out. */
    protected static final Dimension MAX_SIZE = new Dimension(400, 400);

    /** The page's title, shown on its tab or dialog. */
    protected String title;

    /** The dialog the page is shown in; null while it is a tab. */
    protected ComponentItem helpTopic;

    /** The OK button state of that dialog. */
    protected ButtonStateModel host;

    /** Set while the page's tab or dialog is showing. */
    protected boolean active;

    private String jatId;
    private PrinterDataCache dataCache;
    private boolean state;

    public PrinterDialogPanel(Object rowClass)
    {
        init(rowClass);
    }

    protected void init(Object rowClass)
    {
        setLayout(new GridBagLayout());
    }

    /**
     * Shows the given cache: the page listens to it, and builds its contents the first time.
     */
    protected void init(PrinterDataCache cache)
    {
        boolean first = dataCache == null;
        if (!first)
            dataCache.removeDataListener(this);
        dataCache = cache;
        cache.addDataListener(this);
        if (first)
            buildPanel();
        else
            DataUpdated();
    }

    protected abstract JPanel buildPanel();

    public PrinterDataCache getDataCache()
    {
        return dataCache;
    }

    public String getName()
    {
        return title;
    }

    public void setJatId(String jatId)
    {
        this.jatId = jatId;
    }

    public String getJatId()
    {
        return jatId;
    }

    public void setHelpTopic(ComponentItem dialog)
    {
        helpTopic = dialog;
    }

    public void setHost(ButtonStateModel host)
    {
        this.host = host;
    }

    /**
     * Changes may be made only with the printer management permission.
     */
    public boolean isAllowed()
    {
        return PrinterMgrPlugin.isCapable(35);
    }

    /** True while the cache holds changes that are not sent yet. */
    public boolean getState()
    {
        return state;
    }

    public void setBusy(boolean busy)
    {
        state = busy;
    }

    public void activate(boolean activate)
    {
        active = activate;
        onActivated(activate);
    }

    public void onActivated(boolean activate)
    {
    }

    protected void onPostActivate()
    {
    }

    public void onClose()
    {
    }

    public void commit()
    {
    }

    /**
     * Closes the dialog the page is shown in.
     */
    protected void notifyDone()
    {
        if (helpTopic != null)
            ImaContext.getService().closeDialog(helpTopic);
    }
}
