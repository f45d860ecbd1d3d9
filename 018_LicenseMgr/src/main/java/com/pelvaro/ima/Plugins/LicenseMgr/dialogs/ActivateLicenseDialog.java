/*
 * A dialog that shows a license key with a copy button and collects a user-entered key to activate
 * that license through the license service. handleOK trims and checks the input, starts activation
 * with this dialog as the Scorer, and marks the dialog busy. compare reads the activation reply
 * from an event: on success it reports and closes the dialog, otherwise it shows an error and
 * clears the busy state. actionPerformed serves both the copy button and the paste item on the key
 * field's popup menu.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu;
import com.pelvaro.ima.Plugins.LicenseMgr.LicensePlugin;
import com.pelvaro.ima.Plugins.LicenseMgr.pubtab.TableMouseHandler;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

public final class ActivateLicenseDialog extends LicenseDialog
        implements Scorer, ActionListener
{
    /**
     * Shows the licenseKey passed to the constructor, in bold.
     */
    protected JLabel keyLabel;
    protected JTextField keyField;
    JMenuItem pasteItem;
    LabelTextArea instructionArea;
    JButton copyButton;
    /**
     * Holds the trimmed text from the last OK press.
     */
    String enteredKey;
    /**
     * The displayed key is also the one copied to the clipboard and sent with the entered key on
     * activation.
     */
    String licenseKey;
    
    public ActivateLicenseDialog(LicensePlugin plugin, ResourceTreeNode info, String key)
    {
        super(plugin, info, "REGISTER_LICENSE_CAPTION");
        setKey("jatActivateLicense");
        licenseKey = key;
        
        // create constraints
        GridBagConstraints topWide = new GridBagConstraints();
        // REMAINDER makes the instruction text fill its own full-width row.
        topWide.gridwidth = GridBagConstraints.REMAINDER;
        topWide.weighty = 0.5;
        topWide.fill = GridBagConstraints.HORIZONTAL;
        topWide.insets = PADDING_INSETS;
        
        GridBagConstraints midLeft = new GridBagConstraints();
        midLeft.weightx = 0.5;
        midLeft.weighty = 1.0;
        midLeft.anchor = GridBagConstraints.WEST;
        midLeft.insets = PADDING_INSETS;
        
        GridBagConstraints midTall = new GridBagConstraints();
        midTall.anchor = GridBagConstraints.WEST;
        midTall.weightx = 0.5;
        midTall.weighty = 1.0;
        midTall.insets = PADDING_INSETS;
        
        // bottomWide ends each of the two label/value rows: the copy button ends one, and an empty
        // filler ends the other.
        GridBagConstraints bottomWide = new GridBagConstraints();
        bottomWide.anchor = GridBagConstraints.WEST;
        bottomWide.gridwidth = GridBagConstraints.REMAINDER;
        bottomWide.weighty = 1.0;
        bottomWide.insets = PADDING_INSETS;
        
        instructionArea = new LabelTextArea(localize("REGISTER_LICENSE_LTEXT1"));
        instructionArea.setColumns(FIELD_COLUMNS);       
        JLabel label = new JLabel(localize("REGISTER_LICENSE_RTEXT1"));
        
        keyLabel = new JLabel(licenseKey);
        LicensePlugin.makeBold(keyLabel);
        
        // create button
        String buttonCaption = plugin.getResourceStringOrEmpty( "REGISTER_LICENSE_COPY_BUTTON");
        copyButton = new JButton(MnemonicUtil.stripMnemonics(buttonCaption));
        copyButton.setMnemonic(MnemonicUtil.getMnemonic(buttonCaption));
        copyButton.addActionListener(this);
        // Not default-capable, so the copy button never becomes the dialog's default button.
        copyButton.setDefaultCapable(false);
        
        // NOTE: the label is tied to the text field
        String fieldCaption = plugin.getResourceStringOrEmpty("REGISTER_LICENSE_RTEXT2");
        JLabel editLabel = new JLabel(MnemonicUtil.stripMnemonics(fieldCaption));
        editLabel.setDisplayedMnemonic(MnemonicUtil.getMnemonic(fieldCaption));
        
        // need a key field component
        keyField = new ThemedTextField(11);
        // Linking the label lets its mnemonic move focus to the key field.
        editLabel.setLabelFor(keyField);
        
        // create popup menu on the key field
        pasteItem = new JMenuItem(plugin.getResourceString("PasteAction"));
        pasteItem.addActionListener(this);
        CachingPopupMenu popupMenu = new CachingPopupMenu();
        popupMenu.add(pasteItem);
        // Right-clicking the key field opens a popup menu whose single item pastes into the field.
        keyField.addMouseListener(new TableMouseHandler(popupMenu));
        
        // a filler to make the layout manager gobble up space
        Container filler = new Container();
        
        // set the constraints for each one
        layout.setConstraints(instructionArea, topWide);
        layout.setConstraints(label, midLeft);
        layout.setConstraints(keyLabel, midTall);
        layout.setConstraints(copyButton, bottomWide);
        
        layout.setConstraints(editLabel, midLeft);
        layout.setConstraints(keyField, midTall);
        layout.setConstraints(filler, bottomWide);
        
        // add components
        component.add(instructionArea);
        component.add(label);
        component.add(keyLabel);
        component.add(copyButton);
        
        component.add(editLabel);
        component.add(keyField);
        component.add(filler);
        
        // Use the dialog listener to avoid gobbling key at wrong time
        KeyListener keyListener = super.keyHandler.createKeyListener();
        // The listener is registered on both the panel and the field so keys reach the handler
        // whichever one has focus.
        component.addKeyListener(keyListener);
        keyField.addKeyListener(keyListener);
        
        // get the focus after these are displayed
        focusComponent = keyField;
    }
    
    // called on OK
    public void handleOK()
    {
        // force trimming of the entered key
        enteredKey = keyField.getText().trim();
        // Writing the trimmed text back makes the field show exactly what will be sent.
        keyField.setText(enteredKey);
        
        // Whitespace-only input such as "   " trims to empty and shows error 834 without calling
        // the service.
        if (enteredKey.length() == 0)
        {
            plugin.showErrorCode(component, 834);
        }
        else
        {
            // An immediate failure shows 831 with its result value; otherwise the dialog stays
            // busy until compare receives the reply.
            OperationResult result = licenseService.activateLicense(this, licenseKey, enteredKey);
            if (result.isFailure())
                plugin.showErrorCode(component, 831, result.value);
            else
                setBusy(true);
        }
    }
    
    public int compare (ImaEvent req)
    {
        // The activation outcome is taken from the event this callback receives.
        OperationResult result = licenseService.Activate_License_R (req);
        if (result.isSuccess())
        {
            plugin.notifyInfo(component, localize("IDP_MESSAGE_LICENSE_REGISTER"));
            closeDialog();
        }
        else
        {
            // This particular failure value gets its own message, 832.
            if (result.value ==  -2146828276)
            {
                plugin.showErrorCode(component, 832);
            }
            // operation timed out, display message box.
            else if (result.value == OperationResult.IMA_RESULT_TIMEOUT)
            {
                plugin.showErrorCode(component, 833);
            }
            else
            {
                plugin.showErrorCode(component, 831, result.value);
            }
            
            // Re-enabling lets the user edit the key and retry; the success path skips this
            // because the dialog closes.
            setBusy(false);
        }
        
        return result.value;
    }
    
    public void actionPerformed (ActionEvent event)
    {
        if (event.getSource() == pasteItem)
        {
            // paste into the key field
            keyField.paste();
        }
        else if (event.getSource() == copyButton)
        {
            // The displayed licenseKey is copied to the system clipboard, not the text the user
            // typed.
            Clipboard clip = component.getToolkit().getSystemClipboard();
            clip.setContents( new StringSelection (licenseKey), null);
        }
    }
    
    public String toString()
    {
        return "ActivateLicenseDialog";
    }

    protected void setBusy(boolean busy)
    {
        // Besides the key handler and cursor set by the base class, the key field and copy button
        // are disabled while busy.
        super.setBusy(busy);
        keyField.setEnabled(!busy);
        copyButton.setEnabled(!busy);
    }
    
}
