package com.pelvaro.ima.Ext.Widgets.iconchooser;

import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;

/**
 * Simple icon browser dialog.
 */

public class IconChooserDialog {
    /**
     * Holds all dialog state; this class only forwards to it.
     */
    IconChooserController controller;

    /**
     * Constructs an icon browser that will use the supplied plugin as its
     * context.  An initial selection from the host <b>hostName</b> is
     * assumed.
     * 
     * @param context
     *                            plugin in whose scope the icon chooser
     *                            operates
     * @param iconFileName
     *                            the file name to present in the Files entry
     *                            box.
     * @param hostName
     *                            initially selected host, may be null
     */
    public IconChooserDialog(EventPlugin context, String iconFileName, String hostName) {
        // No dialog exists until show() is called.
        controller = new IconChooserController(context, iconFileName, hostName);
    }

    /**
     * Constructs an icon browser just as the three-argument variant, but the
     * default initially selected host will be used.
     * 
     * @param context
     *                            plugin to use as context
     * @param iconFileName
     *                            initial value for the Files entry box
     */
    public IconChooserDialog(EventPlugin context, String iconFileName) {
        // A null host makes the controller use the context's default host.
        this(context, iconFileName, null);
    }

    /**
     * Shows the icon chooser dialog.
     */
    public void show() {
        // Further calls do nothing once the dialog has been shown, because the controller never
        // clears its panel.
        controller.show();
    }

    /**
     * Registers the callback that will be invoked when the user selects an
     * icon in the icon browser.
     * 
     * @param callback
     *                            receiver of the chosen icon
     */
    public void setCallback(IconCallback callback) {
        // Must be set before the user commits a choice, because the controller calls it without a
        // null check.
        controller.setCallback(callback);
    }
}
