package com.pelvaro.ima.Ext.Widgets.dateformat;

import javax.swing.JLabel;

/**
 * Label for the TimeSelector which is a text value
 */
class TextLabel extends JLabel
{

    private final TimeSelector theme;

    /**
     * Constructor for TextLabel
     */
    public TextLabel(TimeSelector theme)
  {
        // Text is read from the theme once; later changes to dateSeparator do not update the label.
        super(theme.dateSeparator);

        this.theme = theme;
        // JLabel is transparent by default, so this is needed for the background colour to show.
        setOpaque(true);
        setBorder(theme.fieldBorder);
        setFont(theme.font);
        setBackground(theme.background);
    }
}
