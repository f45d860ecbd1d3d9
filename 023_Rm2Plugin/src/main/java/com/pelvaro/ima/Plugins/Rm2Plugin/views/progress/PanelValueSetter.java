/*
 * Sets a ProgressPanel's bar to a fixed value on the event thread; any exception during the set is
 * discarded.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.views.progress;

class PanelValueSetter implements Runnable 
{
    private final ProgressPanel panel;

    int value;

    public PanelValueSetter(ProgressPanel panel, int value)
    {
        this.panel = panel;
        this.value = value;
    }

    public void run() {
        try {
            ProgressPanel.getBar(panel).setValue(this.value);
        } catch (Exception ignore) {}
    }

}
