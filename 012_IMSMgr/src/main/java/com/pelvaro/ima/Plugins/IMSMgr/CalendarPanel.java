package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * A calendar date picker control that displays a full month calendar view.
 * 
 * Days in the past are disabled, today is highlighted and selected days 
 * are checked.  The current month is indicated via a combo box, and the 
 * current year is indicated via a text field with up and down arrows.  
 * Forward and back arrows are used to navigate between months.
 */
class CalendarPanel extends JPanel
{
	/*
	 * Hard-coded colors
	 */
	static final Color navyColor = new Color(0, 0, 128);
	
	/*
	 * Localized names for days of the week
	 */
	static String[] dayAbbrevLabels = {ResourceStrings.getString("SunLabel"), ResourceStrings.getString("MonLabel"), 
		ResourceStrings.getString("TueLabel"), ResourceStrings.getString("WedLabel"), ResourceStrings.getString("ThuLabel"), 
		ResourceStrings.getString("FriLabel"), ResourceStrings.getString("SatLabel")};
	static String[] dayNames = {ResourceStrings.getString("SUNDAY"), ResourceStrings.getString("MONDAY"), 
		ResourceStrings.getString("TUESDAY"), ResourceStrings.getString("WEDNESDAY"), ResourceStrings.getString("THURSDAY"), 
		ResourceStrings.getString("FRIDAY"), ResourceStrings.getString("SATURDAY")};
	
	/*
	 * Localized names for months of the year 
	 */
	static String[] monthNames = {ResourceStrings.getString("JanuaryLabel"), ResourceStrings.getString("FebruaryLabel"),
		ResourceStrings.getString("MarchLabel"), ResourceStrings.getString("AprilLabel"), ResourceStrings.getString("MayLabel"), 
		ResourceStrings.getString("JuneLabel"), ResourceStrings.getString("JulyLabel"), ResourceStrings.getString("AugustLabel"), 
		ResourceStrings.getString("SeptemberLabel"), ResourceStrings.getString("OctoberLabel"),
		ResourceStrings.getString("NovemberLabel"), ResourceStrings.getString("DecemberLabel")};
	
	/*
	 * Headers for days of the week (Sun, Mon, Tue, etc.)
	 */
	CheckableLabel[] dayHeaderLabels;
	
	/*
	 * Labels for days of the month (1-31)
	 */
	CheckableLabel[][] dayCells;
		
	/*
	 * Forward and backward arrows for month navigation
	 */
	JButton prevMonthButton, nextMonthButton;
	
	/*
	 * Forward and backward arrows for year navigation
	 */
	JButton prevYearButton, nextYearButton;
	
	/*
	 * List box of months (Sept, Oct, Nov, etc.)
	 */
	PopupAwareComboBox monthCombo;
	
	/*
	 * Text field showing the current year
	 */
	JTextField yearField;
	
	/*
	 * A read-only field that shows today's date in short format.
	 */
	LabelTextField dateField;
	
	/*
	 * Calendar of the month being displayed
	 */
	GregorianCalendar currentCalendar;
	
	/*
	 * List of dates selected
	 */
	Vector selectedDates;
	
	/*
	 * The number of days to offset start of week from Sun
	 */
	int firstDayOffset;
	
	/*
	 * Listener for selection changes
	 */
	InputBinding changeListener;
	
	/*
	 * Indicates whether or not to allow multiple day 
	 * selection.
	 */
	boolean multiSelect = true;
	
	/**
	 * Creates the date picker control.
	 */
	public CalendarPanel() {
		buildUI();
	}
	
	private void buildUI() {
		// make an array list of the user selected dates
		selectedDates = new Vector(10);
		
		// set up current calendar and add date to user selected list
		currentCalendar = new GregorianCalendar();
		// Calendar.SUNDAY is 1, so this is 0 where weeks start on Sunday and 1 where they start on
		// Monday. Every column's weekday is rotated by it.
		firstDayOffset = currentCalendar.getFirstDayOfWeek() - 1;
		// A new calendar is stored so later changes to currentCalendar do not alter the selection. The
		// picker starts with today selected, at midnight.
		selectedDates.addElement(new GregorianCalendar(currentCalendar.get(Calendar.YEAR),
				currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DAY_OF_MONTH), 0, 0));
		
		// use grid bag layout
		GridBagLayout gbl = new GridBagLayout();
		setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = gbc.weighty = 1.0;
		
