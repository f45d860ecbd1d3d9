/*
 * Edits a server name and port held in a ServerSettings record. Before the page closes, it checks
 * that the entered address accepts a TCP connection. setActive2(true) loads the record into the
 * fields and enables them. setActive2(false) writes the fields back and clears the reachable flag
 * when either value changed. onSaveResult runs that store and then setExpanded(true), which opens
 * a socket only when reachable is false and asks the user to confirm if the connection fails.
 * updateSaveState keeps button 16 of the owner's action handler enabled only while every enabled
 * field holds text, or when the loaded name was blank. Subclasses swap the record through
 * getServerRecord and the licence test through isEditAllowed.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import com.pelvaro.ima.Ext.Widgets.credentials.LengthLimitedDocument;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.NumericField;
import com.pelvaro.ima.Ext.Framework.controls.TextControl;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.FarmDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerSettings;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ServerNamePortPanel extends BasePanel {

    protected TextControl nameControl = new TextControl(this);
    /**
     * The constructor limits the range to 0 through 65535.
     */
    protected NumericField portControl = new NumericField(0, 1, 5, false, this);
    /**
     * True when the name loaded by setActive2(true) was blank; in that case updateSaveState
     * enables button 16 whatever the fields contain.
     */
    protected boolean nameEmpty = false;
    /**
     * Starts true. A store clears it only when the name or port changed, and setExpanded then sets
     * it to the outcome of its test. False means the next setExpanded must open a connection.
     */
    protected boolean reachable = true;
    protected ResourceTreeNode data;

    public ServerNamePortPanel(ResourceTreeNode resultData) {
        data = resultData;
        setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        FieldChangeListener changeListener = new FieldChangeListener(this);

        /* NAME */
        {
            String name = ServerMgrPlugin.localizeKey("LS_Name");
            JLabel label = new JLabel(MnemonicUtil.stripMnemonics(name));
            MnemonicUtil.setHotKey(label, name);
            label.setLabelFor(nameControl.getComponent());
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 1;
            gridBagConstraints.insets = new Insets(0, 10, 0, 10);
            gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            add(label, gridBagConstraints);
            ((JTextField) nameControl.getTextField()).setDocument(new LengthLimitedDocument(255));
            // The listener is attached after the length-limited document (constructed with 255) is
            // installed, because attaching it first would bind it to the document that was just
            // replaced.
            nameControl.getDocument2().addDocumentListener(changeListener);
            ((JTextField) nameControl.getTextField()).setColumns(30);
            // Labels and fields share column 1 on successive rows: name label on row 1, name field
            // on 2, port label on 3, port field on 4, and the filler on 5.
            gridBagConstraints.gridy++;
            gridBagConstraints.insets = new Insets(2, 10, 0, 10);
            add(nameControl.getComponent(), gridBagConstraints);
        }

        /* PORT */
        {
            String port = ServerMgrPlugin.localizeKey("LS_Port");
            JLabel label = new JLabel(MnemonicUtil.stripMnemonics(port));
            MnemonicUtil.setHotKey(label, port);
            label.setLabelFor(portControl.getEditorComponent());
            gridBagConstraints.gridy++;
            gridBagConstraints.insets = new Insets(10, 10, 0, 10);
            add(label, gridBagConstraints);
            // 0 through 65535 is the full TCP port range. A port of 0 passes here, but setExpanded
            // tests it on 27000.
            portControl.setMinValue(0);
            portControl.setMaxValue(65535);
            portControl.getTextDocument().addDocumentListener(changeListener);
            gridBagConstraints.gridy++;
            gridBagConstraints.insets = new Insets(2, 10, 0, 10);
            gridBagConstraints.fill = GridBagConstraints.NONE;
            add(portControl, gridBagConstraints);
        }

        /* Filler */
        {
            gridBagConstraints.gridy++;
            gridBagConstraints.fill = GridBagConstraints.BOTH;
            // Only the filler has non-zero weights, so it takes all spare space and the fields
            // stay packed at the top.
            gridBagConstraints.weightx = 10.0;
            gridBagConstraints.weighty = 10.0;
            add(new JPanel(), gridBagConstraints);
        }

        // Fields start disabled. setActive2(true) enables them once a record has been loaded.
        disableAll();
    }

    @Override
    public void setActive2(boolean busy) {
        ServerSettings currentRecord = getServerRecord();
        if (busy) {
            nameControl.setText4(currentRecord.getName());
            portControl.setValue(currentRecord.getPort());
            enableAll();
            //a blank server name keeps the Apply button enabled
            nameEmpty = (nameControl.getText3()).equals("");
        } else {
            // The name comparison ignores case. Changing srv1 to SRV1 on the same port leaves
            // reachable as it was, while any port change, for example 80 to 81, clears it.
            String newName = nameControl.getText3();
            int newPort = portControl.getValue();
            String oldName = currentRecord.getName();
            int oldPort = currentRecord.getPort();
            //a changed name/port requires a reachability test.
            reachable = reachable & (oldName.equalsIgnoreCase(newName) && (oldPort == newPort));

            // The record is updated even if the later test fails; setExpanded only decides whether
            // the page may close.
            currentRecord.setName(newName);
            currentRecord.setPort(newPort);
        }
    }

    protected ServerSettings getServerRecord() {
        return ((FarmDocument) getOwner()).getLoadSharingInfo();
    }

    /**
     * Without the licence, both fields and the save button keep their current state.
     */
    public void enableAll() {
        if (!isEditAllowed()) {
            return;
        }
        nameControl.setEnabled2(true);
        portControl.setEnabled(true);
        updateSaveState();
    }

    public void disableAll() {
        nameControl.setEnabled2(false);
        portControl.setEnabled(false);
        updateSaveState();
    }

    /**
     * Each field counts as filled when it is disabled or non-empty. An enabled name "a" with an
     * empty enabled port gives 1 and 0, so button 16 is disabled unless nameEmpty is true. Nothing
     * happens while getOwner returns null.
     */
    protected void updateSaveState() {
        if (getOwner() != null) {
            int nameLen;

            if (nameControl.isEnabled2()) {
                nameLen = (nameControl.getDocument2().getLength() <= 0) ? 0 : 1;
            } else {
                nameLen = 1; // a disabled field does not block saving
            }

            int portLen;

            if (portControl.isEnabled()) {
                portLen = (portControl.getTextDocument().getLength() <= 0) ? 0 : 1;
            } else {
                portLen = 1; // a disabled field does not block saving
            }
            getOwner().getActionHandler().setButtonsEnabled(16, nameEmpty || ((nameLen != 0) && (portLen != 0)));
        }
    }

    /**
     * Is editing licensed?
     *
     * @return true when the feature is licensed; false otherwise.
     */
    protected boolean isEditAllowed() {
        return ImaContext.getSettings().isVisible(87);
    }

    /**
     * Only a change from dirty to clean reloads the record into the fields through
     * setActive2(true); every other change just passes the flag on.
     */
    public void setDirty(boolean isEditable) {
        final boolean busy = isDirty();

        super.setDirty(isEditable);
        if (busy && !isEditable) {
            setActive2(true);
        }
    }

    public boolean setExpanded(boolean ConfirmCanClose) {
        /* The reachability test is done only if the server name/port has
         * been changed from the original.
         */

        boolean canClose = true;

        // Runs the test only when a store has cleared reachable and the name field is enabled;
        // otherwise it returns true without touching the network.
        if (!reachable && nameControl.isEnabled2()) {
            String address = nameControl.getText3().trim();

            int port = portControl.getValue();
            // A port of 0 or less is tested on 27000 instead; for example, a stored port of 0
            // connects to 27000.
            if (port <= 0) {
                port = 27000;
            }

            setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR)); // Set "Busy"
            try {
                // Opening the connection is the whole test, and the socket is closed at once. The
                // socket is opened on the calling thread, which waits while the wait cursor is
                // shown.
                Socket s = new Socket(address, port);
                s.close();
            } catch (UnknownHostException e) {
                canClose = false;
            } catch (ConnectException e) {
                canClose = false;
            } catch (Exception e) {
                // any other problem here is *not* a show stopper
                e.printStackTrace();
            }
            setCursor(java.awt.Cursor.getDefaultCursor()); // Set "not Busy"

            if (ConfirmCanClose && !canClose) {
                // When confirmation is requested, the user's answer decides, and choice 0 lets the
                // page close anyway. Without confirmation, an unreachable server simply blocks
                // closing.
                canClose = (ImaContext.getService().showConfirm(ServerMgrPlugin.localize("LS_Server_Unreachable"),
                        ServerMgrPlugin.localize("LS_Server_Unreachable_Title"), 0)
                        == 0);
            }

            // Saving the outcome stops a passed or confirmed test from repeating until another
            // edit clears the flag, while a failed test runs again on the next call.
            reachable = canClose;
        }
        return canClose;
    }

    /**
     * Stores the entered settings and checks whether the page may close.
     *
     * @param   evt     A ResourceTreeNode object containing the result of the 
     *                  just-finished SAL transaction.
     *
     * @return Returns true or false; whether to continue running the WorkRequest 
     *   which is associated with this dialog page.
     */
    public boolean onSaveResult(String moduleName, ResourceTreeNode evt) {
        // The fields are stored first so that setExpanded sees the reachable flag this edit
        // produced.
        setActive2(false);
        return setExpanded(true);
    }

    public void onNotify(String module, ResourceTreeNode resultData) {
    }

    @Override
    protected void onThirteenthUpdate() {
    }
}
