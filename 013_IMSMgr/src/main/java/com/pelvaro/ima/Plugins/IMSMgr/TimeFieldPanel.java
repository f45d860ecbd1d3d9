/*
 * Time entry panel: hour and minute text fields split by a fixed colon, an AM/PM field in 12-hour
 * mode, and stacked up/down buttons, laid out on a GridBagLayout. Key, focus and button handling
 * goes to separate listener classes built with the panel, and the static accessors at the end
 * expose its private fields and filterKeyInput to them. filterKeyInput vetoes keys that would make
 * a field non-numeric or exceed a maximum. getCalendar turns the field text into today's date at
 * that time with seconds zeroed, while setDate and resetToNow push a time back into the fields.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import com.pelvaro.ima.Ext.Framework.util.IconLoader;

/**
 * This class implements the panel that contains the time display.
 */
class TimeFieldPanel extends JPanel {
    /**
     * Trimmed text of the field under filterKeyInput, recorded for each non-backspace key; other
     * classes read or replace it through the static accessors.
     */
    private String typedText = null;
    /**
     * Set to 4 with AM/PM and 1 in 24-hour mode, and changeable through setFieldMode; in mode 1
     * filterKeyInput refuses a leading 0.
     */
    private int fieldMode;
    private SelectAllTextField hourField;
    private SelectAllTextField minuteField;
    private JTextField colonField;
    private JTextField spacerField;
    /**
     * Fixed at construction; when false, amPmField is never created and stays null.
     */
    boolean showAmPm;
    private JTextField amPmField;
    /**
     * Calendar.AM_PM value, 0 for AM and 1 for PM, used by getCalendar to place the hour.
     */
    private int amPmIndex;
    private JButton upButton;
    private JButton downButton;
    /**
     * Seeds the fields at construction and in resetToNow; getCalendar builds its own instance
     * instead.
     */
    GregorianCalendar calendar;

