/*
 * Key handler for a RmAppWizardStep2 page that turns Enter and F1 into wizard actions and consumes
 * both keys.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class PageKeyListener extends KeyAdapter
{
  private final RmAppWizardStep2 page;

  PageKeyListener(RmAppWizardStep2 page) {
    this.page = page;
  }

  public void keyPressed(KeyEvent e) {
    // Enter presses wizard button 2, F1 (112) opens the help
    if (e.getKeyCode() == '\n') {
      RmAppWizardDocument doc = (RmAppWizardDocument)page.getOwner();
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
      page.showHelp();
      e.consume();
    }
  }
}
