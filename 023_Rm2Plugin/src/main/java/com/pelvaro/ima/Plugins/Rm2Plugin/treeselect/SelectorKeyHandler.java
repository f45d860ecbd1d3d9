/*
 * Binds a key code to a tree selector dialog and handles the values passed to matches, closing the
 * dialog through the platform service for both handled values.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.treeselect;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

class SelectorKeyHandler extends InputBinding {
    private final TreeSelectorDialog dialog;

    /**
     * vk_code goes to InputBinding; the dialog reference is kept for the static accessors used in
     * matches.
     */
    SelectorKeyHandler(TreeSelectorDialog dlg, int vk_code) {
        super(vk_code);
        this.dialog = dlg;
    }

    @Override // com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding
    public boolean matches(int keyValue) {
        // 16 stores the current selection before closing, 4 only closes
        switch (keyValue) {
            case 4:
                ImaContext.getService().closeDialog(TreeSelectorDialog.getFrame(this.dialog));
                break;
            case 16:
                TreeSelectorDialog.setSelectedNodes(this.dialog, TreeSelectorDialog.getSelectorPanel(this.dialog).getSelectedNodes());
                ImaContext.getService().closeDialog(TreeSelectorDialog.getFrame(this.dialog));
                break;
        }
        // Every value, handled or not, reports a match.
        return true;
    }
}
