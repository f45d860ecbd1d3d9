/*
 * The finishing step on the event thread for an interrupted ProgressAnimator: it disables button 4
 * of the owner's action handler and runs executePending(false).
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

class ProgressDoneTask implements Runnable
{
  private final ProgressAnimator animator;

  ProgressDoneTask(ProgressAnimator animator)
  {
    this.animator = animator;
  }

  public void run()
  {
    ProgressAnimator.getProgressView(animator).getOwner().getActionHandler().setButtonsEnabled(4, false);
    ProgressAnimator.getProgressView(animator).executePending(false);
  }

}
