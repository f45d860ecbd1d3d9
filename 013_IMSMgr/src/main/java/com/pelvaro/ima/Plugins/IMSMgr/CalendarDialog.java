package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import com.pelvaro.ima.Ext.Framework.DataTypes.DateModel;
import com.pelvaro.ima.Ext.Framework.util.ResourceLoader;

/**
 * The <code>CalendarDialog</code> is a JPanel which contains the logic of a
 * calendar, allowing the user to
 * choose a date.
 * 
 */
class CalendarDialog extends JPanel {
    /**
     * Index 0 is Sunday, so Calendar.DAY_OF_WEEK minus one gives the label. The strings are
     * localized once, when the class loads.
     */
    static String[] weekdayLabels = { AppServices.localize("SunLabel"),
            AppServices.localize("MonLabel"),
            AppServices.localize("TueLabel"),
            AppServices.localize("WedLabel"),
            AppServices.localize("ThuLabel"),
            AppServices.localize("FriLabel"),
            AppServices.localize("SatLabel") };
    /**
     * Index 0 is January, matching Calendar.MONTH, so a month value can be used directly as a
     * combo box index.
     */
    static String[] monthLabels = { AppServices.localize("JanuaryLabel"),
            AppServices.localize("FebruaryLabel"),
            AppServices.localize("MarchLabel"),
            AppServices.localize("AprilLabel"),
            AppServices.localize("MayLabel"),
            AppServices.localize("JuneLabel"),
            AppServices.localize("JulyLabel"),
            AppServices.localize("AugustLabel"),
            AppServices.localize("SeptemberLabel"),
            AppServices.localize("OctoberLabel"),
            AppServices.localize("NovemberLabel"),
            AppServices.localize("DecemberLabel") };

    DayButton[] dayHeaders;
    /**
     * Six rows of seven cells are enough for any month. A 31-day month that starts in the last
     * column spans six weeks.
     */
    DayButton[][] dayCells;
    JButton previousMonthButton;
    JButton nextMonthButton;
    JButton yearDownButton;
    JButton yearUpButton;
    JComboBox monthComboBox;
    JTextField yearField;
    DayButton dateLabel;
    GregorianCalendar currentCalendar;
    /**
     * This is a Calendar weekday constant (1 = Sunday .. 7 = Saturday) taken from the default
     * locale. It shifts both the header labels and the day cells.
     */
    int firstDayOfWeek;

    /**
     * Holds GregorianCalendar objects. setSelectedDates keeps them in ascending order.
     */
    Vector selectedDates;
    DateModel dataModel;
    boolean editable = true;

    private static final Color selectionColor = new Color(0, 0, 128);

    public CalendarDialog() {
        super();
        initComponents();
    }

    public CalendarDialog(DateModel dataModel) {
        super();
        this.dataModel = dataModel;
        initComponents();
    }

    /**
     * Sets the dataModel of this dialog.
     * 
     * @param dataModel
     *            The dataModel representing the current dates.
     * @return void.
     */
    public void setDataModel(DateModel dataModel) {
        this.dataModel = dataModel;
    }

