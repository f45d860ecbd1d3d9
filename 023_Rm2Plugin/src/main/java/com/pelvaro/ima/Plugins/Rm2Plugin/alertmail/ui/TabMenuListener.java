/*
 * Handles three named actions on a MailSwitchView's model: refresh, or set transport to SMTP or
 * MAPI, each ending in onActivate.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

class TabMenuListener implements NamedActionHandler {

    private final MailSwitchView panel;

    TabMenuListener(MailSwitchView view) {
        panel = view;
    }

    /**
     * These strings must match those compared in handleAction exactly; any other action name is
     * ignored.
     */
    public String[] getNames() {
        return new String[] { "Refresh New Mail Tab", "Show SMTP Tab", "Show MAPI Tab" };
    }

    public void handleAction(String action) {
        if (action.equals("Refresh New Mail Tab")) {
            // Refresh leaves the transport as it is.
            panel.model.onActivate();
        } else if (action.equals("Show SMTP Tab")) {
            // 0 selects the SMTP tab
            panel.model.transport = 0;
            panel.model.onActivate();
        } else if (action.equals("Show MAPI Tab")) {
            // 1 selects the MAPI tab
            panel.model.transport = 1;
            panel.model.onActivate();
        }
    }
}
