/*
 * Validator for InputPanel: type 16 stores the text field's contents as the panel's value, and
 * type 4 stores null. Both close the panel's request, so getValue can tell accepted input from a
 * cancel.
 */
package com.pelvaro.ima.Ext.Widgets.credentials;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class InputKeyHandler extends InputBinding {
    InputKeyHandler(InputPanel instance, int modifiers) {
        super(modifiers);
        this.panel = instance;
    }
    
    /**
     * Returns true whatever the type.
     */
    public boolean matches(int type) {
        switch(type) {
            case 16:
                InputPanel.setValue(panel, InputPanel.getTextField(panel).getText());
                ImaContext.getService().closeDialog(InputPanel.getRequest(panel));
                break;
                
            case 4:
                InputPanel.setValue(panel, null);
                ImaContext.getService().closeDialog(InputPanel.getRequest(panel));
                break;
                
            default:
                break;
        }
        
        return true;
    }
    
    private final InputPanel panel;
}
