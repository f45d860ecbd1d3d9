/*
 * Supplies one debug action for DocumentUtils; that action walks the owner's listener set by
 * reading the protected field directly, which works because both classes share a package.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.util.HashSet;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.NamedActionHandler;

class DocumentUtilsMenu implements NamedActionHandler {
    private final DocumentUtils owner;

    DocumentUtilsMenu(DocumentUtils pOwner) {
        owner = pOwner;
    }

    public String[] getNames() {
        String[] names = { "Show Document Utils Listeners" };
        return names;
    }

    public void handleAction(String name) {
        if (name.equals("Show Document Utils Listeners")) {
            int count = 0;
            // The raw set is cast to HashSet of DataUpdateListener, so any other element type
            // would throw ClassCastException here.
            for (DataUpdateListener listener : (HashSet<DataUpdateListener>) owner.utilListeners) {
            }
        }
    }
}
