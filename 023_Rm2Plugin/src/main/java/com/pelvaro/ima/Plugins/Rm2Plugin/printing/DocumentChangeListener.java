/*
 * Re-applies the scale in a scale dialog after any change to the watched document, but only while
 * the dialog reports the entered scale as valid; all three event kinds are handled the same way.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.printing;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener implements DocumentListener
{
	private final ScaleDialog dialog;

	DocumentChangeListener(ScaleDialog dialog)
	{
		this.dialog = dialog;
	}

	public void changedUpdate(DocumentEvent event)
	{
		if (dialog.isScaleValid())
			dialog.applyScale();
	}

	public void insertUpdate(DocumentEvent event)
	{
		if (dialog.isScaleValid())
			dialog.applyScale();
	}

	public void removeUpdate(DocumentEvent event)
	{
		if (dialog.isScaleValid())
			dialog.applyScale();
	}
}
