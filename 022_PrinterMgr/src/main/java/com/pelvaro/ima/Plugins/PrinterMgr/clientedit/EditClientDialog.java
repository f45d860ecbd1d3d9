/*
 * Builds a Swing form for adding or editing a client printer, with a client name, a printer name,
 * a driver name and an editable port combo, and returns the edited Printer or null on cancel.
 * showDialog lays out the form, attaches this object as document and action listener, and hands
 * the panel to the framework dialog service. Each edit in a text field, the combo editor or the
 * combo selection calls updateOkState, which gates the OK button through the shared
 * ButtonStateModel. On "ok", actionPerformed checks for clashing client printers and for driver
 * permissions on every registered platform before writing the values into the client. The two
 * browse buttons open list dialogs that fill the driver field from a chosen port mapping or
 * driver.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.credentials.LengthLimitedDocument;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterRegistry;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Driver;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PortMapping;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Printer;
import com.pelvaro.ima.Plugins.PrinterMgr.core.SecurityList;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ButtonStateModel;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.EnterEscapeKeyListener;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.FocusOnOpenListener;
import com.pelvaro.ima.Plugins.PrinterMgr.filter.FilteredJListModel;
import com.pelvaro.ima.Plugins.PrinterMgr.filter.FilteredListModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Client Edit Dialog
 */
public class EditClientDialog implements ActionListener, DocumentListener
{
    // The client printer being edited
    private Printer client;
    /**
     * Holds the client name; updateOkState needs all three text fields and the port to be
     * non-empty before OK can be enabled.
     */
    private JTextField nameField;
    // Printer name
    private JTextField addressField;
    // Driver name
    private JTextField pathField;
    // Client port
    private JComboBox driverCombo;
    // Document of the port combo editor
    private Document comboDocument;

    /**
     * Created anew in each showDialog call, so updateOkState and actionPerformed may only run
     * after showDialog has started.
     */
    private ButtonStateModel validator;
    private ComponentItem dialog;
    String title;

    /**
     * Constructor.  Uses the given client
     * @param client
     */
    public EditClientDialog(Printer client)
    {
        // Edit mode: the title is formatted with the existing client's name, and the fields are
        // later filled from this same object.
        this.client = client;
        this.title =
            PrinterMgrPlugin.getFormatted("EDIT_CLIENT_TITLE", client.getName());
    }

    /**
     * Creates a default EditClientDialog
     */
    public EditClientDialog()
    {
        // Add mode: a fresh Printer supplies the initial field values, and the one shared object
        // is what showDialog returns.
        this.client = new Printer();
        this.title = PrinterMgrPlugin.getString("ADD_CLIENT_TITLE");
    }

