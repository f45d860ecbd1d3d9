/*
 * Runnable that, when run, shows the localized workspace-control warning through
 * DontShowAgainMessage under the key ShowWorkspaceControlWarning, passing along the TrustXmlPanel
 * it was built with and the value 2.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Ext.Widgets.e.DontShowAgainMessage;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

class WorkspaceControlWarningTask implements Runnable {
    private final TrustXmlPanel handler;

    WorkspaceControlWarningTask(TrustXmlPanel panel) {
        this.handler = panel;
    }

    public void run() {
        DontShowAgainMessage.showMessage("ShowWorkspaceControlWarning",
                ServerMgrPlugin.localizeKey("Workspace_Control_warning_box"),
                ServerMgrPlugin.localizeKey("Workspace_Control_warning_title"),
                this.handler,
                2);
    }
}
