package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

/**
 * Receives the four commands of the report button panel: generate, cancel, close and help.
 */
public interface ReportButtonListener {
    void onGenerate();
    void onCancel();
    void onClose();
    void onHelp();
}
