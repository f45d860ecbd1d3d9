/*
 * Callback for the asynchronous file-icon request. On a reply it has the controller parse the
 * event, which fills or clears the icon table. It then clears the wait cursor and re-enables the
 * panel that requestIcon disabled.
 */
package com.pelvaro.ima.Ext.Widgets.iconchooser;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class FileIconReplyHandler implements Scorer {
    private final IconChooserController controller;

    FileIconReplyHandler(IconChooserController controller) {
        this.controller = controller;
    }

    public int compare(ImaEvent event) {
        IconChooserController.handleFileReply(controller, event);
        ImaContext.getService().setWaitCursor(false); // clear the busy cursor
        IconChooserController.getPanel(controller).setEnabled(true);
        // Always returns 0; the reply is fully handled above.
        return 0;
    }
}
