/*
 * Edits one GregorianCalendar value through a row of numeric fields for hour, minute, second, day,
 * month and year plus a weekday text field, chosen by SHOW_ bit flags and laid out with separator
 * labels and a step spinner. The calendar is the single store: refreshFields copies it into the
 * fields while the updating flag makes caretUpdate ignore those writes, and caretUpdate copies
 * typed values back. focusGained records the field that increment, decrement and stepField act on,
 * and stepField changes that calendar field and refreshes. The constructor detects the locale
 * field order before buildFields lays out components, and calls refreshFields last, once every
 * field exists.
 */
package com.pelvaro.ima.Ext.Widgets.dateformat;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Widgets.border.FocusBorderPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Multi-field numeric selector for time and date.
 * Field values are adjusted with the spinner or the arrow keys.
 * The date fields are ordered as in the default locale's short date pattern.
 */
public class TimeSelector extends JPanel implements 
        com.pelvaro.ima.Ext.Widgets.spinner.StepListener, FocusListener, CaretListener {
    /**
     * Each SHOW_ flag is one bit, 1 through 64; buildFields tests only bits 0 to 6, so combine
     * them with |, for example SHOW_DATE_FIELDS is 2|4|8 = 14, and higher bits are ignored.
     */
    public static final int SHOW_WEEKDAY = 1;
    public static final int SHOW_YEAR = 2;
    public static final int SHOW_MONTH = 4;
    public static final int SHOW_DAY = 8;
    public static final int SHOW_HOUR = 16;
    public static final int SHOW_MINUTE = 32;
    public static final int SHOW_SECOND = 64;
    public static final int SHOW_TIME_FIELDS = (SHOW_HOUR | SHOW_MINUTE | SHOW_SECOND);
    public static final int SHOW_ALL_FIELDS = (SHOW_TIME_FIELDS | SHOW_YEAR | SHOW_MONTH | SHOW_DAY);
    public static final int SHOW_DATE_FIELDS = (SHOW_YEAR | SHOW_MONTH | SHOW_DAY);
    public static final int SHOW_WEEKDAY_AND_TIME = (SHOW_WEEKDAY | SHOW_TIME_FIELDS);
    /**
     * Values stored in formatStyle by buildFields; refreshFields uses them to pick the DateFormat
     * styles for the display label's accessible name.
     */
    public final int STYLE_NONE = 0;
    public final int STYLE_SHORT = 1;
    public final int STYLE_MEDIUM = 2;
    public final int STYLE_LONG = 3;
    /**
     * 10,000,000 ticks per second, so one tick is 100 nanoseconds; used by setTimeTicks and
     * getTimeTicks.
     */
    public static final double TICKS_PER_SECOND = 10000000;
    protected ResourceBundle bundle;
    protected static final boolean FLAG_OFF = false;
    /**
     * Stepping uses Calendar.HOUR while display and typing use HOUR_OF_DAY; Calendar.add moves the
     * time by whole hours for either field, so both give the same step.
     */
    protected static final int HOUR_FIELD_ID = java.util.Calendar.HOUR;
    protected static final int CALENDAR_HOUR_OF_DAY = Calendar.HOUR_OF_DAY;
    protected static final int MINUTE_FIELD_ID = java.util.Calendar.MINUTE;
    protected static final int SECOND_FIELD_ID = java.util.Calendar.SECOND;
    protected static final int DAY_FIELD_ID = java.util.Calendar.DAY_OF_MONTH;
    protected static final int MONTH_FIELD_ID = java.util.Calendar.MONTH;
    protected static final int YEAR_FIELD_ID = java.util.Calendar.YEAR;
    protected static final int WEEKDAY_FIELD_ID = java.util.Calendar.DAY_OF_WEEK;
    /**
     * Same value as DAY_FIELD_ID.
     */
    protected static final int DAY_OF_MONTH_FIELD_ID = java.util.Calendar.DAY_OF_MONTH;
    /**
     * Holds the value being edited; the set and step methods change it and then call
     * refreshFields, and the fields only mirror it.
     */
    protected GregorianCalendar calendar;
    protected EmptyBorder fieldBorder = new EmptyBorder(0, 0, 0, 0);
    protected com.pelvaro.ima.Ext.Widgets.spinner.ValueAdjuster spinner;
    protected com.pelvaro.ima.Ext.Widgets.numeric.IntegerField hourField;
    protected com.pelvaro.ima.Ext.Widgets.numeric.IntegerField minuteField;
    protected com.pelvaro.ima.Ext.Widgets.numeric.IntegerField secondField;
    protected com.pelvaro.ima.Ext.Widgets.numeric.IntegerField dayField;
    protected com.pelvaro.ima.Ext.Widgets.numeric.IntegerField monthField;
    protected com.pelvaro.ima.Ext.Widgets.numeric.IntegerField yearField;
    protected JTextField weekdayField = new JTextField("", 9);
    /**
     * Indexed directly by Calendar.DAY_OF_WEEK, which runs from SUNDAY = 1 to SATURDAY = 7, so
     * slot 0 is never read and holds an empty string.
     */
    protected String[] dayNames;
    protected int startIndex = 0;
    protected Vector components;
    /**
     * Slots 0 to 5 hold the numeric fields in hour, minute, second, day, month, year order and
     * slot 6 the weekday field; the constructor's listener setup relies on this order.
     */
    protected JTextField fields[] = new JTextField[7];
    /**
     * Calendar field number of the field that last gained focus, or -1 before any field did;
     * stepField does nothing while it is negative.
     */
    protected int focusedFieldId = -1;
    protected JTextField focusedField;
    protected String dateSeparator = "/";
    protected String timeSeparator = ":";
    protected int step = 1;
    /**
     * Date field layout: 0 day-month-year, 1 month-day-year, 2 year-month-day, 3 year-day-month;
     * stays 0 unless detectFieldOrder recognises the locale pattern.
     */
    protected int fieldOrder = 0;
    /**
     * True while refreshFields writes field text, so caretUpdate skips the caret events those
     * writes fire instead of copying half-refreshed values back into the calendar.
     */
    protected boolean updating = false;
    protected Font font;
    protected Locale locale;
    protected JPanel fieldsPanel;
    protected JPanel outerPanel;
    protected Color background = SystemColor.window;
    protected Color foreground = SystemColor.controlText;
    /**
     * Always the last component added by buildFields; its accessible name carries the formatted
     * value and it is the border panel's focused component.
     */
    private FocusableLabel displayLabel = new FocusableLabel(this);
    private static final int ID_ZERO = 0;
    private static final int ID_ONE = 1;
    private static final int ID_TWO = 2;
    /**
     * Set by buildFields from which kinds of fields are shown.
     */
    private int formatStyle = STYLE_MEDIUM;

    public TimeSelector(int flags) {
        this(flags, javax.swing.UIManager.getFont("TextField.font"));
    }

    public TimeSelector(int flags, Font font) {
        this(flags, new Date(System.currentTimeMillis()), font);
    }

    public TimeSelector(int flags, Date date, Font font) {
        this.font = font;
        bundle = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
        this.dayNames = new String[8];
        this.dayNames[0] = "";
        this.dayNames[java.util.Calendar.SUNDAY] = localize("SUNDAY");
        this.dayNames[java.util.Calendar.MONDAY] = localize("MONDAY");
        this.dayNames[java.util.Calendar.TUESDAY] = localize("TUESDAY");
        this.dayNames[java.util.Calendar.WEDNESDAY] = localize("WEDNESDAY");
        this.dayNames[java.util.Calendar.THURSDAY] = localize("THURSDAY");
        this.dayNames[java.util.Calendar.FRIDAY] = localize("FRIDAY");
        this.dayNames[java.util.Calendar.SATURDAY] = localize("SATURDAY");

        // Drops milliseconds by integer division, e.g. 1234567 ms becomes 1234000; this changes
        // the Date object passed in.
        date.setTime((date.getTime() / 1000) * 1000);
        
        locale = Locale.getDefault();
        // Must run before buildFields, which reads fieldOrder.
        detectFieldOrder();
        
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setParseIntegerOnly(true);
        
        // Ranges passed as min and max: hours 0-23, minutes and seconds 0-59, day 1-31, month 1-12
        // as shown to the user, year 0-9999.
        hourField = new TimeSelectorField(this, 0, 2, numberFormat, 0, 23);
        minuteField = new TimeSelectorField(this, 0, 2, numberFormat, 0, 59);
        secondField = new TimeSelectorField(this, 0, 2, numberFormat, 0, 59);
        dayField = new TimeSelectorField(this, 0, 2, numberFormat, 1, 31);
        monthField = new TimeSelectorField(this, 0, 2, numberFormat, 1, 12);
        yearField = new TimeSelectorField(this, 0, 3, numberFormat, 0, 9999);
        hourField.getAccessibleContext().setAccessibleName(localize("TIMESELECTOR_HOUR_FIELD"));
        minuteField.getAccessibleContext().setAccessibleName(localize("TIMESELECTOR_MINUTE_FIELD"));
        secondField.getAccessibleContext().setAccessibleName(localize("TIMESELECTOR_SECOND_FIELD"));
        dayField.getAccessibleContext().setAccessibleName(localize("TIMESELECTOR_DAY_FIELD"));
        monthField.getAccessibleContext().setAccessibleName(localize("TIMESELECTOR_MONTH_FIELD"));
        yearField.getAccessibleContext().setAccessibleName(localize("TIMESELECTOR_YEAR_FIELD"));
        this.fields[0] = hourField;
        this.fields[1] = minuteField;
        this.fields[2] = secondField;
        this.fields[3] = dayField;
        this.fields[4] = monthField;
        this.fields[5] = yearField;
        this.fields[6] = weekdayField;
        this.calendar = new GregorianCalendar();
        this.calendar.setTime(date);
        this.setBorder(hourField.getBorder());
        // Loop covers all seven slots, so every field gets the font, the empty border, centred
        // text and this focus listener.
        for (int i = 0; i < fields.length; i++) {
            fields[i].setFont(font);
            fields[i].setBorder(fieldBorder);
            fields[i].addFocusListener(this);
            fields[i].setHorizontalAlignment(JTextField.CENTER);
            // Slot 6, the plain weekday JTextField, gets no caret listener because caretUpdate
            // casts every event source to IntegerField.
            if (i < 6) {
                fields[i].addCaretListener(this);
            }
        }

        setLayout(new BorderLayout());
        setOpaque(true);
        // setBackground and setForeground run here before fieldsPanel and components exist, which
        // is why those overrides check for null.
        setBackground(background);
        setForeground(foreground);
        repaint();
        fieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // buildFields fills components with the visible fields and labels in display order, and
        // they are added to fieldsPanel in that order.
        buildFields(flags);
        for (int i = 0; i < components.size(); i++) {
            fieldsPanel.add((Component) components.elementAt(i));
        }

        fieldsPanel.setOpaque(true);
        fieldsPanel.setBackground(background);
        fieldsPanel.setForeground(background);

        Dimension arrowButtonSize = UIManager.getDimension("Spinner.arrowButtonSize");

        spinner = new com.pelvaro.ima.Ext.Widgets.spinner.ValueAdjuster(arrowButtonSize.width, arrowButtonSize.height * 2, 200, 100);
        spinner.setStepListener(this);
        spinner.addFocusHandler(this);

        // Pads the fields panel vertically so it is centred against the taller spinner; an odd
        // pixel goes to the top, e.g. diff 5 gives top 3 and bottom 2.
        int diff = spinner.getPreferredSize().height - fieldsPanel.getPreferredSize().height;
        int bottom = (diff / 2);
        int top = bottom + diff % 2;

        outerPanel = new JPanel(new GridBagLayout());
        outerPanel.setOpaque(true);
        outerPanel.setBackground(background);
        outerPanel.setForeground(foreground);

        // The border panel wraps outerPanel and is given displayLabel as its focused component.
        FocusBorderPanel borderPanel = new FocusBorderPanel(outerPanel, false);
        borderPanel.setFocusedComponent(displayLabel);
        outerPanel.add(fieldsPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(top, 2, bottom, 2), 0, 0));
        outerPanel.add(spinner, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(borderPanel);
        // First fill of the fields, possible only now that every field and displayLabel exist.
        refreshFields();

    }

    /**
     * Names the fields panel, not this component, for accessibility.
     */
    public void setAccessibleName3(String accessibleName) {
        this.fieldsPanel.getAccessibleContext().setAccessibleName(accessibleName);
    }

    /**
     * Uses <code>DateFormat</code> to detect the format pattern to
     * use for the date and fields order.
     */
    private void detectFieldOrder() {
        // Scans the default locale's SHORT date pattern through PatternTokenizer and records the
        // order of the first month, day and year field tokens; fieldOrder changes only when all
        // three appear and at least two separator tokens were seen.
        final int DAY_INDEX = 0;
        final int MONTH_INDEX = 1;
        final int YEAR_INDEX = 2;
        boolean dayFound = false, monthFound = false, yearFound = false;
        int orderIndex = 0;
        int fieldSequence[] = {0, 0, 0};
        String separators[] = {"", ""};
        int nSeparators = 0;
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        // Only a SimpleDateFormat is tokenized; for any other format fieldOrder keeps its value.
        if (dateFormat instanceof SimpleDateFormat) {
            SimpleDateFormat simpleDateFormat = (SimpleDateFormat) dateFormat;
            PatternTokenizer tokenizer = new PatternTokenizer(this, simpleDateFormat);
            while (tokenizer.hasMore()) {
                PatternToken token = tokenizer.nextToken();
                if (token instanceof FieldToken) {
                    // A repeated letter group for a field already found is ignored, so only its
                    // first position counts and orderIndex never passes 2.
                    switch (((FieldToken) token).firstChar()) {
                        case 'M':
                            if (monthFound == false) {
                                fieldSequence[orderIndex++] = MONTH_INDEX;
                                monthFound = true;
                            }
                            break;
                        case 'd':
                            if (dayFound == false) {
                                fieldSequence[orderIndex++] = DAY_INDEX;
                                dayFound = true;
                            }
                            break;
                        case 'y':
                            if (yearFound == false) {
                                fieldSequence[orderIndex++] = YEAR_INDEX;
                                yearFound = true;
                            }
                            break;
                    }
                } else if (token instanceof SeparatorToken) {
                    // At most two separators are kept; later ones are dropped.
                    if (nSeparators < separators.length) {
                        separators[nSeparators++] = ((SeparatorToken) token).text;
                    }
                }
            }

            // Orders with the year in the middle, such as month-year-day, match no branch and
            // leave fieldOrder unchanged.
            if (!(dayFound && monthFound && yearFound && (nSeparators == separators.length))) {
                return;
            } else if (fieldSequence[0] == YEAR_INDEX) {
                if (fieldSequence[1] == MONTH_INDEX && fieldSequence[2] == DAY_INDEX) {
                    fieldOrder = 2;
                } else if (fieldSequence[1] == DAY_INDEX && fieldSequence[2] == MONTH_INDEX) {
                    fieldOrder = 3;
                }
            } else if (fieldSequence[2] == YEAR_INDEX) {
                if (fieldSequence[0] == DAY_INDEX && fieldSequence[1] == MONTH_INDEX) {
                    fieldOrder = 0;
                } else if (fieldSequence[0] == MONTH_INDEX && fieldSequence[1] == DAY_INDEX) {
                    fieldOrder = 1;
                }
            }
        }

    }

    /**
     * Determines what fields, including separators and labels, to display.
     * @param options Bitwise combination of the SHOW_ flags.
     */
    protected void buildFields(int options) {
        components = new Vector(15);
        boolean showWeekday = FLAG_OFF,
                showYear = FLAG_OFF,
                showMonth = FLAG_OFF,
                showDay = FLAG_OFF,
                showHour = FLAG_OFF,
                showMinute = FLAG_OFF,
                showSecond = FLAG_OFF,
                timeDateGap = FLAG_OFF,
                showHourMinuteSeparator = FLAG_OFF,
                showMinuteSecondSeparator = FLAG_OFF,
                showDayMonthSeparator = FLAG_OFF,
                showMonthYearSeparator = FLAG_OFF,
                showWeekdayGap = FLAG_OFF,
                hasDateField = FLAG_OFF,
                hasTimeField = FLAG_OFF;

        // For bit i, flag is either 0 or exactly 1 << i, so the switch matches at most one SHOW_
        // constant per pass and a zero flag matches no case.
        for (int i = 0; i < 7; i++) {
            int flag = (options & 1 << i);
            options = options;
            int option = 1 << i;
            flag = flag;
            switch (flag) {
                case SHOW_WEEKDAY:
                    // The weekday counts as a date field for formatStyle but not for timeDateGap.
                    showWeekday = true;
                    hasDateField = true;
                    break;
                case SHOW_YEAR:
                    showYear = true;
                    hasDateField = true;
                    break;
                case SHOW_MONTH:
                    showMonth = true;
                    hasDateField = true;
                    break;
                case SHOW_DAY:
                    showDay = true;
                    hasDateField = true;
                    break;
                case SHOW_HOUR:
                    showHour = true;
                    hasTimeField = true;
                    break;
                case SHOW_MINUTE:
                    showMinute = true;
                    hasTimeField = true;
                    break;
                case SHOW_SECOND:
                    hasTimeField = true;
                    showSecond = true;
                    break;
            }

        }
        
        // Date and time shown gives STYLE_MEDIUM, date only STYLE_NONE, and time only or no fields
        // STYLE_SHORT; e.g. SHOW_WEEKDAY_AND_TIME (113) sets both kinds and gets STYLE_MEDIUM.
        if (hasDateField && hasTimeField) {
            this.formatStyle = STYLE_MEDIUM;
        } else if (hasDateField) {
            this.formatStyle = STYLE_NONE;
        } else {
            this.formatStyle = STYLE_SHORT;
        }

        // A gap between date and time needs a year, month or day field plus a weekday or time
        // field; weekday with only time fields gets the weekday gap instead.
        if ((showYear | showMonth | showDay) & (showWeekday | showHour | showMinute | showSecond)) {
            timeDateGap = true;
        }
        if ((showWeekday) & (showYear | showMonth | showDay | showHour | showMinute | showSecond)) {
            showWeekdayGap = true;
        }
        // Each separator label appears only when both fields named in its flag are shown, e.g. day
        // and year without month get no separator between them.
        if (showHour & showMinute) {
            showHourMinuteSeparator = true;
        }
        if (showMinute & showSecond) {
            showMinuteSecondSeparator = true;
        }
        if (showYear & showMonth) {
            showMonthYearSeparator = true;
        }
        if (showMonth & showDay) {
            showDayMonthSeparator = true;
        }

        // Worked case for flags 113: weekdayField, a gap label, hourField, a label, minuteField, a
        // label, secondField, then displayLabel.
        if (showWeekday) {
            components.addElement(weekdayField);
        }
        if (showWeekdayGap) {
            components.addElement(new BlankLabel(this));
        }

        // Each date separator keeps its own flag in every order, even where the fields beside it
        // differ from its name, as in order 1 where the month-year flag places a label between day
        // and year.
        if (fieldOrder == 0) {
            if (showDay) {
                components.addElement(dayField);
            }
            if (showDayMonthSeparator) {
                components.addElement(new TextLabel(this));
            }
            if (showMonth) {
                components.addElement(monthField);
            }
            if (showMonthYearSeparator) {
                components.addElement(new TextLabel(this));
            }
            if (showYear) {
                components.addElement(yearField);
            }
        } else if (fieldOrder == 1) {
            if (showMonth) {
                components.addElement(monthField);
            }
            if (showDayMonthSeparator) {
                components.addElement(new TextLabel(this));
            }
            if (showDay) {
                components.addElement(dayField);
            }
            if (showMonthYearSeparator) {
                components.addElement(new TextLabel(this));
            }
            if (showYear) {
                components.addElement(yearField);
            }
        } else if (fieldOrder == 2) {
            if (showYear) {
                components.addElement(yearField);
            }
            if (showMonthYearSeparator) {
                components.addElement(new TextLabel(this));
            }
            if (showMonth) {
                components.addElement(monthField);
            }
            if (showDayMonthSeparator) {
                components.addElement(new TextLabel(this));
            }
            if (showDay) {
                components.addElement(dayField);
            }
        } else if (fieldOrder == 3) {
            if (showYear) {
                components.addElement(yearField);
            }
            if (showMonthYearSeparator) {
                components.addElement(new TextLabel(this));
            }
            if (showDay) {
                components.addElement(dayField);
            }
            if (showDayMonthSeparator) {
                components.addElement(new TextLabel(this));
            }
            if (showMonth) {
                components.addElement(monthField);
            }
        }

        // Time fields always come after the date fields.
        if (timeDateGap) {
            components.addElement(new BlankLabel(this));
        }
        if (showHour) {
            components.addElement(hourField);
        }
        if (showHourMinuteSeparator) {
            components.addElement(new NoteLabel(this));
        }
        if (showMinute) {
            components.addElement(minuteField);
        }
        if (showMinuteSecondSeparator) {
            components.addElement(new NoteLabel(this));
        }
        if (showSecond) {
            components.addElement(secondField);
        }
        // displayLabel is appended whatever the flags, so components is never empty.
        components.addElement(displayLabel);
    }

    /**
     * Gets the field's id given the renderer for the field.
     * @param field The field to get the id for. For example <code>yearField</code>.
     * @return The <code>Calendar</code> field number, or -1 if the field is not one of the selector's fields.
     */
    protected int fieldId(Object field) {
        // Compares by identity against the seven fields; any other object gives -1.
        if (field == hourField) {
            return HOUR_FIELD_ID;
        }
        if (field == minuteField) {
            return MINUTE_FIELD_ID;
        }
        if (field == secondField) {
            return SECOND_FIELD_ID;
        }
        if (field == dayField) {
            return DAY_FIELD_ID;
        }
        if (field == monthField) {
            return MONTH_FIELD_ID;
        }
        if (field == yearField) {
            return YEAR_FIELD_ID;
        }
        if (field == weekdayField) {
            return WEEKDAY_FIELD_ID;
        }
        // not found
        return -1;
    }

    /**
     * Can add any field to the calendar.
     * Does NOT range check.
     * Use {@link #stepField} for range checking.
     */
    public void addAmount(int fieldId, int amount) {
        // Unlike stepField this works without a focused field and applies no year limit;
        // Calendar.add carries over into larger fields.
        this.calendar.add(fieldId, amount);
        refreshFields();
    }

    /**
     * Adds an incremental value to the displayed value.
     * Keeps the year within 1998 to 9999.
     * Does nothing while no field has been focused.
     * @param fieldID Field's ID as defined by Calendar.
     * @param step Number of steps to add.
     */
    public void stepField(int fieldID, int step) {
        // Also returns when focus last went to something fieldId does not recognise.
        if (focusedFieldId < 0) {
            return;
        }
        if (fieldID == YEAR_FIELD_ID) {
            int year = this.calendar.get(YEAR_FIELD_ID);
            // A step that would leave 1998-9999 is ignored, not clamped: year 1998 with step -1
            // leaves the year unchanged.
            if ((year + step) >= 1998 && (year + step) <= 9999) {
                this.calendar.add(fieldID, step);
                refreshFields();
            }
        } else {
            // Calendar.add carries into larger fields, e.g. adding one minute at 10:59 gives
            // 11:00.
            this.calendar.add(fieldID, step);
            refreshFields();
        }
    }

    /**
     * Calls the <code>DateFormat</code> <code>format</code> method
     * for the date value of the <code>Calendar</code> fields.
     * Uses the default format style for the date.
     * See <code>DateFormat</code> for details.
     * @return The date as a <code>String</code>.
     */
    public String formatDate() {
        // Applies the calendar's own time zone so the text matches the calendar fields instead of
        // the formatter's default zone.
        TimeZone tz = this.calendar.getTimeZone();
        DateFormat df = DateFormat.getDateInstance();
        df.setTimeZone(tz);
        return df.format(calendar.getTime());
    }

    /**
     * Calls the <code>DateFormat</code> <code>format</code> method
     * for the date value of the <code>Calendar</code> fields.
     * See <code>DateFormat</code> for details.
     * @param format Format constant as defined by DateFormat, e.g. SHORT.
     * @return The date as a <code>String</code>.
     */
    public String formatDateWithStyle(int format) {
        TimeZone tz = this.calendar.getTimeZone();
        DateFormat df = DateFormat.getDateInstance(format);
        df.setTimeZone(tz);
        return df.format(calendar.getTime());
    }

    /**
     * Calls the <code>DateFormat</code>s <code>format</code> method
     * for the time value of the <code>Calendar</code> fields.
     * Uses the default format style for the time.
     * See <code>DateFormat</code> for details.
     * @return The time as a <code>String</code>.
     */
    public String formatTime() {
        TimeZone tz = this.calendar.getTimeZone();
        DateFormat timeDf = DateFormat.getTimeInstance();
        timeDf.setTimeZone(tz);
        return timeDf.format(calendar.getTime());
    }

    /**
     * Time-only counterpart of formatDateWithStyle; refreshFields calls it with MEDIUM for
     * time-only layouts.
     */
    public String formatTimeWithStyle(int format) {
        TimeZone tz = this.calendar.getTimeZone();
        DateFormat timeDf = DateFormat.getTimeInstance(format);
        timeDf.setTimeZone(tz);
        return timeDf.format(calendar.getTime());
    }

    /**
     * Calls the <code>DateFormat</code> <code>format</code> method
     * for the combined date and time value of the <code>Calendar</code> fields.
     * Uses the default format style for the date and time.
     * See <code>DateFormat</code> for details.
     * @return The date and time as a <code>String</code>.
     */
    public String formatDateTime(char c) {
        TimeZone tz = this.calendar.getTimeZone();
        DateFormat df = DateFormat.getDateTimeInstance();
        df.setTimeZone(tz);
        return df.format(calendar.getTime());
    }

    /**
     * Calls the <code>DateFormat</code> <code>format</code> method
     * for the combined date and time value of the <code>Calendar</code> fields
     * using the specified <code>format</code> style for the date and time.
     * See <code>DateFormat</code> for details.
     * @return The date and time as a <code>String</code>.
     */
    public String formatDateTimeWithStyles(int dateFormatStyle, int timeFormatStyle) {
        TimeZone tz = this.calendar.getTimeZone();
        // refreshFields calls this with a LONG date and MEDIUM time when both kinds of fields are
        // shown.
        DateFormat df = DateFormat.getDateTimeInstance(dateFormatStyle, timeFormatStyle);
        df.setTimeZone(tz);
        return df.format(calendar.getTime());
    }

    /**
     * Updates the day field's range and all displayed field values from the calendar.
     */
    protected void refreshFields() {
        // GregorianCalendar reports 1 and 31 here whatever the current month, so the day field
        // range is always 1-31.
        int maximum = this.calendar.getMaximum(DAY_OF_MONTH_FIELD_ID);
        int minimum = this.calendar.getMinimum(DAY_OF_MONTH_FIELD_ID);
        dayField.setRange(minimum, maximum);

        int hour = calendar.get(CALENDAR_HOUR_OF_DAY);
        // Guard on so the setText calls below do not feed back through caretUpdate.
        updating = true;
        hourField.setText(padTwoDigits(hour));
        minuteField.setText(padTwoDigits(calendar.get(MINUTE_FIELD_ID)));
        secondField.setText(padTwoDigits(calendar.get(SECOND_FIELD_ID)));
        dayField.setText(padTwoDigits(calendar.get(DAY_FIELD_ID)));
        // Calendar months start at 0, so MONTH 2 displays as 03.
        monthField.setText(padTwoDigits(calendar.get(MONTH_FIELD_ID) + 1));
        int yearVal = calendar.get(YEAR_FIELD_ID);
        // The year is corrected after the hour to month texts are written but before the year and
        // weekday texts, so those two show the corrected year: 25 becomes 2025, 1500 becomes 1998,
        // later years stay.
        if (yearVal < 1000) {
            // short years are taken as years after 2000, earlier years are raised to 1998
            this.calendar.set(YEAR_FIELD_ID, 2000 + yearVal);
        } else if (yearVal >= 1000 && yearVal <= 1998) {
            this.calendar.set(YEAR_FIELD_ID, 1998);
        }

        yearField.setText("" + calendar.get(YEAR_FIELD_ID));

        // DAY_OF_WEEK 1-7 indexes dayNames directly.
        this.weekdayField.setText("" + dayNames[this.calendar.get(WEEKDAY_FIELD_ID)]);
        updating = false;
        String accessibleLabel = "";
        switch (formatStyle) {
            case STYLE_SHORT:
                accessibleLabel = formatTimeWithStyle(DateFormat.MEDIUM);
                break;
            case STYLE_MEDIUM:
                accessibleLabel = formatDateTimeWithStyles(DateFormat.LONG, DateFormat.MEDIUM);
                break;
            case STYLE_NONE:
                accessibleLabel = formatDateWithStyle(DateFormat.LONG);
                break;
        }
        this.displayLabel.setAccessibleName2(accessibleLabel);

        // Re-applies selection colours to the focused field so it stays highlighted after its text
        // is replaced.
        if (focusedField == null) {
            return;
        }

        focusedField.setBackground(focusedField.getSelectionColor());
        focusedField.setForeground(focusedField.getSelectedTextColor());
        focusedField.repaint();
    }

    /**
     * Pads single digits only: 7 gives 07, 12 stays 12.
     */
    protected String padTwoDigits(int val) {
        if (val < 10) {
            return "0" + val;
        }
        return "" + val + "";
    }

    /**
     * Sets the focus to this component's first text field.
     */
    public void requestFocus() {
        // Focuses the first JTextField in display order, e.g. weekdayField when the weekday is
        // shown; does nothing if the list holds none.
        Component c = getFirstTextField();
        if (c != null) {
            c.requestFocus();
        }
    }

    /**
     * Returns the first text field in this component.
     * @return <code>Component</code> that the component renders the text with.
     */
    public Component getFirstTextField() {
        for (int i = 0; i < components.size(); i++) {
            Object c = components.elementAt(i);
            if (c instanceof JTextField) {
                return (Component) c;
            }
        }
        // no text fields
        return null;
    }

    public void focusGained(FocusEvent e) {
        // Any source other than the spinner is cast to JTextField and becomes the step target with
        // its Calendar field id; the previous field's highlight is cleared first.
        if (e.getSource() != spinner) {
            if (this.focusedField != null) {
                focusedField.setBackground(background);
                focusedField.setForeground(foreground);
                focusedField.repaint();
            }

            this.focusedField = (JTextField) e.getSource();
            focusedFieldId = fieldId(e.getSource());
        } else if (this.focusedField != null) {
            focusedField.setBackground(focusedField.getSelectionColor());
            focusedField.setForeground(focusedField.getSelectedTextColor());
            focusedField.repaint();
        }
    }

    public void focusLost(FocusEvent e) {
        // Refreshes on every focus loss so typed text is normalised from the calendar, e.g. a
        // typed year 25 shows as 2025; when focus moves to the spinner, focusGained then restores
        // the highlight.
        refreshFields();

        if (focusedField == null) {
            return;
        }

        focusedField.setBackground(background);
        focusedField.setForeground(foreground);
        focusedField.repaint();
    }

    /**
     * Adds the step size to the selected field value.
     */
    public void increment() {
        // Uses the field id recorded by focusGained, so it does nothing until a field has had
        // focus.
        stepField(focusedFieldId, step);
    }

    /**
     * Subtracts the step size from the selected field value.
     */
    public void decrement() {
        stepField(focusedFieldId, step * -1);
    }

    /**
     * Copies the value typed into a field to the calendar.
     * @param e <code>CaretEvent</code> provided by the field receiving the caret event.
     */
    public void caretUpdate(CaretEvent e) {
        // Skips events fired by refreshFields' own setText calls; typed values are not shown in
        // other fields, such as the weekday, until the next refreshFields.
        if (updating) {
            return;
        }
        com.pelvaro.ima.Ext.Widgets.numeric.IntegerField c = ((com.pelvaro.ima.Ext.Widgets.numeric.IntegerField) e.getSource());
        // An empty field, e.g. one just cleared, leaves the calendar unchanged.
        if ((c.getText()).length() > 0) {
            int val;
            if (c == hourField) {
                val = c.getValue();
                // Hour text is taken as HOUR_OF_DAY, 0-23.
                calendar.set(java.util.Calendar.HOUR_OF_DAY, val);
            } else if (c == minuteField) {
                calendar.set(java.util.Calendar.MINUTE, c.getValue());
            } else if (c == secondField) {
                calendar.set(java.util.Calendar.SECOND, c.getValue());
            } else if (c == dayField) {
                calendar.set(java.util.Calendar.DAY_OF_MONTH, c.getValue());
            } else if (c == monthField) {
                // Displayed months are 1-12 and Calendar months 0-11: typed 3 stores 2.
                calendar.set(java.util.Calendar.MONTH, c.getValue() - 1);
            } else if (c == yearField) {
                // A year of 0 is stored as 2000 for now; other short years stay as typed until
                // refreshFields maps them, e.g. 7 to 2007.
                if (c.getValue() == 0) {
                    // wait for further input to validate
                    calendar.set(java.util.Calendar.YEAR, 2000);
                } else {
                    calendar.set(java.util.Calendar.YEAR, c.getValue());
                }
            }
        }

    }

    /**
     * Shows the spinner at the east side of this component or removes it.
     * Invokes <code>validate</code> afterwards.
     * @param visible Whether spinner should be visible.
     */
    public void setSpinnerVisible(boolean visible) {
        if (visible) {
            // Re-adds the spinner in grid column 2 with the constructor's constraints.
            outerPanel.add(spinner, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        } else {
            outerPanel.remove(spinner);
        }
        // validate re-runs layout after the child change.
        validate();
    }

    /**
     * Sets the background of this component and of its fields.
     * @param background The color for the background of the component.
     */
    public void setBackground(Color background) {
        super.setBackground(background);
        // The stored colour is what focusGained and focusLost restore on a field that loses its
        // highlight.
        this.background = background;
        // Null until the constructor has built the panels; the constructor itself calls this
        // method earlier.
        if (fieldsPanel != null) {
            fieldsPanel.setBackground(background);
            outerPanel.setBackground(background);
        }
        if (components == null) {
            return;
        }

        for (int i = 0; i < components.size(); i++) {
            ((Component) components.elementAt(i)).setBackground(background);
        }
    }

    /**
     * Sets the foreground of this component and of its fields.
     * @param foreground The color for the foreground of the component.
     */
    public void setForeground(Color foreground) {
        super.setForeground(foreground);
        this.foreground = foreground;
        if (components == null) {
            return;
        }
        for (int i = 0; i < components.size(); i++) {
            ((Component) components.elementAt(i)).setForeground(foreground);
        }
    }
    /**
     * Read by TimeSelectorField.isFocusable, so non-editable fields cannot take focus.
     */
    boolean editable = true;

    public void setEditable2(boolean editable) {
        this.editable = editable;
        // Only IntegerField components change; the weekday field and labels keep their editable
        // state.
        for (int i = 0; i < components.size(); i++) {
            Component c = (Component) components.elementAt(i);
            if (c instanceof com.pelvaro.ima.Ext.Widgets.numeric.IntegerField) {
                com.pelvaro.ima.Ext.Widgets.numeric.IntegerField f = (com.pelvaro.ima.Ext.Widgets.numeric.IntegerField) c;
                f.setEditable(editable);
            }
        }
        // The display label takes focus exactly when the fields cannot, so the control stays
        // reachable by focus.
        displayLabel.setFocusEnabled(!editable);
    }

    /**
     * Allows the date separator to be customised internally.
     * The default value is '/'.
     * @param sep The new value to use as a date separator.
     */
    public void setDateSeparator(String sep) {
        dateSeparator = sep;
    }

    /**
     * Allows the time separator to be customised internally.
     * The default value is ':'.
     * @param sep The new value to use as a time separator.
     */
    public void setTimeSeparator(String sep) {
        timeSeparator = sep;
    }

    /**
     * Sets the time and date displayed.
     * @param millis Time in <code>Date</code> format.
     */
    public void setDateMillis(long millis) {
        setDate(new Date(millis));
    }

    /**
     * Creates <code>Date</code> and calls <code>setDate</code> using the
     * <code>Date</code>.
     * @see java.util.Date
     * @see #setDate
     * @param millis Time in <code>Date</code> format.
     */
    public void setDateFromLong(Long millis) {
        // A null argument throws NullPointerException from longValue.
        setDate(new Date(millis.longValue()));
    }

    public void setTimeTicks(long seconds) {
        // Ticks are divided as doubles by 10,000,000 and truncated, so 36,000,000,000 ticks give
        // 3600 seconds and h = 1.
        int s = (int) (seconds / TICKS_PER_SECOND);
        int h = (int) ((s) / 3600.0);
        int m = (int) (((s / 60.0) - (h * 60 * 60)));
        int sec = s - ((h * 60 * 60) + (m * 60));

        if (h > 12) {
            this.calendar.set(Calendar.AM_PM, Calendar.PM);
        } else {
            this.calendar.set(Calendar.AM_PM, Calendar.AM);
        }
        calendar.set(Calendar.HOUR_OF_DAY, h);
        calendar.set(MINUTE_FIELD_ID, m);
        calendar.set(SECOND_FIELD_ID, sec);
        refreshFields();
    }

    public void setTimeSeconds(long seconds) {
        // Example: 45296 seconds give h 12, m 34 and s 56; 86400 or more give hours past 23, which
        // the lenient calendar carries into the next day.
        int h = (int) (seconds / (3600));
        int m = (int) ((seconds % 3600) / 60);
        int s = (int) (seconds % 60);

        // 12 falls in the AM branch; HOUR_OF_DAY is set afterwards, so the calendar resolves the
        // hour from it.
        if (h > 12) {
            this.calendar.set(Calendar.AM_PM, Calendar.PM);
        } else {
            this.calendar.set(Calendar.AM_PM, Calendar.AM);
        }
        calendar.set(Calendar.HOUR_OF_DAY, h);
        calendar.set(MINUTE_FIELD_ID, m);
        calendar.set(SECOND_FIELD_ID, s);
        refreshFields();
    }

    /**
     * Number of seconds since midnight.
     * @return Number of seconds since midnight.
     */
    public long getSecondsOfDay() {
        int h = calendar.get(CALENDAR_HOUR_OF_DAY);
        int m = calendar.get(MINUTE_FIELD_ID);
        int s = calendar.get(SECOND_FIELD_ID);
        // Inverse of setTimeSeconds: 12:34:56 gives 45296.
        return (h * (60 * 60)) + (m * 60) + s;
    }

    public long getTimeTicks() {
        int h = calendar.get(CALENDAR_HOUR_OF_DAY);
        int m = calendar.get(MINUTE_FIELD_ID);
        int s = calendar.get(SECOND_FIELD_ID);

        // Multiplied as a double then cast; 45296 seconds give 452,960,000,000 ticks.
        return (long) (((h * (60 * 60)) + (m * 60) + s) * TICKS_PER_SECOND);
    }

    public void setDate(Date date) {
        // Truncates to whole seconds as the constructor does, changing the caller's Date.
        date.setTime((date.getTime() / 1000) * 1000);
        calendar.setTime(date);
        refreshFields();
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getDayOfWeek() {
        return this.calendar.get(WEEKDAY_FIELD_ID);
    }

    public int getDayOfMonth() {
        return this.calendar.get(DAY_OF_MONTH_FIELD_ID);
    }

    public int getMonth() {
        // Zero-based month, one less than the number shown in the month field; setMonth takes the
        // same scale.
        return this.calendar.get(MONTH_FIELD_ID);
    }

    public int getYear() {
        return this.calendar.get(YEAR_FIELD_ID);
    }

    public Date getDate() {
        return calendar.getTime();
    }

    public long getTimeMillis() {
        return calendar.getTime().getTime();
    }

    public long getFileTime() {
        // Milliseconds times 10000 gives 100-nanosecond units, then a fixed offset is added;
        // millis 0 returns 116444736000000000.
        return (this.calendar.getTime().getTime() * 10000) + 116444736000000000L;
    }

    public GregorianCalendar getCalendar() {
        // Returns the live calendar; changes made through it show in the fields only after a later
        // refresh.
        return calendar;
    }

    public void setCalendar(GregorianCalendar calendar) {
        // Replaces the calendar without refreshing the fields.
        this.calendar = calendar;
    }

    public int getHour() {
        return this.calendar.get(CALENDAR_HOUR_OF_DAY);
    }

    public void setHour(int hourOfDay) {
        // Stores the raw value and refreshes; the lenient calendar normalises out-of-range values,
        // e.g. hour 25 becomes 01 on the next day.
        this.calendar.set(CALENDAR_HOUR_OF_DAY, hourOfDay);
        refreshFields();
    }

    public int getMinute() {
        return this.calendar.get(MINUTE_FIELD_ID);
    }

    public int getSecond() {
        return this.calendar.get(SECOND_FIELD_ID);
    }

    public void setMinute(int minute) {
        this.calendar.set(MINUTE_FIELD_ID, minute);
        this.refreshFields();
    }

    public void setMonth(int month) {
        this.calendar.set(MONTH_FIELD_ID, month);
        this.refreshFields();
    }

    public void setYear(int year) {
        // refreshFields raises years below 1998 right after this, e.g. setYear(25) leaves 2025 and
        // setYear(1500) leaves 1998.
        this.calendar.set(YEAR_FIELD_ID, year);
        this.refreshFields();
    }

    public void setDayOfMonth(int day) {
        this.calendar.set(DAY_OF_MONTH_FIELD_ID, day);
        this.refreshFields();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < components.size(); i++) {
            ((Component) components.elementAt(i)).setEnabled(enabled);
        }

        spinner.setEnabled(enabled);
        // Replaces any custom colours with system colours for the new state.
        if (enabled == true) {
            setForeground(SystemColor.controlText);
            setBackground(SystemColor.window);
        } else {
            setForeground(SystemColor.textInactiveText);
            setBackground(SystemColor.inactiveCaptionBorder);
        }

    }

    public void setFieldsBackground(Color background) {
        // Colours the components only; the stored background, restored on unfocused fields, is
        // unchanged.
        for (int i = 0; i < components.size(); i++) {
            ((Component) components.elementAt(i)).setBackground(background);
        }
    }

    protected String localize(String key) {
        return ResourceUtils.getLocalizedString(this.bundle, key, key);
    }

    public String toString() {
        return "TimeSelector";
    }
}
