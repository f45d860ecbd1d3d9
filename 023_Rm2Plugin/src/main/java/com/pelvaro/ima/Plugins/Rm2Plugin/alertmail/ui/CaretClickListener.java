/*
 * Mouse listener that moves a BodyTextArea's caret to the pressed point, mapping the click's view
 * coordinates to a model offset through the component's UI delegate.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CaretClickListener extends MouseAdapter {

    private final BodyTextArea textComponent;

    CaretClickListener(BodyTextArea component) {
        textComponent = component;
    }

    public void mousePressed(MouseEvent e) {
        // move the caret to the position that was pressed
        Point pt = new Point(e.getX(), e.getY());
        int pos = textComponent.getUI().viewToModel(textComponent, pt);
        textComponent.setCaretPosition(pos);
    }
}
