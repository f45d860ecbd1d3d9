package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.ComponentUI;

import com.pelvaro.ima.Ext.Framework.callbacks.LifecycleHandler;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

/**
 * @see <CODE>LimitedTextField</CODE>
 * @see <CODE>javax.swing.JTextField</CODE>
 *
 * ConfigurableTextField is a text field, similar to <CODE>LimitedTextField</CODE>,
 * whose document limits the content length.
 *
 * It has been expanded to include support for:
 * <UL>
 *     <LI>Byte counting
 *     <LI>Upper case
 * </UL>
 */
public class ConfigurableTextField extends JTextField implements LifecycleHandler, DocumentListener {
    private BaseView host;
    private Color enabledBackground = null;
    private Color disabledBackground = null;
    private boolean uppercase = false;
    /**
     * Typed reference used by setLimit() and setUppercase(). It is null after pause(), and those
     * calls then throw.
     */
    private LimitedTextDocument document = null;

   /**
      Initialize the field with its host control.
   */
    public ConfigurableTextField(BaseView cntrl) {
        super();
        host = cntrl;
      	// Replaces the default model with the limiting document before any listener is added by
      	// start().
      	initDocument();
    }


    public ConfigurableTextField(BaseView cntrl, int columns) {
        super(columns);
        host = cntrl;
      	initDocument();
    }


    public ConfigurableTextField(BaseView cntrl, String text) {
        super(text);
        host = cntrl;
	      initDocument();
	      setText(text);
    }


    public ConfigurableTextField(BaseView cntrl, String text, int columns) {
        super(text, columns);
        host = cntrl;
	      initDocument();
	      setText(text);
    }

    public void addNotify() {
	super.addNotify();
	// The disabled background follows the parent, which is known only once the field has been
	// added to a container.
	captureBackground();
    }

    protected void setUI(ComponentUI ui){
        super.setUI(ui);
        // A UI change may alter the parent's colors, so the disabled background is captured again.
        captureBackground();
    }

    private void initDocument() {
      document = new LimitedTextDocument();
      setDocument(document);
      // The enabled background is captured once, right after construction installs the UI.
      enabledBackground = getBackground();
    }

    private void captureBackground(){
        if(null != getParent()){
            disabledBackground = getParent().getBackground();
        }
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
      ConfigurableTextField.start() is implemented to register listeners and
      install event handlers.</p>
   */
    public void start() {
        // Add event listeners
        getDocument().addDocumentListener(this);
    }


   /**
      ConfigurableTextField.stop() is implemented to kill event handlers and
      unregister listeners for this component.</p>
   */
    public void stop() {
        // Kill event handlers
        getDocument().removeDocumentListener(this);
    }

   /**
    * <DL><DT><B>setLimit()</B></DT><DT>setLimit() allows for variable truncation for the field and provides the
    *         ability to base the limit upon number of bytes as opposed to number of characters.</DT><DD>
    *
    *         <TABLE><TR><TD><U>Note:</U></TD></TR>
    *
    *         <TR><TD>When <I>byteCounting</I> is set to "true" the default encoding method for Java
    *         <BR> is used to determine the number of bytes in the string.</TD></TR></TABLE>
    *
    *         <TABLE><TR><TD><U>Notes:</U></TD></TR>
    *
    *         <TR><TD><BR>The <I>limit</I> parameter is also used the set the <I>columns</I> parameter for the field</TD></TR></TABLE>
    * </DD>
    *
    * <DT>@param limit The new truncation length desired for the contents of this text field </DT>
    * <DT>@param byteCount If <I>true</I> the number of bytes in the field's description is used to determine truncation, if <I>false</I> the string length is used to determine truncation</DT>
    * </DL>
    */
    public void setLimit( int limit, boolean byteCount ) {
      // Columns equal the limit, e.g. a limit of 10 gives a 10-column field even when byte
      // counting lets fewer multi-byte characters fit.
      setColumns(limit);
      // Applies to later inserts only; existing text is not truncated.
      document.setLimit(limit, byteCount);
    }

   /**
    * <DL><DT><B>setUppercase()</B></DT><DT>setUppercase() allows for setting the field's capitalization status. Setting
    *         this to "true" results in all input characters being capitalized.</DT>
    *
    * <DT>@param upcase If <I>true</I> the field content will be capitalized</DT>
    * </DL>
    */
    public void setUppercase( boolean upcase ) {
      uppercase = upcase;
      // Only text inserted afterwards is capitalized; existing text is unchanged.
      document.setUpperCase(upcase);
    }

   /**
      ConfigurableTextField.pause() is implemented to disassociate this
      component from the closing host control.</p>
   */
    public void pause() {
      host = null;
      enabledBackground = null;
      disabledBackground = null;
      // The listener must be removed from the limiting document it was added to, before that
      // document is replaced.
      stop();
      // Installs the JTextField default model, so the field keeps a working document after the
      // limiting one is dropped.
      setDocument( createDefaultModel() );
      document = null;
    }
    /**
     * If addNotify() has never run, disabledBackground is null and disabling sets a null
     * background.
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
}
