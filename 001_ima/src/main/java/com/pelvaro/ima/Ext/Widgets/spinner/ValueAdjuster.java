/*
 * Two stacked arrow buttons, increment above decrement. Their actions become calls on the
 * StepListener given to setStepListener, and their focus events are re-sent to the handlers added
 * through addFocusHandler. The main constructor builds the buttons, sizes them, lays them out and
 * subscribes the panel to their action and focus events. The shorter constructors fill in a height
 * of 10, take the button choice from repeatByDefault, or both. The static icons are shared by
 * every instance.
 */
package com.pelvaro.ima.Ext.Widgets.spinner;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ValueAdjuster extends JPanel implements ActionListener, FocusListener {
    /**
     * Read only when a constructor runs, so a change affects adjusters built afterwards, not
     * existing ones.
     */
    public static boolean repeatByDefault = true;
    public static boolean defaultFocusable = false;

    JButton incrementButton;
    JButton decrementButton;

    /**
     * Loaded once when the class initialises and passed to every adjuster's increment button.
     */
    static ImageIcon incrementIcon = ResourceUtils.loadIcon(
            ValueAdjuster.class, "com/pelvaro/ima/Ext/Widgets", "Resources/incup.gif", "increment");

    static ImageIcon decrementIcon = ResourceUtils.loadIcon(
            ValueAdjuster.class, "com/pelvaro/ima/Ext/Widgets", "Resources/incdown.gif", "decrement");

    StepListener stepListener;
    /**
     * Handlers from addFocusHandler, notified in insertion order; it is created in the
     * constructor, so the focus callbacks never see null.
     */
    Vector focusListeners;

    /**
     * Each handler gets its own copy of the event, with this panel as the source instead of the
     * button.
     */
    public void focusGained(final FocusEvent e) {
        for (int i = 0; i < focusListeners.size(); i++) {
            ((FocusListener) focusListeners.elementAt(i)).focusGained(copyFocusEvent(e));
        }
    }

    public void focusLost(final FocusEvent e) {
        for (int i = 0; i < focusListeners.size(); i++) {
            ((FocusListener) focusListeners.elementAt(i)).focusLost(copyFocusEvent(e));
        }
    }

    /**
     * The three-argument FocusEvent constructor keeps the event ID and the temporary flag but
     * leaves the opposite component unset.
     */
    protected FocusEvent copyFocusEvent(final FocusEvent original) {
        return new FocusEvent(this, original.getID(), original.isTemporary());
    }

    /**
     * Null handlers are ignored; a handler added twice is notified twice per event.
     */
    public void addFocusHandler(final FocusListener h) {
        if (h != null) {
            focusListeners.addElement(h);
        }
    }

    // Uses a button height of 10 and repeatByDefault
    public ValueAdjuster(final int buttonWidth,
                         final int initialDelay, final int repeatInterval) {
        this(buttonWidth, 10, initialDelay, repeatInterval, repeatByDefault);
    }

    /**
     * Button height 10; the boolean goes straight to the main constructor's choice of buttons.
     */
    public ValueAdjuster(final int buttonWidth,
                         final int initialDelay, final int repeatInterval, final boolean focusable) {
        this(buttonWidth, 10, initialDelay, repeatInterval, focusable);
    }

    /**
     * Uses repeatByDefault to choose the kind of buttons.
     */
    public ValueAdjuster(final int buttonWidth, final int buttonHeight,
                         final int initialDelay, final int repeatInterval) {
        this(buttonWidth, buttonHeight, initialDelay, repeatInterval, repeatByDefault);
    }


    /**
     * When the flag is set, the buttons keep firing while held down;
     * otherwise plain buttons are used.
     */
    public ValueAdjuster(final int buttonWidth, final int buttonHeight,
                         final int initialDelay, final int repeatInterval, final boolean focusable) {
        // The delays reach only the repeating pair; the plain buttons ignore initialDelay and
        // repeatInterval.
        if (focusable) {
            incrementButton = new RepeatIncrementButton(this, incrementIcon,
                    initialDelay, repeatInterval);
            decrementButton =
                    new RepeatDecrementButton(this, decrementIcon, initialDelay, repeatInterval);
        } else {
            incrementButton = new PlainIncrementButton(this, incrementIcon);
            decrementButton = new PlainDecrementButton(this, decrementIcon);
        }
        // With zero gaps and the same preferred size on both buttons, a width of 16 and a height
        // of 10 give a borderless panel a preferred size of 16 by 20.
        final BorderLayout layout = new BorderLayout(0, 0);
        setLayout(layout);
        add(incrementButton, BorderLayout.NORTH);
        add(decrementButton, BorderLayout.SOUTH);
        incrementButton.setMinimumSize(new Dimension(buttonWidth, buttonHeight));
        decrementButton.setMinimumSize(new Dimension(buttonWidth, buttonHeight));
        incrementButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
        decrementButton.setPreferredSize(new Dimension(buttonWidth, buttonHeight));


        // Both buttons report to the same actionPerformed, which tells them apart by the event
        // source.
        incrementButton.addActionListener(this);
        decrementButton.addActionListener(this);

        focusListeners = new Vector();
        incrementButton.addFocusListener(this);
        decrementButton.addFocusListener(this);
    }

    public void setStepListener(final StepListener stepListener) {
        this.stepListener = stepListener;
    }

    /**
     * Events from any other source are ignored; if no StepListener has been set, a button action
     * throws NullPointerException.
     */
    public void actionPerformed(final ActionEvent e) {
        final Object source = e.getSource();

        if (source == incrementButton) {
            stepListener.increment();
        } else if (source == decrementButton) {
            stepListener.decrement();
        }
    }

    /*
    * Enables or disables the panel together with both buttons.
    */
    public void setEnabled(final boolean b) {
        // Disabling a JPanel does not disable its children, so each button is switched explicitly.
        super.setEnabled(b);
        incrementButton.setEnabled(b);
        decrementButton.setEnabled(b);
    }

    public String toString() {

        return new String("ValueAdjuster : ");
    }
}
