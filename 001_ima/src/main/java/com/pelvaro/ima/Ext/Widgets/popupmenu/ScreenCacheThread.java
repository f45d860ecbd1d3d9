package com.pelvaro.ima.Ext.Widgets.popupmenu;

/**
 * Queries the screen bounds in the background so that the
 * GraphicsDevice information is initialized before a popup is shown.
 */
class ScreenCacheThread
        extends Thread {
    ScreenCacheThread(String name) {
        super(name);
    }

    public void run() {
        // The result is discarded. The call only serves to initialize device information ahead of
        // the first popup.
        CachingPopupMenu.screenBounds();
    }
}
