package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.event.ActionListener;
import java.text.NumberFormat;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.pelvaro.ima.Ext.Framework.callbacks.LifecycleHandler;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.numeric2.BoundedNumericDocument;

/**
 * The RangedNumberField provides basic number entry under Java with the
 * implementation of upper and lower limits.
 */
class RangedNumberField extends com.pelvaro.ima.Ext.Widgets.numeric2.NumericField implements LifecycleHandler, DocumentListener {
    /**
     * Null after pause(). Document events must stop first, because the update methods call the
     * host.
     */
    private BaseView host;
    private ActionListener actionListener = new SpinnerListener(this);

   /** Initialize the field with value, width, format and host control. **/
    public RangedNumberField( double aValue, int aToe, NumberFormat nf, BaseView cntrl ) {
        super(aValue, aToe, nf);
        host = cntrl;
    }


    public RangedNumberField( int theToe, NumberFormat nf, BaseView cntrl ) {
        // Starts at 0.0, whatever limits are set later.
        super( 0.0, theToe, nf );
        host = cntrl;
    }


   /**
      setMinimumValue() will setup the lower value possible for the field.
   */
    public void setMinimumValue( double lower ) {
	      ((BoundedNumericDocument)getDocument()).setMinimum(lower);
    }


   /**
      setMaximumValue() will setup the upper value possible for the field.
   */
    public void setMaximumValue( double upper ) {
	      ((BoundedNumericDocument)getDocument()).setMaximum(upper);
    }



   /**
      insertUpdate() is implemented to set the dirty bit in the host
      control.</p>
      @param evt DocumentEvent
   */
    public void insertUpdate(DocumentEvent evt) {
        // Requires a non-null host. Call stop() before pause().
        host.setDirty(true);
    }


   /**
      removeUpdate() is implemented to set the dirty bit in the host
      control.</p>
      @param evt DocumentEvent
   */
    public void removeUpdate(DocumentEvent evt) {
        host.setDirty(true);
    }


   /**
      changedUpdate() is implemented to set the dirty bit in the host
      control.</p>
      @param evt DocumentEvent
   */
    public void changedUpdate(DocumentEvent evt) {
        host.setDirty(true);
    }


     /**
	start() registers this field as a listener on its document.
     */
    public void start() {
	// Adds one registration per call, so start() and stop() must be paired.
	this.getDocument().addDocumentListener(this);
    }

    /**
       stop() unregisters this field from its document.
    */
    public void stop() {
	this.getDocument().removeDocumentListener(this);
    }


   /**
    * RangedNumberField.pause() is implemented to disassociate this
    *                           component from the closing host control.</p>
    */
    public void pause() {
        // Clears only the host; the document listener stays registered until stop().
        host = null;
    }


    /**
       Get the owner of this field for the listener class.
       @param field The <CODE>RangedNumberField</CODE> that is currently
                    in use.
       @return The host of the passed in <CODE>RangedNumberField</CODE>.
    */
    static BaseView getHost( RangedNumberField field ) {
      // Returns null after pause().
      return field.host;
    }
}
