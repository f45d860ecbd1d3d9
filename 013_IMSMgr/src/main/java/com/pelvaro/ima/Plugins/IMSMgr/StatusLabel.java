/*
 * Centered, opaque label whose colour presets switch it between gray, default, normal, error and
 * disabled looks. It stays out of focus traversal unless setFocusTraversable turns that on. The
 * sizing constructor pins minimum, preferred and maximum size to one value so that layouts cannot
 * resize it.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;

class StatusLabel extends JLabel {

	private final CalendarDialog colorScheme;
    private boolean focusTraversable;

    StatusLabel(CalendarDialog css) {
        super();
        colorScheme = css;
        focusTraversable = false;
        setHorizontalAlignment(JLabel.CENTER);
        setOpaque(true);
    }

    StatusLabel(CalendarDialog css, Dimension size) {
        this(css);
        setMinimumSize(size);
        setPreferredSize(size);
        setMaximumSize(size);
    }

    /**
     * Overrides JLabel's answer with the stored flag, which is false until it is set.
     */
    public boolean isFocusTraversable() {
        return focusTraversable;
    }

    public void setFocusTraversable(boolean b) {
        this.focusTraversable = b;
    }

    //
    // style stuff
    //
    public void applyGrayStyle() {
        this.setForeground(Color.white);
        this.setBackground(Color.gray);
    }

    public void applyDefaultStyle() {
        this.setForeground(Color.white);
        // The only preset whose colour comes from CalendarDialog rather than a fixed Color.
        this.setBackground(CalendarDialog.getSelectionColor());
    }

    public void applyNormalStyle() {
        this.setForeground(Color.black);
        this.setBackground(Color.white);
    }

    public void applyErrorStyle() {
        this.setForeground(Color.red);
        this.setBackground(Color.white);
    }

    public void applyDisabledStyle() {
        this.setForeground(Color.gray);
        this.setBackground(Color.white);
    }
}