    public TimeFieldPanel(boolean showAmPm) {

        this.showAmPm = showAmPm;
        calendar = new GregorianCalendar();

        GridBagLayout gblayout = new GridBagLayout();
        setLayout(gblayout);

        Color selectionColor = new Color(0, 0, 128);
        // Calendar.HOUR runs 0 to 11, so 0 shows as 12; both 00:15 and 12:15 display hour 12.
        int hour = calendar.get(Calendar.HOUR);
        if (hour == 0) {
            hour = 12;
        }
        hourField = new SelectAllTextField("" + hour, 2);
        hourField.setHorizontalAlignment(SwingConstants.CENTER);
        hourField.setMargin(new Insets(0, 0, 0, 0));
        int minute = calendar.get(Calendar.MINUTE);
        // Minutes below 10 get a leading zero, so 5 shows as 05.
        minuteField = new SelectAllTextField((minute > 9 ? "" + minute : "0" + minute), 2);
        minuteField.setHorizontalAlignment(SwingConstants.CENTER);
        minuteField.setMargin(new Insets(0, 0, 0, 0));

        colonField = new JTextField(":", 1);
        colonField.setMargin(new Insets(0, 0, 0, 0));
        colonField.setHorizontalAlignment(JLabel.CENTER);
        // The colon is a disabled, borderless field in the hour field's background, so hour, colon
        // and minute read as one box.
        colonField.setEnabled(false);
        colonField.setEditable(false);
        colonField.setBackground(hourField.getBackground());
        colonField.setBorder(BorderFactory.createEmptyBorder());

        hourField.setSelectionColor(selectionColor);
        hourField.setSelectedTextColor(Color.white);
        minuteField.setSelectionColor(selectionColor);
        minuteField.setSelectedTextColor(Color.white);
        hourField.setNextFocusableComponent(minuteField);

        ImageIcon up = IconLoader.loadIcon(PluginUtils.getPlugin(), "Resources/up.gif", "");
        ImageIcon upDis = IconLoader.loadIcon(PluginUtils.getPlugin(), "Resources/up_dis.gif", "");
        upButton = new JButton(up);
        upButton.setDisabledIcon(upDis);
        upButton.setMargin(new Insets(0, 0, 0, 0));
        upButton.addActionListener(new TimeIncrementListener(this, showAmPm));

        ImageIcon down = IconLoader.loadIcon(PluginUtils.getPlugin(), "Resources/down.gif", "");
        ImageIcon downDis = IconLoader.loadIcon(PluginUtils.getPlugin(), "Resources/down_dis.gif", "");
        downButton = new JButton(down);
        downButton.setDisabledIcon(downDis);
        downButton.setMargin(new Insets(0, 0, 0, 0));
        downButton.addActionListener(new TimeDecrementListener(this, showAmPm));

        GridBagConstraints gbcon = new GridBagConstraints();
        gbcon.fill = GridBagConstraints.VERTICAL;
        gbcon.anchor = GridBagConstraints.CENTER;

        // Hour takes grid columns 0 to 1, colon 2 and minute 3 to 4, each two rows tall so the
        // stacked buttons sit beside them.
        addToLayout(hourField, gblayout, gbcon, 0, 0, 2, 2);
        addToLayout(colonField, gblayout, gbcon, 2, 0, 1, 2);
        addToLayout(minuteField, gblayout, gbcon, 3, 0, 2, 2);

        if (showAmPm) {
            amPmIndex = calendar.get(Calendar.AM_PM);
            amPmField = new JTextField((amPmIndex == 0 ? "AM" : "PM"), 2);
            amPmField.setMargin(new Insets(0, 0, 0, 0));
            amPmField.setHorizontalAlignment(JLabel.RIGHT);
            amPmField.setEditable(false);
            amPmField.setBackground(hourField.getBackground());
            amPmField.setBorder(BorderFactory.createEmptyBorder());
            amPmField.setSelectionColor(selectionColor);
            amPmField.setSelectedTextColor(Color.white);
            amPmField.addFocusListener(new TimeFieldFocusListener(this));
            fieldMode = 4;

            // In 12-hour mode AM/PM fills columns 8 to 9 and the buttons move to column 10, up on
            // row 0 and down on row 1.
            addToLayout(amPmField, gblayout, gbcon, 8, 0, 2, 2);

            addToLayout(upButton, gblayout, gbcon, 10, 0, 1, 1);
            addToLayout(downButton, gblayout, gbcon, 10, 1, 1, 1);

            amPmField.addKeyListener(new TimeFieldArrowKeyListener(this));
        } // NOTE: 24hour format
        else {
            addToLayout(upButton, gblayout, gbcon, 8, 0, 1, 1);
            addToLayout(downButton, gblayout, gbcon, 8, 1, 1, 1);
            // 24-hour mode ignores the clock and starts at 00:00.
            hourField.setText("00");
            minuteField.setText("00");
            fieldMode = 1;
        }

        setBorder(BorderFactory.createLoweredBevelBorder());
        hourField.setBorder(BorderFactory.createEmptyBorder());
        minuteField.setBorder(BorderFactory.createEmptyBorder());

        hourField.addFocusListener(new HourFieldFocusListener(this));
        hourField.addKeyListener(new HourFieldKeyListener(this, showAmPm));

        minuteField.addFocusListener(new MinuteFieldFocusListener(this));
        minuteField.addKeyListener(new MinuteFieldKeyListener(this));

        addFocusListener(new AmPmFieldFocusListener(this));
    }

    /**
     * One constraints object is reused for every component; GridBagLayout.setConstraints stores a
     * copy, so changing position and span afterwards leaves earlier components as placed.
     */
    private void addToLayout(Component comp, GridBagLayout gblayout, GridBagConstraints gbcon, int col, int row, int wd, int ht) {
        gbcon.gridx = col;
        gbcon.gridy = row;
        gbcon.gridwidth = wd;
        gbcon.gridheight = ht;
        gblayout.setConstraints(comp, gbcon);
        add(comp);
    }

