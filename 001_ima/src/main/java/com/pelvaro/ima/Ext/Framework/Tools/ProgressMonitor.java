/*
 * Shows a non-modal Swing progress dialog for a background task, but only once the task looks
 * slow. start runs the task through a QueueDrainer and starts a one-second timer. Each tick either
 * advances the bar and decides whether to show the dialog, or, once the monitor is cancelled,
 * releases the wait mutex and cancels the task. The bar position moves by a fixed increment on
 * each tick, not from reports by the task. Listeners added with addListener keep awaitCompletion
 * blocked until the last one is removed.
 */
package com.pelvaro.ima.Ext.Framework.Tools;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.Timer;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.ApplicationHandler;
import com.pelvaro.ima.Ext.Framework.callbacks.StateAction;

public class ProgressMonitor
{
    private int initialDelayMillis;
    private int showAfterMillis;
    private int minimum;
    private int maximum;
    private int current;
    /**
     * This is the highest value reached so far; the bar moves only past it, except in
     * indeterminate mode.
     */
    private int highest;
    private int increment;
    private long startTime;
    private boolean cancelled = false;
    private boolean started = false;
    private boolean indeterminate = false;
    private TimedMutex waitMutex = new TimedMutex();
    private String title;
    private String note;
    private String cancelText;
    private BackgroundTask task;
    private Component parent;
    private Timer ticker = new Timer(1000, new MonitorTimerListener(this));
    private JDialog dialog;
    private JOptionPane optionPane;
    private Vector listeners = new Vector();
    private JProgressBar progressBar;
    private JLabel messageLabel;
    private ApplicationHandler settings;

    public ProgressMonitor(Component parent, String title, String cancel,
			   ApplicationHandler settings)
    {
	initialDelayMillis = 1500;
	showAfterMillis = 2000;
	this.parent = parent;
	this.settings = settings;
	minimum = 0;
	maximum = 1000;
	increment = 10;
	current = minimum;
	this.title = title;
	note = "";
	cancelText = cancel;
	// This text is the only button label and is matched in isCancelled, so a null caption falls
	// back to "Cancel".
	if (cancelText == null) cancelText = "Cancel";
    }

    public void close()
    {
	if (dialog != null) {
	    dialog.setVisible(false);
	    dialog.dispose();
	    dialog = null;
	    optionPane = null;
	    progressBar = null;
	}
    }

    public int getMinimum()
    {
	return minimum;
    }

    public void setMinimum(int min)
    {
	minimum = min;
    }

    public int getMaximum()
    {
	return maximum;
    }

    public void setMaximum(int max)
    {
	maximum = max;
    }

    public void setIncrement(int amount)
    {
	increment = amount;
    }

    public boolean isCancelled()
    {
	if (cancelled)
	    return true;
	if (optionPane == null)
	    return false;
	Object selectedValue = optionPane.getValue();
	if (selectedValue != null) {
	    if (selectedValue instanceof String) {
		// A string value is the label of the pressed button, so only the cancel caption counts as
		// cancelling.
		cancelled = ((String) selectedValue).equals(cancelText);
		return cancelled;
	    }
	    if (selectedValue instanceof Integer &&
		((Integer) selectedValue).intValue() == JOptionPane.CANCEL_OPTION ||
		((Integer) selectedValue).intValue() == JOptionPane.CLOSED_OPTION) {
		cancelled = true;
		return true;
	    }
	}
	// When no value is chosen, a hidden dialog still reads as cancelled, but the flag stays unset.
	return (! dialog.isVisible());
    }

    public void setInitialDelay(int millis)
    {
        initialDelayMillis = millis;
    }

    public int getInitialDelay()
    {
        return initialDelayMillis;
    }

    public void setShowAfter(int millis)
    {
        showAfterMillis = millis;
    }

    public int getShowAfter()
    {
        return showAfterMillis;
    }

    public void setNote(String note)
    {
	this.note = note;
    }

    public String getNote()
    {
	return note;
    }

    public void setIndeterminate(boolean indeterminate)
    {
	this.indeterminate = indeterminate;
    }

    public boolean isIndeterminate()
    {
	return indeterminate;
    }

    public void addListener(ImaEvent listener)
    {
	synchronized (listeners) {
	    listeners.add(listener);
	}
    }

