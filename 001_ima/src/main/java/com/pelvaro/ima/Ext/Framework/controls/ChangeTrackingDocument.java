/*
 * Marks the owning view dirty whenever an insert or removal really changes the document's text, on
 * top of the range document it extends.
 */
package com.pelvaro.ima.Ext.Framework.controls;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.input.RangeDocument;

class ChangeTrackingDocument extends RangeDocument
{
    public ChangeTrackingDocument(BaseView modelIn, int lengthIn)
    {
        super(lengthIn);
        model = modelIn;
    }

    public void insertString(int offsetIn, String strIn, AttributeSet asIn) throws BadLocationException
    {
        // The whole text is copied before the edit and compared after it. An edit that leaves the
        // text unchanged, such as inserting an empty string or removing zero characters, therefore
        // leaves the view as it was. Nothing here ever clears the flag.
        String content = getText(0, getLength());
        super.insertString(offsetIn, strIn, asIn);
        if(!content.equals(getText(0, getLength())))
            model.setDirty(true);
    }

    public void remove(int offsIn, int len) throws BadLocationException
    {
        String content = getText(0, getLength());
        super.remove(offsIn, len);
        if(!content.equals(getText(0, getLength())))
            model.setDirty(true);
    }

    BaseView model;
}
