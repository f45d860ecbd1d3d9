package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.Color;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.PlainDocument;

import com.pelvaro.ima.Ext.Framework.callbacks.LifecycleHandler;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.input.IntegerField;
import com.pelvaro.ima.Ext.Widgets.input.RangeDocument;

/**
 * RangedTextField is an extension of a text field that features a restriction
 * of valid values based on the actual value instead of string length or byte
 * count.
 */
class RangedTextField extends IntegerField implements LifecycleHandler, DocumentListener {
    private BaseView host;
    /**
     * Off by default, in which case setEnabled() leaves the background as the UI sets it.
     */
    private boolean colorSwapEnabled = false;
    private Color enabledBackground = null;
    private Color disabledBackground = null;

    public RangedTextField( int columns, PlainDocument document, BaseView cntrl ) {
        // The document passed in must be a RangeDocument, or setLowerLimit() and setUpperLimit()
        // throw on the cast.
        super( columns, document );
        host = cntrl;
        // The enabled background is the one present at construction.
        enabledBackground = getBackground();
    }


    public RangedTextField( int value, int columns, PlainDocument document, BaseView cntrl ) {
        super( value, columns, document );
        host = cntrl;
        enabledBackground = getBackground();
    }


    public RangedTextField( int value, int columns, BaseView cntrl ) {
        super( value, columns );
        host = cntrl;
        enabledBackground = getBackground();
    }


   /**
      setLowerLimit() will setup the lower value possible for the field.
   */
    public void setLowerLimit( int theLimit ) {
        ((RangeDocument)getDocument()).setMinValue( theLimit );
    }


   /**
      setUpperLimit() will setup the upper value possible for the field.
   */
    public void setUpperLimit( int theLimit ) {
        ((RangeDocument)getDocument()).setMaxValue( theLimit );
    }


   /**
      insertUpdate() is implemented to set the dirty bit in the host
      control.</p>
      @param evt DocumentEvent
   */
    public void insertUpdate(DocumentEvent evt) {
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
      RangedTextField.start() is implemented to register listeners and
      install event handlers.</p>
   */
    public void start() {
        // Add event listeners
        getDocument().addDocumentListener(this);
    }


   /**
      RangedTextField.stop() is implemented to kill event handlers and
      unregister listeners for this component.</p>
   */
    public void stop() {
        // Kill event handlers
        getDocument().removeDocumentListener(this);
    }


   /**
    * RangedTextField.pause() is implemented to disassociate this
    *                           component from the closing host control.
    */
    public void pause() {
        // pause() also removes the document listener itself. A later stop() then has nothing to
        // remove.
        host = null;
        // Kill document event handlers
        getDocument().removeDocumentListener( this );
       // With color swap on, setEnabled() after pause() sets a null background.
       enabledBackground = null;
       disabledBackground = null;
    }

    /**
     * Overridden to capture the parent's background color once the
     * component has a parent.
     */
    public void addNotify() {
	super.addNotify();
	// The parent's background is only known once the field has been added to a container.
	captureBackground();
    }

    protected void setUI(ComponentUI ui){
        super.setUI(ui);
        // A UI change may alter the parent's colors, so the disabled background is captured again.
        captureBackground();
    }

    private void captureBackground(){
        if(null != getParent()){
            disabledBackground = getParent().getBackground();
        }
    }

    public void enableColorSwap(){
        colorSwapEnabled=true;
    }


    /**
     * RangedTextField.setEnabled() is overridden from JTextField to provide for
     *                              automatic color "conversion" between the two
     *                              states when color swapping is enabled.
     */
    public void setEnabled(boolean b){
	super.setEnabled(b);
	// Without color swap, the background is left unchanged in both states.
	if(colorSwapEnabled){
	    if(b){
		setBackground(enabledBackground);
	    }
	    else{
		setBackground(disabledBackground);
	    }
	}
    }
}
