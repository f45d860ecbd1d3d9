package com.pelvaro.ima.Ext.Widgets.input;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.text.Document;

/**
 * A spinner panel that pairs an IntegerField with up and down arrow buttons. The buttons, and the
 * Up/Down keys through doClick, move the value by step between minValue and maxValue, wrapping or
 * stopping at the ends. Typed input is limited by the field's document: MaxValueDocument in
 * MODE_POSITIVE, which excludes 0, and RangeDocument otherwise. One ActionListener,
 * changeListener, receives "set" both from setValue and, through DocumentChangeListener, from
 * every document edit, so one click can notify it several times. Each constructor fills the range
 * fields before building the field, then calls layoutComponents to wire the listeners.
 */
public class NumberSpinner extends JPanel implements ActionListener, KeyListener {
   
   // Member Variables --------------------------------------------------------
   public static final short MODE_POSITIVE = 0;
   public static final short MODE_RANGE = 1;
   
   private BorderLayout mainLayout = new BorderLayout();
   private JPanel fieldPanel = new JPanel();
   
   /**
    * Column count of the field; in the digit-based constructors it also sets maxValue.
    */
   private int digits;
   /**
    * Amount added or subtracted per button press or arrow key.
    */
   private int step;
   private int maxValue;
   private int minValue;
   /**
    * When true, stepping past either end continues from the other end; when false, the value stays
    * put.
    */
   private boolean wrap;
   
   protected IntegerField textField;
   private BorderLayout fieldLayout = new BorderLayout();
   private JPanel buttonPanel = new JPanel();
   
   protected BasicArrowButton upButton = new BasicArrowButton(BasicArrowButton.NORTH);
   protected BasicArrowButton downButton = new BasicArrowButton(BasicArrowButton.SOUTH);
   /**
    * The four-argument constructors leave this at MODE_RANGE, so they always use RangeDocument.
    */
   private short mode = MODE_RANGE;
   /**
    * Only one listener is held; setActionListener replaces any earlier one.
    */
   private ActionListener changeListener;
   // ------------------------------------------------------------------------


   // Constructors ------------------------------------------------------------  
   public NumberSpinner( int value, int step, int maxDigits, boolean wrap,
      short mode )
   {
      // note: maxDigits must be less than or equal to 9
     this.digits = maxDigits;
     minValue = 0;
     // maxValue is the largest number with maxDigits digits; for example, 3 digits gives 10^3 - 1
     // = 999.
     maxValue = (int) Math.pow( 10, maxDigits ) - 1;
     // The start value is clamped into range: -5 becomes 0, and 1500 with 3 digits becomes 999.
     int useValue = Math.min( Math.max( value, minValue ), maxValue );
     
      this.mode = mode;
      this.step = step;
      this.wrap = wrap;
   
      // In MODE_POSITIVE a start value clamped to 0 is refused by MaxValueDocument, so the field
      // stays empty and getValue reads 0.
      if ( this.mode == MODE_POSITIVE )
      {
         textField = new IntegerField( useValue, 
            this.digits, new MaxValueDocument( maxValue ) );
      }
      else
      {
         textField = new IntegerField( useValue, 
            this.digits, new RangeDocument( minValue, maxValue ) );
      }

      // If layout throws, the stack trace is printed and construction still completes.
      try 
      {
         layoutComponents();
      }
      catch( Exception ex ) 
      {
         ex.printStackTrace();
      }
   }

   /**
    * Additional constructor.  Allows for variable length number (# digits, see number)
    */
   public NumberSpinner( int value, int step, 
      boolean wrap, short mode, int number )
   {
     // The column count is the character length of number, so 250 gives 3 columns. number itself
     // becomes maxValue, and a non-positive number gives a maximum of 0.
     digits = String.valueOf( number ).length();
     minValue = 0;
     maxValue = ( number > 0 ) ? number : 0;
     int useValue = Math.min( Math.max( value, minValue ), maxValue );
     
      this.mode = mode;
      this.step = step;
      this.wrap = wrap;
   
      if ( this.mode == MODE_POSITIVE )
      {
         textField = new IntegerField( useValue, 
            this.digits, new MaxValueDocument( maxValue ) );
      }
      else
      {
         textField = new IntegerField( useValue, 
            this.digits, new RangeDocument( minValue, maxValue ) );
      }

      try 
      {
         layoutComponents();
      }
      catch( Exception ex ) 
      {
         ex.printStackTrace();
      }
   }

