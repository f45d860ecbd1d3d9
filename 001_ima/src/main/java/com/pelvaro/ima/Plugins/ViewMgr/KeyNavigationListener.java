package com.pelvaro.ima.Plugins.ViewMgr;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * Keyboard shortcuts implementation listener for the buttonbar
 *
 */

 class KeyNavigationListener extends KeyAdapter
 {
     final private ActionButtonBar owner;

    /**
     * KeyNavigationListener constructor
     * @param owner ActionButtonBar instance that registered this callback
     */

    KeyNavigationListener(ActionButtonBar owner)
    {
        this.owner = owner;
    }

    /**
    * keyboard navigation
    * @param evt "key pressed" object
    */

    public void keyPressed(KeyEvent evt)
    {
        switch (evt.getKeyCode())
        {
            // Left scans the buttons in reverse bar order, right in forward order. The target is
            // the next enabled button after the focused one in scan order.
            case KeyEvent.VK_LEFT:
                // Declared here and reused by the next case, since switch cases share one scope.
                int status = ActionButtonBar.MODE_NONE;

                status = advanceFocus( owner.helpButton,           status );
                status = advanceFocus( owner.configureButton,      status );
                status = advanceFocus( owner.revertButton,         status );
                status = advanceFocus( owner.applyButton,          status );
                status = advanceFocus( owner.cancelButton,         status );
                status = advanceFocus( owner.okButton, status );

                // Consumed only when focus actually moved. At the end of the row, or with no
                // enabled button after the focused one, the key passes on. For example, with focus
                // on cancel, right arrow focuses apply, or revert if apply is disabled.
                if (status == ActionButtonBar.MODE_TWO)
                    evt.consume();

                break;

            case KeyEvent.VK_RIGHT :
                status = ActionButtonBar.MODE_NONE;

                status = advanceFocus( owner.okButton,         status );
                status = advanceFocus( owner.cancelButton,         status );
                status = advanceFocus( owner.applyButton,          status );
                status = advanceFocus( owner.revertButton,         status );
                status = advanceFocus( owner.configureButton,      status );
                status = advanceFocus( owner.helpButton, status );

                if (status == ActionButtonBar.MODE_TWO)
                    evt.consume();

                break;

            // Enter is consumed even when no bar button has focus.
            case KeyEvent.VK_ENTER :
                clickFocusedButton();
                evt.consume();
                break;
         }

    }

    /** A three-state focus advancement: NONE finds the focused component in the list (ONE is a transition state) and activates the next enabled component when ONE is the
    state of the algo.
    @param next button to process
    @param state operation's state
    @return actual state after completion
    */

    private int advanceFocus(JButton next, int state)
    {
        // A null button is skipped and leaves the state unchanged.
        if (next != null)
        {
            // The state only moves forward: NONE to ONE on the focused button, ONE to TWO on the
            // next enabled one. TWO is final, so the remaining buttons are left alone.
            if (state == ActionButtonBar.MODE_NONE)
            {
                if (next.hasFocus())
                    state = ActionButtonBar.MODE_ONE;
            }
            else if( state == ActionButtonBar.MODE_ONE && next.isEnabled() )
            {
                next.requestFocus();
                state = ActionButtonBar.MODE_TWO;
            }
        }

        return state;
    }

    /**
     * If button has focus trigger mouse click
     */

    private void clickFocusedButton()
    {
        // Only the first focused button in this order is clicked.
        if (owner.okButton != null && owner.okButton.hasFocus())
            owner.okButton.doClick();
        else if (owner.cancelButton!= null && owner.cancelButton.hasFocus())
            owner.cancelButton.doClick();
        else if (owner.applyButton != null && owner.applyButton.hasFocus())
            owner.applyButton.doClick();
        else if (owner.revertButton != null && owner.revertButton.hasFocus())
            owner.revertButton.doClick();
        else if (owner.configureButton != null && owner.configureButton.hasFocus())
            owner.configureButton.doClick();
        else if (owner.helpButton != null && owner.helpButton.hasFocus())
            owner.helpButton.doClick();
    }

};
