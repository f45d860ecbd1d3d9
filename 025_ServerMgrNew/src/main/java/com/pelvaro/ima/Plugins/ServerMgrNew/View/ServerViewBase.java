package com.pelvaro.ima.Plugins.ServerMgrNew.View;

import com.pelvaro.ima.Ext.Framework.view.ViewPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.AppDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.FarmDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ObjectDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerFolderDocument;

import javax.swing.SwingUtilities;

/**
 * Base view for server manager documents. Subclasses override only the update hooks they need, but
 * must implement onThirteenthUpdate.
 */
public abstract class ServerViewBase extends ViewPanel
{
    protected void onFirstUpdate()
    {
    }

    protected void onSecondUpdate()
    {
    }

    protected void onThirdUpdate()
    {
    }

    protected void onFourthUpdate()
    {
    }

    protected void onFifthUpdate()
    {
    }

    protected void onSixthUpdate()
    {
    }

    protected void onSeventhUpdate()
    {
    }

    protected void onEighthUpdate()
    {
    }

    protected void onNinthUpdate()
    {
    }

    protected void onTenthUpdate()
    {
    }

    protected void onEleventhUpdate()
    {
    }

    protected void onTwelfthUpdate()
    {
    }

    protected abstract void onThirteenthUpdate();

    public boolean isReady()
    {
        return super.isReady();
    }

    public boolean canClose(boolean closing)
    {
        return true;
    }

    public void onDispose()
    {
    }

    public void setBusy(boolean busy)
    {
    }

    public ServerViewBase()
    {
    }

    public ServerViewBase(int style)
    {
        super(style);
    }

    public ServerMgrPlugin getServerMgr()
    {
        return this.serverMgr;
    }

    public ObjectDocument getAction()
    {
        return this.action;
    }

    private ServerMgrPlugin serverMgr = null;
    private ObjectDocument action = null;

    /**
     * Order: read the document, resolve the plugin from its owner, run onThirteenthUpdate for the
     * four known document types, then call the superclass initialize. With no document or no
     * owner, none of this runs, not even super.initialize.
     */
    public final void initialize()
    {
        this.action = (ObjectDocument)this.getDocument();
        if (this.action != null)
        {
            if (this.action.getOwner() != null)
            {
                // Set before the hook so that onThirteenthUpdate can already use getServerMgr.
                this.serverMgr = (ServerMgrPlugin)this.action.getOwner().getPlugin();

                if (this.action instanceof ServerDocument)
                {
                    this.onThirteenthUpdate();
                }
                else if (this.action instanceof ServerFolderDocument)
                {
                    this.onThirteenthUpdate();
                }
                else if (this.action instanceof AppDocument)
                {
                    this.onThirteenthUpdate();
                }
                else if (this.action instanceof FarmDocument)
                {
                    this.onThirteenthUpdate();
                }

                super.initialize();
            }
        }
    }

    // Calls the handler for each bit set in flags, always on the event dispatch thread
    public synchronized void applyUpdateFlags(Integer flags)
    {
        // Off the event thread the call is queued and returns at once. The queued task re-enters
        // on the event thread and takes the branch below.
        if (!SwingUtilities.isEventDispatchThread())
        {
            DialogRefreshTask task = new DialogRefreshTask(this, flags);

            SwingUtilities.invokeLater(task);
        }
        else
        {
            // Bits above 4096 are ignored.
            int value = flags.intValue();

            // Hooks do not run in bit order. 128 runs third, and 2048 (onThirteenthUpdate) runs
            // before 4096 (onTwelfthUpdate). For example, flags 129 run the first hook and then
            // the third.
            if ((value & 1) != 0)
            {
                this.onFirstUpdate();
            }

            if ((value & 2) != 0)
            {
                this.onSecondUpdate();
            }

            if ((value & 128) != 0)
            {
                this.onThirdUpdate();
            }

            if ((value & 4) != 0)
            {
                this.onFourthUpdate();
            }

            if ((value & 8) != 0)
            {
                this.onFifthUpdate();
            }

            if ((value & 16) != 0)
            {
                this.onSixthUpdate();
            }

            if ((value & 32) != 0)
            {
                this.onSeventhUpdate();
            }

            if ((value & 64) != 0)
            {
                this.onEighthUpdate();
            }

            if ((value & 256) != 0)
            {
                this.onNinthUpdate();
            }

            if ((value & 512) != 0)
            {
                this.onTenthUpdate();
            }

            if ((value & 1024) != 0)
            {
                this.onEleventhUpdate();
            }

            if ((value & 2048) != 0)
            {
                this.onThirteenthUpdate();
            }

            if ((value & 4096) != 0)
            {
                this.onTwelfthUpdate();
            }
        }
    }
}
