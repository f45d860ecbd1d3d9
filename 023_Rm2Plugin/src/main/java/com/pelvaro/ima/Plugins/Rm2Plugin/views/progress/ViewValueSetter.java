/*
 * Sets a ProgressView's bar to a fixed value; setProgress and finishProgress queue it.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.views.progress;

class ViewValueSetter implements Runnable 
{
    private final ProgressView view;

    int value;

    public ViewValueSetter(ProgressView view, int value)
    {
        this.view = view;
        this.value = value;
    }

    public void run()
    {
        view.progressBar.setValue(value);
    }
}
