package com.pelvaro.ima.Ext.Widgets.scroll;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel that holds a scroll pane. A press on the pane outside its view gives the focus to the
 * component set with setTextComponent, since the pane's scroll bars do not take it.
 */
public class ScrollPanel extends JPanel implements MouseListener
{
    private JComponent textComponent;

    public ScrollPanel(JScrollPane pane, boolean focusable)
    {
        super(new BorderLayout());
        add(pane, BorderLayout.CENTER);
        setFocusable(focusable);
        pane.addMouseListener(this);
    }

    public void setTextComponent(JComponent component)
    {
        textComponent = component;
    }

    public void mousePressed(MouseEvent e)
    {
        if (textComponent != null)
            textComponent.requestFocus();
    }

    public void mouseClicked(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
}
