/*
 * Key binding for ChangeRmAppPathDialog that cancels, applies the edited path through the dialog's
 * editor, or shows help.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;

class WizardKeyHandler extends InputBinding
{
    private final ChangeRmAppPathDialog panel;
    
    public WizardKeyHandler(ChangeRmAppPathDialog parent, boolean makeDefault)
    {
        // 0x24 is 4 | 32, so cancel and help are always in scope; makeDefault adds 16, giving
        // 0x34, to include apply.
        super(0x24 | (makeDefault ? 16 : 0));
        panel = parent;
    }
    
    // Key ids: 4 cancels, 16 applies the path, 32 shows help
    public boolean matches(int id)
    {
        switch (id) 
        {
        case 4 :
            if (ChangeRmAppPathDialog.getEditor(panel) != null)
                ChangeRmAppPathDialog.getEditor(panel).reset();
            // Cancel resets the editor when there is one, and ends the pending action either way.
            panel.executePending(false);
            return true;

        case 16 :
            if (ChangeRmAppPathDialog.getEditor(panel) != null)
            {
                String path = ChangeRmAppPathDialog.getPathField(panel).getText();
                
                // A path equal to the default path is sent to the editor as an empty string.
                if (path.equals(ChangeRmAppPathDialog.getDefaultPath(panel)))
                    path = "";
                        
                ChangeRmAppPathDialog.getEditor(panel).onPathChanged(ChangeRmAppPathDialog.getServerName(panel), path);
                panel.executePending(false);
                return true;
            }
            // With no editor, apply is not handled and the key reports false.
            break;
        
        case 32:
            IMAHelpMgr.showHelp(panel.getHelpTopic()); 
            return true;
        }
        return false;
    }
}
