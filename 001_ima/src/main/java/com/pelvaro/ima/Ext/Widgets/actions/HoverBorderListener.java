package com.pelvaro.ima.Ext.Widgets.actions;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JToggleButton;

//-------------------------------------------------------------------
// A class for the mouse listener used to manage the hover button
// borders.
//-------------------------------------------------------------------
class HoverBorderListener extends MouseAdapter {

    //-------------------------------------------------------------------
    // Fields
    //-------------------------------------------------------------------
    private final AbstractButton         button;

    //-------------------------------------------------------------------
    // HoverBorderListener ()
    //-------------------------------------------------------------------
    HoverBorderListener(AbstractButton button) {
        this.button = button;
    }

    /**
     * Entering a disabled button leaves the border as it was.
     */
    public void mouseEntered(MouseEvent e) {
        Component source = e.getComponent();
        // only an enabled button shows its border on hover
        if (button.isEnabled()) {
            // A null source is accepted as well, so an event without a component still paints the
            // border.
            if ((source == null) || (source == this.button))
                button.setBorderPainted(true);
        }
    }

    public void mouseExited(MouseEvent e) {
        // A toggle button keeps its border only while selected; any other button always loses it.
        if (button instanceof JToggleButton){
            JToggleButton tb = (JToggleButton) button;
            // this makes sure that the border stays painted if the button is selected
            tb.setBorderPainted(tb.isSelected());
        }
        else{
            button.setBorderPainted(false);
        }

    }
}