		// build navigation panel (month and year controls)
		JPanel navPanel = new JPanel();
		buildNavigationPanel(navPanel);
		monthCombo.addActionListener(new MonthSelectionListener(this));
		prevMonthButton.addActionListener(new PreviousMonthListener(this));
		nextMonthButton.addActionListener(new NextMonthListener(this));
		prevYearButton.addActionListener(new PreviousYearListener(this));
		nextYearButton.addActionListener(new NextYearListener(this));
		yearField.addKeyListener(new KeyNavigationListener(this));
		yearField.addFocusListener(new YearFieldFocusListener(this));
		gbc.fill = GridBagConstraints.BOTH ;
		gbc.anchor = GridBagConstraints.CENTER;
		addToLayout(this, navPanel, gbl, gbc, 0, 0, 30, 2);
		
		// build day of week headers (Mon, Tue, Wed, etc.)
		JTextField dayTF = new JTextField(3);
		Dimension dayCellSize = dayTF.getPreferredSize();
		dayHeaderLabels = new CheckableLabel[7];
		for (int i = 0; i < 7; i++) {
			dayHeaderLabels[i] = new CheckableLabel(this, dayCellSize);
			// With offset 1, column 0 shows dayAbbrevLabels[1] and column 6 shows
			// dayAbbrevLabels[7 % 7], which is dayAbbrevLabels[0].
			dayHeaderLabels[i].setText(dayAbbrevLabels[(i+firstDayOffset) % 7]);
			dayHeaderLabels[i].setSelectedColors();
			addToLayout(this, dayHeaderLabels[i], gbl, gbc, i*3, 2, 3, 2);
		}
		
		// build grid of days (26, 27, 28, 1, 2, 3, etc.)
		JTextField dateTF = new JTextField(2);
		Dimension dateCellSize = dateTF.getPreferredSize();
		MouseListener mouseListener = createMouseListener();
		KeyListener keyListener = createKeyListener();
		FocusListener focusListener = createFocusListener();
		Border cellBorder = createDayBorder();
		// Six rows of seven cells fit every month. The first day sits at cell 6 at most, and 6 +
		// 31 = 37 cells fit within 42.
		dayCells = new CheckableLabel[6][];
		for (int i = 0; i < 6; i++) {
			dayCells[i] = new CheckableLabel[7];
			for (int j = 0; j < 7; j++) {
				dayCells[i][j] = new CheckableLabel(this, dateCellSize);
				dayCells[i][j].addMouseListener(mouseListener);
				dayCells[i][j].addKeyListener(keyListener);
				dayCells[i][j].addFocusListener(focusListener);
				dayCells[i][j].setBorder(cellBorder);
				dayCells[i][j].setNamePrefix(dayNames[(j+firstDayOffset) % 7]);
				// Each cell spans 3 grid columns and 2 grid rows. Week rows start at y = 4, below
				// the navigation panel (y 0-1) and the weekday headers (y 2-3).
				addToLayout(this, dayCells[i][j], gbl, gbc, j*3, (i+2)*2, 3, 2);
			}
		}
		
		// color day cells and set dates for each day cell
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.CENTER;
		refreshDays(currentCalendar);
		
		// add today label
		CheckableLabel todayLabel = new CheckableLabel(this);
		todayLabel.setText(ResourceStrings.getString("Today")+": ");
		todayLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		todayLabel.setChecked(false);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.EAST;
		addToLayout(this, todayLabel, gbl, gbc, 0, 22, 10, 2);
		
