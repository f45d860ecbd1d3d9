package com.pelvaro.ima.Plugins.ServerMgrNew.View;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.AppDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.FarmDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ObjectDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerFolderDocument;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Base view for server manager documents. Subclasses override only the update hooks they need, but
 * must implement onThirteenthUpdate.
 */
public abstract class ServerViewBase extends BaseView implements TabListener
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
        return isDataLoaded();
    }

    public boolean setExpanded(boolean closing)
    {
        return true;
    }

    public void onDispose()
    {
    }

    public void onFocus()
    {
    }

    public void tabCreated(String name, ResourceTreeNode node)
    {
    }

    public void onTabSelected(String name, ResourceTreeNode node)
    {
    }

    public void onTabClosed(String name, ResourceTreeNode node)
    {
    }

    public boolean canCloseTab(String name, ResourceTreeNode node)
    {
        return true;
    }

    public void setActive2(boolean busy)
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
     * Nesting depth of programmatic updates; edits made meanwhile do not mark the view dirty.
     */
    private int updateDepth = 0;
    private boolean available = true;
    private boolean readOnly = false;
    private boolean dataLoaded = false;

    /**
     * Marks the view dirty when a control of a registered panel is edited by the user.
     */
    private final EditTracker editTracker = new EditTracker();

    public void beginUpdate()
    {
        updateDepth++;
    }

    public void endUpdate()
    {
        if (updateDepth > 0)
            updateDepth--;
    }

    /**
     * True while data is put into the controls, or once the user has edited them: the pages
     * reload from their document only when neither holds, and write back only after an edit.
     */
    public boolean isUpdating()
    {
        return updateDepth > 0 || isDirty();
    }

    /**
     * Stops marking the view dirty while data is put into its controls; attachListeners resumes.
     */
    public void detachListeners()
    {
        beginUpdate();
    }

    public void attachListeners()
    {
        endUpdate();
    }

    public boolean wasAvailable()
    {
        return available;
    }

    /**
     * Turning the view on enables its controls unless it is read-only, turning it off disables them.
     */
    public void setActive(boolean active)
    {
        available = active;
        if (active && !readOnly)
            onEnable();
        else if (!active)
            onDisable();
    }

    public void onEnable()
    {
        enableAll();
    }

    public void onDisable()
    {
        disableAll();
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
        if (readOnly)
            disableAll();
        else
            enableAll();
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    /**
     * True once this view has been filled from its document's loaded data (the document had
     * received every reply when the view was last reactivated, and was not reading its data
     * again, as it does each time its views are shown anew).
     */
    public boolean isDataLoaded()
    {
        return dataLoaded;
    }

    /**
     * The document's data changed: the first time the view resolves its document and plug-in and
     * fills itself (init), afterwards it refills from the document on the event thread. A view
     * taken off its document (a session dialog's panel once the dialog closes) is left alone.
     */
    public void reactivate()
    {
        super.reactivate();
        dataLoaded = getOwner() != null && getOwner().isLoaded() && getOwner().getTotalCount() == 0;
        if (getOwner() == null)
            return;
        if (serverMgr == null)
            init();
        else
            applyUpdateFlags(new Integer(2048));
    }

    public boolean isPanelVisible()
    {
        return isShowing();
    }

    /**
     * Watches the buttons, combo boxes, spinners and text fields placed directly on the panel.
     */
    public void registerPanel(JPanel panel)
    {
        Component[] controls = panel.getComponents();
        for (int i = 0; i < controls.length; i++)
        {
            if (controls[i] instanceof AbstractButton)
                ((AbstractButton)controls[i]).addItemListener(editTracker);
            else if (controls[i] instanceof JComboBox)
                ((JComboBox)controls[i]).addItemListener(editTracker);
            else if (controls[i] instanceof JSpinner)
                ((JSpinner)controls[i]).addChangeListener(editTracker);
            else if (controls[i] instanceof JTextComponent)
                ((JTextComponent)controls[i]).getDocument().addDocumentListener(editTracker);
        }
    }

    public void unregisterPanel(JPanel panel)
    {
        Component[] controls = panel.getComponents();
        for (int i = 0; i < controls.length; i++)
        {
            if (controls[i] instanceof AbstractButton)
                ((AbstractButton)controls[i]).removeItemListener(editTracker);
            else if (controls[i] instanceof JComboBox)
                ((JComboBox)controls[i]).removeItemListener(editTracker);
            else if (controls[i] instanceof JSpinner)
                ((JSpinner)controls[i]).removeChangeListener(editTracker);
            else if (controls[i] instanceof JTextComponent)
                ((JTextComponent)controls[i]).getDocument().removeDocumentListener(editTracker);
        }
    }

    private class EditTracker implements ItemListener, ChangeListener, DocumentListener
    {
        private void edited()
        {
            if (!isUpdating())
                setDirty(true);
        }

        public void itemStateChanged(ItemEvent e)
        {
            edited();
        }

        public void stateChanged(ChangeEvent e)
        {
            edited();
        }

        public void insertUpdate(DocumentEvent e)
        {
            edited();
        }

        public void removeUpdate(DocumentEvent e)
        {
            edited();
        }

        public void changedUpdate(DocumentEvent e)
        {
            edited();
        }
    }

    /**
     * Order: read the document, resolve the plugin from its owner, run onThirteenthUpdate for the
     * four known document types, then call the superclass initialize. A panel nested in a page has
     * no document of its own: only its controls start, with the page's. With a document but no
     * owner, none of this runs, not even super.initialize.
     */
    public final void init()
    {
        this.action = (ObjectDocument)this.getOwner();
        if (this.action == null)
            super.init();
        if (this.action != null)
        {
            if (this.action.getOwner() != null)
            {
                // Set before the hook so that onThirteenthUpdate can already use getServerMgr.
                this.serverMgr = (ServerMgrPlugin)this.action.getOwner().getConnection();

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

                super.init();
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
