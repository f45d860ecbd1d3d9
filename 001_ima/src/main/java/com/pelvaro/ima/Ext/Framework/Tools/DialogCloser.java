/*
 * Hides and disposes a progress monitor's dialog once its option pane reports a chosen or entered
 * value, such as a button press or closing the window.
 */
package com.pelvaro.ima.Ext.Framework.Tools;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

class DialogCloser implements PropertyChangeListener
{
    private final ProgressMonitor monitor;

    DialogCloser(ProgressMonitor monitor)
    {
	this.monitor = monitor;
    }

    public void propertyChange(PropertyChangeEvent event)
    {
	// The dialog is null before it is first shown and after close, so events at those times are
	// ignored.
	if (ProgressMonitor.dialogOf(monitor) == null) return;
	if (ProgressMonitor.dialogOf(monitor).isVisible() &&
	    event.getSource() == ProgressMonitor.optionPaneOf(monitor) &&
	   (event.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) ||
	    event.getPropertyName().equals(JOptionPane.INPUT_VALUE_PROPERTY))) {
	    ProgressMonitor.dialogOf(monitor).setVisible(false);
	    ProgressMonitor.dialogOf(monitor).dispose();
	}
    }
}
