/*
 * Icon listener that ClientSettingsStep gives to the icon view manager when requestIcon accepts a
 * request. On delivery it stores the converted icon on the wizard document and reports the
 * GetIconFromViewMgrOperation result.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectHandle;
import com.pelvaro.ima.Ext.Framework.Tools.IconTools;
import com.pelvaro.ima.Ext.Framework.interfaces.IconListener;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.WizApplicationDocument;

import javax.swing.ImageIcon;

class IconLoadedCallback implements IconListener {

    private final ClientSettingsStep step;
    private final WizApplicationDocument wizard;

    IconLoadedCallback(ClientSettingsStep step,
                                WizApplicationDocument wizard) {
        super();

        this.step   = step;
        this.wizard = wizard;
    }

    public void iconLoaded(ObjectHandle data,
                             ImageIcon     icon) {
        wizard.setIcon(IconTools.convert(icon));
        // Pairs with the handleResult call for the same operation in ClientSettingsStep.onEnter.
        wizard.setResult(ApplicationDocument.GetIconFromViewMgrOperation);
    }
}
