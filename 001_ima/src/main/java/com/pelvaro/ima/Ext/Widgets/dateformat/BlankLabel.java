package com.pelvaro.ima.Ext.Widgets.dateformat;

import javax.swing.JLabel;

/**
 * Label for the TimeSelector which is blank
 */
class BlankLabel extends JLabel
{

    private final TimeSelector theme;

    /**
     * Constructor for BlankLabel
     */
    public BlankLabel(TimeSelector theme)
  {
        // A single space rather than empty text keeps the label one font line high.
        super(" ");

        this.theme = theme;
        setOpaque(true);
        setBorder(theme.fieldBorder);
        setFont(theme.font);
        setBackground(theme.background);
    }
}
