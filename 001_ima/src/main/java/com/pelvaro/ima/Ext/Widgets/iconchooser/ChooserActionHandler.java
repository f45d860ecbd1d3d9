/*
 * Maps framework action ids to icon chooser controller operations. Id 4 closes the dialog. Id 16
 * delivers the chosen icon, except when the selection is locked and default icons are off; then it
 * first asks for a fresh icon fetch. That case sets the controller's pending-request flag, so
 * delivery happens later, when the reply arrives.
 */
package com.pelvaro.ima.Ext.Widgets.iconchooser;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;

class ChooserActionHandler extends InputBinding {
    private final IconChooserController controller;

    ChooserActionHandler(IconChooserController controller, int flags) {
        super(flags);
        this.controller = controller;
    }

    /**
     * Always returns true, whatever the id; ids other than 4 and 16 do nothing.
     */
    public boolean matches(int actionId) {
        switch (actionId) {
        case 4:
            controller.closeDialog();
            break;

        case 16:
            // While the selection is locked, fetch the icons again first
            if (IconChooserController.getPanel(controller).isSelectionLocked()) {
                if (!IconChooserController.getPanel(controller).isUseDefault()) {
                    // The flag is set before the request goes out, so a successful reply handled
                    // by interpretFileGetIconReply calls deliverIcon and then clears it.
                    IconChooserController.setPendingRequest(controller, true);
                    controller.setLocation(IconChooserController.getPanel(controller).getFileName(),
                            IconChooserController.getPanel(controller).getHostName());
                    break;
                }
            }
            // Clearing the flag before delivering now means a reply that arrives later will not
            // deliver a second time.
            IconChooserController.setPendingRequest(controller, false);
            IconChooserController.updateIcon(controller);
            break;

        default:
            break;
        }
        return true;
    }
}
