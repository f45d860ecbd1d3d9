package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.Color;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.pelvaro.ima.Ext.Framework.callbacks.LifecycleHandler;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.textfield.MaskedPasswordField;

/**
   LimitedTextField creates a text field that limits the length of its
   content and marks its host control dirty when the content changes.</p>
**/
public class LimitedTextField extends MaskedPasswordField implements LifecycleHandler, DocumentListener {
    private BaseView host;
    /**
     * The default limit is 32767 characters.
     */
    private int maxLength = Short.MAX_VALUE;
    private Color enabledBackground = null;
    private Color disabledBackground = null;

   /**
      Initialize the field with its host control.
   */
    public LimitedTextField(BaseView cntrl) {
        super();
        host = cntrl;
	// The enabled background is the one installed at construction. It is restored whenever the
	// field is enabled.
	captureEnabledBackground();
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
      LimitedTextField.pause() is implemented to disassociate this component
      from the closing host control.</p>
   */
    public void pause() {
        // After this, setEnabled() sets a null background.
        host = null;
	enabledBackground = null;
	disabledBackground = null;
    }


   /**
      LimitedTextField.start() is implemented to register listeners and
      install event handlers.</p>
   */
    public void start() {
        // Add event listeners
        getDocument().addDocumentListener(this);
    }


   /**
      LimitedTextField.stop() is implemented to kill event handlers and
      unregister listeners for this component.</p>
   */
    public void stop() {
        // Kill event handlers
        getDocument().removeDocumentListener(this);
    }


   /**
      setMaxLength() allows for variable truncation for the field.
      @params mlen  The new truncation length desired for the contents
                    of this text field.
   */
    public void setMaxLength( int mlen ) {
      // Checked only on later inserts, so existing text longer than the new limit is kept.
      maxLength = mlen;
    }


   /**
      LimitedTextField.createDefaultModel() is overriden to provide a
      subclass of the PlainDocument that will truncate the field
      data to the specified length.</p>
   */
    protected Document createDefaultModel() {
      // The document holds the field and reads maxLength at each insert, so a later setMaxLength()
      // applies to it.
      return new LengthLimitedDocument( this );
    }

    public void addNotify() {
	super.addNotify();
	// The parent's background is only available once the field is in a container, so it is
	// captured on every addNotify().
	captureDisabledBackground();
    }

    private void captureEnabledBackground(){
        enabledBackground = getBackground();
    }

    private void captureDisabledBackground(){
        if(null != getParent()){
            disabledBackground = getParent().getBackground();
        }
    }

    /**
     * A disabled field takes the parent background captured at the last addNotify(). If the field
     * has never had a parent, the background is set to null.
     */
    public void setEnabled(boolean b){
        super.setEnabled(b);
        if(b){
            setBackground(enabledBackground);
        }
        else{
            setBackground(disabledBackground);
        }
    }

   /** an accessor method for the length-limiting document **/
   static int getMaxLength( LimitedTextField inst ) {
     return inst.maxLength;
   }
}