    private void filterKeyInput(KeyEvent ke, JTextField field, int maxValue) {
        if ('\b' == ke.getKeyChar()) {
            return;
        }

        typedText = field.getText().trim();
        int startOffset = typedText.length();

        char key = ke.getKeyChar();
        // Consumes the key when the field already holds two or more characters with nothing
        // selected, when the key is not a digit, or in field mode 1 when a 0 would become the
        // first digit, typed into an empty field or over a selection.
        if ((startOffset > 1 && field.getSelectedText() == null) || key < '0' || key > '9' || ((startOffset < 1 || field.getSelectedText() != null) && fieldMode == 1 && key == '0')) {
            ke.consume();
            return;
        }

        // An empty field takes any digit without the range check below.
        if (startOffset == 0) {
            return;
        }

        int caretPosition = field.getCaretPosition();
        char[] textChars = { '0', '0' };

        if (field.getSelectedText() == null) {
            // The key goes before the existing digit when the caret is in front of it, otherwise
            // after; e.g. "5" with the caret at the end plus key 9 gives 59, which passes a
            // maximum of 59 and fails 23.
            if (caretPosition < startOffset) {
                textChars[0] = ke.getKeyChar();
                textChars[1] = typedText.charAt(0);
            } else {
                textChars[1] = ke.getKeyChar();
                textChars[0] = typedText.charAt(0);
            }
        } else {
            // Whole text selected: the key replaces it all and the result is a single digit, so no
            // range check is made.
            if (field.getSelectedText().length() == typedText.length()) {
                return;
            }

            // Partial selection in a two-character field: the digit at the selection start is
            // replaced, e.g. "45" with the 5 selected and key 9 gives 49.
            textChars[0] = typedText.charAt(0);
            textChars[1] = typedText.charAt(1);
            textChars[field.getSelectionStart()] = ke.getKeyChar();
        }
        int value = Integer.valueOf(new String(textChars).trim()).intValue();
        // Consuming drops the character; the field's existing text is left unchanged.
        if (value > maxValue) {
            ke.consume();
        }
    }

    public Date getDate() {
        return getCalendar().getTime();
    }

    public int getHour24() {
        return getCalendar().get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return Integer.parseInt(minuteField.getText());
    }

    public int getSeconds() {
        return 0;
    }

    public Calendar getCalendar() {
        // Starts from the current instant, so the date stays today and only the time fields are
        // overwritten.
        Calendar cal = Calendar.getInstance();
        int hour = Integer.parseInt(hourField.getText());
        // In 24-hour mode the hour is set directly as HOUR_OF_DAY. In 12-hour mode, hour 12 means
        // HOUR 0. HOUR_OF_DAY = amPmIndex * 12 gives 0 for 12 AM and 12 for 12 PM.
        // Other hours set HOUR only, which is resolved against the AM_PM field.
        if (!showAmPm) {
            cal.set(Calendar.HOUR_OF_DAY, hour);
        } else if (hour == 12) {
            cal.set(Calendar.HOUR, 0);
            cal.set(Calendar.HOUR_OF_DAY, amPmIndex * 12);
        } else {
            cal.set(Calendar.HOUR, hour);
        }
        cal.set(Calendar.MINUTE, Integer.parseInt(minuteField.getText()));
        cal.set(Calendar.SECOND, 0);
        // In 12-hour mode, also apply the AM/PM index
        if (showAmPm) {
            cal.set(Calendar.AM_PM, amPmIndex);
        }
        // E.g. hour 3, minute 45, amPmIndex 1: HOUR 3 with AM_PM 1 resolves to 15:45; hour 12 with
        // amPmIndex 0 gives 00:45.
        return cal;
    }

