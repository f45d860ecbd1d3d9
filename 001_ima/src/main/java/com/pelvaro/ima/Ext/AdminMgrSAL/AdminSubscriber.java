package com.pelvaro.ima.Ext.AdminMgrSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Administrative subscription forwarding matching changes to a listener.
 */

public class AdminSubscriber extends NotifyFilter {

    // Requisite information to know to whom we notify.
    AdminObjectListener listener;

    /**
     * Guarded by its own monitor and shared with NotifyTask, which delivers every entry and then
     * clears the list.
     */
    Vector pendingChanges = new Vector();

    /**
     * Minimal construction.
     * 
     * @param altListener listener to notify.
     */
    public AdminSubscriber(AdminObjectListener altListener) {
        listener = altListener;
    }

    /**
     * Queue up the incoming change as a pending asynchronous call. Make sure the
     * filters are met before execution of the notify.
     * 
     * @param objData the changed object.
     * @param changeType status of the object.
     */
    public void queueChange(ResourceTreeNode objData, int changeType) {
        // Do the filter if necessary and insert at the end.
        if (listener != null) {
            // With a null listener, or a change the filter rejects, nothing is queued.
            if (matches(objData, changeType)) {
                // Save it off.
                PendingChange newChange = new PendingChange(this, objData, changeType);

                // An equal pending change, meaning the same path and change type, is moved to the
                // end rather than duplicated. Queueing A, B, A leaves the list as B, A.
                synchronized (pendingChanges) {
                    // Keep this around to know whether a task is already scheduled.
                    int pendingSize = pendingChanges.size();

                    // Remove before inserting.
                    pendingChanges.remove(newChange);

                    // New changes go on the end.
                    pendingChanges.add(newChange);

                    // Only the call that found the list empty schedules a NotifyTask. Otherwise
                    // the task already scheduled picks up the new entry, because the size was
                    // taken before the duplicate was removed.
                    if (pendingSize != 0) {
                        return;
                    }
                }

                // Go off to run this thing.
                SwingUtilities.invokeLater(new NotifyTask(this));
            }
        }
    }

    /**
     * Obtain the currently assigned listener.
     * 
     * @return listener reference.
     */
    public AdminObjectListener getListener() {
        return listener;
    }

    /**
     * Adjust the current listener.
     * 
     * @param newListener new listener.
     */
    public void setListener(AdminObjectListener newListener) {
        // The listener takes part in equals and hashCode, so change it only while the subscriber
        // is not stored in a hashed collection.
        listener = newListener;
    }

    /**
     * Compair the contents of the given subscriber to this one for equality.
     * 
     * @param comparison an incoming subscriber to test.
     * 
     * @return equality status.
     */
    public boolean equals(Object comparison) {
        // Equal only for the same listener instance combined with equal filter settings.
        return (null != comparison && comparison instanceof AdminSubscriber
                && listener == ((AdminSubscriber) comparison).listener && super
                .equals(comparison));
    }

    /**
     * Hash code combining the listener and the filter.
     * 
     * @return hash code.
     */
    public int hashCode() {
        // Throws NullPointerException when the listener is null.
        return listener.hashCode() ^ super.hashCode();
    }

    /**
     * Debug description.
     * 
     * @return information string.
     */
    public String toString() {
        String output = "Subscriber: " + listener + "\n";

        output += super.toString();

        return output;
    }
}
