/*
 * Builds and shows a framework dialog that asks for a new print server name plus credentials or,
 * when an existing NetworkServerItem is given, only for credentials. Every constructor ends in
 * buildPanel, which lays out the GridBag panel, wires CheckBoxEnabler and ServerNameListener and
 * shows the dialog, so constructing the object opens it. The dialog is its own action listener: on
 * "ok" it merges the entered credentials, wraps them in a Binding and hands that to the plugin
 * under the server name, then closes the frame. Whether server is null decides the mode
 * throughout.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.credentials.CredentialsDialog;
import com.pelvaro.ima.Ext.Widgets.credentials.LengthLimitedDocument;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterServerEnumerator;
import com.pelvaro.ima.Plugins.PrinterMgr.model.NetworkServerItem;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ButtonStateModel;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.FocusOnOpenListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for adding a new, or editing an existing, printserver. This dialog is
 * used to create the server entry.
 */
public class PrintServerDialog implements ActionListener
{

    /**
     * Constructor for new entries. ALWAYS prompts for servername.
     */
    public PrintServerDialog(PrinterMgrPlugin manager, Credentials creds)
    {
        // An empty start name leaves OK disabled until the user types, and use-ticket is derived
        // from the credentials as in the three-argument constructor.
        this(manager, "", creds);
    }

    /**
     * Constructor for updating existing entries.
     */
    public PrintServerDialog(PrinterMgrPlugin manager, NetworkServerItem server, Credentials creds)
    {
        // server must be assigned before buildPanel, which reads it to skip the name row and to
        // enable OK at once.
        this.server = server;
        buildPanel(manager, "", creds, false);
    }

    /**
     * Constructor for new entries. The server name field starts with the
     * given name.
     */
    public PrintServerDialog(PrinterMgrPlugin parent, String servername, Credentials creds)
    {
        // useTicket starts true only when credentials exist and carry a non-null ticket value.
        this(parent, servername, creds, (creds != null && creds.getTicket() != null));
    }

    public PrintServerDialog(PrinterMgrPlugin parent, String servername, Credentials creds, boolean useTicket)
    {
        buildPanel(parent, servername, creds, useTicket);
    }

