package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

import com.pelvaro.ima.Ext.Framework.callbacks.LifecycleHandler;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

/**
 * HostedRadioButton is a radio button subclass that is designed to be run
 * in a hosted environment.
 */
class HostedRadioButton extends JRadioButton implements LifecycleHandler {
    private BaseView host;
    private ActionListener actionListener;

   /**
      Initialize the button with its host control.
   */
    public HostedRadioButton(BaseView cntrl) {
        super();
        host = cntrl;
        // The listener is created once so that start() and stop() add and remove the same
        // instance. Calling start() twice without stop() registers it twice.
        actionListener = new RadioListener(this);
    }

   /**
      HostedRadioButton.start() is implemented to register listeners and
      install event handlers.</p>
   */
    public void start() {
        // Add event listeners
        this.addActionListener(actionListener);
    }


   /**
      HostedRadioButton.stop() is implemented to kill event handlers and
      unregister listeners for this component.</p>
   */
    public void stop() {
        // Kill event handlers
        this.removeActionListener(actionListener);
    }


   /**
      HostedRadioButton.pause() is implemented to disassociate this component
      from the closing host control.</p>
   */
    public void pause() {
        host = null;
        // stop() must run while actionListener still holds the registered instance, because
        // removal goes by that reference.
        stop();
        actionListener = null;
    }

    static BaseView getHost(HostedRadioButton inst) {
       return inst.host;
    }

}
