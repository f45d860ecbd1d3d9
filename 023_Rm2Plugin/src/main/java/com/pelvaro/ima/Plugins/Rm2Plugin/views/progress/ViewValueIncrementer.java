/*
 * Adds a fixed amount to a ProgressView's bar, reading the current value when it runs on the event
 * thread.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.views.progress;

class ViewValueIncrementer implements Runnable 
{
    private final ProgressView view;

    int amount;

    public ViewValueIncrementer(ProgressView view, int amount)
    {
        this.view = view;
        this.amount = amount;
    }

    public void run()
    {
        view.progressBar.setValue(view.progressBar.getValue()+amount);
    }
}
