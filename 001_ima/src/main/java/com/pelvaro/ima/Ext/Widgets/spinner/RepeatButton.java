/*
 * Button that installs a RepeatButtonModel and a RepeatMouseListener, so that holding the mouse
 * down fires actions repeatedly; the listener sets and clears the shared repeating flag while a
 * press lasts.
 */
package com.pelvaro.ima.Ext.Widgets.spinner;

import javax.swing.Icon;
import javax.swing.JButton;

public class RepeatButton extends JButton {
    RepeatButtonModel model;
    int repeatInterval;
    int initialDelay;
    boolean repeating = false;

    public RepeatButton(final Icon icon, final int initialDelay, final int repeatInterval) {
        super(icon);

        this.model = new RepeatButtonModel();
        setModel(this.model);
        addMouseListener(new RepeatMouseListener(this, this.model, repeatInterval, initialDelay));
    }
}
