/*
 * Key handler that RmAppWizardStep1 attaches to its name and description fields, turning Enter and
 * F1 into wizard actions and consuming both keys.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class StepKeyListener extends KeyAdapter
{
  private final RmAppWizardStep1 step;

  StepKeyListener(RmAppWizardStep1 step) {
    this.step = step;
  }

  public void keyPressed(KeyEvent e) {
    // Enter presses wizard button 2, F1 (112) opens the help
    if (e.getKeyCode() == '\n') {
      RmAppWizardDocument doc = (RmAppWizardDocument)step.getOwner();
      // With no owner or navigator the button press is skipped, but Enter is still consumed.
      if (doc != null) {
        WizardPanel buttons = doc.getNavigator();
        if (buttons != null) {
          buttons.pressButton(2);
        }
      }
      e.consume();
    }
    else if (e.getKeyCode() == 112) {
      step.showHelp();
      e.consume();
    }
  }
}
