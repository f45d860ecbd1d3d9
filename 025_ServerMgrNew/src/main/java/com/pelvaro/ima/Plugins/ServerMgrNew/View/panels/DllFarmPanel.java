/*
 * Edits a farm document's DLL rebasing schedule, the account the rebasing runs under, and a list
 * of excluded files, through a Swing form. setActive2(true) fills the controls from the
 * FarmDocument owner and records the loaded time, day of month and account; setActive2(false)
 * writes the controls back to that document. Action events from the schedule combo show or hide
 * the weekday and day-of-month rows, and the local-context check box turns the account controls on
 * or off. The add and remove buttons edit the exclusion model directly. isDirty also compares the
 * time against the loaded values, and setExpanded validates the form, returning false to refuse it
 * and asking for a password when the account changed.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.ComboControl;
import com.pelvaro.ima.Ext.Framework.controls.NumericField;
import com.pelvaro.ima.Ext.Framework.controls.TextControl;
import com.pelvaro.ima.Ext.Framework.callbacks.UserInfo;
import com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser;
import com.pelvaro.ima.Ext.Widgets.filechooser.ResolvedPath;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;
import com.pelvaro.ima.Ext.Widgets.accounts.BrowseDialog;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.PasswordDialog;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.FarmDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.WeekdayMask;

/**
 * Panel for the farm-wide DLL rebasing schedule, user context and exclusion list.
 * 
 */