		// add today date display
		dateField = new LabelTextField();
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, ImaContext.getLocale());
		dateField.setText(df.format(currentCalendar.getTime()));
		dateField.setHorizontalAlignment(SwingConstants.LEFT);
		dateField.setForeground(Color.red);
		dateField.setBackground(Color.white);
		dateField.setAccessiblePrefix(todayLabel.getText());
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		addToLayout(this, dateField, gbl, gbc, 10, 22, 10, 2);
		
		// set background color, size, and alignment
		setBackground(Color.white);
		// Preferred, minimum and maximum are set to one size so layouts neither stretch nor shrink
		// the picker. The height is the year field row plus nine header-label heights.
		Dimension prefSize = new Dimension(
				7 * dayHeaderLabels[0].getPreferredSize().width, 
				yearField.getPreferredSize().height +
				9 * dayHeaderLabels[0].getPreferredSize().height);
		setAlignmentX(CENTER_ALIGNMENT);
		setPreferredSize(prefSize);
		setMinimumSize(prefSize);
		setMaximumSize(prefSize);
	}
	
	private void buildNavigationPanel(JPanel navPanel) {
		// use grid bag layout
		GridBagLayout gbl = new GridBagLayout();
		navPanel.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = gbc.weighty = 1.0;
		
		// create navigation arrows
		ImageIcon leftArrow = ResourceUtils.loadIcon(ResourceStrings.getPlugin(), "Resources/left.gif","");
		ImageIcon rightArrow = ResourceUtils.loadIcon(ResourceStrings.getPlugin(), "Resources/right.gif","");
		ImageIcon upArrow = ResourceUtils.loadIcon(ResourceStrings.getPlugin(), "Resources/up.gif","");
		ImageIcon downArrow = ResourceUtils.loadIcon(ResourceStrings.getPlugin(), "Resources/down.gif","");
		prevMonthButton = new JButton(leftArrow);
		prevMonthButton.setMargin(new Insets(3, 4, 3, 4));
		prevMonthButton.setSelectedIcon(leftArrow);
		prevMonthButton.setPressedIcon(leftArrow);
		prevMonthButton.getAccessibleContext().setAccessibleName(ResourceStrings.getString("PREV_MONTH"));
		nextMonthButton = new JButton(rightArrow);
		nextMonthButton.setMargin(new Insets(3, 4, 3, 4));
		nextMonthButton.setSelectedIcon(rightArrow);
		nextMonthButton.setPressedIcon(rightArrow);
		nextMonthButton.getAccessibleContext().setAccessibleName(ResourceStrings.getString("NEXT_MONTH"));
		prevYearButton = new JButton(downArrow);
		prevYearButton.setMargin(new Insets(0, 0, 0, 0));
		prevYearButton.setSelectedIcon(downArrow);
		prevYearButton.setPressedIcon(downArrow);
		prevYearButton.getAccessibleContext().setAccessibleName(ResourceStrings.getString("PREV_YEAR"));
		nextYearButton = new JButton(upArrow);
		nextYearButton.setMargin(new Insets(0, 0, 0, 0));
		nextYearButton.setSelectedIcon(upArrow);
		nextYearButton.setPressedIcon(upArrow);
		nextYearButton.getAccessibleContext().setAccessibleName(ResourceStrings.getString("NEXT_YEAR"));
		
		// create month combo box
		monthCombo = new PopupAwareComboBox(monthNames);
		monthCombo.setMaximumRowCount(12);
		// Calendar.MONTH is 0 for January, matching the order of monthNames.
		monthCombo.setSelectedIndex(currentCalendar.get(Calendar.MONTH));
		monthCombo.setBackground(Color.white);
		monthCombo.getAccessibleContext().setAccessibleName(ResourceStrings.getString("CURRENT_MONTH"));
		
		// create year chooser text field
		yearField = new JTextField("" + currentCalendar.get(Calendar.YEAR), 5);
		yearField.setFocusable(true);
		// The field can take keyboard focus but not focus from a mouse click. As it is not
		// editable, its text changes only from code.
		yearField.setRequestFocusEnabled(false);
		yearField.setMargin(new Insets(0, 0, 0, 0));
		yearField.setSelectionColor(navyColor);
		yearField.setSelectedTextColor(Color.white);
		yearField.setEditable(false);
		yearField.setBackground(Color.white);
		yearField.setCursor(new Cursor(Cursor.TEXT_CURSOR));
		yearField.setHorizontalAlignment(JTextField.CENTER);
		yearField.getAccessibleContext().setAccessibleName(ResourceStrings.getString("CURRENT_YEAR"));
		
		// make month combo box the same height as the year field
		Dimension prefSize = new Dimension(monthCombo.getPreferredSize().width, yearField.getPreferredSize().height);
		monthCombo.setPreferredSize(prefSize);
		monthCombo.setMinimumSize(prefSize);
		monthCombo.setMaximumSize(prefSize);
		
		// create panel for year navigation arrows buttons
		JPanel yearNav = new JPanel(new GridLayout(2,1));
		// This is added first so the next-year button occupies the upper of the two GridLayout
		// rows.
		yearNav.add(nextYearButton);
		yearNav.add(prevYearButton);
		
		// add controls to the navigation panel
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(0,0,0,0);
		addToLayout(navPanel, prevMonthButton, gbl, gbc, 0, 0, 1, 2);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		addToLayout(navPanel, monthCombo, gbl, gbc, 5, 0, 8, 2);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		addToLayout(navPanel, yearField, gbl, gbc, 13, 0, 5, 2);
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.anchor = GridBagConstraints.WEST;
		addToLayout(navPanel, yearNav, gbl, gbc, 18, 0, 1, 1);
		gbc.fill = GridBagConstraints.VERTICAL;
		gbc.anchor = GridBagConstraints.EAST;
		addToLayout(navPanel, nextMonthButton, gbl, gbc, 19, 0, 1, 2);
		
		// set background color and size
		prefSize = new Dimension(navPanel.getPreferredSize().width, yearField.getPreferredSize().height);
		navPanel.setBackground(navyColor);
		navPanel.setPreferredSize(prefSize);
		navPanel.setMinimumSize(prefSize);
		navPanel.setMaximumSize(prefSize);
	}
	
	private void refreshDays(GregorianCalendar cal) {
		// calculate start of current month
		GregorianCalendar startCal = (GregorianCalendar)cal.clone();
		startCal.set(Calendar.DAY_OF_MONTH, 1);
		
		// find first visible cell that will contain the first day of current month
		int firstRow = (startCal.get(Calendar.DAY_OF_WEEK)-1+(7-firstDayOffset)) % 7;
		// calculate number of days in current month
		int count = startCal.getActualMaximum(Calendar.DAY_OF_MONTH);	
		
		// clear all day cells
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 7; j++) {
				dayCells[i][j].setText("");
				dayCells[i][j].setHighlighted(false);
				dayCells[i][j].setChecked(false);
				dayCells[i][j].setNormalColors();
				dayCells[i][j].setFocusEnabled(false);
				dayCells[i][j].setEnabled(false);
				// set current cell (value 0-41)
				int day = i * 7 + j;
				// if cell is in the range of days for current month...
				if (day >= firstRow && day < firstRow + count) {
					// get current date
					GregorianCalendar today = new GregorianCalendar();
					int currDay = day - firstRow + 1;
					// set the day of month shown in the current cell
					startCal.set(Calendar.DAY_OF_MONTH, currDay);
					// display current cell value
					dayCells[i][j].setText(currDay + "");
					// if current day...
					if (isToday(startCal)) {
						// mark day as selectable
						dayCells[i][j].setEnabled(true);
						dayCells[i][j].setFocusEnabled(true);
						// highlight the current day cell
						dayCells[i][j].setHighlighted(true);
					// if future...
					} else if (startCal.after(today)) {
						// mark day as selectable
						dayCells[i][j].setEnabled(true);
						dayCells[i][j].setFocusEnabled(true);
					// if past...
					} else {
						// leave as not selectable
						dayCells[i][j].setDisabledColors();
					}
				}
			}
		}
		
		// find selected dates and mark them
		markSelectedDays(cal);
	}
	
	private void markSelectedDays(GregorianCalendar cal) {
		// find selected dates and mark them
		Enumeration e = selectedDates.elements();
		while (e.hasMoreElements()) {
			GregorianCalendar temp = (GregorianCalendar)e.nextElement();
			// Only dates in the displayed month and year are marked. Other dates stay in the list
			// untouched.
			if (temp.get(Calendar.MONTH) == cal.get(Calendar.MONTH) && 
				temp.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
				// get first day of selected month
				GregorianCalendar startCal = (GregorianCalendar)temp.clone();
				startCal.set(Calendar.DAY_OF_MONTH, 1);
				// find day of month of selected date and add to offset to first day of month
				int index = ((startCal.get(Calendar.DAY_OF_WEEK) - 1 + (7-firstDayOffset)) % 7) + 
					(temp.get(Calendar.DAY_OF_MONTH) - 1);
				int row = index / 7;
				dayCells[row][index - row * 7].setChecked(true);
			}
		}		
	}
	
	private void addToLayout(final JPanel panel, final Component component, final GridBagLayout gbl, 
			final GridBagConstraints gbc, int x, int y, int width, int height) {
		// add the given component to the given panel with the given grid position
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.gridheight = height;
		gbl.setConstraints(component, gbc);
		panel.add(component);
	}
	
	/**
	 * Sets the listener for date picker selection changes.
	 * 
	 * @param changeListener The listener
	 */
	public void setChangeListener(final InputBinding changeListener) {
		this.changeListener = changeListener;
	}
	
	/**
	 * Allows or disallows multiple day selection.
	 * 
	 * @param multiSelect true if mult-selects are allowed
	 */
	public void setMultiSelect(final boolean multiSelect) {
		this.multiSelect = multiSelect;
	}
	
	/**
	 * Returns the currently selected dates as a list.
	 * 
	 * @return A list of dates (are instances of 
	 * GregorianCalendar)
	 */
	public Vector getSelectedDates() {
		// Vector.clone is shallow. Callers may add or remove entries freely, but the
		// GregorianCalendar objects are shared with the picker.
		return (Vector)selectedDates.clone();
	}
	
	/**
	 * Sets the currently selected dates.
	 * 
	 * @param dates A list of dates (are instances of 
	 * GregorianCalendar)
	 */
	public void setSelectedDates(Vector dates) {
		if (selectedDates == null)
			selectedDates = new Vector(10);
		selectedDates.removeAllElements();
		Enumeration e = dates.elements();
		while (e.hasMoreElements()) {
			GregorianCalendar d = (GregorianCalendar)e.nextElement();
			// This is an insertion sort. i counts the stored dates that d is after, so the list
			// stays in ascending order. A date equal to a stored one goes before it, and
			// duplicates are kept. Empty input leaves no date selected.
			int i = 0;
			Enumeration e2 = selectedDates.elements();
			while (e2.hasMoreElements()) {
				GregorianCalendar d2 = (GregorianCalendar)e2.nextElement();
				if (d.after(d2)) {
					i++;
				}
			}
			selectedDates.insertElementAt(d, i);
		}
		// Redraws the grid for the month being displayed.
		refreshDays(currentCalendar);
	}
	
	/**
	 * Resets the date picker control to show current month and
	 * recolor it normally.
	 */
	public void resetToToday() {
		currentCalendar = new GregorianCalendar();
		monthCombo.setSelectedIndex(currentCalendar.get(Calendar.MONTH));
		yearField.setText("" + currentCalendar.get(Calendar.YEAR));
		refreshDays(currentCalendar);
	}
	
	private boolean isToday(GregorianCalendar cal) {
		GregorianCalendar today = new GregorianCalendar();
		// Only year, month and day are compared, so the time of day is ignored.
		return cal.get(Calendar.YEAR)==today.get(Calendar.YEAR) && 
				cal.get(Calendar.MONTH)==today.get(Calendar.MONTH) &&
				cal.get(Calendar.DAY_OF_MONTH)==today.get(Calendar.DAY_OF_MONTH);
	}
	
	private KeyListener createKeyListener() {
		return new CalendarKeyAdapter(this);
	}

	private FocusListener createFocusListener() {
		return new RepaintOnFocusListener(this);
	}

	private Border createDayBorder() {
		return new DashedFocusBorder(this);
	}

	private MouseListener createMouseListener() {
		return new DayLabelMouseListener(this);
	}

	protected void onDayClicked(CheckableLabel label, boolean controlPressed) {
		// The label text must be a day number, since parseInt throws NumberFormatException on
		// blank text. Hour 0 and minute 0 put the date at midnight.
		GregorianCalendar thisDay = new GregorianCalendar(
				currentCalendar.get(Calendar.YEAR),
				currentCalendar.get(Calendar.MONTH),
				Integer.parseInt(label.getText()),
				0, 0);
		if (multiSelect && controlPressed) {
			// contains and remove use Calendar.equals, which needs the same instant and calendar
			// settings. Only entries stored at midnight, like thisDay, are matched.
			if (label.isChecked() && selectedDates.contains(thisDay)) {
				// make sure there is always at least
				// one selected date in the list
				if (selectedDates.size() > 1) {
					selectedDates.remove(thisDay);
					label.setChecked(false);
				}
			} else {
				// make current day selected and add
				// day to selected days list
				label.setChecked(true);
				// The date is appended at the end; this path does not keep the list sorted.
				selectedDates.add(thisDay);
			}
		} else {
			// uncheck all other dates
			for (int i = 0; i < 6; i++)
				for (int j = 0; j < 7; j++) {
					if (dayCells[i][j] != label) {
						dayCells[i][j].setChecked(false);
					}
				}
			// In single-selection mode, or on a click without control, the list is replaced by
			// this one day.
			selectedDates.removeAllElements();
			// make current day selected
			label.setChecked(true);
			selectedDates.add(thisDay);
		}
	}

	/**
	 * Redraws the day cells of the given picker for the month of the given calendar.
	 */
	static void refreshCalendar(CalendarPanel picker, GregorianCalendar cal) {
		// This is a static entry point to the private refreshDays. The month and year of cal
		// decide which days are shown and marked.
		picker.refreshDays(cal);
	}
}