    private void buildPanel(PrinterMgrPlugin parent, String servername, Credentials creds, boolean useTicket)
    {
        this.manager = parent;
        this.credentials = creds;

        JPanel panel = new JPanel(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.EAST;

        // Rows 0 and 1 (description, label and name field) exist only for new entries, so
        // nameField stays null when editing.
        if (server == null) {

            //Row 0, col 0: Name of Server
            // Label and instruction
            c.gridwidth = 4;
            c.insets = new Insets(5, 5, 5, 5);
            panel.add(new JLabel(PrinterMgrPlugin.getString("PRINTSERVER_DESC")), c);

            c.gridy = 1;
            c.gridx = 0;
            c.gridwidth = 1;
            c.insets = new Insets(5, 5, 25, 5);

            String label = PrinterMgrPlugin.getLocalized("CONNECT_TO");
            JLabel l = new JLabel(MnemonicUtil.stripMnemonics(label));
            MnemonicUtil.setHotKey(l, label);

            // The document caps the name at 50 characters; 15 is the visible column width.
            nameField = new JTextField(new LengthLimitedDocument(50), servername, 15);
            l.setLabelFor(nameField);

            panel.add(l, c);

            // TextField
            nameField.getDocument().addDocumentListener(new ServerNameListener(this));

            c.gridx = 1;
            c.gridwidth = 3;
            panel.add(nameField, c);
        }

        //Row 2, col 0: Credentials
        c.gridy = 2;
        c.gridwidth = 4;
        c.gridx = 0;
        c.insets = new Insets(5, 5, 5, 5);
        panel.add(new JLabel(PrinterMgrPlugin.getString("CRED_DESC")), c);

        //useTicket checkbox
        String label = PrinterMgrPlugin.getLocalized("USE_TICKET");
        this.useTicketCheckBox = new JCheckBox(MnemonicUtil.stripMnemonics(label), false);
        MnemonicUtil.setHotKey(useTicketCheckBox, label);
        useTicketCheckBox.setSelected(useTicket);
        useTicketCheckBox.addActionListener(new CheckBoxEnabler(this));
        c.gridy = 3;
        c.insets = new Insets(5, 10, 0, 5);
        panel.add(useTicketCheckBox, c);
        // The checkbox can be toggled only when a ticket value exists; its initial selection still
        // comes from useTicket.
        useTicketCheckBox.setEnabled(credentials != null && credentials.getTicket() != null);

        // User / password button
        this.selector = new CredentialsDialog(creds);
        // Initial state mirrors the checkbox; CheckBoxEnabler keeps the two in step afterwards.
        selector.setEnabled(!useTicketCheckBox.isSelected());
        c.gridy = 4;
        c.insets = new Insets(0, 5, 5, 5);
        panel.add(selector, c);

        String caption = null;
        // nameField doubles as the mode flag: non-null means a new entry.
        if (nameField != null)
            caption = PrinterMgrPlugin.getString("ADD_PRINTSERVER");
        else
            caption = PrinterMgrPlugin.getString("REFRESH");

        frame = new ComponentItem(parent, caption, panel, null);
        frame.markDirty(true);

        this.listener = new ButtonStateModel(this);
        frame.setValidator(listener);
        frame.setModel(new FocusOnOpenListener(nameField, listener));

        // based on the contents of the text field, disable/enable the ok button
        listener.setEnabledState(server != null || !servername.equals(""));

        if (server == null)
            frame.setKey("jatAddPrintServer");
        else
            frame.setKey("jatUserCredentials");

        // Called from the constructor, so every field above must be assigned before this line.
        ImaContext.getService().showDialog(frame, null);
    }

    /**
     * Any command other than "ok" just closes the dialog. On "ok", a failed isButtonEnabled(16) check or null
     * credentials returns early and leaves the dialog open.
     */
    public void actionPerformed(ActionEvent evt)
    {
        String action = evt.getActionCommand();
        if (action.equals("ok")) {
            if (!listener.isButtonEnabled(16))
                return;

            boolean useTicket = true;
            if (useTicketCheckBox.isSelected())
                useTicket = true;
            else {
                // The ticket value is read before copyFrom and set back after it, so the entered
                // user details replace the rest while the ticket stays as it was.
                if (this.credentials != null) {
                    byte[] password = this.credentials.getTicket();
                    this.credentials.copyFrom(selector.getCredentials());
                    this.credentials.setTicket(password);
                }
                useTicket = false;
            }

            if (this.credentials == null)
                return;

            // The Binding carries the credentials object as updated above together with the chosen
            // mode.
            com.pelvaro.ima.Plugins.PrinterMgr.model.Binding binding = new com.pelvaro.ima.Plugins.PrinterMgr.model.Binding(this.credentials, useTicket);

            // New print server entry: associate the server credentials with
            // the entered name.
            if (server == null) {
                // The name is trimmed and upper-cased, so "  ps1 " is stored under "PS1".
                String servername = nameField.getText().trim().toUpperCase();
                PrinterServerEnumerator data = new PrinterServerEnumerator(servername, credentials, useTicket);

                manager.putTask(servername, binding);
            } else {
                String servername = server.getName();
                PrinterServerEnumerator data = new PrinterServerEnumerator(server, credentials, useTicket);

                manager.putTask(servername, binding);
            }
        }

        // Reached for every command other than "ok" and after an "ok" that passes both checks.
        ImaContext.getService().closeDialog(frame);
    }

    /**
     * Static accessor through which ServerNameListener reaches the private button-state model.
     */
    static ButtonStateModel getListener(PrintServerDialog printServerDialog)
    {
        return printServerDialog.listener;
    }

    private PrinterMgrPlugin manager;
    /**
     * Null in edit mode; see buildPanel.
     */
    private JTextField nameField;
    private Credentials credentials;
    /**
     * Null for a new entry; set only by the edit constructor.
     */
    private NetworkServerItem server;
    /**
     * Package-visible frame that buildPanel creates and actionPerformed closes.
     */
    ComponentItem frame;
    private ButtonStateModel listener;

    private JCheckBox useTicketCheckBox;
    private CredentialsDialog selector;

    /**
     * These accessors let CheckBoxEnabler reach the private checkbox and selector.
     */
    static JCheckBox getCheckBox(PrintServerDialog printServerDialog)
    {
        return printServerDialog.useTicketCheckBox;
    }

    static CredentialsDialog getSelector(PrintServerDialog printServerDialog)
    {
        return printServerDialog.selector;
    }

}
