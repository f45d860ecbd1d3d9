package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

/**
 * A single callback carries the whole update as one int status.
 */
public
interface DataUpdateListener
{
    /**
     * Called when the data has been updated.
     *
     * @param data - Number indicating the status of the data.
     */
    void dataUpdated (int data);
}
