package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

/**
 * The PasswordDialog asks the user to enter and confirm a password.
 */

public class PasswordDialog extends JPanel {
    /** The dialog box which encloses this panel. */
    ComponentItem dialog;

    /** The event handler for buttons. */
    InputBinding handler;

    /** The password prompt. */
    String prompt;

    /** The password after dialog is finished. */
    char[] password = null;

    /** The first password field. */
    JPasswordField passwordField = new JPasswordField(20);

    /** The second password field. */
    JPasswordField confirmField = new JPasswordField(20);

    /**
     * We don't allow instances of this class to be created. Programmer
     * should use static method 'askPassword' instead.
     */
    private PasswordDialog(String prompt) {
        // The constructor is private; askPassword is the only way to build and show this panel.
        this.prompt = prompt;

        // Use a gridbag layout
        setLayout(new GridBagLayout());
        Insets grelInsets = new Insets(5, 5, 5, 5);

        // Enter password label
        String resId = ServerMgrPlugin.localizeKey("Enter_Password_Label1");
        JLabel label = new JLabel(MnemonicUtil.stripMnemonics(resId));
        MnemonicUtil.setHotKey(label, resId);
        // setLabelFor makes the label's mnemonic move focus to its field.
        label.setLabelFor(passwordField);
        // Labels sit in column 0 and fields in column 1, on rows 1 and 2. Only the fields have
        // weightx 1, so they take all extra width.
        add(
            label,
            new GridBagConstraints(
                0,
                1,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                grelInsets,
                0,
                0));

        // Enter password field
        add(
            passwordField,
            new GridBagConstraints(
                1,
                1,
                1,
                1,
                1.0,
                0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                grelInsets,
                0,
                0));

        // Confirm password label
        resId = ServerMgrPlugin.localizeKey("Enter_Password_Label2");
        label = new JLabel(MnemonicUtil.stripMnemonics(resId));
        MnemonicUtil.setHotKey(label, resId);
        label.setLabelFor(confirmField);
        add(
            label,
            new GridBagConstraints(
                0,
                2,
                1,
                1,
                0.0,
                0.0,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                grelInsets,
                0,
                0));

        // Confirm password field
        add(
            confirmField,
            new GridBagConstraints(
                1,
                2,
                1,
                1,
                1.0,
                0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                grelInsets,
                0,
                0));

        // Force password fields to be as long as they will ever have to be
        passwordField.setMinimumSize(passwordField.getPreferredSize());
        // Pinning the minimum to the preferred size keeps the 20-column width when space is short.
        confirmField.setMinimumSize(confirmField.getPreferredSize());

        // 20 is 4 | 16, the Cancel and OK commands that PasswordButtonHandler checks.
        handler = new PasswordButtonHandler(this, 20);
    }

    /**
     * This method is called when the user presses OK. It verifies that the
     * passwords typed into the dialog match. If not, we nudge them and clear
     * the fields, else we finish up.
     *
     * @return true
     */
    private boolean verifyPasswords() {
        // Arrays.equals compares contents. Two empty fields match, so an empty entry is stored as
        // an empty array rather than null.
        if (Arrays.equals(passwordField.getPassword(), confirmField.getPassword())) {
            password = passwordField.getPassword();
            closePasswordDialog();
        } else {
            String message = ServerMgrPlugin.localize("Enter_Password_No_Match");
            String title = ServerMgrPlugin.localize("Enter_Password_Title");
            // On a mismatch the dialog stays open with both fields cleared. The method returns
            // true in both branches.
            ImaContext.getService().showInfoIn(this, message, title, javax.swing.JOptionPane.OK_OPTION);

            password = null;
            passwordField.setText("");
            confirmField.setText("");
        }

        return true;
    }

    /**
     * Close dialog.
     */

    private void closePasswordDialog() {
        // dialog is null until askPassword assigns it. Without it, closing does nothing.
        if (dialog != null) {
            ImaContext.getService().closeDialog(dialog);
        }
    }

    /**
     * Close password dialog from outside.
     */
    static void closePasswordDialogOf(PasswordDialog dialog) {
        dialog.closePasswordDialog();
    }

    /**
     * Verify password from outside.
     */
    static boolean verifyPasswordsOf(PasswordDialog dialog) {
        return dialog.verifyPasswords();
    }

    /**
     * Shows the password dialog and returns the entered password, or null if
     * none was confirmed.
     */

    public static char[] askPassword(ServerMgrPlugin plugin, String prompt) {
        // dialog.dialog must be assigned before showDialog, so that the OK and Cancel handlers can
        // close the window.
        PasswordDialog dialog = new PasswordDialog(prompt);
        ComponentItem pdialog =
            new ComponentItem(plugin, ServerMgrPlugin.localize("Enter_Password_Title"), dialog);
        int flags = pdialog.getStatus();
        flags |= 0x20;
        pdialog.setStatus(flags);
        dialog.dialog = pdialog;
        pdialog.markDirty(true);
        pdialog.setValidator(dialog.handler);
        ImaContext.getService().showDialog(pdialog, null);

        // This is read after showDialog returns. It is null unless OK was pressed with matching
        // entries.
        return dialog.password;
    }
}
