/*
 * A labelled numeric field that edits a window size, stored as a byte on a Completable model.
 * loadValue reads the size into value, transferData copies it to or from the field, and saveValue
 * writes it back only when the base save succeeds. The document listener re-reads the field on
 * every edit. validateInput checks value against the minimum and maximum given to the constructor,
 * which are also set on the field. The alignment argument, one of the LABEL_ constants, decides
 * where the label sits relative to the field.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.pelvaro.ima.Ext.Framework.Tools.MessageUtil;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.ui.WizardPanel;
import com.pelvaro.ima.Ext.Framework.ui.controls.NumericFieldControl;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.errors.ResultCodes;

/**
 * A Panel which contains a label and textfield for selecting window sizes.
 */
public class WindowSizePanel extends WizardPanel implements DocumentListener
{

    /**
     * Alignment values for the constructor. buildLayout places nothing for any other value, though
     * it still attaches the listeners.
     */
    public static final int LABEL_LEFT = 0;
    public static final int LABEL_TOP = 1;
    public static final int LABEL_RIGHT = 2;

    private JLabel label = new JLabel();
    private NumericFieldControl valueField = null;
    /**
     * Current size. It is kept as a byte, so transferData(false) narrows the field's int value
     * with a cast.
     */
    private byte value;
    private int alignment;
    private int minValue;
    private int maxValue;
    private String resourceKey;

