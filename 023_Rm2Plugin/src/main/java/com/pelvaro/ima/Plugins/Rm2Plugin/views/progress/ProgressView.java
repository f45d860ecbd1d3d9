/*
 * Base for progress dialogs: it shows a text label and a progress bar inside a framework dialog
 * while the subclass's run method does the work on a worker thread. The constructor records the
 * current object as the session, builds the layout and registers a ComponentItem as the pending
 * action. showDialog starts the worker and then shows that item, owned by a window when one was
 * given. Progress changes and closing are queued to the event dispatch thread through small
 * Runnable helpers, so run may call them directly, and onSelect interrupts the worker.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.views.progress;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Component -- a Progress View.
 */
public abstract class ProgressView extends BaseView implements StringEventListener, Runnable
{
    protected JProgressBar progressBar = new JProgressBar();
    protected JLabel label;
    protected ComponentItem dialog; //This is not a Dialog Component! Its just a reference
    protected ResourceTreeNode session;
    protected Thread worker;
    protected Window owner;

    /**
     * The shorter constructors default to no owner and to localized false, in which case title and
     * text are keys into the plugin's strings.
     */
    public ProgressView(String title, String text)
    {
        this(title, text, true, true, null, false);
    }

    public ProgressView(String title, String text, boolean showDuringConnection, boolean cancellable)
    {
        this(title, text, showDuringConnection, cancellable, null, false);
    }

    public ProgressView(String title, String text, boolean showDuringConnection, boolean cancellable, boolean localized)
    {
        this(title, text, showDuringConnection, cancellable, null, localized);
    }

    public ProgressView(String title, String text, boolean showDuringConnection, boolean cancellable, Window owner)
    {
        this(title, text, showDuringConnection, cancellable, owner, false);
    }

    public ProgressView(String title, String text, boolean showDuringConnection, boolean cancellable, Window owner, boolean localized)
    {
        this.owner = owner;
        // Captured once here, so showDialog uses the object that was current at construction, not
        // at display time.
        session = ImaContext.getService().getCurrentObject();
        // Called before the dialog exists and overridable, so a subclass's layout runs before that
        // subclass's own field initializers.
        buildLayout(title, text, localized);
        dialog = new ComponentItem(
                RmPlugin.getInstance(), (localized?title:RmPlugin.getString(title)), this, this);
        // 49 with the low bit cleared, two lines down, leaves 48.
        dialog.setStatus(49);
        dialog.setPriority(1);
        dialog.setStatus(dialog.getStatus() & ~1);
        dialog.setVisible(cancellable);
        // The CloseAction validator, built with action id 4, is installed only when
        // showDuringConnection is true.
        if (showDuringConnection)
        {
            CloseAction closeAction = new CloseAction(this, 4);
            dialog.setValidator(closeAction);
        }
        setPendingAction(dialog);
    }

    protected void buildLayout(String title, String text, boolean localized)
    {
        label = new JLabel((localized?text:RmPlugin.getString(text)));

        // place the form in the panel
        setLayout(new BorderLayout(10,10));
        JPanel p1 = new JPanel(new FlowLayout(FlowLayout.CENTER,10,10));
        p1.add(label);
        add("Center",p1);

        // Put the progress bar in the panel
        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.CENTER,10,10));
        p2.add(progressBar);
        add("South",p2);
    }

    public abstract void run();

    public void startWorker()
    {
        worker = new Thread(this);
        worker.start();
    }

    public void setRange(int min, int max)
    {
        progressBar.setMinimum(min);
        progressBar.setMaximum(max);
    }

    /**
     * The amount is added to the bar's value when the helper runs, so three quick calls starting
     * from 0 reach 3.
     */
    public void incrementProgress()
    {
        try
        {
            SwingUtilities.invokeLater(new ViewValueIncrementer(this,1));
        } catch (Exception e) {
        }
    }

    public void setProgress(int value)
    {
        try
        {
            SwingUtilities.invokeLater(new ViewValueSetter(this,value));
        } catch (Exception e) {
        }
    }

    /**
     * Queues the full value, then sleeps half a second on the calling thread so the full bar can
     * be seen; an interrupt during the sleep is kept by setting the thread's flag again.
     */
    public void finishProgress()
    {
        try
        {
            SwingUtilities.invokeLater(new ViewValueSetter(this,progressBar.getMaximum()));
        } catch (Exception e) {
        }
        try
        {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Exception e) {}
    }


    public void showDialog()
    {
        // The worker starts before the dialog is requested, so the work is already under way while
        // the dialog is shown.
        startWorker();
        if (owner != null)
        {
            ImaContext.getService().showDialogOwned(dialog, session, owner);
        }
        else
        {
            ImaContext.getService().showDialog(dialog, session);
        }
    }

    public void closeDialog()
    {
        try
        {
            // close on the event dispatch thread
            SwingUtilities.invokeLater(new DialogCloser(this));
        }
        catch (Exception e) {}
    }

    public void onFocus()
    {
    }

    public void dialogHidden()
    {
    }

    public void setActive2(boolean ready)
    {
    }

    public boolean setExpanded(boolean visible)
    {
        return true;
    }

    public void onAdd(String message)
    {
    }

    public void onDelete(String message)
    {
    }

    public void onRename(String message)
    {
    }

    /**
     * Interrupts the worker, so showDialog must have run first, because that is where worker is
     * set.
     */
    public void onSelect(String message)
    {
        worker.interrupt();
    }

    public String toString()
    {
        return "ProgressView : ";
    }
}
