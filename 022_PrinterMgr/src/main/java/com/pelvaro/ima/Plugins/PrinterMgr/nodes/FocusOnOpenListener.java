/*
 * Dialog event listener. onDelete is reported as an "opened" action event with the tab id as its
 * source. onAdd schedules repeated focus requests for the given component through
 * FocusRetryRunnable. onRename and onSelect do nothing.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class FocusOnOpenListener implements StringEventListener {

	protected ActionListener listener;
	protected Component component;
	/**
	 * Attempt counter shared with FocusRetryRunnable. focusRetry is the single runnable that it
	 * requeues.
	 */
	protected int retryCount = 0;
	protected Runnable focusRetry = new FocusRetryRunnable(this);

	public FocusOnOpenListener(Component toFocus, ActionListener listener) {
		this.listener = listener;
		this.component = toFocus;
	}

	/**
	 * Without a component, onAdd schedules nothing.
	 */
	public FocusOnOpenListener(ActionListener listener) {
		this.listener = listener;
	}

	public void onDelete(String tabId) {
		listener.actionPerformed(new ActionEvent(tabId, ActionEvent.ACTION_PERFORMED, "opened"));
	}

	public void onAdd(String tabId) {
		if (component != null)
			SwingUtilities.invokeLater(focusRetry);
	}

	public void onRename(String tabId) {
	}

	public void onSelect(String tabId) {
	}

}