    /**
     * Writes the date's time in 12-hour form whatever the mode: 13:05 shows as 1, 05 and PM, and
     * amPmIndex follows the date; amPmField must exist, which holds only when showAmPm is true.
     */
    public void setDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int hour = cal.get(Calendar.HOUR);
        if (hour == 0) {
            hourField.setText("12");
        } else {
            hourField.setText("" + hour);
        }

        int minute = cal.get(Calendar.MINUTE);
        minuteField.setText((minute > 9 ? "" + minute : "0" + minute));
        amPmIndex = cal.get(Calendar.AM_PM);
        amPmField.setText((amPmIndex == 0 ? "AM" : "PM"));
    }

    public void resetToNow() {
        // Replaces the stored calendar with the current time, then fills the fields as setDate
        // does, with the same need for amPmField.
        calendar = new GregorianCalendar();

        int hour = calendar.get(Calendar.HOUR);
        if (hour == 0) {
            hourField.setText("12");
        } else {
            hourField.setText("" + hour);
        }

        int minute = calendar.get(Calendar.MINUTE);
        minuteField.setText((minute > 9 ? "" + minute : "0" + minute));
        amPmIndex = calendar.get(Calendar.AM_PM);
        amPmField.setText((amPmIndex == 0 ? "AM" : "PM"));
    }

    /**
     * Only the child controls change; super.setEnabled is not called, so the panel's own enabled
     * flag stays as it was, and the colon field stays disabled.
     */
    @Override
    public void setEnabled(boolean val) {
        hourField.setEnabled(val);
        minuteField.setEnabled(val);
        upButton.setEnabled(val);
        downButton.setEnabled(val);
        if (showAmPm) {
            amPmField.setEnabled(val);
        }
    }

    /**
     * Removes both buttons and drops the bevel, then paints every field in the panel's background
     * so the time reads as plain text.
     */
    public void hideSpinners() {
        remove(upButton);
        remove(downButton);
        setBorder(BorderFactory.createEmptyBorder());
        hourField.setBackground(this.getBackground());
        minuteField.setBackground(this.getBackground());
        colonField.setBackground(this.getBackground());
        if (showAmPm) {
            amPmField.setBackground(this.getBackground());
        }
    }

    /**
     * Static accessors give other classes in the package read and write access to the panel's
     * private state; each setter returns the value it stored.
     */
    static int getFieldMode(TimeFieldPanel panel) {
        return panel.fieldMode;
    }

    static SelectAllTextField getHourField(TimeFieldPanel panel) {
        return panel.hourField;
    }

    static SelectAllTextField getMinuteField(TimeFieldPanel panel) {
        return panel.minuteField;
    }

    static int setAmPmIndex(TimeFieldPanel panel, int amPmIndex) {
        panel.amPmIndex = amPmIndex;
        return amPmIndex;
    }

    static int getAmPmIndex(TimeFieldPanel panel) {
        return panel.amPmIndex;
    }

    static JTextField getAmPmField(TimeFieldPanel panel) {
        return panel.amPmField;
    }

    static int setFieldMode(TimeFieldPanel panel, int fieldMode) {
        panel.fieldMode = fieldMode;
        return fieldMode;
    }

    static JButton getDownButton(TimeFieldPanel panel) {
        return panel.downButton;
    }

    static JButton getUpButton(TimeFieldPanel panel) {
        return panel.upButton;
    }

    static String setTypedText(TimeFieldPanel panel, String typedText) {
        panel.typedText = typedText;
        return typedText;
    }

    static String getTypedText(TimeFieldPanel panel) {
        return panel.typedText;
    }

    /**
     * Lets other package classes run the digit filter on a field of their choice with their own
     * maximum.
     */
    static void filterKeyInput(TimeFieldPanel panel, KeyEvent ke, JTextField field, int maxValue) {
        panel.filterKeyInput(ke, field, maxValue);
    }
}