    /**
     * Builds and shows the dialog.
     * @return the client printer, or null if the dialog was cancelled
     */
    public Printer showDialog()
    {
        JPanel p1 = new JPanel(new GridBagLayout());
        EnterEscapeKeyListener enterEscListener =
            new EnterEscapeKeyListener(this);

        validator = new ButtonStateModel(this);

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(7, 10, 7, 0);
        gbc.anchor = GridBagConstraints.WEST;

        // Localized port names for the combo box
        String portNames[] = new String[Printer.PORT_NAMES.length];
        // Each stored port key is turned into its localized text, so the combo items are display
        // strings, not the keys themselves.
        for (int i = 0; i < Printer.PORT_NAMES.length; i++)
        {
            portNames[i] = PrinterMgrPlugin.getString(Printer.PORT_NAMES[i]);
        }

        // Each field starts with the client's current value, and its LengthLimitedDocument caps the
        // length (20, 127 and 255 characters).
        nameField = new JTextField(new LengthLimitedDocument(20), client.getName(),
                                   15);
        addressField = new JTextField(new LengthLimitedDocument(127), client
            .getPrinterName(), 15);

        pathField = new JTextField(new LengthLimitedDocument(255), client
            .getDriverName(), 15);
        // The port combo keeps its driver-style name; getPrinterCombo hands it to
        // EnterPressedAction.
        driverCombo = new PopupAwareComboBox(portNames);

        // Wraps the combo's own Enter action so EnterPressedAction can forward Enter as "ok" when
        // the popup is closed, and fall back to this default while it is open.
        Action defaultAc = driverCombo.getActionMap().get("enterPressed");
        driverCombo.getActionMap().put("enterPressed",
            new EnterPressedAction(this, defaultAc));

        // labels
        String clientText = PrinterMgrPlugin.getLocalized("CLIENT_COLON");
        String printerText = PrinterMgrPlugin.getLocalized("PRINTER_NAME_COLON");
        String driverText = PrinterMgrPlugin.getLocalized("DRIVER_COLON");
        String portText = PrinterMgrPlugin.getLocalized("PORT_COLON");
        JLabel clientLabel = new JLabel(MnemonicUtil.stripMnemonics(clientText));
        JLabel printerLabel = new JLabel(MnemonicUtil.stripMnemonics(printerText));
        JLabel driverLabel = new JLabel(MnemonicUtil.stripMnemonics(driverText));
        JLabel pathLabel = new JLabel(MnemonicUtil.stripMnemonics(portText));

        MnemonicUtil.setHotKey(clientLabel, clientText);
        MnemonicUtil.setHotKey(printerLabel, printerText);
        MnemonicUtil.setHotKey(driverLabel, driverText);
        MnemonicUtil.setHotKey(pathLabel, portText);

        clientLabel.setLabelFor(nameField);
        printerLabel.setLabelFor(addressField);
        driverLabel.setLabelFor(pathField);
        // The port label points at the combo's editor component, so its mnemonic focuses the
        // editable text.
        pathLabel.setLabelFor((driverCombo.getEditor()).getEditorComponent());

        // Labels go in column 0 at rows 0, 1, 3 and 5; row 2 holds the description and row 4 the
        // browse buttons.
        p1.add(clientLabel, gbc);
        gbc.gridy = 1;
        p1.add(printerLabel, gbc);
        gbc.gridy = 3;
        gbc.insets = new Insets(2, 10, 7, 0);
        p1.add(driverLabel, gbc);
        gbc.insets = new Insets(7, 10, 7, 0);
        gbc.gridy = 5;
        p1.add(pathLabel, gbc);
        gbc.gridy = 0;

        // From here fields sit in column 1 spanning four columns and stretching horizontally,
        // beside the labels in the same rows.
        gbc.gridx = 1;
        gbc.gridwidth = 4;

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(7, 5, 7, 10);
        gbc.weightx = 1.0;

        nameField.getDocument().addDocumentListener(this);
        nameField.addKeyListener(enterEscListener);
        p1.add(nameField, gbc);
        gbc.gridy = 1;
        addressField.getDocument().addDocumentListener(this);
        addressField.addKeyListener(enterEscListener);
        p1.add(addressField, gbc);
        gbc.gridy = 3;
        gbc.insets = new Insets(2, 5, 7, 10);
        pathField.getDocument().addDocumentListener(this);
        pathField.addKeyListener(enterEscListener);
        p1.add(pathField, gbc);
        gbc.gridy = 5;
        gbc.insets = new Insets(7, 5, 7, 10);
        driverCombo.setEditable(true);

        // Use a length-limited document for the combo editor and listen to it
        try
        {
            // The editor document caps port text at 30 characters; it is seeded with the selected
            // item, whose text setText replaces just below.
            comboDocument = new LengthLimitedDocument(30);
            if (driverCombo.getSelectedItem() instanceof String)
            {
                comboDocument.insertString(
                                    0,
                                    (String) driverCombo.getSelectedItem(),
                                    null);
            }
            // Replace the editor's document and listen to its changes
            JTextComponent comboField =
                (JTextComponent) (driverCombo.getEditor()).getEditorComponent();
            comboField.setDocument(comboDocument);
            // Editor text is set before the listener is added on the next line, so filling in the
            // initial port fires no updateOkState call.
            comboField.setText(client.getPort());
            comboDocument.addDocumentListener(this);
        }
        catch (ClassCastException cce)
        {
            // On a failed cast or insert the editor keeps its own document and only comboDocument
            // is left null; the combo itself is still added.
            Log.log(
                     "JComboBox listener not set.",
                     "PrinterMgr",
                     "EditClient",
                     3,
                     5);
            // The dialog is still shown without the listener
            comboDocument = null;
        }
        catch (BadLocationException ble)
        {
            Log.log(
                     "JComboBox listener not set.",
                     "PrinterMgr",
                     "EditClient",
                     3,
                     5);
            // The dialog is still shown without the listener
            comboDocument = null;
        }

        // The selection is set before the item listener is attached, so this initial selection
        // does not reach ComboItemListener.
        driverCombo.setSelectedItem(client.getPort());
        driverCombo.addItemListener(new ComboItemListener(this));
        p1.add(driverCombo, gbc);

        // Both browse buttons share row 4 under the field column: mappings at column 2, drivers at
        // columns 3 to 4.
        gbc.gridx = 2;
        gbc.gridy = 4;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.WEST;

        gbc.weightx = 0.0;
        // Set up mappings button
        String sBrowseMappings = PrinterMgrPlugin.getLocalized("BROWSE_MAPPINGS_BUTTON");
        JButton mappingsButton = new JButton(MnemonicUtil.stripMnemonics(sBrowseMappings));
        // Not default-capable, so Enter in the dialog is not taken as a press of a browse button.
        mappingsButton.setDefaultCapable(false);
        mappingsButton.addActionListener(this);
        mappingsButton.setActionCommand("mapping");
        MnemonicUtil.setHotKey(mappingsButton, sBrowseMappings);

        p1.add(mappingsButton, gbc);

        // Set up drivers button
        gbc.gridx = 3;
        gbc.gridwidth = 2;
        String sBrowseDrivers = PrinterMgrPlugin.getLocalized("BROWSE_DRIVERS_BUTTON");
        JButton driversButton = new JButton(MnemonicUtil.stripMnemonics(sBrowseDrivers));
        driversButton.setDefaultCapable(false);
        driversButton.addActionListener(this);
        driversButton.setActionCommand("driver");
        MnemonicUtil.setHotKey(driversButton, sBrowseDrivers);

        p1.add(driversButton, gbc);


        // Wrapping description row
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 5;
        gbc.insets = new Insets(12, 10, 2, 5);

        String descText = PrinterMgrPlugin.getString("BROWSE_DESC");
        gbc.anchor = GridBagConstraints.WEST;
        // Width is the panel's preferred width minus 20, read after the other rows are added, so
        // the description wraps to the form's width; moving this earlier would change the wrap.
        LabelTextArea wrap =
            new LabelTextArea(descText,
                              (int) p1.getPreferredSize().getWidth() - 20);
        wrap.setMinimumSize(wrap.getPreferredSize());
        p1.add(wrap, gbc);

        // Dialog Data set up
        dialog = new ComponentItem(PrinterMgrPlugin.getInstance(), title, p1, null);
        // The ComponentItem ties the panel to the plugin with a help key, the OK validator and a
        // model that focuses the name field when opened.
        dialog.markDirty(true);
        dialog.setKey("jatAddClientPrinter");
        dialog.setValidator(validator);
        dialog.setModel(new FocusOnOpenListener(nameField, validator));
        // Sets the first OK state from the prefilled values: when editing a client whose fields
        // all hold text, OK starts enabled; empty fields leave it disabled.
        updateOkState(true, null);

        // Finally, display the dialog and return the client
        ImaContext.getService().showDialog(dialog, null);
        return client;
    }

