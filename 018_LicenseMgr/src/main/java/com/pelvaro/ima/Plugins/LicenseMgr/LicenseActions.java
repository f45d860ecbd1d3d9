package com.pelvaro.ima.Plugins.LicenseMgr;

/**
 * Actions that can be performed on a license view.
 */
public interface LicenseActions {
    void open();

    void close();

    /**
     * A single flag both enables and disables; there is no separate disable call.
     */
    void setEnabledState(boolean enable);

    void refreshView();

    void select(String id);
}
