/*
 * A multi-line text area for the SMTP recipient edit view, 60 columns wide and wrapping at word
 * boundaries, whose document is built from the caller's maximum length.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import javax.swing.JTextArea;

import com.pelvaro.ima.Ext.Widgets.textfield.LengthLimitedDocument;

class BodyTextArea extends JTextArea
{

    public BodyTextArea(SmtpRecipientEditView owner, int maxLength, int rows)
    {
        super(new LengthLimitedDocument(maxLength), "", rows, 60);
        this.owner = owner;
        setLineWrap(true);
        setWrapStyleWord(true);
        registerListeners();
    }

    private void registerListeners()
    {
        // Both listeners receive this area itself, not the owner view.
        addFocusListener(new SelectAllFocusListener(this));
        addMouseListener(new CaretClickListener(this));
    }

    private final SmtpRecipientEditView owner;
}