    /**
     * Update state of 'OK' button
     *
     * @param enabled True to enter full consideration, false to disable OK.
     * @param source Source of an update. If it is the combo editor document,
     *               the port counts as filled in.
     */
    protected void updateOkState(boolean enabled, Document source)
    {
        // When enabled is false, OK is disabled with no field checks; removeUpdate uses this when
        // a field becomes empty and ComboItemListener when an item is deselected.
        boolean everythingOK = enabled;

        // Quick way out
        if (!everythingOK)
        {
            validator.setEnabledState(false);
            return;
        }

        // Each text field counts as filled when its document length is non-zero; one empty field
        // keeps everythingOK false.
        int nameSize = nameField.getDocument().getLength();
        everythingOK &= (nameSize != 0);

        int addressSize = addressField.getDocument().getLength();
        everythingOK &= (addressSize != 0);

        int pathSize = pathField.getDocument().getLength();
        everythingOK &= (pathSize != 0);

        // The port counts as filled when the selected item is not an empty string; in an editable
        // combo the selected item need not yet hold text being typed in the editor.
        int comboSize = driverCombo.getSelectedItem().equals("") ?
                        0 :
                        1;

        // If the update came from the combo editor document, count the port
        //  as filled in.
        if (source == comboDocument)
        {
            // Typing in the combo editor reaches here with comboDocument as source, so the port
            // counts as filled even before the selection catches up.
            comboSize = 1;
        }
        everythingOK &= (comboSize != 0);

        validator.setEnabledState(everythingOK);
    }

