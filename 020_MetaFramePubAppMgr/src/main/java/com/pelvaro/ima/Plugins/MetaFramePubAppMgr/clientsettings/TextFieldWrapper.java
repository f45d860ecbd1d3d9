/*
 * Reads and writes the text of a combo control whose component depends on mode: a JLabel in mode
 * 1, otherwise a JComboBox whose editor item carries the text.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.controls.ComboControl;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public class TextFieldWrapper extends ComboControl
{

    private final ApplicationLocationPage hostPanel;

    public TextFieldWrapper(ApplicationLocationPage host, BaseView page)
    {
        super(page);
        hostPanel = host;
    }

    public void setText2(String text)
    {
        // mode 1 shows the value read-only in a label
        if(mode == 1)
            ((JLabel)getComponent()).setText(text);
        else
            ((JComboBox)getComponent()).getEditor().setItem(text);
    }

    /**
     * In the combo case the editor item must be a String, or the cast throws.
     */
    public String getText2()
    {
        if(mode == 1)
            return ((JLabel)getComponent()).getText();
        else
            return (String)((JComboBox)getComponent()).getEditor().getItem();
    }
}
