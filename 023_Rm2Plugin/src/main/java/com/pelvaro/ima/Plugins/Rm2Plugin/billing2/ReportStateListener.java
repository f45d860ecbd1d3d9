package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

/**
 * Receives the four report stages: start, update, success and failure.
 */
public interface ReportStateListener {
    void onStart();
    void onUpdate();
    void onSuccess();
    void onFailure();
}
