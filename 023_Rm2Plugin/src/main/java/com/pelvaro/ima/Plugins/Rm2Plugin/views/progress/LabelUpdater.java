/*
 * Applies a status text on the event dispatch thread, as queued by setFormattedText, optionally
 * adding one to the progress bar before repainting the view.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.views.progress;

class LabelUpdater implements Runnable 
{
    private final ProgressLabelView view;

    String text;
    boolean advance;

    public LabelUpdater(ProgressLabelView view, String text_, boolean advance_)
    {
        this.view = view;
        text = text_;
        advance = advance_;
    }

    public void run()
    {
        view.statusLabel.setText(text);
        if (advance)
        {
            view.incrementProgress();
        }
        view.repaint();
    }
}