    /**
     * Responds to widget activity
     */
    public void actionPerformed(ActionEvent ae)
    {
        // Action commands come from the key listeners, EnterPressedAction ("ok") and the two
        // browse buttons ("mapping", "driver").
        if (ae.getActionCommand().equals("ok"))
        {
            // Leaves the dialog open when the OK button is not enabled, so an Enter press on an
            // incomplete form does nothing.
            if (!(validator.isButtonEnabled(16)))
            {
                return;
            }

            // Services are looked up from the current context by class; each Class is loaded on
            // first use and cached in the static fields below.
            com.pelvaro.ima.Plugins.PrinterMgr.core.ClientPrinterCache cache =
                (com.pelvaro.ima.Plugins.PrinterMgr.core.ClientPrinterCache) Context.current().findChildOf(
                    clientClass == null ?
                    (
                        clientClass =
                            loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.ClientPrinterCache") ) :
                    clientClass);

            String clientName = nameField.getText().trim();
            // The port is read from the combo's selected item, not from the editor text, and is
            // trimmed like the other values.
            String clientPort = ((String) driverCombo.getSelectedItem()).trim();
            String serverPrinter = addressField.getText().trim();
            String formalName = pathField.getText().trim();

            // Need to make sure this client printer doesn't already exist
            Vector vClients = cache.findByName(clientName);

            // Only clients returned by findByName for the new name are compared, so a clash needs
            // a matching client name plus a matching printer name or port.
            for (Enumeration e1 = vClients.elements(); e1
                .hasMoreElements();)
            {
                // Identity comparison against client skips the printer being edited, so saving it
                // unchanged does not clash with itself.
                Printer tmpNode = (Printer) e1.nextElement();

                // Our local client shouldn't be compared, and tmpNode
                // should not be queued for deletion
                if (client != tmpNode &&
                    tmpNode.getState() != 2)
                {
                    // If the printer names match regardless of case,
                    // show an error and return
                    if (tmpNode.getPrinterName().equalsIgnoreCase(
                        serverPrinter))
                    {
                        // A printer-name match is reported first; a port match is checked only for
                        // entries whose printer name differs.
                        ErrorCollector errors = new ErrorCollector(null);
                        errors.addMessage(PrinterMgrPlugin
                            .getString(ErrorCollector.formatCode(ErrorCollector.CLIENT_PRINTER_EXISTS)));
                        errors.show();
                        return;
                    }
                    else if (tmpNode.getPort().equalsIgnoreCase(
                        clientPort))
                    {
                        ErrorCollector errors = new ErrorCollector(null);
                        errors.addMessage(PrinterMgrPlugin
                            .getString(ErrorCollector.formatCode(ErrorCollector.CLIENT_PRINTER_PORT_IN_USE)));
                        errors.show();
                        return;
                    }
                }
            }

            // Driver permission is tested once per registered platform, building a Driver with the
            // typed driver name for each.
            PrinterRegistry reg = PrinterRegistry.getInstance();

            SecurityList sl =
                (SecurityList) Context.current().findChildOf(
                    clientManagerClass == null ?
                    (
                        clientManagerClass =
                            loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.SecurityList") ) :
                    clientManagerClass);

            // allWarnings stays true only if no platform permits the driver; allErrors stays true
            // only if every platform permits it. With three platforms and two permitting, both
            // become false and the user is asked to confirm. With no platforms both stay true, so
            // the not-allowed error is shown.
            boolean allWarnings = true;
            boolean allErrors = true;
            for (Enumeration e = reg.elements(); e.hasMoreElements();)
            {
                Driver d =
                    new Driver(formalName, (Platform) e.nextElement());
                boolean permitted = sl.isPermitted(d);
                allWarnings &= !permitted;

                allErrors &= permitted;
            }

            // No platform permits the driver, so saving is refused and the dialog stays open.
            if (allWarnings)
            {
                ErrorCollector errors = new ErrorCollector(null);
                errors.addMessage(PrinterMgrPlugin
                    .getString(ErrorCollector.formatCode(ErrorCollector.CLIENT_PRINTER_DRIVER_UNALLOWED)));
                errors.show();
                return;
            }
            if (!allErrors)
            {
                // Some but not all platforms permit the driver; saving goes on only when the
                // confirmation returns 0.
                if (ImaContext.getService().showConfirm(PrinterMgrPlugin
                    .getString("CLIENT_DRIVER_WARN"), clientName, 0) !=
                    0)
                {
                    return;
                }
            }
            // The client name is stored via setServer, though the field was filled from getName;
            // the client is changed only after every check passes.
            client.setServer(clientName);
            client.setPrinterName(serverPrinter);
            client.setDriverName(formalName);
            client.setPort(clientPort);

            ImaContext.getService().closeDialog(dialog);
        }
        else if (ae.getActionCommand().equals("cancel"))
        {
            // If this comes from user selecting 'cancel', return null
            client = null;
            // With client set to null, showDialog returns null once the dialog service returns.
            ImaContext.getService().closeDialog(dialog);
        }
        else if (ae.getActionCommand().equals("mapping"))
        {
            String sHeading = PrinterMgrPlugin.getString("BROWSE_FOR_MAPPING");
            String sNotes = "";
            String helpLink = "jatBrowseMapping";

            com.pelvaro.ima.Plugins.PrinterMgr.core.MappingList ml =
                (com.pelvaro.ima.Plugins.PrinterMgr.core.MappingList) Context.current().findChildOf(
                    mappingSourceClass == null ?
                    (
                        mappingSourceClass =
                            loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.MappingList") ) :
                    mappingSourceClass);

            // The mapping list is shown through a filtered model with no filters added, so every
            // mapping is listed.
            FilteredJListModel flm = new FilteredJListModel(ml);

            ListDialogBase browser =
                new ListDialogBase(
                                 sHeading,
                                 sNotes,
                                 helpLink,
                                 flm,
                                 mappingBrowserClass == null ?
                                 (
                                     mappingBrowserClass =
                                         loadClass("com.pelvaro.ima.Plugins.PrinterMgr.table.RangeRowModel") ) :
                                 mappingBrowserClass);

            // A null result means nothing was chosen and the driver field is left as it was.
            browser.setFlag(true);

            PortMapping pm = (PortMapping) browser.selectOne();
            if (pm != null)
            {
                // The chosen mapping's source value goes into the driver field, whose document
                // listener then reruns the OK check.
                pathField.setText(pm.getFrom());
            }
        }
        else if (ae.getActionCommand().equals("driver"))
        {
            String sHeading = PrinterMgrPlugin.getString("BROWSE_FOR_DRIVER");
            String sNotes = "";
            String helpLink = "jatBrowseDriver";

            // Get the driver source and a filtered model over it
            com.pelvaro.ima.Plugins.PrinterMgr.core.TypedPrinterCache tpCache =
                (com.pelvaro.ima.Plugins.PrinterMgr.core.TypedPrinterCache) Context.current().findChildOf(
                    driverSourceClass == null ?
                    (driverSourceClass =
                     loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.TypedPrinterCache")) :
                     driverSourceClass);
            // Two filters narrow the driver list: DuplicateDriverFilter hides drivers whose text
            // already appears in this model or that the security list denies, and
            // UniversalDriverFilter adds its own rule.
            FilteredListModel flm = new FilteredJListModel(tpCache);

            // Grab the security list to use as a filter
            SecurityList sl =
                (SecurityList) Context.current().findChildOf(
                    clientManagerClass == null ?
                    (
                        clientManagerClass =
                            loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.SecurityList") ) :
                    clientManagerClass);

            flm.addFilter(new DuplicateDriverFilter(this, flm, sl));
            flm.addFilter(new UniversalDriverFilter(this));


            // Actually display the browser
            ListDialogBase browser =
                new ListDialogBase(
                                 sHeading,
                                 sNotes,
                                 helpLink,
                                 flm,
                                 driverBrowserClass == null ?
                                 (
                                     driverBrowserClass =
                                         loadClass("com.pelvaro.ima.Plugins.PrinterMgr.table.DriverOnlyRowModel") ) :
                                 driverBrowserClass);

            // The chosen driver's name replaces the driver field text, which again fires
            // updateOkState through the field's document listener.
            Driver pm = (Driver) browser.selectOne();
            if (pm != null)
            {
                pathField.setText(pm.getName());
            }
        }
        else
            System.out.println("No handler for " + ae.getActionCommand());
    }

    /**
     * Called when someone types text.
     * @param de event information
     */
    public void insertUpdate(DocumentEvent de)
    {
        // Insertions always run the full check, as added text cannot empty a field.
        updateOkState(true, de.getDocument());
    }

    /**
     * Called when someone hits a backspace
     * @param de event information
     */
    public void removeUpdate(DocumentEvent de)
    {
        // A field emptied by removal disables OK at once; otherwise the full check runs, so
        // deleting the last character of any field, including the combo editor, turns OK off.
        updateOkState(de.getDocument().getLength() != 0, de.getDocument());
    }

    /**
     * Event method for document's properties changing. We don't respond to
     * style events.
     * @param de event information
     */
    public void changedUpdate(DocumentEvent de)
    {
    }

    // Accessors for the helper classes of this dialog
    static JComboBox getPrinterCombo(EditClientDialog ecd)
    {
        // Gives EnterPressedAction the combo so it can test whether the popup is visible and use
        // the combo as the event source.
        return ecd.driverCombo;
    }

    static Document getComboDocument(EditClientDialog ecd)
    {
        // Gives ComboItemListener the editor document, so selection changes are checked with the
        // port counted as filled; null if the editor setup failed.
        return ecd.comboDocument;
    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so a failed lookup ends the event
     * handler with an Error instead of a checked exception.
     */
    static Class loadClass (String className){
        try {
            return Class.forName (className);
        } catch (ClassNotFoundException nodef) {
            throw new NoClassDefFoundError (nodef.getMessage());
        }
    }

    /**
     * Lazily loaded Class objects for the context lookups, shared by all dialog instances;
     * clientManagerClass serves both the "ok" and "driver" paths.
     */
    static Class clientClass;
    static Class clientManagerClass;
    static Class mappingSourceClass;
    static Class mappingBrowserClass;
    static Class driverSourceClass;
    static Class driverBrowserClass;
}
