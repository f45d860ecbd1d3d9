/*
 * Time-of-day editor laid out on a GridBagLayout, with hour and minute fields, a fixed colon,
 * up/down buttons and, in 12-hour mode, an AM/PM field. getCalendar turns the field texts and
 * pmFlag into a Calendar on today's date, and setDate and resetToNow write a time back into them.
 * filterKey and the static accessors at the end let other classes in this package check keystrokes
 * and reach the panel's state.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

class TimePanel extends JPanel
{
  /**
   * Trimmed text of the field last checked by filterKey; other classes read and replace it through
   * getTypedText and setTypedText.
   */
  String text = null;
  /**
   * When this is 1, filterKey refuses a 0 typed into an empty field or over a selection; the
   * constructor sets it to 4 in 12-hour mode and to 1 in 24-hour mode.
   */
  int hourMin;
  SelectAllTextField hourField; 
  SelectAllTextField minuteField; 
  private JTextField  colonField;
  private JTextField  spareField;
  /**
   * Fixed in the constructor; picks HOUR or HOUR_OF_DAY throughout, and amPmField stays null when
   * this is false.
   */
  boolean twelveHour;
  JTextField amPmField;

  private KeyListener keyHandler;
  /**
   * Calendar.AM_PM value, 0 for AM and 1 for PM, which getCalendar applies in 12-hour mode.
   */
  int pmFlag;

  private JButton upButton;
  private JButton downButton;
  GregorianCalendar calendar = new GregorianCalendar();

  public TimePanel()
  {
      // Use 12-hour time when the default date pattern has an 'h' field
      SimpleDateFormat dateFormatter = new SimpleDateFormat();
      String format = dateFormatter.toPattern();

      // An 'h' (1–12 hour) field in the default date pattern, as in "M/d/yy h:mm a", means 12-hour
      // mode; "dd.MM.yy HH:mm" means 24-hour mode.
      twelveHour = (format.indexOf('h') >= 0);

      GridBagLayout        gbl = new GridBagLayout();
      GridBagConstraints   gbc;
      setLayout(gbl);
      Color selColor = new Color(0, 0, 128);

      int hour = calendar.get(Calendar.HOUR);
      // HOUR runs 0–11, so midnight and noon read 0 and are shown as 12.
      if ( hour == 0 ) hour = 12;
      hourField = new SelectAllTextField("" + hour, 2);
      hourField.setHorizontalAlignment(JTextField.CENTER);
      hourField.setMargin(new Insets(0, 0, 0, 0));
      int min = calendar.get(Calendar.MINUTE);
      minuteField = new SelectAllTextField((min>9?(""+min):("0"+min)), 2);
      minuteField.setHorizontalAlignment(JTextField.CENTER);
      minuteField.setMargin(new Insets(0, 0, 0, 0));
      colonField = new JTextField(":", 1);
      colonField.setMargin(new Insets(0, 0, 0, 0));
      colonField.setHorizontalAlignment(JTextField.CENTER);
      colonField.setEnabled(false);
      colonField.setEditable(false);
      colonField.setBackground(hourField.getBackground());
      colonField.setBorder(BorderFactory.createEmptyBorder());
      
      
      // This is the blue background for these fields
      hourField.setSelectionColor(selColor);
      hourField.setSelectedTextColor(Color.white);
      minuteField.setSelectionColor(selColor);
      minuteField.setSelectedTextColor(Color.white);

      hourField.setNextFocusableComponent(minuteField);
      
      ImageIcon icon = null;
      
  	  icon = ResourceUtils.loadIcon(ResourceStrings.getPlugin(),"Resources/up.gif","");
      upButton = new JButton(icon);
      upButton.setMargin(new Insets(0, 0, 0, 0));
      upButton.addActionListener(new TimeIncrementListener(this));
    
  	  icon = ResourceUtils.loadIcon(ResourceStrings.getPlugin(),"Resources/down.gif","");
      downButton = new JButton(icon);
      downButton.setMargin(new Insets(0, 0, 0, 0));
      downButton.addActionListener(new TimeDecrementListener(this));
      
      gbc = new GridBagConstraints();
      gbc.fill = GridBagConstraints.VERTICAL;
      gbc.anchor = GridBagConstraints.CENTER;

      // Columns: hour 0–1, colon 2, minutes 3–4, with 5–7 left empty; AM/PM takes 8–9 with the
      // buttons stacked in column 10, or in 24-hour mode the buttons sit in column 8.
      placeComponent(hourField, gbl, gbc, 0, 0, 2, 2);
      placeComponent(colonField, gbl, gbc, 2, 0, 1, 2);
      placeComponent(minuteField, gbl, gbc, 3, 0, 2, 2);

      if (twelveHour)
      {
        // get the am/pm setting from calendar
        pmFlag = calendar.get(Calendar.AM_PM);
        amPmField = new JTextField((pmFlag!=0)?("PM"):("AM"), 2);
        amPmField.setMargin(new Insets(0, 0, 0, 0));
        amPmField.setHorizontalAlignment(JTextField.RIGHT);
        amPmField.setEditable(false);
        amPmField.setBackground(hourField.getBackground());
        amPmField.setBorder(BorderFactory.createEmptyBorder());
        amPmField.setSelectionColor(selColor);
        amPmField.setSelectedTextColor(Color.white);
        amPmField.addFocusListener(new AmPmFocusListener(this));
        hourMin = 4;
        placeComponent(amPmField, gbl, gbc, 8, 0, 2, 2);
        placeComponent(upButton, gbl, gbc, 10, 0, 1, 1);
        placeComponent(downButton, gbl, gbc, 10, 1, 1, 1);
      }
      else
      {
        placeComponent(upButton, gbl, gbc, 8, 0, 1, 1);
        placeComponent(downButton, gbl, gbc, 8, 1, 1, 1);
        hourField.setText("00");
        minuteField.setText("00");
        hourMin = 1;
      }

      setBorder(BorderFactory.createLoweredBevelBorder());

      hourField.setBorder(BorderFactory.createEmptyBorder());
      minuteField.setBorder(BorderFactory.createEmptyBorder());

      hourField.addFocusListener(new HourEntryFocusListener(this));
      minuteField.addFocusListener(new MinuteEntryFocusListener(this));
      this.addFocusListener(new HourSelectFocusListener(this));
      keyHandler = new ArrowKeyAdapter(this);

    minuteField.addKeyListener(keyHandler);
    hourField.addKeyListener(keyHandler);

    if (twelveHour)
    {
      amPmField.addKeyListener(keyHandler);
    }
  }

  /**
   * setConstraints stores a copy of the constraints, so reusing one gbc for every component leaves
   * earlier placements unchanged.
   */
  private void placeComponent(Component c, GridBagLayout gbl, GridBagConstraints gbc, int x, int y, int gridWidth, int gridHeight)
  {
    gbc.gridx = x;
    gbc.gridy = y;
    gbc.gridwidth = gridWidth;
    gbc.gridheight = gridHeight;
    gbl.setConstraints(c, gbc);
    add(c);
  }

  /**
   * Consumes the key when the two characters it would produce are not digits within limit;
   * backspace always passes.
   */
  private void filterKey(KeyEvent e, JTextField field, int limit)
  {
    if('\b' == e.getKeyChar())
    {
      return;
    }

    text = field.getText().trim();

    boolean bad = false;
    int length = text.length();
    char key = e.getKeyChar();
    // Two characters with no selection means any further key would make a third, so the key is
    // refused.
    if((length > 1) && (field.getSelectedText() == null))
    {
      bad = true;
    }
    else if((key < '0') || (key > '9'))
    {
      bad = true;
    }
    else if(((length < 1) || (field.getSelectedText() != null))
            && (hourMin == 1)
            && (key == '0'))
    {
      // With hourMin at 1, a 0 typed into an empty field or over a selection is refused.
      bad = true;
    }
    if(bad)
    {
      e.consume();
      return;
    }

    if(length == 0)
    {
      return;
    }

    int pos = field.getCaretPosition();
    char[] allText = new char[]
    {
      '0',
      '0'
    };

    if(field.getSelectedText() == null)
    {
      // One digit and no selection: the key goes before or after it by caret position, so "5" with
      // key 3 gives "35" at caret 0 and "53" at the end.
      if(pos < length)
      {
        allText[0] = e.getKeyChar();
        allText[1] = text.charAt(0);
      }
      else
      {
        allText[1] = e.getKeyChar();
        allText[0] = text.charAt(0);
      }
    }
    // only the one digit is selected.
    else if(field.getSelectedText().length() != text.length())
    {
      allText[0] = text.charAt(0);
      allText[1] = text.charAt(1);
      // Partial selection: the selected character is replaced, e.g. "12" with the 2 selected and
      // key 5 gives "15".
      allText[field.getSelectionStart()] = e.getKeyChar();
    }
    else
    {
      return; //don't process if both selected
    }

    // Parsed as decimal, so "05" is 5; with limit 59, "6" followed by key 5 gives 65 and the key
    // is consumed.
    int newval = (new Integer((new String(allText)).trim())).intValue();

    if(newval > limit)
    {
      e.consume();
    }
  }

  public Date getDate()
  { return getCalendar().getTime(); }

  /**
   * Always 0–23 whatever the display mode, e.g. "3" with PM gives 15.
   */
  public int getHour()
  { return getCalendar().get(Calendar.HOUR_OF_DAY); }

  public int getMinute()
  { return Integer.parseInt(minuteField.getText()); }

  public int getSeconds()
  { return 0; }

  /**
   * Starts from the current moment, so the date and milliseconds come from the time of the call.
   */
  public Calendar getCalendar()
  {
    Calendar calendar = Calendar.getInstance();

    int hrs = Integer.parseInt(hourField.getText());
    // In 12-hour mode HOUR runs 0–11, so 12 is stored as 0 and AM_PM then picks midnight or noon;
    // in 24-hour mode 12 is set as HOUR_OF_DAY like any other value.
    if (hrs == 12){
        if (twelveHour)
            calendar.set( Calendar.HOUR, 0 );
        else
            calendar.set( Calendar.HOUR_OF_DAY, 12 );
    }
    else
        calendar.set( (twelveHour)?(Calendar.HOUR):(Calendar.HOUR_OF_DAY)  , hrs );

    calendar.set( Calendar.MINUTE, Integer.parseInt(minuteField.getText()) );
    calendar.set( Calendar.SECOND, 0 );
    // The calendar combines this with HOUR: "12" with pmFlag 1 gives 12:00 noon, and "3" with
    // pmFlag 0 gives 03:00.
    if ( twelveHour )
      calendar.set( Calendar.AM_PM, pmFlag );

    return calendar;
  }

  /**
   * Copies the hour, minute and, in 12-hour mode, the AM/PM of time into the fields and pmFlag,
   * dropping seconds and the date; in 12-hour mode, 00:30 becomes "12", "30", AM.
   */
  public void setDate(Date time)
  {
    Calendar calendar = Calendar.getInstance();
    int val;
    calendar.setTime(time);
    if (twelveHour)
      val = calendar.get(Calendar.HOUR);
    else
      val = calendar.get(Calendar.HOUR_OF_DAY);

    if ( twelveHour && val == 0 )
      hourField.setText("12");
    else
      hourField.setText(""+val);
    
    val = calendar.get(Calendar.MINUTE);
    minuteField.setText((val>9?(""+val):("0"+val)));
    if ( twelveHour ){
        int amPm = calendar.get(Calendar.AM_PM);
        pmFlag = amPm;
        amPmField.setText((amPm!=0)?("PM"):("AM"));
    }
  }

  /**
   * Same updates as setDate but for the current time, and it also replaces the calendar field.
   */
  public void resetToNow()
  {
    calendar = new GregorianCalendar();
    int val;


    if (twelveHour)
      val = calendar.get(Calendar.HOUR);
    else
      val = calendar.get(Calendar.HOUR_OF_DAY);

    if ( twelveHour && val == 0 )
      hourField.setText("12");
    else
      hourField.setText(""+val);

    val = calendar.get(Calendar.MINUTE);
    minuteField.setText((val>9?(""+val):("0"+val)));

    if ( twelveHour ){
        pmFlag = calendar.get(Calendar.AM_PM);
        amPmField.setText((pmFlag!=0)?("PM"):("AM"));
    }
  }

  public void setEnabled( boolean isEnabled )
  {
    super.setEnabled( isEnabled );

    hourField.setEnabled( isEnabled );
    minuteField.setEnabled( isEnabled );
    upButton.setEnabled( isEnabled );
    downButton.setEnabled( isEnabled );

    if ( twelveHour )
      amPmField.setEnabled(isEnabled);

  }

  /**
   * Turns the panel into a display: the buttons and bevel go, highlighting and the arrow-key
   * handler are removed, and the fields take the panel background. Mouse clicks no longer focus a
   * field, but Tab can still reach it.
   */
  public void stripForLabel()
  {
    remove(upButton);
    remove(downButton);

    setBorder(BorderFactory.createEmptyBorder());
    hourField.setBackground(getBackground());
    hourField.removeKeyListener(keyHandler);
    hourField.setRequestFocusEnabled(false);
    hourField.setHighlighter(null);
    hourField.setFocusable(true);
    minuteField.setBackground(getBackground());
    minuteField.removeKeyListener(keyHandler);
    minuteField.setRequestFocusEnabled(false);
    minuteField.setHighlighter(null);
    minuteField.setFocusable(true);
    colonField.setBackground(getBackground());
    colonField.setRequestFocusEnabled(false);
    colonField.setHighlighter(null);
    colonField.setFocusable(true);

    if (twelveHour)
    {
      amPmField.setBackground(getBackground());
      amPmField.removeKeyListener(keyHandler);
      amPmField.setRequestFocusEnabled(false);
      amPmField.setHighlighter(null);
      amPmField.setFocusable(true);
    }

  }

  /**
   * Static accessors giving other classes in this package access to the panel's fields and to
   * filterKey; each setter returns the value it stores.
   */
  static int getHourMin(TimePanel panel)
  { return panel.hourMin; }

  static SelectAllTextField getHourField(TimePanel panel)
  { return panel.hourField; }

  static SelectAllTextField getMinuteField(TimePanel panel)
  { return panel.minuteField; }

  static int setPmFlag(TimePanel panel, int pmFlag)
  {
    panel.pmFlag = pmFlag;
    return pmFlag;
  }

  static int getPmFlag(TimePanel panel)
  { return panel.pmFlag; }

  static JTextField getAmPmField(TimePanel panel)
  { return panel.amPmField; }

  static int setHourMin(TimePanel panel, int hourMin)
  {
    panel.hourMin = hourMin;
    return hourMin;
  }

  static String setTypedText(TimePanel panel, String text)
  {
    panel.text = text;
    return text;
  }

  static String getTypedText(TimePanel panel)
  { return panel.text; }

  static void filterKey(TimePanel panel, KeyEvent e, JTextField field, int limit)
  { panel.filterKey(e, field, limit); }

  static JButton getDownButton(TimePanel panel)
  { return panel.downButton; }

  static JButton getUpButton(TimePanel panel)
  { return panel.upButton; }

}
