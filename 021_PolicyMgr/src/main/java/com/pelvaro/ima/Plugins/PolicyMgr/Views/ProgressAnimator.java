/*
 * A background loop that moves a ProgressView's bar while an operation runs: each tick sleeps for
 * delay milliseconds, then posts a one-step update to the event thread, with the shown value
 * capped at the owner's getKind() count.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Plugins.PolicyMgr.actions.Labeled;

import javax.swing.SwingUtilities;

class ProgressAnimator 
  implements Runnable
{
  private final ProgressView progressView;
  private final int delay;

  ProgressAnimator(ProgressView progressView, int delay)
  {
    this.progressView = progressView;
    this.delay = delay;
  }  

  public void run()
  {
    try
    {
      while (true)
      {
        //--- Sleep
        Thread.sleep(delay);
        
        //--- Advance (abritrary algorithm)
        SwingUtilities.invokeLater(new Runnable()
        {
          public void run()
          {
            int value = ProgressView.getProgressBar(progressView).getValue();
            int maximum = ((Labeled)progressView.getOwner()).getKind();
            value = (value < maximum + 10) ? value + 1 : 0;
            ProgressView.getProgressBar(progressView).setValue((value < maximum) ? value : maximum);
          }
        });
      } 
    }
    catch (InterruptedException e) 
    {
      // Reached when the thread is interrupted, as ProgressView.stopAnimation() does; the
      // finishing work is posted to the event thread as a ProgressDoneTask.
      SwingUtilities.invokeLater
        (
          new ProgressDoneTask(this)
        );
    }
  }

  /**
   * Accessor for the animated view.
   */
  static ProgressView getProgressView(ProgressAnimator animator)
  {
    return animator.progressView;
  }
}
