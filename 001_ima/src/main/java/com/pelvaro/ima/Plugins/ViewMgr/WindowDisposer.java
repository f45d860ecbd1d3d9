/*
 * Runnable that removes the WindowManager as a window listener before disposing the window, then
 * drops its reference and requests garbage collection.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

class WindowDisposer implements Runnable {
    ViewWindow   window;
    private final WindowManager manager;

    public WindowDisposer(WindowManager manager, ViewWindow window) {
        this.manager=manager;
        this.window=window;
    }
    public void run()  {
        window.removeWindowListener(manager);
        window.dispose();
        window = null;
        System.gc();
    }
}
