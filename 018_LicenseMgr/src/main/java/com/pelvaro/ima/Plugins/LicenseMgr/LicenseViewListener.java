package com.pelvaro.ima.Plugins.LicenseMgr;

/**
 * Listener for a license view that can be cleared, marked busy or refreshed.
 */
public interface LicenseViewListener {
    void clear();

    /**
     * true marks the view busy; false clears that state again.
     */
    void setBusy(boolean busy);

    void refresh2();
}