    /**
     * Sets the editable property of this dialog.
     * 
     * @param editable
     *            Whether or not the dialog is editable.
     * @return void.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    private void initComponents() {
        selectedDates = new Vector(10);
        currentCalendar = new GregorianCalendar();
        // Must be read before the day headers and updateDays run, because both use it to place
        // columns.
        firstDayOfWeek = currentCalendar.getFirstDayOfWeek();
        // Today starts out selected. The clone keeps this entry unchanged when currentCalendar is
        // later moved.
        selectedDates.addElement(currentCalendar.clone());

        // Insert new components in the dialog.
        GridBagLayout gridbag = new GridBagLayout();
        this.setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1.0;
        c.weighty = 1.0;

        // North Panel
        JPanel controlPanel = new JPanel();
        // Must come before the listeners are attached, because it creates the buttons, combo box
        // and year field. It also reads currentCalendar, so that has to be set first.
        initNavigation(controlPanel);

        monthComboBox.addActionListener(new MonthSelectedListener(this));
        previousMonthButton.addActionListener(new PreviousMonthListener(this));
        nextMonthButton.addActionListener(new NextMonthListener(this));
        yearDownButton.addActionListener(new PreviousYearListener(this));
        yearUpButton.addActionListener(new IncrementAction(this));
        yearField.addKeyListener(new ArrowKeyListener(this));
        yearField.addFocusListener(new SelectAllOnFocusListener(this));

        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        addToGrid(this, controlPanel, gridbag, c, 0, 0, 30, 2);

        // Day Headers
        Dimension buttonSize = (new JTextField(3)).getPreferredSize();
        dayHeaders = new DayButton[7];
        for (int i = 0; i < 7; i++) {
            dayHeaders[i] = new DayButton(this, buttonSize);
            // Rotates the labels to start at the locale's first weekday. With Sunday first (1), i
            // = 0 gives index 0, Sunday. With Monday first (2), i = 0 gives 1, Monday, and i = 6
            // gives 7 % 7 = 0, Sunday.
            dayHeaders[i].setText(weekdayLabels[(i + firstDayOfWeek - 1) % 7]);
            dayHeaders[i].applyGrayStyle();
            // Each column is 3 grid units wide and each row 2 high. The headers sit at y = 2, just
            // below the navigation panel, which covers y = 0..1.
            addToGrid(this, dayHeaders[i], gridbag, c, i * 3, 2, 3, 2);
        }

        // Days Cells
        buttonSize = (new JTextField(2)).getPreferredSize();
        // One listener of each kind is shared by all day cells.
        MouseListener mouseListener = createMouseListener();
        KeyListener keyListener = createKeyListener();
        dayCells = new DayButton[6][];
        for (int i = 0; i < 6; i++) {
            dayCells[i] = new DayButton[7];
            for (int j = 0; j < 7; j++) {
                dayCells[i][j] = new DayButton(this, buttonSize);
                dayCells[i][j].addMouseListener(mouseListener);
                dayCells[i][j].addKeyListener(keyListener);
                // Week row i sits at y = (i + 2) * 2, which runs from 4 for i = 0 to 14 for i = 5.
                addToGrid(this, dayCells[i][j], gridbag, c, j * 3, (i + 2) * 2, 3, 2);
            }
        }

        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.CENTER;
        // This will update all the days in the dialog based on currentCalendar.
        updateDays(currentCalendar);

        // The today button.
        DayButton todayButton = new DayButton(this);
        todayButton.setText(AppServices.localize("Today") + ": ");
        todayButton.setHorizontalAlignment(SwingConstants.RIGHT);
        todayButton.applyNormalStyle();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.EAST;
        addToGrid(this, todayButton, gridbag, c, 0, 22, 10, 2);

        // The Date label.
        dateLabel = new DayButton(this);
        // Calendar.MONTH is zero-based, hence the + 1. The text is month/day/year with no zero
        // padding.
        dateLabel.setText(currentCalendar.get(Calendar.MONTH) + 1 + "/"
            + currentCalendar.get(Calendar.DAY_OF_MONTH) + "/" + currentCalendar.get(Calendar.YEAR));
        dateLabel.setHorizontalAlignment(SwingConstants.LEFT);
        dateLabel.applyErrorStyle();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        addToGrid(this, dateLabel, gridbag, c, 10, 22, 10, 2);

        // Adjust the size.
        this.setBackground(Color.white);
        // The panel is pinned to this size by setting preferred, minimum and maximum alike, so the
        // parent layout cannot stretch or squeeze the grid.
        Dimension size = new Dimension(7 * dayHeaders[0].getPreferredSize().width,
            yearField.getPreferredSize().height + 9 * dayHeaders[0].getPreferredSize().height);
        this.setAlignmentX(JComponent.CENTER_ALIGNMENT);
        this.setPreferredSize(size);
        this.setMinimumSize(size);
        this.setMaximumSize(size);
    }

    private void initNavigation(JPanel controlPanel) {
        // Create the new navigation panel.
        GridBagLayout gridbag = new GridBagLayout();
        controlPanel.setLayout(gridbag);
        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 1.0;
        c.weighty = 1.0;

        // Previous month button (left arrow).
        ImageIcon selectedButtonIcon = ResourceLoader.loadIcon(AppServices.getPlugin(), "Resources/left.gif", "");
        previousMonthButton = new JButton(selectedButtonIcon);
        previousMonthButton.setMargin(new Insets(3, 4, 3, 4));
        // Using the same icon for the selected and pressed states keeps the arrow unchanged while
        // it is clicked.
        previousMonthButton.setSelectedIcon(selectedButtonIcon);
        previousMonthButton.setPressedIcon(selectedButtonIcon);

        // Next month button (right arrow).
        selectedButtonIcon = ResourceLoader.loadIcon(AppServices.getPlugin(), "Resources/right.gif", "");
        nextMonthButton = new JButton(selectedButtonIcon);
        nextMonthButton.setMargin(new Insets(3, 4, 3, 4));
        nextMonthButton.setSelectedIcon(selectedButtonIcon);
        nextMonthButton.setPressedIcon(selectedButtonIcon);

        // Up arrow icon.
        selectedButtonIcon = ResourceLoader.loadIcon(AppServices.getPlugin(), "Resources/up.gif", "");

        // Down arrow icon.
        ImageIcon unselectedButtonIcon = ResourceLoader.loadIcon(AppServices.getPlugin(), "Resources/down.gif", "");

        // Year Down button (down arrow).
        yearDownButton = new JButton(unselectedButtonIcon);
        yearDownButton.setMargin(new Insets(0, 0, 0, 0));
        yearDownButton.setSelectedIcon(unselectedButtonIcon);
        yearDownButton.setPressedIcon(unselectedButtonIcon);

        // Year Up button (up arrow).
        yearUpButton = new JButton(selectedButtonIcon);
        yearUpButton.setMargin(new Insets(0, 0, 0, 0));
        yearUpButton.setSelectedIcon(selectedButtonIcon);
        yearUpButton.setPressedIcon(selectedButtonIcon);

        // Month drop list
        monthComboBox = new JComboBox(monthLabels);
        monthComboBox.setMaximumRowCount(12);

        // This runs before initComponents attaches MonthSelectedListener, so setting the initial
        // month fires no listener.
        monthComboBox.setSelectedIndex(currentCalendar.get(Calendar.MONTH));
        monthComboBox.setBackground(Color.white);

        // Year field
        yearField = new JTextField(currentCalendar.get(Calendar.YEAR) + "", 5);
        yearField.setMargin(new Insets(0, 0, 0, 0));
        yearField.setSelectionColor(selectionColor);
        yearField.setSelectedTextColor(Color.white);
        // Typing cannot change the year. It changes only through the year buttons and the
        // listeners attached in initComponents.
        yearField.setEditable(false);
        yearField.setBackground(Color.white);
        yearField.setCursor(new Cursor(Cursor.TEXT_CURSOR));
        yearField.setHorizontalAlignment(SwingConstants.CENTER);

        // The combo box is forced to the year field's height so the whole navigation row is one
        // text field high.
        Dimension size = new Dimension(monthComboBox.getPreferredSize().width, yearField.getPreferredSize().height);
        monthComboBox.setPreferredSize(size);
        monthComboBox.setMinimumSize(size);
        monthComboBox.setMaximumSize(size);

        // Add everything.
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(0, 0, 0, 0);

        addToGrid(controlPanel, previousMonthButton, gridbag, c, 0, 0, 1, 2);

        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.EAST;
        addToGrid(controlPanel, monthComboBox, gridbag, c, 5, 0, 8, 2);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.CENTER;
        addToGrid(controlPanel, yearField, gridbag, c, 13, 0, 5, 2);

        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.WEST;
        addToGrid(controlPanel, yearUpButton, gridbag, c, 18, 0, 1, 1);
        addToGrid(controlPanel, yearDownButton, gridbag, c, 18, 1, 1, 1);

        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.EAST;
        addToGrid(controlPanel, nextMonthButton, gridbag, c, 19, 0, 1, 2);

        // This must follow the adds above, because the width comes from the panel's preferred
        // width with all its children in place.
        size = new Dimension(controlPanel.getPreferredSize().width, yearField.getPreferredSize().height);
        controlPanel.setBackground(selectionColor);
        controlPanel.setPreferredSize(size);
        controlPanel.setMinimumSize(size);
        controlPanel.setMaximumSize(size);
    }

    /**
     * Update Days on the GUI for the month of the given calendar.
     * 
     * @param calendar
     *            The month for which to update the GUI.
     * @return void.
     */
    private void updateDays(GregorianCalendar calendar) {
        // Works on a clone so the caller's calendar is not moved to day 1.
        GregorianCalendar workingCalendar = (GregorianCalendar) calendar.clone();
        workingCalendar.set(Calendar.DAY_OF_MONTH, 1);
        int firstOfMonthWeekday = workingCalendar.get(Calendar.DAY_OF_WEEK);
        if (firstOfMonthWeekday < firstDayOfWeek) {
            firstOfMonthWeekday += 7;
        }
        int daysInMonth = workingCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 7; j++) {
                int cell = i * 7 + j;

                // Set not possible days to blank.
                if (cell < firstOfMonthWeekday - firstDayOfWeek
                    || cell > daysInMonth + firstOfMonthWeekday - firstDayOfWeek - 1) {
                    dayCells[i][j].setText("");
                    dayCells[i][j].applyNormalStyle();
                    continue;
                }

                // Set days.
                GregorianCalendar today = new GregorianCalendar();
                int day = cell - firstOfMonthWeekday + firstDayOfWeek + 1;
                workingCalendar.set(Calendar.DAY_OF_MONTH, day);
                dayCells[i][j].setText(day + "");

                // Today is enabled and shown in the error style. Earlier days are disabled and
                // skipped by focus traversal. Later days are enabled in the normal style.
                if (isToday(workingCalendar)) {
                    dayCells[i][j].setEnabled(true);
                    dayCells[i][j].applyErrorStyle();
                    dayCells[i][j].setFocusTraversable(true);
                } else if (!workingCalendar.after(today)) {
                    dayCells[i][j].setEnabled(false);
                    dayCells[i][j].applyDisabledStyle();
                    dayCells[i][j].setFocusTraversable(false);
                } else {
                    dayCells[i][j].setEnabled(true);
                    dayCells[i][j].applyNormalStyle();
                    dayCells[i][j].setFocusTraversable(true);
                }
            }
        }

        // Runs last so the selection style overrides the per-day styles set above.
        highlightSelected(calendar);
    }

    /**
     * Highlights days on the current month which are in the selected dates.
     * 
     * @param calendar
     *            the current month calendar.
     * @return void.
     */
    private void highlightSelected(GregorianCalendar calendar) {
        Enumeration e = selectedDates.elements();

        while (e.hasMoreElements()) {
            GregorianCalendar selectedCalendar = (GregorianCalendar) e.nextElement();
            // Only dates in the displayed month and year are highlighted.
            if (selectedCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && selectedCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
                // Clone so the stored selected date is not moved to day 1.
                GregorianCalendar workingCalendar = (GregorianCalendar) selectedCalendar.clone();
                workingCalendar.set(Calendar.DAY_OF_MONTH, 1);
                int firstOfMonthWeekday = workingCalendar.get(Calendar.DAY_OF_WEEK);
                if (firstOfMonthWeekday < firstDayOfWeek) {
                    firstOfMonthWeekday += 7;
                }
                // This inverts the day formula in updateDays. With Sunday first (1) and a month
                // starting on Wednesday (4), day 10 maps to cell 10 + 4 - 1 - 1 = 12. That is row
                // 12 / 7 = 1, column 12 - 7 = 5.
                int selectedCell = selectedCalendar.get(Calendar.DAY_OF_MONTH) + firstOfMonthWeekday - firstDayOfWeek
                    - 1;
                int i = selectedCell / 7;
                int j = selectedCell - i * 7;
                dayCells[i][j].applyDefaultStyle();
            }
        }
    }

    /**
     * Add compoent to the parent JPanel using the gridbagConstraints provided.
     * 
     * @param parentPanel
     *            The parent panel to contain the current component.
     * @param component
     *            The current component.
     * @param gridbag
     *            The gridbag we are using the pane.
     * @param c
     *            The constraint which applies to all the components.
     * @param xValue
     *            The value of the X location on the grid the component will go on.
     * @param yValue
     *            The value of the Y location on the grid the component will go on.
     * @param width
     *            The number of horizontal grid positions that the component will
     *            occupy.
     * @param height
     *            The number of vertical grid positions that the component will
     *            occupy.
     * @return void.
     */
    private void addToGrid(JPanel parentPanel, Component component, GridBagLayout gridbag, GridBagConstraints c,
            int xValue, int yValue, int width, int height) {
        // This overwrites position and span on the shared constraints. Fill, anchor and weights
        // are kept from whatever the caller set last. GridBagLayout.setConstraints stores a copy,
        // so reusing c for the next component is fine.
        c.gridx = xValue;
        c.gridy = yValue;
        c.gridwidth = width;
        c.gridheight = height;

        gridbag.setConstraints(component, c);
        parentPanel.add(component);
    }

    /**
     * Returns a vector of calendars representing the current selected dates. Note
     * this has to be a copy
     * of the original and not a reference to it.
     * 
     * @return A <code>Vector</code> of dates selected.
     */
    public Vector getSelectedDates() {
        // Vector.clone is shallow. The list is new, but the Calendar objects inside are the same
        // ones this dialog holds.
        return (Vector) selectedDates.clone();
    }

    /**
     * @param dates
     *            A <code>Vector</code> containing <code>Calendars</code>s which
     *            are to be selected on the calendar.
     */
    public void setSelectedDates(Vector dates) {
        if (selectedDates == null) {
            selectedDates = new Vector(10);
        }
        selectedDates.removeAllElements();

        // dates must not be null, and each element must be a GregorianCalendar or the cast throws.
        // Elements are stored by reference, not copied.
        Enumeration e = dates.elements();
        while (e.hasMoreElements()) {
            GregorianCalendar calendar = (GregorianCalendar) e.nextElement();

            // Find the index that keeps the dates sorted.
            int closerIndex = 0;
            Enumeration selectedCalendars = selectedDates.elements();
            while (selectedCalendars.hasMoreElements()) {
                GregorianCalendar anotherCalendar = (GregorianCalendar) selectedCalendars.nextElement();
                // Counts the stored dates strictly earlier than the new one. Because the list is
                // sorted, that count is the insertion index. A date equal to one already stored
                // goes in front of it, and duplicates are kept.
                if (calendar.after(anotherCalendar)) {
                    closerIndex++;
                }
            }
            selectedDates.insertElementAt(calendar, closerIndex);
        }

        // Update the calendar.
        // The grid is redrawn for the month currently on display.
        updateDays(currentCalendar);
    }

    /**
     * Set the selected date to today's date.
     * 
     * @return void.
     */
    public void resetToToday() {
        currentCalendar = new GregorianCalendar();
        // The combo box and year field are set to today before the grid is redrawn.
        monthComboBox.setSelectedIndex(currentCalendar.get(Calendar.MONTH));
        yearField.setText(currentCalendar.get(Calendar.YEAR) + "");
        updateDays(currentCalendar);
    }

    /**
     * Check if the calendar passed in is today's date.
     * 
     * @param c
     *            The calendar to check.
     * @return True if today; false otherwise.
     */
    private boolean isToday(GregorianCalendar c) {
        Calendar today = new GregorianCalendar();
        // Only year, month and day are compared; the time of day is ignored.
        return (c.get(Calendar.YEAR) == today.get(Calendar.YEAR)
            && c.get(Calendar.MONTH) == today.get(Calendar.MONTH)
            && c.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Create a new instance of the KeyAdapter we will apply to the DayButtons.
     * 
     * @return A new instance of the KeyAdapter for this dialog.
     */
    private KeyListener createKeyListener() {
        return new CalendarKeyAdapter(this);
    }

    /**
     * Create a new instance of the MouseAdapter we will apply to the DayButtons.
     * 
     * @return A new instance of the MouseAdapter for this dialog.
     */
    private MouseListener createMouseListener() {
        return new CalendarMouseAdapter(this);
    }

    /**
     * Get selectionColor.
     * 
     * @return Get selectionColor.
     */
    // CHECKSTYLE:OFF
    static Color getSelectionColor() {
        return selectionColor;
    }

    /**
     * Call CalendarDialog's private function updateDays().
     * 
     * @param dialog
     *            The dialog to update.
     * @param c
     *            The Calendar to display.
     * @return void.
     */
    static void updateDaysOf(CalendarDialog dialog, GregorianCalendar c) {
        // Static bridge to the private updateDays for other classes in this package.
        dialog.updateDays(c);
    }

    /**
     * Call CalendarDialog's private function isToday().
     * 
     * @param dialog
     *            The dialog to update.
     * @param c
     *            The calendar to check.
     * @return True if the calendar is today; false otherwise.
     */
    static boolean isTodayOf(CalendarDialog dialog, GregorianCalendar c) {
        // Static bridge to the private isToday for other classes in this package.
        return dialog.isToday(c);
    }
    // CHECKSTYLE:ON
}
