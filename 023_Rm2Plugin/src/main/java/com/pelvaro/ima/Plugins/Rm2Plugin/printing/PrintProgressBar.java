/*
 * Animated progress panel for page printing: its thread moves the bar up one step per second until
 * it reaches the maximum, then starts again from zero, and keeps doing so until interrupted.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.printing;

import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.ProgressPanel;

public class PrintProgressBar extends ProgressPanel {
  private final PrintProgressView owner;

  public PrintProgressBar(PrintProgressView owner, String text, int lowBound, int hiBound) {
    super(text, lowBound, hiBound);
    this.owner = owner;
  }

  public void start() {
    reset();
    super.start();
  }

  @Override
  public void run() {
    try {
      for (;;) {
        setValueLater(0);
        for (int i = 0; i < getMaximum(); i++) {
          // Sleeping is where an interrupt is normally noticed.
          Thread.sleep(1000);
          advance();
        }
      }

    } catch (InterruptedException ex) {
      // Interruption is the only way out of the endless loop, and the bar is then marked complete.
      complete();
    }
  }
}