   public NumberSpinner( int value, int step, int maxDigits, boolean wrap )
   {
      // note: maxDigits must be less than or equal to 9
     digits = maxDigits;
     minValue = 0;
     maxValue = (int) Math.pow( 10, maxDigits ) - 1;
     int useValue = Math.min( Math.max( value, minValue ), maxValue );
     
      this.step = step;
      this.wrap = wrap;
   
      textField = new IntegerField( useValue, 
            this.digits, new RangeDocument( minValue, maxValue ) );

      try 
      {
         layoutComponents();
      }
      catch( Exception ex ) 
      {
         ex.printStackTrace();
      }
   }

   public NumberSpinner( int value, int step )
   {
      // Defaults to 5 digits, so maxValue is 99999, with wrapping on.
      this( value, step, 5, true );
   }
   // ------------------------------------------------------------------------   
   
   
   public void setValue( int val )
   {
      textField.setValue( val );
      if (changeListener != null)
      {
         // This fires whether or not the document accepted the new text. It comes on top of the
         // events DocumentChangeListener already sent for the same edit.
         changeListener.actionPerformed(new ActionEvent(this, 0, "set"));
      }
   }
   
   public int getValue() { return textField.getValue(); }
   
   public void setEnabled( boolean isEnabled )
   {
      // JPanel does not pass the enabled state to its children, so the field and both buttons are
      // set one by one.
      super.setEnabled( isEnabled );
      textField.setEnabled( isEnabled );
      upButton.setEnabled( isEnabled );
      downButton.setEnabled( isEnabled );
   }


   // GUI Initialization ------------------------------------------------------
   private void layoutComponents() throws Exception 
   {
      // The spinner is added as key listener of the field and action listener of both buttons. The
      // DocumentChangeListener is added only after the constructor has set the initial value, so
      // that value sends no change event.
      this.setLayout( mainLayout );
      textField.addKeyListener( this );
      fieldPanel.setLayout( fieldLayout );
      downButton.setBorder( null );
      // Both buttons share a 12x24 column, stacked by the 2x1 grid set below.
      buttonPanel.setPreferredSize( new Dimension( 12, 24 ) );
      this.add( fieldPanel, BorderLayout.NORTH );
      fieldPanel.add( buttonPanel, BorderLayout.EAST );
      buttonPanel.add( upButton );
      buttonPanel.add( downButton ); 
      fieldPanel.add( textField, BorderLayout.CENTER );
      buttonPanel.setLayout( new GridLayout( 2, 1 ) );
      upButton.addActionListener( this );
      downButton.addActionListener( this );
      textField.getDocument().addDocumentListener(new DocumentChangeListener(this));
   }
   

   // ActionListener ----------------------------------------------------------
   /**
    * Respond to increment/decrement button clicks
    */
   public void actionPerformed( ActionEvent e )
   {
      // Only the two arrow buttons are registered, so events from other sources are ignored.
      if ( e.getSource() == upButton )
         increment();
      
      else if ( e.getSource() == downButton )
         decrement();
   }
   // ------------------------------------------------------------------------
   

   public int getMaxValue() { return maxValue; }   
   public int getMinValue() { return minValue; }

   /**
    * Values below minValue are ignored. The new maximum is pushed into whichever document type the
    * field uses, and the current value is then lowered to it, which notifies changeListener.
    */
   public void setMaxValue( int val ) 
   { 
      if ( val < minValue )
         return;
         
      maxValue = val; 
      Document doc = getTextDocument();
      if ( doc instanceof RangeDocument )
         ((RangeDocument)doc).setMaxValue( maxValue );
      else if ( doc instanceof MaxValueDocument )
         ((MaxValueDocument)doc).setMaxValue( maxValue );

      if ( textField.getValue() > maxValue )
         setValue( maxValue );

   }

