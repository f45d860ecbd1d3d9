package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.PolicyMgr.LayoutInsets;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.Labeled;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * ProgressView is simply a view that displays a label and a spinner.
 */
public class ProgressView
  extends BaseView
{
  private JLabel messageLabel = new JLabel();
  private JProgressBar progressBar = new JProgressBar();
  private Thread animationThread = null;
  private String messageKey;

  public ProgressView(String messageKey)
  {
    super(2);
    this.messageKey = messageKey;
    try
    {
      buildLayout();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    // The view starts busy and leaves that state either when progress reaches the maximum or when
    // the animation is interrupted.
    setOwnerFlag(true);
  }

  /**
   * Load Document -> UI.
   */
  public void activate()
  {
    Labeled labeledDocument = (Labeled)getOwner();
    // The document's getKind() is the step count; advanceProgress() finishes when the bar reaches
    // it.
    progressBar.setMaximum(labeledDocument.getKind());

    super.activate();
  }

  public void setActive2(boolean toUi)
  {    
    /* empty cell */
  }

  /**
   * This view always has valid data.
   */
  public boolean setExpanded(boolean errorPopup)
  {
    return true;
  }

  /**
   * Advance the progress bar.
   */
  public void advanceProgress()
  {
    progressBar.setValue(progressBar.getValue() + 1);

    // disable wizard's buttons when the last wedge has been displayed        
    if (progressBar.getValue() == ((Labeled)getOwner()).getKind())
    {       
      // At the last step, cancel is disabled and the progress dialog closes, the same end state
      // that ProgressDoneTask sets.
      getOwner().getActionHandler().setButtonsEnabled(4, false);
      executePending(false);     
    }
  }

  /**
   * Strart the animation thread
   */
  public void startAnimation(int delay) 
  {
    // Each call starts a new thread, and the field keeps only the latest one.
    animationThread = new Thread(new ProgressAnimator(this, delay));
    animationThread.start();    
  }

  /**
   * Interrupt the animation thread
   */
  public void stopAnimation()
  {
    // Requires an earlier startAnimation(), since animationThread is null until then.
    animationThread.interrupt();
  }

  /**
   * Request focus on a UI element. If not defined, simply use the parent one.
   */
  public void onFocus()
  {
    // None.
  }

  /**
   * Builds the layout.
   * 
   * @throws Exception If the layout could not be built
   */
  private void buildLayout()
    throws Exception
  {
    messageLabel.setText(PolicyPlugin.getInstance().getString(messageKey));
    this.setLayout(new GridBagLayout());
    // Rows 0, 3 and 4 are spacers with weighty 0.1 and row 6 has 1.0. The bottom filler therefore
    // gets about 77% (1.0 of 1.3) of the spare height, keeping the label and bar toward the top.
    this.add
    (
        new JPanel(), 
        new GridBagConstraints
          (
            0, 0, 
            1, 1, 
            0.0, 0.1, 
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
            LayoutInsets.noInsets, 
            0, 0
          )
    );

    this.add
    (
        messageLabel, 
        new GridBagConstraints
          (
            0, 1, 
            1, 1, 
            1.0, 0.0, 
            GridBagConstraints.WEST, GridBagConstraints.BOTH, 
            LayoutInsets.paddingBottomLarge, 
            0, 0
          )
    );

    this.add
    (
        new JPanel(), 
        new GridBagConstraints
          (
            0, 3, 
            1, 1, 
            0.0, 0.1, 
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
            LayoutInsets.noInsets, 
            0, 0
          )
    );
    this.add
        (
            new JPanel(), 
            new GridBagConstraints
              (
                0, 4, 
                1, 1, 
                0.0, 0.1, 
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                LayoutInsets.noInsets, 
                0, 0
              )
        );
    this.add
    (
        progressBar, 
        new GridBagConstraints
          (
            0, 5, 
            1, 1, 
            1.0, 0.0, 
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
            new Insets(12, 12, 12, 12), 
            0, 0
          )
    );
    
    this.add
        (
            new JPanel(), 
            new GridBagConstraints
              (
                0, 6, 
                1, 1, 
                1.0, 1.0, 
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                LayoutInsets.noInsets, 
                0, 0
              )
        );
  }

  /**
   * Accessor for the progress bar.
   */
  static JProgressBar getProgressBar(ProgressView view)
  {
    // Lets ProgressAnimator read and set the private bar.
    return view.progressBar;
  }
}