    /**
     * Creates a WindowSizePanel with the appropriate parameters
     */
    public WindowSizePanel(int mode, int alignment, int min, int max)
    {
        super(mode);

        // Same steps as the five-argument constructor, with the resource key fixed to Percentage;
        // the key picks the label text in buildLayout.
        resourceKey = "Percentage";
        valueField = new NumericFieldControl(10, 3, this);
        valueField.initField();
        this.alignment = alignment;
        this.minValue = min;
        this.maxValue = max;
        // The limits go both to the field and, through minValue and maxValue, to validateInput.
        valueField.setMinimum(minValue);
        valueField.setMaximum(maxValue);

        try
        {
            // buildLayout needs valueField, alignment and resourceKey set first; an exception from
            // it is printed and the panel is still marked constructed.
            buildLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        setConstructed(true);
    }

    /**
     * Creates a WindowSizePanel with the appropriate parameters
     */
    public WindowSizePanel(int mode, int alignment, int min, int max, String resourceKey)
    {
        super(mode);

        this.resourceKey = resourceKey;

        valueField = new NumericFieldControl(10, 3, this);
        valueField.initField();
        this.alignment = alignment;
        this.minValue = min;
        this.maxValue = max;
        valueField.setMinimum(minValue);
        valueField.setMaximum(maxValue);

        try
        {
            buildLayout();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        setConstructed(true);
    }

    /**
     * Get the document for the percent box.
     */
    public Document getDocument() {
        return valueField.getDocument();
    }


    /**
     * Load in the value we have.
     */
    public void loadValue()
    {
        // The model must be a Completable; the size is read before the base loadValue runs.
        value = ((Completable)getModel()).getWindowSize();
        super.loadValue();
    }

    /**
     * Save the information we need to save.  If valid, return true.
     * @return true if valid false otherwise
     */
    public boolean saveValue()
    {
        boolean ok = super.saveValue();
        // Only a successful base save reaches the model; on failure the model keeps its old size.
        if (ok)
        {
            ((Completable)getModel()).setWindowSize(value);
        }
        return ok;
    }

    /**
     * Transfer data to or from the UI model.
     *
     */
    public void transferData(boolean toPanel)
    {
        if (toPanel)
        {
            // Detached so that setValue does not fire changedUpdate and read the field back into
            // value while it is being set.
            detachListeners();
            valueField.setValue(value);
            attachListeners();
        }
        else
        {
            value = (byte)valueField.getValue();
        }
    }


    /**
     * Called to validate the data on this panel.  Returns true unless
     * the value is below minValue or above maxValue.
     *
     * @return true if the data is valid, false otherwise
     */
    public boolean validateInput(boolean force)
    {
        boolean isValid = true;

        //test for less than minimum
        if (value < minValue)
        {
            // Without force the check fails quietly; with force the message shows and the field is
            // focused. Unlike a forced failure in other panels, it does not return early. For
            // example, with min 10, value 5 fails here and the maximum test is skipped.
            if(force)
            {
                MessageUtil.getInstance().showMessage(this,
                    ResourceManager.getString("WindowSizeTooSmall"),
                        ResultCodes.WINDOW_SIZE_TOO_SMALL);
                valueField.focus();
            }
            isValid = false;
        }

        // test for greater than maximum
        if (isValid && value > maxValue)
        {
            // Runs only if the minimum passed, so at most one message is shown. For example, with
            // max 100, value 120 fails here.
            if(force)
            {
                MessageUtil.getInstance().showMessage(this,
                    ResourceManager.getString("WindowSizeTooLarge"),
                        ResultCodes.WINDOW_SIZE_TOO_LARGE);
                valueField.focus();
            }

            isValid = false;
        }
        return isValid;
    }

    public byte getValue()
    {
        return value;
    }

    public void setValue(byte value)
    {
        // Changes only the stored value; the field shows it after the next transferData(true).
        this.value = value;
    }

    public void attachListeners()
    {
        super.attachListeners();
        // Every edit in the field then calls transferData(false), which keeps value in step with
        // what is typed.
        getDocument().addDocumentListener(this);
    }

    public void detachListeners()
    {
        super.detachListeners();
        getDocument().removeDocumentListener(this);
    }

    public void changedUpdate(DocumentEvent de)
    {
        transferData(false);
    }

    public void insertUpdate(DocumentEvent de)
    {
        changedUpdate(de);
    }

    public void removeUpdate(DocumentEvent de)
    {
        changedUpdate(de);
    }

    /**
     * Puts the focus on the percent textbox.
     */
    public void focusField()
    {
        valueField.focus();
    }

    /**
     * Attach a keylistener to the percent textbox.
     */
    public void attachKeyListener(KeyListener listener)
    {
        valueField.addKeyListener(listener);
    }

    /**
     * Detach a keylistener from the percent textbox.
     */
    public void detachKeyListener(KeyListener listener)
    {
        valueField.removeKeyListener(listener);
    }

    public void releaseResources()
    {
        super.releaseResources();

        if (valueField != null)
        {
            // The listener must come off before valueField is nulled, because getDocument reads
            // valueField and would throw afterwards.
            getDocument().removeDocumentListener(this);
            valueField.release();
            valueField = null;
        }

        if (label != null)
        {
            label.setLabelFor(null); // Release our hold on the label
            label = null;
        }
    }

    private void buildLayout() throws Exception
    {
        GridBagLayout gbc = new GridBagLayout();
        String labelAmpText = ResourceManager.getText(resourceKey);
        label.setText(MnemonicUtil.stripMnemonic(labelAmpText));
        label.setLabelFor(valueField.getComponent());
        
        // The label text has its marker stripped in every mode, but the mnemonic is set only in
        // mode 2.
        if(getMode() == 2)
        {
            MnemonicUtil.setMnemonic(label, labelAmpText);
        }   
        
        setLayout(gbc); 
        
        if (alignment == LABEL_LEFT)
        {
            // The label on the left has weight 0.1 against the field's 1.0, so most extra width
            // goes to the field; LABEL_RIGHT mirrors this with the field first.
            add(label, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.defaultInsets, 0, 0));
            add(valueField.getComponent(), new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.fieldInsets, 0, 0));
        }
        else
        if (alignment == LABEL_TOP)
        {
            // The label is stacked above the field, and both fill the full width.
            add(label, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.defaultInsets, 0, 0));
            add(valueField.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
        }
        else
        if (alignment == LABEL_RIGHT)
        {
            add(valueField.getComponent(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, Spacing.fieldInsets, 0, 0));
            add(label, new GridBagConstraints(1, 0, 1, 1, 0.1, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, Spacing.noInsets, 0, 0));
        }

        // Listeners attach only after the field is in place, so edits are tracked from
        // construction on.
        attachListeners();
    }
}
