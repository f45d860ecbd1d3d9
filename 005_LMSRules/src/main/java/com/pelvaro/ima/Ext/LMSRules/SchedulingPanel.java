/*
 * Edits a weekly schedule as a grid of half-hour slots per day and shows each day's selected slots
 * as time ranges. buildPanel must run first: it creates the time labels, the day list, the times
 * list, the buttons, the slot grid and one AddDialog per day. Picking a day in the left list
 * redraws that day's ranges through refreshIntervals. Adding marks slots through an AddDialog, and
 * removing clears the slots behind the selected range. Callers move a day's slots to and from a
 * 48-bit long through getSelectionMask and setSelectionMask.
 */
package com.pelvaro.ima.Ext.LMSRules;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SchedulingPanel extends RuleBasePanel implements ActionListener
{
	/**
	 * Rows are day indexes, with 0 for the day at list index 1 (Calendar.SUNDAY order), and the 48
	 * columns are half hours from midnight. A 1 marks a selected slot and a 0 a free one.
	 */
	int[][] slots;
	long[] masks;
	
	/**
	 * Index into slots and addDialogs, which is the day list's selected index minus one.
	 */
	int selectedDay;
	
	
	String selectedDayName;
	/**
	 * Entry i is the start label of slot i, and endLabels entry i is its end label, so both
	 * vectors share the slot indexes.
	 */
	private Vector startLabels;
	private Vector endLabels;
	
	JScrollPane timesScroll;
	
	TimesofDayList daysList;
	JList timesList;
	JList[] dayLists;
	AddDialog[] addDialogs;
	
	JButton addButton;
	JButton removeButton;
	
	/**
	 * True from construction until the first setSelectionMask call, which then fills the times
	 * list for the first day.
	 */
	private boolean initializing;
	Vector spare;
	
	int stateVersion = 0;
	
	/**
	 * Serves both as the day list and as the selection listener for itself and for timesList;
	 * valueChanged tells the two apart by event source.
	 */
	public class TimesofDayList extends JList implements ListSelectionListener
	{
		public TimesofDayList()
		{
			super();
		}
		
		/**
		 * Entry 0 of the weekday array is not a day, so the list starts on index 1 with single
		 * selection.
		 */
		public TimesofDayList(String[] strings)
		{
			super(strings);
			DefaultListSelectionModel dlsm = new DefaultListSelectionModel();
			dlsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			super.setSelectionModel(dlsm);
			super.setSelectedIndex(1);
		}
		public Dimension getMinimumSize()
		{
			return new Dimension(150, 100);
		}
		public Dimension getPreferredSize()
		{
			return new Dimension(150, 100);
		}
		/**
		 * For timesList, the remove button follows whether a valid row is selected, unless the
		 * panel is read-only. For the day list, it picks the day and redraws its ranges with the
		 * first row selected.
		 */
		public void valueChanged(ListSelectionEvent e)
		{
			if (e.getSource() == timesList)
			{
				if (!readOnly)
				{
					int selindex = timesList.getMinSelectionIndex();
					if ((selindex >= 0) && (selindex < timesList.getModel().getSize()))
					{
						removeButton.setEnabled(true);
					}
					else
					{
						removeButton.setEnabled(false);
					}
				}
			}
			else
			{
				DefaultListModel dlm = new DefaultListModel();
				int x = getSelectedIndex();
				selectedDay = x - 1;
				// Selecting index 0 is sent back to index 1, so day 0 stays the lowest day
				// reachable.
				if (selectedDay < 0)
				{
					selectedDay = 0;
					setSelectedIndex(1);
				}
				// Remember the selected day's name for the add dialog heading
				selectedDayName = (String) getSelectedValue();
				refreshIntervals(selectedDay, 0);
			}
		}
	}	
	
	public SchedulingPanel()
	{
		initializing = true;
	}
	
	// The panel on the User Interface
	public void buildPanel(JPanel guiPanel)
	{
		// Dates and Times
		DateFormatSymbols dfs = new DateFormatSymbols(Locale.getDefault());
		// getWeekdays is indexed by Calendar day constants, so its order puts Sunday at index 1.
		String[] daysOfWeek = dfs.getWeekdays();
		
		Box timesVB = Box.createVerticalBox();
		startLabels = new Vector(48);
		endLabels = new Vector(48);
		// Build the labels for use throughout the panel
		Calendar sTimeCal = Calendar.getInstance();
		Calendar eTimeCal = Calendar.getInstance();
		sTimeCal.set(Calendar.SECOND, 0);
		eTimeCal.set(Calendar.SECOND, 0);
		DateFormat ticdf = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
		// Each hour adds two slots. For i = 8, the start labels are 8:00 and 8:30 and the end
		// labels are 8:30 and 9:00, shown in the locale's short time format.
		for (int i = 0; i < 24; i++)
		{
			sTimeCal.set(Calendar.HOUR_OF_DAY, i);
			sTimeCal.set(Calendar.MINUTE, 0);
			eTimeCal.set(Calendar.HOUR_OF_DAY, i);
			eTimeCal.set(Calendar.MINUTE, 30);
			startLabels.add(ticdf.format(sTimeCal.getTime()));
			endLabels.add(ticdf.format(eTimeCal.getTime()));
			sTimeCal.set(Calendar.MINUTE, 30);
			// The last slot of hour 23 ends at hour 0, so endLabels entry 47 is midnight and not
			// hour 24.
			eTimeCal.set(Calendar.HOUR_OF_DAY, (i + 1) % 24);
			eTimeCal.set(Calendar.MINUTE, 0);
			startLabels.add(ticdf.format(sTimeCal.getTime()));
			endLabels.add(ticdf.format(eTimeCal.getTime()));
		}
		
		daysList = new TimesofDayList(daysOfWeek);
		daysList.addListSelectionListener(daysList);
		daysList.setBorder(BorderFactory.createEtchedBorder());
		
		timesList = new JList();
		// The day list's listener also handles this list, telling the two apart by event source.
		timesList.addListSelectionListener(daysList);
		DefaultListSelectionModel dlsm = new DefaultListSelectionModel();
		dlsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		timesList.setSelectionModel(dlsm);
		timesScroll = new JScrollPane(timesList);
		timesScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		FocusFreeScrollPane.disableScrollBarFocus(timesScroll);
		
		JPanel daysJP = new JPanel();
		daysJP.setLayout(new BorderLayout());
		String s = translate("DAYOFWEEK");
		JLabel la = new JLabel(MnemonicUtil.stripMnemonics(s));
		MnemonicUtil.setHotKey(la, s);
		daysJP.add(la, BorderLayout.NORTH);
		daysJP.add(daysList, BorderLayout.CENTER);
		la.setLabelFor(daysList);
		
		s = translate("TIMESOFDAY");
		JLabel timesLabel = new JLabel(MnemonicUtil.stripMnemonics(s));
		MnemonicUtil.setHotKey(timesLabel, s);
		timesVB.add(timesLabel);
		timesVB.add(timesScroll);
		timesLabel.setLabelFor(timesList);

		// Both buttons get the times list's maximum width and the add button's
		// maximum height.
		Dimension tMin = timesScroll.getMinimumSize();
		Dimension tPref = timesScroll.getPreferredSize();
		Dimension tMax = timesScroll.getMaximumSize();

		s = translate("ADDINTERVAL");
		addButton = new JButton(MnemonicUtil.stripMnemonics(s));
		
		Dimension bMin = addButton.getMinimumSize();
		Dimension bPref = addButton.getPreferredSize();
		Dimension bMax = addButton.getMaximumSize();
		// Only tMax is applied to the buttons, giving both the scroll pane's maximum width at the
		// add button's maximum height.
		tMin.setSize(tMin.getWidth(), bMin.getHeight());
		tPref.setSize(tPref.getWidth(), bPref.getHeight());
		tMax.setSize(tMax.getWidth(), bMax.getHeight());
		addButton.setMinimumSize(tMax);
		addButton.setMaximumSize(tMax);
		addButton.setPreferredSize(tMax);

		MnemonicUtil.setHotKey(addButton, s);
		addButton.addActionListener(this);
		addButton.setActionCommand("add");
		timesVB.add(addButton);

		s = translate("REMOVEINTERVAL");
		removeButton = new JButton(MnemonicUtil.stripMnemonics(s));
		MnemonicUtil.setHotKey(removeButton, s);
		removeButton.addActionListener(this);
		removeButton.setActionCommand("remove");
		removeButton.setEnabled(false);
		removeButton.setMinimumSize(tMax);
		removeButton.setMaximumSize(tMax);
		removeButton.setPreferredSize(tMax);
		timesVB.add(removeButton);
		
		// Every slot starts free, and the grid only gets values later from setSelectionMask or the
		// add and remove actions.
		slots = new int[8][48];
		for (int i = 0; i < slots.length; i++)
		{
			for (int j = 0; j < slots[i].length; j++)
			{
				slots[i][j] = 0;
			}
		}
		
		// The seven dialogs share one title and are indexed like the slot rows, so addDialogs
		// entry selectedDay serves the chosen day.
		addDialogs = new AddDialog[7];
		dayLists = new JList[7];
		s = translate("TITLEADDTIME");
		for (int i = 0; i < 7; i++)
		{
			addDialogs[i] = new AddDialog(s);
		}
		
		guiPanel.setLayout(new BorderLayout(20, 2));
		guiPanel.add(timesVB, BorderLayout.CENTER);
		guiPanel.add(daysJP, BorderLayout.WEST);
		Dimension minimum = new Dimension(8, 10);
		guiPanel.add(new Box.Filler(minimum, minimum, minimum), BorderLayout.EAST);
	}
		
	// Panel State
	public void onReadOnlyChanged()
	{
		// Remove stays disabled without a selected range even when editing is allowed.
		addButton.setEnabled(!readOnly);
		removeButton.setEnabled(!readOnly && (timesList.getSelectedIndex() >= 0));
	}
	
	// Builds the controls hashtable
	public void buildControls()
	{
		// Index 0 is keyed as Sunday, which matches the slot row numbering taken from getWeekdays.
		values = new Hashtable(10);
		
		values.put("Sunday", addDialogs[0]);
		values.put("Monday", addDialogs[1]);
		values.put("Tuesday", addDialogs[2]);
		values.put("Wednesday", addDialogs[3]);
		values.put("Thursday", addDialogs[4]);
		values.put("Friday", addDialogs[5]);
		values.put("Saturday", addDialogs[6]);
	}
	
	public String getDescription()
	{
		return translate("SCHEDULEDESC");
	}
	
	// Packs the day's 48 half-hour slots into a bit mask
	public long getSelectionMask(int day)
	{
		// Bit i mirrors slot i, so slots 16 to 35 set give 0xFFFFF0000. A long is needed because
		// the 48 bits go past an int.
		long mask = 1;
		long ret = 0;
		for (int i = 0; i < 48; i++)
		{
			if (slots[day][i] == 1)
			{
				ret |= mask;
			}
			mask <<= 1;
		}
		return ret;
	}
	
	// Fills the day's 48 half-hour slots from a bit mask
	public void setSelectionMask(int day, long mask)
	{
		// Bits above 47 are ignored, and every slot of the day is overwritten, so slots missing
		// from the mask are cleared.
		int size = 48;
		long longMask = 1;
		for (int i = 0; i < size; i++)
		{
			if ((mask & longMask) != 0){
				slots[day][i] = 1;
			}
			else
			{
				slots[day][i] = 0;
			}
			longMask <<= 1;
		}
		
		// The first call needs buildPanel's lists. It shows day 0, whatever day the loaded mask
		// was for.
		if (initializing)
		{
			DefaultListModel dlm = new DefaultListModel();
			int firstFree = 0;
			initializing = false;
			selectedDay = 0;
			selectedDayName = (String) daysList.getSelectedValue();
			refreshIntervals(selectedDay,0);
		}
	}
	
	public int getStateVersion()
	{
		return stateVersion;
	}
	
	/**
	 * Rebuilds the times list from the day's slots, one entry per run of adjacent selected slots,
	 * then selects the given row.
	 */
	public void refreshIntervals(int day, int selectedIndex)
	{
		DefaultListModel dlm = new DefaultListModel();
		int firstFree = 0;
		String startTime = "";
		String endTime = "";
		
		
		// A day with all 48 slots set is shown as one all-day entry, not as a range.
		boolean isAllDay = true;
		for (int i = 0; i <= 47; i++)
		{
			if (slots[day][i] == 0)
			{
				isAllDay = false;
			}
		}
		String allDayStr = translate("ALLDAY2");
		if(isAllDay != true){
			for (int i = 0; i <= 47; i++)
			{
				startTime = "";
				endTime = "";
				
				// Skips free slots; if it runs past 47, no entry is added and the for loop ends.
				while ((i <= 47) && !(slots[day][i] == 1))
				{
					i++;
				}
				if (i <= 47)
				{
					startTime = (String) startLabels.elementAt(i);
				}
				// Extends the run while the next slot is set. For slots 2 to 4, i stops at 4,
				// giving start label 1:00 and end label 2:30. The for loop's i++ then steps onto
				// the free slot after the run.
				while ((i < 47) && !(slots[day][i + 1] == 0))
				{
					i++;
				}
				// Here is the end time
				if (i <= 47)
				{
					endTime = (String) endLabels.elementAt(i);
				}
				
				if (i <= 47)
				{
					dlm.addElement(startTime + '-' + endTime);
				}
			}
		}
		else
		{
			dlm.addElement(allDayStr);
		}
		
		timesList.setModel(dlm);
		// A row index past the new list, as after removing the last range, falls back to the last
		// row.
		if (selectedIndex >= timesList.getModel().getSize())
			selectedIndex = (timesList.getModel().getSize() - 1);
		timesList.setSelectedIndex(selectedIndex);
		timesScroll.setViewportView(timesList);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("add"))
		{
			// Opens the dialog of the day now selected, so ranges are added to that day by
			// default.
			addDialogs[selectedDay].show();
		}
		
		if (e.getActionCommand().equals("remove"))
		{
			String selectedTime = (String) timesList.getSelectedValue();
			int startSlot = 0;
			int endSlot = 47;
			// The all-day entry can't be split on '-', so it is matched against the same
			// translated text refreshIntervals wrote.
			int allDayResult = selectedTime.compareTo(translate("ALLDAY2"));
			
			int selectedIndex = timesList.getSelectedIndex();
			
			if (allDayResult == 0)
			{
				// Check if the selected value is 'All day'
				startSlot = 0;
				endSlot = 47;
			}
			else
			{
				String startTime = "";
				String endTime = "";
				
				// A range entry is start label, '-', end label, so the indexOf lookups give the
				// slot range. For example, "1:00-2:30" gives slots 2 to 4.
				StringTokenizer st = new StringTokenizer(selectedTime, "-");
				startTime = st.nextToken();
				endTime = st.nextToken();
				startSlot = startLabels.indexOf(startTime);
				endSlot = endLabels.indexOf(endTime);
			}
			
			
			// Clears only this run's slots; the day's other runs stay.
			for (int i = startSlot; i <= endSlot; i++)
			{
				slots[selectedDay][i] = 0;
			}
			
			// Keeps the old row position so the selection moves to the next range, clamped to the
			// last row.
			refreshIntervals(selectedDay, selectedIndex);
		}
	}
	
	
	/**
	 * Builds and shows a dialog for adding a time range, then writes its result into slots through
	 * the handler from createActionHandler.
	 */
	public class AddDialog implements ActionListener{
		ComponentItem dialog;
		private String title;
		InputBinding actionHandler;
		private JComboBox dayCombo;
		private JLabel comboLabel;
		private JLabel startLabel;
		private JLabel endLabel;
		private JRadioButton intervalRadio;
		private JRadioButton allDayRadio;
		private ButtonGroup radioGroup;
		private JComboBox startCombo;
		private JComboBox endCombo;
		
		public AddDialog(String title)
		{
			this.title = title;
		}
		/**
		 * Rebuilds every control on each call, so the fields always refer to the dialog now open,
		 * and the handler reads those.
		 */
		public void show()
		{
			JPanel contentPanel = new JPanel(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();

			// First Row - Label announcing which day being added
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.anchor = gbc.WEST;
			gbc.insets = new Insets(0, 5, 10, 5);
			gbc.weightx = 1.0;
			String s = translate("ADDINGINTERVALFOR");
			JLabel dateNotes = new JLabel(s + " " + selectedDayName);
			contentPanel.add(dateNotes, gbc);
			
			// Second Row - Radio Buttons
			s = translate("INTERVAL");
			intervalRadio = new JRadioButton(MnemonicUtil.stripMnemonics(s), true);
			MnemonicUtil.setHotKey(intervalRadio, s);
			s = translate("ALLDAY");
			allDayRadio = new JRadioButton(MnemonicUtil.stripMnemonics(s));
			MnemonicUtil.setHotKey(allDayRadio, s);
			
			radioGroup = new ButtonGroup();
			radioGroup.add(intervalRadio);
			radioGroup.add(allDayRadio);
			
			// Third Row - Start and End Times
			s = translate("STARTTIME");
			startLabel = new JLabel(MnemonicUtil.stripMnemonics(s));
			MnemonicUtil.setHotKey(startLabel,s);
			
			s = translate("ENDTIME");
			endLabel = new JLabel(MnemonicUtil.stripMnemonics(s));
			MnemonicUtil.setHotKey(endLabel, s);
			
			startCombo = new PopupAwareComboBox(startLabels);
			endCombo = new PopupAwareComboBox(endLabels);
			startLabel.setLabelFor(startCombo);
			endLabel.setLabelFor(endCombo);
			// Default to an interval from 8:00 to 18:00
			startCombo.setSelectedIndex(16);
			// Index 16 is the slot starting at 8:00, and index 35 is the slot whose end label is
			// 18:00.
			endCombo.setSelectedIndex(35);
			
			gbc.gridx = 1;
			gbc.gridwidth = 2;
			gbc.gridy = 2;
			contentPanel.add(intervalRadio, gbc);

			gbc.gridx = 1;
			gbc.gridy = 3;
			gbc.gridwidth = 1;
			gbc.weightx = 1.0;
			gbc.anchor = gbc.EAST;
			gbc.fill = gbc.NONE;
			contentPanel.add(startLabel, gbc);
			
			gbc.gridx = 2;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1.0;
			Dimension dim = new Dimension(100,20);
			startCombo.setMinimumSize(dim);
			startCombo.setMaximumSize(dim);
			startCombo.setPreferredSize(dim);
			endCombo.setMinimumSize(dim);
			endCombo.setMaximumSize(dim);
			endCombo.setPreferredSize(dim);
			gbc.anchor = gbc.WEST;
			contentPanel.add(startCombo, gbc);
			
			gbc.gridx = 1;
			gbc.gridy = 4;
			gbc.gridwidth = 1;
			gbc.weightx = 1.0;
			gbc.anchor = gbc.EAST;
			gbc.fill = gbc.NONE;
			contentPanel.add(endLabel, gbc);

			gbc.gridx = 2;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1.0;
			gbc.anchor = gbc.WEST;
			contentPanel.add(endCombo, gbc);
							
			gbc.gridx = 1;
			gbc.gridy = 5;
			contentPanel.add(allDayRadio, gbc);
			
			// Fourth Row - Combo Box
			s = translate("COMBOBOXLABEL");
			comboLabel = new JLabel(MnemonicUtil.stripMnemonics(s));
			MnemonicUtil.setHotKey(comboLabel, s);
			
			// The row order is the scope the handler reads: 0 is the selected day, 1 is days 1 to
			// 5, and 2 is all seven days.
			DefaultComboBoxModel apbcbm = new DefaultComboBoxModel();
			apbcbm.addElement(translate("SELECTEDDAY"));
			apbcbm.addElement(translate("WEEKDAYS"));
			apbcbm.addElement(translate("EVERYDAY"));
			
			dayCombo = new PopupAwareComboBox(apbcbm);
			comboLabel.setLabelFor(dayCombo);
			dim = new Dimension(200,20);
			dayCombo.setMinimumSize(dim);
			dayCombo.setMaximumSize(dim);
			dayCombo.setPreferredSize(dim);
			
			gbc.gridy = 6;
			contentPanel.add(comboLabel, gbc);
			
			gbc.gridy = 7;
			contentPanel.add(dayCombo, gbc);
			
			gbc.gridy = 2;
			gbc.gridx = 0;
			gbc.gridwidth = 1;
			
			// Create
			actionHandler = createActionHandler();
			actionHandler.setButtonsEnabled(16, false);
			dialog = new ComponentItem(context, title, contentPanel, null);
			dialog.setStatus(2 | 0x20);
			dialog.setValidator(actionHandler);
			dialog.markDirty(true);
			ImaContext.getService().showDialogOwned(dialog, null, ImaContext.getService().getMainFrame());
		}
		
		public void actionPerformed(ActionEvent e)
		{
		}
		
		/**
		 * Handles action 16 by applying the dialog's range and action 4 by closing the dialog;
		 * every action returns true.
		 */
		public InputBinding createActionHandler()
		{
			return new InputBinding(20)
				{
					public boolean matches(int actionID)
					{
						switch(actionID)
						{
						case 16:
							{
								// update the timesList
								int selRow = timesList.getSelectedIndex();
								new DefaultListModel();
								int startIndex = startCombo.getSelectedIndex();
								int endIndex = endCombo.getSelectedIndex();
								// Start by checking if they don't care about time -- they can
								// select from period 0 to period 47
								if(allDayRadio.isSelected())
								{
									// All day ignores both combos and covers slots 0 to 47.
									startIndex = 0;
									endIndex = 47;
								}
								// The end must not lie before the start
								if(startIndex > endIndex)
								{
									String endTimeErrorMessage = translate("ENDTIMEERROR");
									String errorTitle = translate("ERRORTITLE");
									ImaContext.getService().showInfo(endTimeErrorMessage, errorTitle, 0);
									// On this error nothing is written, and the dialog stays open
									// to be corrected. Equal indexes pass and mark one half hour.
									break;
								}
								// In case they chose weekdays, set all weekdays selected
								if(dayCombo.getSelectedIndex() == 1)
								{
									// Rows 1 to 5 are the days after day 0 in the weekday order.
									for(int i = 1; i < 6; i++)
									{
										for(int j=startIndex; j<=endIndex;j++)
										{
											// Slots are only ever set here, so adding to a range
											// already present merges with it and never clears
											// slots.
											slots[i][j] = 1;
										}
									}
								}
								// In case they chose everyday, set all days selected
								if(dayCombo.getSelectedIndex() == 2)
								{
									for(int i = 0; i <7; i++)
									{
										for(int j = startIndex; j<=endIndex; j++)
										{
											slots[i][j] = 1;
										}
									}
								}
								if(dayCombo.getSelectedIndex() == 0)
								{
									for(int j = startIndex; j<=endIndex;j++)
									{
										slots[selectedDay][j] = 1;
									}
								}
								// Only the selected day is redrawn, even when other days were
								// changed too.
								refreshIntervals(selectedDay, selRow);
								ImaContext.getService().closeDialog(dialog);
							}
							break;
							
						case 4:
							{
								ImaContext.getService().closeDialog(dialog);
							}
							break;
						}
						return true;
					}
				};
		}
	}
}