   /**
    * Values above maxValue are ignored. Unlike setMaxValue, this changes only the spinner's own
    * bound and leaves the document's lower bound as it was. Stepping and this clamp use the new
    * minimum.
    */
   public void setMinValue( int val ) 
   { 
      if ( val > maxValue )
         return;
         
      minValue = val; 
      if ( textField.getValue() < minValue )
          setValue( minValue );

   }

   public void selectText()
   {
      textField.selectAll();
   }

   public void requestFocus() { textField.requestFocus(); }
   public Document getTextDocument() 
   {
      return textField.getDocument();
   }
   public IntegerField getTextField() { return textField; }

   // Overridden Methods ------------------------------------------------------
   /**
    * Add given KeyListener to all sub-components.
    */
   public void addKeyListener( KeyListener l )
   {
      super.addKeyListener( l );
      upButton.addKeyListener( l );
      downButton.addKeyListener( l );
      textField.addKeyListener( l );
   }
   
   /**
    * Remove KeyListener from all sub-components.
    */
   public void removeKeyListener( KeyListener l )
   {
      super.removeKeyListener( l );
      upButton.removeKeyListener( l );
      downButton.removeKeyListener( l );
      textField.removeKeyListener( l );
   }
   // ------------------------------------------------------------------------


   // Helper Methods ----------------------------------------------------------
   private void increment()
   {
      // Example with max 99, step 5 and value 97: newValue is 102, which wraps to 102 - 99 - 1 + 0
      // = 2 in range mode, or + 1 = 3 in MODE_POSITIVE. Without wrap the value stays 97.
      int value = textField.getValue();
      int newValue = value + step; 
      if ( newValue > maxValue ) // wrap around
      {
         if ( wrap )
            newValue = newValue - maxValue - 1 + (( mode == MODE_POSITIVE ) ? Math.max( minValue, 1 ) : minValue);
         else
            newValue = value;
      }
      setValue( newValue );
   }
   
   private void decrement()
   {
      int value = textField.getValue();
      
      // this is rare, but in case the value is set outside the allowed range
      if ( value < minValue || value > maxValue )
         value = minValue;
                  
      int newValue = value - step;
      // In MODE_POSITIVE with minValue 0 the lowest step target is 1, because MaxValueDocument
      // refuses 0.
      int low = ( mode == MODE_POSITIVE ) ? Math.max( minValue, 1 ) : minValue;
      
      if ( newValue < low )
      {
         // Example with max 99, step 5 and value 2: newValue is -3, which wraps to 99 - 3 + 1 - 0
         // = 97, or 96 when low is 1.
         if ( wrap )
            newValue = maxValue + newValue + 1 - low;
         else
            newValue = value;
      }
      
      setValue( newValue );
   }
    // ------------------------------------------------------------------------
   
    public void setActionListener(ActionListener listener)
    {
       changeListener = listener;
    }
    
    public void removeActionListener(ActionListener listener)
    {
        // The listener is cleared only when the same instance is passed in.
        if (changeListener == listener)
        {
            changeListener = null;
        }
    }

   // KeyListener -------------------------------------------------------------
	public void keyPressed( KeyEvent e )
                {
	      // doClick goes through actionPerformed, so the arrow keys act exactly like clicking the
	      // buttons.
	      int code = e.getKeyCode();
	      if ( code == KeyEvent.VK_UP )
	         upButton.doClick();
	      else if ( code == KeyEvent.VK_DOWN )
	         downButton.doClick();
	   }

	   public void keyReleased( KeyEvent e ) {}
	   public void keyTyped( KeyEvent e ) {}
	 // ------------------------------------------------------------------------
    
    static ActionListener getActionListener(NumberSpinner obj)
    {
        // Package-level accessor that DocumentChangeListener uses to read the current listener at
        // event time.
        return obj.changeListener;
    }
}
