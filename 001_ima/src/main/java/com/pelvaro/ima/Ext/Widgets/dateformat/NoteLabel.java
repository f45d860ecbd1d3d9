package com.pelvaro.ima.Ext.Widgets.dateformat;

import javax.swing.JLabel;

/**
 * Label for the TimeSelector which holds the time separator text
 */
class NoteLabel extends JLabel
{

    private final TimeSelector theme;

    /**
     * Constructor for NoteLabel
     */
    public NoteLabel(TimeSelector theme)
  {
        // Text is read from the theme once; later changes to timeSeparator do not update the
        // label.
        super(theme.timeSeparator);

        this.theme = theme;
        setOpaque(true);
        setFont(theme.font);
        setBackground(theme.background);
        setBorder(theme.fieldBorder);
    }
}
