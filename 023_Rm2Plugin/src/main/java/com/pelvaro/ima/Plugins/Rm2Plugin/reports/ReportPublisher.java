package com.pelvaro.ima.Plugins.Rm2Plugin.reports;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.Component;
import java.util.Vector;

/**
 * Base class for all reports
 * Publishes the progress and completion of a report to its listeners
 * Concrete ReportPublishers implement runReport
 */
public abstract class ReportPublisher implements Scorer
{
    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_DONE = 2;

    /**
     * Raw Vector of ReportListener. The fire methods cast every element back to that type.
     */
    protected Vector listeners = new Vector();

    /**
     * Is this report canceled?
     * Cancelable reports will be acknowledged to abort at the top of the callback
     */
    protected boolean cancelled = false;

    /**
     * Create a new ReportPublisher Utility
     */
    public ReportPublisher(ReportListener listener)
    {
        // The listener must not be null: it is stored as given, and every fire method calls it.
        // Because it is added first, it is notified before any listener added later.
        addListener(listener);
    }

    
    /**
     * Add a listener for broadcast notification
     */
    public void addListener(ReportListener listener)
    {
    	listeners.addElement(listener);
    }
    
    
    /**
     * Remove a listener for broadcast notification
     */
    public void removeListener(ReportListener listener)
    {
    	// Vector.removeElement drops only the first equal entry. A listener added twice stays
    	// registered once.
    	listeners.removeElement(listener);
    }

    
    /**
     * Notify each listener that the report changed
     */
    public void fireReportChanged(HexId folderId, int cat, int id)
    {
        // size() is read on every pass. A listener added during notification is also called in the
        // same pass. A listener that removes itself moves the next one into its index, and that
        // one is skipped.
        for (int i = 0; i < listeners.size(); i++) {
            ReportListener listener = (ReportListener) listeners.elementAt(i);
            listener.onReportChanged(folderId, cat, id, this);
        }
    }

    
    /**
     * Process completion notification to each listener
     */
    public void fireFinished()
    {
        // The same ordering rules as fireReportChanged apply when listeners change during
        // onFinished.
        for (int i = 0; i < listeners.size(); i++) {
            ReportListener listener = (ReportListener) listeners.elementAt(i);
            listener.onFinished();
        }
    }

    
    /**
     * Runs the report with this ImaEvent unless it has been canceled
     */
    public int compare(ImaEvent dataMessage)
    {
        // A cancelled report drops the message. No fireFinished is sent from here.
        if (cancelled) 
        {
            return 0;
        }

        runReport(dataMessage);

        // Returns 0 whether or not the report ran.
        return 0;
    }

    
    /**
     * Default popup message for local processing when a report is not availble
     */
    public void showNoReportLocal(Component component)
    {
        ImaContext.getService().showInfoIn(component,
                                                RmPlugin.getString("REPORT_NO_REPORT_MSG_LOCAL"),
                                                RmPlugin.getString("REPORT_NO_REPORT"),
                                                2);
    }
    
    
    /**
     * Default popup message when summary database processing is disabled
     */
    public void showNoReportSummary(Component component)
    {
        ImaContext.getService().showInfoIn(component,
                                                RmPlugin.getString("REPORT_NO_REPORT_MSG_SUMMARY"),
                                                RmPlugin.getString("REPORT_NO_REPORT"),
                                                2);
    }

    
    /**
     * Return a user displayable title to be used in dialogs
     */
    public abstract String getTitle();

    
    /**
     * Mark this report to be canceled when the callback occurs
     */
    public void cancel()
    {
        // This only sets the flag. A runReport already in progress keeps going, and the flag is
        // checked on the next compare.
        cancelled = true;
    }
    
    
    /**
     * Validate pre-requisites of the report
     */
    public abstract boolean isRunnable();

    
    /**
     * Run the report with this ImaEvent
     */
    public abstract void runReport(ImaEvent dataMessage);

}