    public void removeListener(ImaEvent listener)
    {
	synchronized (listeners) {
	    listeners.remove(listener);
	    // Once awaitCompletion has begun, removing the last listener wakes the waiting thread.
	    if (started && listeners.isEmpty()) {
		waitMutex.release();
	    }
	}
    }

    public void start(StateAction task)
    {
	startTime = System.currentTimeMillis();
	if (task == null) {
	    throw new NullPointerException(
               "Starting a ProgressMonitor without a task.");
	}
	ticker.start();
	this.task = new QueueDrainer(this, task);
	this.task.start();
    }

    public void onDone()
    {
    }

    private void refreshDialog()
    {
	updateProgress();
	if (messageLabel != null) messageLabel.setText(note);
    }

    private void updateProgress()
    {
	// The value wraps back to minimum after passing maximum. After a wrap it stays at or below
	// highest, so a shown bar then moves only in indeterminate mode.
	current += increment;
	if (current > maximum) current = minimum;
	if (current <= highest) {
	    if (indeterminate && progressBar != null) {
		progressBar.setValue(current);
	    }
	    return;
	}
	highest = current;
	if (progressBar != null) {
	    progressBar.setValue(current);
	} else {
	    // Elapsed time is scaled up to a projected total. With the defaults, the tick at 1000 ms
	    // falls inside the 1500 ms delay. At the tick near 2000 ms, current is 20, so 2000 * 1000
	    // / 20 = 100000 ms, which reaches showAfterMillis and shows the dialog.
	    int millis = (int) (System.currentTimeMillis() - startTime);
	    if (millis >= initialDelayMillis) {
		if (current > minimum) {
		    millis = (int) ((millis * (long) (maximum - minimum)) /
				    (current - minimum));
		} else {
		    // At minimum no rate can be projected, so showAfterMillis is used, which always passes
		    // the check below.
		    millis = showAfterMillis;
		}
		if (millis >= showAfterMillis) {
		    progressBar = new JProgressBar();
		    progressBar.setMinimum(minimum);
		    progressBar.setMaximum(maximum);
		    progressBar.setValue(current);
		    // messageLabel stays null when the note is null; refreshDialog allows for that.
		    if (note != null) messageLabel = new JLabel(note);
		    optionPane = new JOptionPane(
                         new Object[] {messageLabel, progressBar},
			 JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION,
			 null, new Object[] {cancelText}, cancelText);
		    dialog = optionPane.createDialog(parent, title);
		    optionPane.addPropertyChangeListener(
                         new DialogCloser(this));
		    // Non-modal, so setVisible returns and neither the timer nor the caller is blocked.
		    dialog.setModal(false);
		    dialog.setVisible(true);
		}
	    }
	}
    }

    private void awaitCompletion()
    {
	synchronized (listeners) {
	    // A release that lands before the await below is kept pending by TimedMutex, so it is not
	    // lost.
	    if (listeners.isEmpty()) return;
	    started = true;
	}
	waitMutex.await();
    }

    /**
     * These package-level accessors let the timer listener, dialog closer and starter reach the
     * monitor's private state.
     */
    static TimedMutex mutexOf(ProgressMonitor progressMonitor)
    {
	return progressMonitor.waitMutex;
    }

    static BackgroundTask taskOf(ProgressMonitor progressMonitor)
    {
	return progressMonitor.task;
    }

    static void refreshOf(ProgressMonitor progressMonitor)
    {
	progressMonitor.refreshDialog();
    }

    static void awaitOf(ProgressMonitor progressMonitor)
    {
	progressMonitor.awaitCompletion();
    }

    static Timer tickerOf(ProgressMonitor progressMonitor)
    {
	return progressMonitor.ticker;
    }

    static Vector listenersOf(ProgressMonitor progressMonitor)
    {
	return progressMonitor.listeners;
    }

    static ApplicationHandler settingsOf(ProgressMonitor progressMonitor)
    {
	return progressMonitor.settings;
    }

    static JDialog dialogOf(ProgressMonitor progressMonitor)
    {
	return progressMonitor.dialog;
    }

    static JOptionPane optionPaneOf(ProgressMonitor progressMonitor)
    {
	return progressMonitor.optionPane;
    }
}
