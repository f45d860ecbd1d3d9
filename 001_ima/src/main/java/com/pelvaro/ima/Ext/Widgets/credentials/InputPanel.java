/*
 * Builds a one-line text prompt, optionally with a check box, and shows it as a dialog through
 * ImaContext from the constructor itself. InputKeyHandler stores the text in value, as typed on
 * type 16 or as null on type 4, and CheckBoxListener mirrors the check box state into checked.
 * Callers read both through getValue and isChecked. InputListener and onAdd enable type 16 only
 * while the field holds text. The static accessors give these helper classes access to private
 * fields.
 */
package com.pelvaro.ima.Ext.Widgets.credentials;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class InputPanel
extends JPanel
implements StringEventListener, Runnable {
    public InputPanel(EventPlugin parent, String key, String label, String value,
            int maxLength) {
        this(parent, key, label, value, maxLength, "");
    }
    
    public InputPanel(EventPlugin parent, String key, String label, String value,
            int maxLength, String windowKey) {
        this(parent, key, label, value, maxLength, windowKey, false);
    }
    
    public InputPanel(EventPlugin parent, String key, String label, String value,
            int maxLength, String windowKey, boolean useLabelControl) {
        this(parent, key, label, value, maxLength, windowKey,
                useLabelControl, false, false, null);
    }
    
    /**
     * value must not be null, because its length is read. useLabelControl picks a plain JLabel
     * with a hot key instead of a wrapping LabelTextArea 500 wide.
     */
    public InputPanel(EventPlugin parent, String key, String label, String value,
            int maxLength, String windowKey, boolean useLabelControl, boolean useCheckBox, boolean checkBoxDefaultState, String checkBoxLabel) {
        super(new GridBagLayout());
        
        this.parent = parent;
        
        GridBagConstraints gbc = new GridBagConstraints();
        
        gbc.insets = new Insets(0, 12, 5, 12);
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 2.0;
        gbc.gridwidth = 1;
        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.CENTER;
        
        Container box = Box.createVerticalBox();
        
        // maxLength caps the text, and an initial value longer than that is refused by
        // LengthLimitedDocument, which leaves the field empty.
        textField = new JTextField(new LengthLimitedDocument(maxLength), "", 15);
        textField.setAlignmentX(0.0f);
        
        int width = 0;
        int height = 0;
        
        if(useLabelControl) {
            JLabel labelControl = new JLabel(MnemonicUtil.stripMnemonics(label));
            
            width = labelControl.getPreferredSize().width;
            height = labelControl.getPreferredSize().height;
            
            labelControl.setAlignmentX(0.0f);
            box.add(labelControl);
            labelControl.setLabelFor(textField);
            MnemonicUtil.setHotKey(labelControl, label);
        } else {
            LabelTextArea ltl = new LabelTextArea(MnemonicUtil.stripMnemonics(label),
            500);
            
            
            width = ltl.getPreferredSize().width;
            height = ltl.getPreferredSize().height;
            
            ltl.setAlignmentX(0.0f);
            box.add(ltl);
        }
        
        box.add(javax.swing.Box.createVerticalStrut(2));
        box.add(textField);
        
        if(useCheckBox) {
            checkBox = new JCheckBox(MnemonicUtil.stripMnemonics(checkBoxLabel));
            // The check box gets a hot key only when the plain label is used.
            if(useLabelControl)
                MnemonicUtil.setHotKey(checkBox, checkBoxLabel);
            checkBox.setAlignmentX(0.0f);
            box.add(Box.createVerticalStrut(10));
            box.add(checkBox);
            checkBox.addItemListener(new CheckBoxListener(this));
            checked = checkBoxDefaultState;
            checkBox.setSelected(checked);
            // Width keeps the larger of the label and check box widths, while heights add up; the
            // vertical struts are not counted.
            width = width > checkBox.getPreferredSize().width ?
                width :
                checkBox.getPreferredSize().width;
                height += checkBox.getPreferredSize().height;
        }
        
        add(box, gbc);
        
        // A window key adds bit 0x20 to the flags passed to InputKeyHandler.
        int modifiers = 20;
        if(windowKey != null && windowKey.length() > 0)
            modifiers |= 0x20;
        // The handler must exist before InputListener is added, because setText below fires
        // insertUpdate, which uses it.
        keyHandler = new InputKeyHandler(this, modifiers);
        
        textField.getDocument().addDocumentListener(new InputListener(this));
        
        // Selecting the initial text makes the first keystroke replace it.
        textField.setText(value);
        if(value.length() > 0) {
            textField.setSelectionStart(0);
            textField.setSelectionEnd(textField.getDocument().getLength());
        }
        
        // Example: a label 200 wide and 16 high, a text field 170 by 20 and no check box give
        // width 200, raised to 290, and height 36, raised to 90. The preferred size is then 314 by
        // 100, and the added 24 equals the two 12-pixel insets.
        int actWidth = width > textField.getPreferredSize().width ?
            width : textField.getPreferredSize().width;
            if(actWidth < 290)
                actWidth = 290;
            int actHeight = height + textField.getPreferredSize().height;
            if(actHeight < 90)
                actHeight = 90;
            setPreferredSize(new Dimension(actWidth + 24, actHeight + 10));
            
            request = new ComponentItem(parent, key, this, this);
            request.markDirty(true);
            request.setValidator(keyHandler);
            // Without a window key, the request gets status flags 0x20 and 2 instead of a key.
            if(windowKey != null && windowKey.length() > 0)
                request.setKey(windowKey);
            else {
                int status = 0;
                status |= 0x20;
                status |= 2;
                request.setStatus(status);
            }
            // The dialog is shown before the constructor returns, so every field the listeners use
            // must already be set by this point.
            ImaContext.getService().showDialog(request, null);
    }
    
    public boolean requestDefaultFocus() {
        if(textField != null)
            textField.requestFocus();
        return true;
    }
    
    /**
     * Stays null until type 16 stores the text, and type 4 stores null.
     */
    public String getValue() {
        return value;
    }
    
    public boolean isChecked() {
        return this.checked;
    }
    
    public void run() {
        if(textField != null)
            textField.requestFocus();
    }
    
    public void onDelete(String key) {
    }
    
    /**
     * Defers focusing the text field to run() and enables type 16 only when the field already
     * holds text.
     */
    public void onAdd(String key) {
        if(textField != null)
            SwingUtilities.invokeLater(this);
        
        if(keyHandler != null) {
            boolean canAccept = false;
            if(textField != null && textField.getText().length() != 0)
                canAccept = true;
            keyHandler.setButtonsEnabled(16, canAccept);
        }
    }
    
    public void onRename(String key) {
    }
    
    public void onSelect(String key) {
    }
    
    
    /**
     * Package-level accessors for CheckBoxListener, InputKeyHandler and InputListener; the setters
     * return the value they just stored.
     */
    static JCheckBox getCheckBox(InputPanel instance) {
        return instance.checkBox;
    }
    
    static boolean setChecked(InputPanel instance, boolean arg1) {
        instance.checked = arg1;
        return instance.checked;
    }
    
    static String setValue(InputPanel instance, String arg1) {
        instance.value = arg1;
        return instance.value;
    }
    
    static JTextField getTextField(InputPanel instance) {
        return instance.textField;
    }
    
    static ComponentItem getRequest(InputPanel instance) {
        return instance.request;
    }
    
    static InputBinding getKeyHandler(InputPanel instance) {
        return instance.keyHandler;
    }
    
    private JTextField textField;
    private JCheckBox checkBox;
    private InputBinding keyHandler;
    private ComponentItem request;
    private String value;
    private boolean checked;
    private EventPlugin parent;
    
    
}
