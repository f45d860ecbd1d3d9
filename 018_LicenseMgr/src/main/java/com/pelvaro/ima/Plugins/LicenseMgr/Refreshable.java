package com.pelvaro.ima.Plugins.LicenseMgr;

/**
 * Something that can be refreshed.
 */
public interface Refreshable {
    /**
     * The only method; each implementation decides what gets reloaded.
     */
    void refresh();
}