public class DllFarmPanel extends BasePanel 
  implements ItemListener, ActionListener, ListSelectionListener
{

   /**
    * Holds the four localized schedule labels; every schedule decision in this class compares the
    * selected item with those label strings by equals, not by index.
    */
   private ComboControl          scheduleGroup = new ComboControl(this);
   private TimeSelector       rebaseTimeSpinner = new TimeSelector(48);
   private JLabel         dayOfWeekLabel = new JLabel();
   private JLabel         dayOfMonthLabel = new JLabel();
   /**
    * Lists weekday names in the locale's week order; selectedWeekdayIndex maps the chosen name
    * back to its index in weekdayNames.
    */
   private ComboControl          dayOfWeekGroup = new ComboControl(this);
   /**
    * The constructor then narrows the range to 1..31.
    */
   private NumericField dayOfMonthSpinner = new NumericField(1, 1, 3, true, (short)0, this);
   private LabeledControl      useLocalCheck = new LabeledControl(this, 2);
   private TextControl        accountField = new TextControl(this);
   private JButton          browseButton = new JButton();
   private JButton          passwordButton = new JButton();

   /**
    * Backing model for excludeList; its elements are path strings taken from the farm's exclusion
    * vector or from the file chooser.
    */
   private DefaultComboBoxModel excludeModel = new DefaultComboBoxModel();
   private JList                excludeList = new JList(excludeModel);
   private JButton                  addButton = new JButton();
   private JButton               removeButton = new JButton();

   private String onlyAtStartupLabel;
   private String dailyLabel;
   private String weeklyLabel;
   private String monthlyLabel;
   /**
    * Indexed by the Calendar day constants, SUNDAY (1) through SATURDAY (7), as
    * DateFormatSymbols.getWeekdays lays them out; index 0 matches no day.
    */
   private String[] weekdayNames;

   /**
    * Password entered through PasswordDialog since the last load; null means none was entered, and
    * every load resets it.
    */
   private char[]   password = null;
   /**
    * Account as loaded, or empty when the farm used the local context; setExpanded compares the
    * field text with it to detect a changed account.
    */
   private String savedAccount;
   /**
    * Month day as loaded or as last confirmed, 0 when the schedule was not monthly; a day above 28
    * equal to this value is not warned about again.
    */
   private int savedDayOfMonth = 0;
   /**
    * Time as loaded; isDirty compares the time spinner with these to detect time edits.
    */
   private int savedHour, savedMinute;

   private com.pelvaro.ima.Ext.Framework.tabs.BasePanel buttonPanel = new com.pelvaro.ima.Ext.Framework.tabs.BasePanel (true, false);

   /**
    * Read once in the constructor; when false, onEnable and both event handlers return at once and
    * setExpanded accepts without checks.
    */
   private boolean enabled;

   private ServerMgrPlugin plugin;
   
   public DllFarmPanel (ServerMgrPlugin plugin)
   {
      this.plugin = plugin;
      // The setting is read only here, so later changes to it do not reach an existing panel.
      this.enabled = ImaContext.getSettings().isVisible(64);
   
      String s = ServerMgrPlugin.localize ("MalooDLL_Farm_Instructions");
      LabelTextArea instructions = new LabelTextArea (s);

      onlyAtStartupLabel = ServerMgrPlugin.localize ("MalooDLL_Farm_OnlyAtStartup");
      dailyLabel = ServerMgrPlugin.localize ("MalooDLL_Farm_Daily");
      weeklyLabel = ServerMgrPlugin.localize ("MalooDLL_Farm_Weekly");
      monthlyLabel = ServerMgrPlugin.localize ("MalooDLL_Farm_Monthly");

      scheduleGroup.addItem2 (onlyAtStartupLabel);
      scheduleGroup.addItem2 (dailyLabel);
      scheduleGroup.addItem2 (weeklyLabel);
      scheduleGroup.addItem2 (monthlyLabel);
      scheduleGroup.addActionListener2 (this);
      // localizeKey text carries a mnemonic marker: it is stripped for display and the raw text
      // goes to setHotKey. Every labelled control below follows this same pattern.
      s = ServerMgrPlugin.localizeKey ("MalooDLL_Farm_Rebase");
      JLabel rebaseLabel = new JLabel (MnemonicUtil.stripMnemonics(s));
      rebaseLabel.setLabelFor (scheduleGroup.getComponent());
      MnemonicUtil.setHotKey(rebaseLabel, s);

      s = ServerMgrPlugin.localizeKey ("MalooDLL_Farm_RebaseTime");
      JLabel rebaseTimeLabel = new JLabel (MnemonicUtil.stripMnemonics(s));
      rebaseTimeLabel.setLabelFor (rebaseTimeSpinner);
      MnemonicUtil.setHotKey(rebaseTimeLabel, s);

      s = ServerMgrPlugin.localizeKey ("MalooDLL_Farm_DayOfWeek");
      dayOfWeekLabel.setText (MnemonicUtil.stripMnemonics(s));
      dayOfWeekLabel.setLabelFor (dayOfWeekGroup.getComponent());
      MnemonicUtil.setHotKey(dayOfWeekLabel, s);
      DateFormatSymbols syms = new DateFormatSymbols (ImaContext.getLocale());
      weekdayNames = syms.getWeekdays();
      // Puts Sunday last when the default calendar's week starts on Monday and first otherwise; a
      // Monday-start list runs Monday..Sunday.
      boolean startsOnMonday = new GregorianCalendar().getFirstDayOfWeek() == Calendar.MONDAY;
      if (!startsOnMonday)
         dayOfWeekGroup.addItem2 (weekdayNames [Calendar.SUNDAY]);
      dayOfWeekGroup.addItem2 (weekdayNames [Calendar.MONDAY]);
      dayOfWeekGroup.addItem2 (weekdayNames [Calendar.TUESDAY]);
      dayOfWeekGroup.addItem2 (weekdayNames [Calendar.WEDNESDAY]);
      dayOfWeekGroup.addItem2 (weekdayNames [Calendar.THURSDAY]);
      dayOfWeekGroup.addItem2 (weekdayNames [Calendar.FRIDAY]);
      dayOfWeekGroup.addItem2 (weekdayNames [Calendar.SATURDAY]);
      if (startsOnMonday)
         dayOfWeekGroup.addItem2 (weekdayNames [Calendar.SUNDAY]);

      s = ServerMgrPlugin.localizeKey ("MalooDLL_Farm_DayOfMonth");
      dayOfMonthLabel.setText (MnemonicUtil.stripMnemonics(s));
      dayOfMonthLabel.setLabelFor (dayOfMonthSpinner.getEditorComponent());
      MnemonicUtil.setHotKey(dayOfMonthLabel, s);
      dayOfMonthSpinner.setMinValue(1);
      dayOfMonthSpinner.setMaxValue(31);

      rebaseTimeSpinner.setMinimumSize (rebaseTimeSpinner.getPreferredSize());
      dayOfMonthSpinner.setMinimumSize (dayOfMonthSpinner.getPreferredSize());

      // Takes the tallest of the day-row labels and editors and the wider of the two day labels;
      // the struts added to the grid use these so the row and label column keep their size as the
      // day widgets are hidden and shown.
      Dimension dim = dayOfWeekLabel.getPreferredSize();
      int height = dim.height;
      int width = dim.width;
      dim = dayOfMonthLabel.getPreferredSize();
      if (dim.height > height) height = dim.height;
      if (dim.width > width) width = dim.width;
      dim = dayOfWeekGroup.getComponent().getPreferredSize();
      if (dim.height > height) height = dim.height;
      dim = dayOfMonthSpinner.getEditorComponent().getPreferredSize();
      if (dim.height > height) height = dim.height;
      // All day-row widgets start hidden; actionPerformed shows the pair that matches the selected
      // schedule.
      dayOfWeekLabel.setVisible (false);
      dayOfWeekGroup.setVisible2 (false);
      dayOfMonthLabel.setVisible (false);
      dayOfMonthSpinner.setVisible (false);

      s = ServerMgrPlugin.localizeKey ("MalooDLL_Farm_UseLocal");
      useLocalCheck.setText2 (MnemonicUtil.stripMnemonics(s));
      MnemonicUtil.setHotKey(useLocalCheck, s);
      useLocalCheck.addItemListener2 (this);

      s = ServerMgrPlugin.localizeKey ("MalooDLL_Farm_Account");
      JLabel accountLabel = new JLabel (MnemonicUtil.stripMnemonics(s));
      accountLabel.setLabelFor (accountField.getComponent());
      MnemonicUtil.setHotKey(accountLabel, s);

      s = ServerMgrPlugin.localizeKey ("MalooDLL_Farm_Browse");
      browseButton.setText (MnemonicUtil.stripMnemonics(s));
      MnemonicUtil.setHotKey(browseButton, s);
      browseButton.addActionListener (this);
      browseButton.setDefaultCapable (false);

      s = ServerMgrPlugin.localizeKey ("MalooDLL_Farm_Password");
      passwordButton.setText (MnemonicUtil.stripMnemonics(s));
      MnemonicUtil.setHotKey(passwordButton, s);
      passwordButton.addActionListener (this);
      passwordButton.setDefaultCapable (false);

      s = ServerMgrPlugin.localizeKey ("MalooDLL_Farm_ExcludeList");
      JLabel excludeLabel = new JLabel (MnemonicUtil.stripMnemonics(s));
      excludeLabel.setLabelFor (excludeList);
      MnemonicUtil.setHotKey(excludeLabel, s);
      excludeList.addListSelectionListener (this);
      JScrollPane vp = new JScrollPane (excludeList);
      FocusFreeScrollPane.disableScrollBarFocus(vp);
      // The handler is given the panel and reaches the list through getExcludeList.
      excludeList.addFocusListener (new ComboFocusHandler (this));

      s = ServerMgrPlugin.localizeKey ("MalooDLL_Farm_AddButton");
      addButton.setText (MnemonicUtil.stripMnemonics(s));
      MnemonicUtil.setHotKey(addButton, s);
      addButton.addActionListener (this);
      addButton.setDefaultCapable (false);

      s = ServerMgrPlugin.localizeKey ("MalooDLL_Farm_RemoveButton");
      removeButton.setText (MnemonicUtil.stripMnemonics(s));
      MnemonicUtil.setHotKey(removeButton, s);
      removeButton.addActionListener (this);
      removeButton.setDefaultCapable (false);

      buttonPanel.setLayout (new FlowLayout());
      buttonPanel.add (addButton);
      buttonPanel.add (removeButton);

      this.setLayout (new GridBagLayout());
      // Column 0 holds labels and columns 1-2 hold controls; both day labels share cell (0,3) and
      // both day editors share cell (1,3), with at most one of each visible.
      this.add (instructions,           new GridBagConstraints (0, 0, 3, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 10, 5, 10), 0, 0));
      this.add (rebaseLabel,            new GridBagConstraints (0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets (5, 10, 0, 5), 0, 0));
      this.add (scheduleGroup.getComponent(),      new GridBagConstraints (1, 1, 2, 1, 1, 0, GridBagConstraints.WEST, 0, new Insets (5, 5, 0, 10), 0, 0));
      this.add (rebaseTimeLabel,        new GridBagConstraints (0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets (0, 10, 0, 5), 0, 0));
      this.add (rebaseTimeSpinner,      new GridBagConstraints (1, 2, 2, 1, 1, 0, GridBagConstraints.WEST, 0, new Insets (0, 5, 0, 10), 0, 0));
      this.add (dayOfWeekLabel,         new GridBagConstraints (0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets (0, 10, 0, 5), 0, 0));
      this.add (dayOfMonthLabel,        new GridBagConstraints (0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets (0, 10, 0, 5), 0, 0));
      this.add (dayOfWeekGroup.getComponent(),     new GridBagConstraints (1, 3, 2, 1, 1, 0, GridBagConstraints.WEST, 0, new Insets (0, 5, 0, 10), 0, 0));
      this.add (dayOfMonthSpinner.getEditorComponent(),  new GridBagConstraints (1, 3, 2, 1, 1, 0, GridBagConstraints.WEST, 0, new Insets (0, 5, 0, 10), 0, 0));
      // The zero-width strut in column 3 keeps row 3 at the computed height even while every day
      // widget is hidden.
      this.add (Box.createVerticalStrut(height), new GridBagConstraints (3, 3, 1, 1, 0, 0, GridBagConstraints.CENTER, 0, new Insets (0, 0, 0, 0), 0, 0));
      this.add (useLocalCheck.getComponent(),      new GridBagConstraints (0, 4, 3, 1, 1, 0, GridBagConstraints.WEST, 0, new Insets (10, 10, 0, 10), 0, 0));
      this.add (accountLabel,           new GridBagConstraints (0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, 0, new Insets (0, 10, 0, 5), 0, 0));
      this.add (accountField.getComponent(),       new GridBagConstraints (1, 5, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets (0, 5, 0, 5), 0, 0));
      this.add (browseButton,           new GridBagConstraints (2, 5, 1, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets (0, 5, 0, 10), 0, 0));
      this.add (passwordButton,         new GridBagConstraints (1, 6, 1, 1, 1, 0, GridBagConstraints.WEST, 0, new Insets (0, 5, 0, 5), 0, 0));
      this.add (excludeLabel,           new GridBagConstraints (0, 7, 3, 1, 1, 0, GridBagConstraints.WEST, 0, new Insets (10, 10, 5, 10), 0, 0));
      this.add (vp,                     new GridBagConstraints (0, 8, 3, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets (0, 10, 0, 10), 0, 0));
      this.add (buttonPanel,            new GridBagConstraints (0, 9, 3, 1, 1, 0, GridBagConstraints.WEST, 0, new Insets (0, 10, 0, 10), 0, 0));
      // The strut in row 10 holds column 0 at least as wide as the wider day label, so switching
      // between the two labels does not shift the controls.
      this.add (Box.createHorizontalStrut(width), new GridBagConstraints (0, 10, 1, 1, 0, 0, GridBagConstraints.CENTER, 0, new Insets (0, 10, 0, 5), 0, 0));

      // Closes the update the panel is built under, then applies the enabled or disabled state
      // chosen from the settings flag.
      this.endUpdate();
      if (enabled)
          onEnable();
      else
          onDisable();
    }
    
    // true loads the controls from the farm document, false stores them back
    @Override
    public void setActive2(boolean busy)
    {
        super.setActive2(busy);

        // The owner must be a FarmDocument; both the load and the store branches use it.
        FarmDocument farm = (FarmDocument) getOwner();
        // On load this carries the stored dayOfWeek byte; on store it becomes the weekday flag or
        // the month day, and stays 0 for the daily and startup schedules.
        int value = 0;
        if (busy)
        {
            // The beginUpdate/endUpdate pair brackets all control changes made during the load.
            this.beginUpdate();
        
            WeekdayMask schedule = farm.getMemoryOptSchedule();
            // Masking with 0xFF reads the signed byte as 0..255, so a stored byte of -1 becomes
            // 255 rather than -1.
            savedHour = 0xFF & schedule.hour;
            savedMinute = 0xFF & schedule.minute;
            rebaseTimeSpinner.setHour(savedHour);
            rebaseTimeSpinner.setMinute (savedMinute);
            byte type =  schedule.interval;
            // The same dayOfWeek byte holds a weekday flag for weekly schedules and a day number
            // for monthly ones.
            value =  0xFF & schedule.dayOfWeek;
            savedDayOfMonth = 0;
            // Interval 1 selects Daily, 2 Weekly and 4 Monthly; any other value, including the 8
            // the store branch writes, selects only-at-startup. Example: interval 4 with a stored
            // value of 15 selects Monthly, sets the spinner to 15 and savedDayOfMonth to 15.
            switch (type)
            {
            case 1:
                scheduleGroup.setSelectedItem2 (dailyLabel);
                break;
            
            case 2:
                scheduleGroup.setSelectedItem2 (weeklyLabel);
                // Converts the stored weekday flag into the index used on weekdayNames.
                int day = WeekdayMask.toDayNumber((byte)value);
                dayOfWeekGroup.setSelectedItem2 (weekdayNames [day]);
                break;
            
            case 4:
                scheduleGroup.setSelectedItem2 (monthlyLabel);
                dayOfMonthSpinner.setValue (value);
                savedDayOfMonth = value;
                break;
            
            default:
                scheduleGroup.setSelectedItem2 (onlyAtStartupLabel);
                break;
            }

            boolean useLocal = farm.isUserContextFlag();
            useLocalCheck.setChecked(useLocal);
            // With the local context the account is shown empty; either way the shown text becomes
            // the baseline for setExpanded.
            if (useLocal)
                savedAccount = "";
            else
                savedAccount = farm.getUserContextAccount();
            accountField.setText4 (savedAccount);
            // Clears any earlier password, so a later store sends null unless a new one is
            // entered.
            password = null;
            
            Vector strings = farm.getExclusionList();
            // Clears the model before refilling it, so reloading does not duplicate entries.
            excludeModel.removeAllElements();
            Iterator it = strings.iterator();
            while (it.hasNext())
            {
               excludeModel.addElement (it.next());
            }
            
            endUpdate();
        }
        else
        {
            int rebaseHour = rebaseTimeSpinner.getHour();
            int rebaseMinute = rebaseTimeSpinner.getMinute();
            Object selected = scheduleGroup.getSelectedItem2();

            // Reverses the load mapping: Daily writes 1, Weekly 2, Monthly 4, and anything else
            // writes 8.
            byte newInterval;
            if (selected.equals (dailyLabel))
                newInterval = 1;
            else if (selected.equals (weeklyLabel))
            {
                newInterval = 2;
                int weekday = selectedWeekdayIndex();
                // If no weekday is selected or its name is not found, value stays 0.
                if (weekday != -1)
                   value = WeekdayMask.toDayFlag(weekday);
            }
            else if (selected.equals (monthlyLabel))
            {
                newInterval = 4;
                value = dayOfMonthSpinner.getValue();
            }
            else
                newInterval = 8;

           WeekdayMask newSchedule = new WeekdayMask();
           // Hour and minute are narrowed to bytes; the load side masks them back to 0..255.
           newSchedule.hour = (byte)rebaseHour;
           newSchedule.minute = (byte)rebaseMinute;
           newSchedule.interval = newInterval;
           newSchedule.dayOfWeek = (byte)value;
           farm.setMemoryOptSchedule (newSchedule);

            // password is null here unless one was entered since the last load.
            farm.setUserContext (useLocalCheck.isChecked(), accountField.getText3(), password);

            int count = excludeModel.getSize ();
            // Copies the exclusion entries into a new Vector in their display order.
            Vector vec = new Vector (count);
            for (int i = 0; i < count; ++i)
               vec.add (excludeModel.getElementAt (i));
            farm.setExclusionList (vec);
       }
    }
    
    /**
     * Linear search of weekdayNames for the selected name; returns its Calendar index, for example
     * Calendar.TUESDAY (3) for Tuesday, or -1 when nothing is selected or no name matches.
     */
    private int selectedWeekdayIndex ()
    {
      Object weekday = dayOfWeekGroup.getSelectedItem2();
      if (weekday == null)
         return -1;

      for (int i = 0; i < weekdayNames.length; ++i)
      {
         if (weekday.equals(weekdayNames [i]))
            return i;        
      }
      return -1;
   }

    @Override
    protected void onThirteenthUpdate() {
    }

    @Override
   public void itemStateChanged(ItemEvent ev)
   {
      if (!enabled)
         return;

      // The account field and its buttons are enabled only when the check box itself is enabled
      // and unchecked, so unchecking the local context turns them on.
      if (ev.getSource() == useLocalCheck.getComponent())
      {
         boolean enable = useLocalCheck.isEnabled2() && 
                          !useLocalCheck.isChecked();

         accountField.setEnabled2 (enable);
         browseButton.setEnabled (enable);
         passwordButton.setEnabled (enable);
      }
   }
   
   public void actionPerformed (ActionEvent ev)
   {
      if (!enabled)
         return;

       // Dispatches on the event source; any source other than the four buttons is handled as a
       // schedule combo change.
       Object source = ev.getSource();
       if (source == addButton)
       {
           // Opens a chooser limited to one file; the chosen path is added only after the
           // duplicate check below.
           ImaFileChooser fileChooser = new ImaFileChooser("", plugin, 6, false, true, (short)12);
         fileChooser.setTitle(ServerMgrPlugin.localize ("MalooDLL_Farm_FileChooserTitle"));
         fileChooser.getChooser().setMultiSelectionEnabled(false);
         if (fileChooser.showDialog(this, ServerMgrPlugin.localize ("MalooDLL_Farm_FileChooserButton")) == 0)
         {
            ResolvedPath info = fileChooser.getSelectedFile();
            if (info != null)
            {
               String filename = info.getPath();
               if (filename != null)
               {
                  // Duplicates are found case-insensitively, so "ABC.DLL" matches "abc.dll"; a
                  // match shows an info message and leaves the list unchanged.
                  boolean duplicate = false;
                  int count = excludeModel.getSize();
                  for (int i = 0; i < count; ++i)
                  {
                     String item = (String) excludeModel.getElementAt (i);
                     if (filename.equalsIgnoreCase (item))
                     {
                        duplicate = true;
                        break;
                     }
                  }
                  
                  if (duplicate)
                  {
                    ImaContext.getService().showInfoIn(this, ServerMgrPlugin.localize ("MalooDLL_Farm_AddError"),
                                    ServerMgrPlugin.localize ("MalooDLL_Farm_AddTitle"),
                                    0);
                  }
                  else
                  {
                     excludeModel.addElement (filename);
                     setDirty(true);
                  }
               }
            }
         }
       }
       else if (source == removeButton)
       {
          int[] indexes = excludeList.getSelectedIndices();
          // Removes from the highest selected index down so earlier removals do not shift the
          // indices still to be removed; a selection of {1, 3} removes 3 and then 1.
          for (int i = indexes.length - 1; i >= 0; --i)
          {
             excludeModel.removeElementAt (indexes [i]);
          }
          // Marks the panel dirty even when nothing was selected.
          setDirty(true);
       }
       else if (source == browseButton)
       {
         BrowseDialog userChooser = new BrowseDialog (plugin, null);
         userChooser.setTitle (ServerMgrPlugin.localize ("MalooDLL_Farm_UserChooserTitle"));
         userChooser.setOwner (this);
         // The account field changes only when show returns 16 and the single result is a
         // UserInfo; it then receives that user's display name.
         if (userChooser.show() == 16)
         {
             Object o = userChooser.findSingleResult();
             if (o instanceof UserInfo)
             {
                 UserInfo ui = (UserInfo)o;
                 accountField.setText4 (ui.getDisplayName());
             }
         }
       }
       else if (source == passwordButton)
         askPassword();
       else
       {
          // Only-at-startup disables the time and hides both day rows; Daily enables the time;
          // Weekly also shows the weekday row; Monthly shows the day-of-month row instead.
          Object selected = scheduleGroup.getSelectedItem2();
          if (selected.equals (onlyAtStartupLabel))
          {
            rebaseTimeSpinner.setEnabled (false);
            dayOfWeekLabel.setVisible (false);
            dayOfWeekGroup.setVisible2 (false);
            dayOfMonthLabel.setVisible (false);
            dayOfMonthSpinner.setVisible (false);
          }
        else if (selected.equals (this.dailyLabel))
           {
            rebaseTimeSpinner.setEnabled (true);
            dayOfWeekLabel.setVisible (false);
            dayOfWeekGroup.setVisible2 (false);
            dayOfMonthLabel.setVisible (false);
            dayOfMonthSpinner.setVisible (false);
          }
        else if (selected.equals (this.weeklyLabel))
            {
                rebaseTimeSpinner.setEnabled (true);
                dayOfMonthLabel.setVisible (false);
                dayOfMonthSpinner.setVisible (false);
             dayOfWeekLabel.setVisible (true);
             dayOfWeekGroup.setVisible2 (true);
            }
        else if (selected.equals (this.monthlyLabel))
        {
            rebaseTimeSpinner.setEnabled (true);
            dayOfWeekLabel.setVisible (false);
            dayOfWeekGroup.setVisible2 (false);
            dayOfMonthLabel.setVisible (true);
            dayOfMonthSpinner.setVisible (true);
        }
      }
   }

   public void valueChanged (ListSelectionEvent ev)
   {
      // Remove is enabled only when an entry is selected and the schedule combo is enabled.
      removeButton.setEnabled (scheduleGroup.isEnabled2() &&
                               excludeList.getSelectedIndex() >= 0);
   }

   public boolean isDirty()
   {
      if (super.isDirty())
       return true;

      // Time edits are detected by comparing with the loaded time; setting the dirty flag lets
      // super.isDirty answer true from then on. Example: loaded 02:30, now 03:30 gives true.
      if (rebaseTimeSpinner.getHour() != savedHour ||
          rebaseTimeSpinner.getMinute() != savedMinute)
     {
        setDirty(true);
        return true;
     }

      return false;
   }

   public void onEnable()
   {
      if (!enabled)
         return;

      // After the base enable, re-applies the disabled states that depend on current values: time
      // for only-at-startup, account controls for the local context, and Remove when nothing is
      // selected.
      super.onEnable();
      buttonPanel.enableAll();
      if (scheduleGroup.getSelectedItem2().equals (onlyAtStartupLabel))
        rebaseTimeSpinner.setEnabled (false);
      if (useLocalCheck.isChecked())
      {
        accountField.setEnabled2 (false);
        browseButton.setEnabled (false);
        passwordButton.setEnabled (false);
    }

    if (excludeList.getSelectedIndex() < 0)
         removeButton.setEnabled (false);
    }

   public void onDisable()
   {
      super.onDisable();
      buttonPanel.disableAll();
    }

    private boolean askPassword()
    {
        // Returns true only when the dialog yields a password, which is then kept and marks the
        // panel dirty; a null result keeps any earlier password.
        char[] password = PasswordDialog.askPassword (plugin, "");
        if (password != null)
        {
            this.password = password;
            setDirty(true);
            return true;
        }
        return false;
    }

    public boolean setExpanded(boolean interactive)
    {
   if (!enabled)
      return true;

        // A password is required when the local context is off, none was entered since the load,
        // and the account text differs from the loaded one. Without interaction the form is
        // refused; otherwise the user must confirm and then enter a password.
        if (!useLocalCheck.isChecked() &&
            password == null &&
            !accountField.getText3().equals (savedAccount))
        {
            if (!interactive)
               return false;

            int result = ImaContext.getService().showConfirmIn(this, ServerMgrPlugin.localize("MalooDLL_Farm_Warning_Password"),
                                            ServerMgrPlugin.localize("MalooDLL_Farm_Warning_Title"),
                                            0);
            if (result != 0)
                return false;
            
            if (!askPassword())
            {
                return false;
            }
            ((FarmDocument)getOwner()).setUserContext (useLocalCheck.isChecked(), accountField.getText3(), password);

        }

        // Warn if month day is more than 28.
        if (scheduleGroup.getSelectedItem2().equals (this.monthlyLabel))
        {
            int monthDay = dayOfMonthSpinner.getValue();
            // A day of 0 or less is always refused; the error is shown only in interactive mode.
            if (monthDay <= 0)
            {
                if (interactive)
                    ImaContext.getService().setIntPropertyOn(this, ServerMgrPlugin.localize("MalooDLL_Farm_Error_DayOfMonth"),
                                       1392);
                return false;
            }

            // A day above 28 that differs from savedDayOfMonth needs confirmation. Example: loaded
            // 15, now 30 asks once; after confirmation savedDayOfMonth is 30, so a second call
            // passes without a prompt.
            if (monthDay > 28 &&
                monthDay != savedDayOfMonth)
            {
               if (interactive)
               {
                  String warn = ResourceUtils.formatMessage(ServerMgrPlugin.localize("MalooDLL_Farm_Warning_DayOfMonth"),
                                       new Object [] {new Integer (monthDay)});
                  int result = ImaContext.getService().showConfirmIn(this, warn, 
                                               ServerMgrPlugin.localize("MalooDLL_Farm_Warning_Title"),
                                               0);
                  if (result != 0)
                     return false;
                  savedDayOfMonth = monthDay;
               }
               else
                  return false;
            }
        }

      // Reached when the account and month-day checks pass or do not apply.
      return true;
   }

   public void handleNotification(String notification, ResourceTreeNode data) {
   }


   /**
    * Package access for the focus handler, which lives in its own class.
    */
   static JList getExcludeList(DllFarmPanel panel)
   {
      // Gives code outside the class access to the private exclusion list.
      return panel.excludeList;
   }
}
