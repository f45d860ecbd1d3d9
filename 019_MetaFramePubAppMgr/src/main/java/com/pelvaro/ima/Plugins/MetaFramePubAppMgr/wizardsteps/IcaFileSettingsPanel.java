/*
 * Edits the HTTP browsing settings held by an Iconified model: whether browsing is on, whether SSL
 * is used, and the server name and port. loadValue copies the model into the four fields server,
 * port, httpEnabled and sslEnabled, then enables or disables the dependent controls to match.
 * transferData moves those fields to or from the controls, and applyChanges writes them back
 * through saveToModel. Edits in the server and port fields reach the fields through this panel's
 * document listener. httpEnabled changes only in loadValue and HTPPBrowsingChanged, and
 * validateInput checks the port range and a non-empty server only while it is set.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.pelvaro.ima.Ext.Framework.Tools.MessageUtil;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.ui.Spacer;
import com.pelvaro.ima.Ext.Framework.ui.WizardPanel;
import com.pelvaro.ima.Ext.Framework.ui.controls.CheckBoxControl;
import com.pelvaro.ima.Ext.Framework.ui.controls.NumericFieldControl;
import com.pelvaro.ima.Ext.Framework.ui.controls.TextFieldControl;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.errors.ResultCodes;

    /**
     * Panel for the HTTP browsing server settings of the ICA file.
     */
    public class IcaFileSettingsPanel extends WizardPanel implements DocumentListener
    {
        /**
         * C'tor should place gui components on this
         */
        public IcaFileSettingsPanel(int panelType)
        {
            super(panelType);
            // The field initializers further down set these controls to null, but they run right
            // after super() returns and before this body, so the assignments made here are the
            // ones that remain. The port field is limited to 1 through 65535, the same range
            // validateInput checks.
            portField = new NumericFieldControl(80, 4, this);
            portField.setMinimum(1);
            portField.setMaximum(65535);
            serverField = new TextFieldControl(this);
            httpCheckBox = new CheckBoxControl(this, 0);
            sslCheckBox = new CheckBoxControl(this, 0);
            try
            {
                // buildLayout needs all four controls built first; an exception from it is printed
                // and the panel is still marked constructed.
                buildLayout();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            setConstructed(true);
        }

        public Document getDocument()
        {
            // The server field's document; attachListeners and detachListeners use it to add and
            // remove this panel as a document listener.
            return serverField.getDocument();
        }

        public Document getPortDocument()
        {
            return portField.getDocument();
        }

        public CheckBoxControl getHttpCheckBox()
        {
            // Returns the checkbox control itself, so callers can act on the HTTP browsing control
            // directly.
            return httpCheckBox;
        }

        public void loadValue()
        {
            // The model must be an Iconified; any other model makes this cast throw
            // ClassCastException.
            Iconified iconModel = (Iconified)getModel();
            server = iconModel.getServer();
            port = iconModel.getPort();
            httpEnabled = iconModel.isHttpBrowsing();
            sslEnabled = iconModel.isSsl();
            super.loadValue();

            // The controls that only matter with HTTP browsing are enabled to match the loaded
            // flag. For example, isHttpBrowsing false leaves only the HTTP checkbox usable.
            if (httpEnabled)
            {
                sslCheckBox.setEnabled(true);
                serverField.setEnabled(true);
                portField.setEnabled(true);
            }
            else
            {
                sslCheckBox.setEnabled(false);
                serverField.setEnabled(false);
                portField.setEnabled(false);
            }
        }

        /**
         * Called to both validate & transfer data to the model when the user is done
         *
         * @return the result of the base class check
         */
        public boolean applyChanges(boolean status)
        {
            boolean ok = super.applyChanges(status);
            // The model is written when the base check passes or when no validation was asked for.
            // For example, status true with a failing base check leaves the model unchanged, while
            // status false always saves; the base result is returned either way.
            if (ok || !status)
                saveToModel();
            return ok;
        }

        public void saveToModel()
        {
            // Writes all four fields as they stand, with no validation of its own.
            Iconified iconModel = (Iconified)getModel();
            iconModel.setServer(server);
            iconModel.setPort(port);
            iconModel.setHttpBrowsing(httpEnabled);
            iconModel.setSsl(sslEnabled);
        }

        /**
         * Transfer data to or from the UI model.
         *
         */
        public void transferData(boolean toPanel)
        {
            if (toPanel)
            {
                // Listeners are detached while the controls are filled. Otherwise setText on the
                // server field would fire changedUpdate, and its transferData(false) would read
                // the old port and SSL state from the controls and overwrite the values just
                // loaded before they are shown.
                detachListeners();
                serverField.setText(server);
                portField.setValue(port);
                httpCheckBox.setSelected(httpEnabled);
                sslCheckBox.setSelected(sslEnabled);
                attachListeners();
            }
            else
            {
                // Reads server, port and SSL from the controls; httpEnabled is not read here.
                server = serverField.getText();
                port = portField.getValue();
                sslEnabled = sslCheckBox.isSelected();
            }
        }

        /**
         * Called to validate the data on this panel
         *
         * @return true if the data is valid, false otherwise
         */
        public boolean validateInput(boolean force)
        {
            boolean isValid = true;

            // The port and server are checked only while HTTP browsing is on; with it off, any
            // stored port and server pass.
            if(httpEnabled)
            {
                // With force, a failure shows its message, focuses the offending field and returns
                // at once; without force it only marks the input invalid. For example, port 0 with
                // force true shows the out-of-range message and the server is never checked.
                if(port < 1 || port > 65535)
                {
                    if(force)
                    {
                        MessageUtil.getInstance().showMessage(this,
                            ResourceManager.getString("ICAFilePortOutOfRange"),
                                ResultCodes.ICA_FILE_PORT_OUT_OF_RANGE);
                        portField.focus();
                        isValid = false;
                        return isValid;
                    }
                    isValid = false;
                }
            }
            // Reached only when the port passed, so one call reports at most one problem. Only an
            // empty string fails; the text is compared without trimming.
            if(isValid && httpEnabled)
            {
                if(server.length() == 0)
                {
                    if(force)
                    {
                        MessageUtil.getInstance().showMessage(this,
                            ResourceManager.getString("ICAFileNoServerSpecified"),
                                ResultCodes.ICA_FILE_NO_SERVER);
                        serverField.focus();
                        isValid = false;
                        return isValid;
                    }
                    isValid = false;
                }
            }

            return isValid;
        }

        public void attachListeners()
        {
            // Adds this panel to both the server and the port documents, so every edit in either
            // field calls transferData(false).
            super.attachListeners();
            getDocument().addDocumentListener(this);
            getPortDocument().addDocumentListener(this);
        }

        public void detachListeners()
        {
            // Removes exactly what attachListeners added, so the pair can wrap programmatic
            // updates of the fields.
            super.detachListeners();
            getDocument().removeDocumentListener(this);
            getPortDocument().removeDocumentListener(this);
        }

        public void changedUpdate(DocumentEvent de)
        {
            // Any insert, removal or attribute change re-reads server, port and SSL from the
            // controls, so the fields track the UI while the user types.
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

        public void focusField()
        {
            // Focus goes to the HTTP checkbox, the first control and the only one this code never
            // disables.
            httpCheckBox.focus();
        }

        public void attachKeyListener(KeyListener kl)
        {
            // Only the two text fields get the key listener; the checkboxes do not.
            portField.addKeyListener(kl);
            serverField.addKeyListener(kl);
        }
        public void detachKeyListener(KeyListener kl)
        {
            portField.removeKeyListener(kl);
            serverField.removeKeyListener(kl);
        }

        /* Listener Callbacks */
        public void HTPPBrowsingChanged(ItemEvent ie)
        {
            // Turning browsing on enables the dependent controls. Turning it off also clears the
            // SSL box before disabling them, so SSL cannot stay checked while browsing is off.
            // httpEnabled follows the checkbox state in both cases.
            if (ie.getStateChange() == ItemEvent.SELECTED)
            {
                sslCheckBox.setEnabled(true);
                serverField.setEnabled(true);
                portField.setEnabled(true);
                httpEnabled = true;
            }
            else
            {
                sslCheckBox.setSelected(false);
                sslCheckBox.setEnabled(false);
                serverField.setEnabled(false);
                portField.setEnabled(false);
                httpEnabled = false;
            }
        }

        public void HTTPAndSSLChanged(ItemEvent ie)
        {
            // sslEnabled follows the SSL checkbox here, and transferData(false) also reads it from
            // the checkbox.
            if (ie.getStateChange() == ItemEvent.SELECTED)
            {
                sslEnabled = true;
            }
            else
            {
                sslEnabled = false;
            }

        }

        public void releaseResources()
        {
            // Each control is released and nulled once, so a later call skips it. Here the
            // controls are released before the base class resources.
            if (portField != null)
            {
                portField.release();
                portField = null;
            }
            if (serverField != null)
            {
                serverField.release();
                serverField = null;
            }
            if (httpCheckBox != null)
            {
                httpCheckBox.release();
                httpCheckBox = null;
            }
            if (sslCheckBox != null)
            {
                sslCheckBox.release();
                sslCheckBox = null;
            }

            super.releaseResources();
        }

        private void buildLayout() throws Exception
        {
            GridBagLayout gbl = new GridBagLayout();
            JLabel serverTextLabel = new JLabel();
            new Spacer();
            JLabel portTextLabel = new JLabel();

            // The resource texts carry mnemonic markers: the visible text is the stripped form,
            // and setMnemonic reads the marker from the original text.
            final String serverLabelAmpText = ResourceManager.getText("ICA_File_HTTP_Server_Server");
            final String portLabelAmpText = ResourceManager.getText("ICA_File_HTTP_Server_Port");
            final String httpCheckAmpText =  ResourceManager.getText("ICA_File_HTTP_Server_Use_It");
            final String sslCheckAmpText =  ResourceManager.getText("ICA_File_HTTP_SSL");
            
            serverTextLabel.setText(MnemonicUtil.stripMnemonic(serverLabelAmpText));

            setLayout(gbl);

            portTextLabel.setText(MnemonicUtil.stripMnemonic(portLabelAmpText));

            httpCheckBox.setText(MnemonicUtil.stripMnemonic(httpCheckAmpText));
            sslCheckBox.setText(MnemonicUtil.stripMnemonic(sslCheckAmpText));
            
            MnemonicUtil.setMnemonic(serverTextLabel, serverLabelAmpText);
            MnemonicUtil.setMnemonic(portTextLabel, portLabelAmpText);
            MnemonicUtil.setMnemonic(httpCheckBox.getComponent(), httpCheckAmpText);
            MnemonicUtil.setMnemonic(sslCheckBox.getComponent(), sslCheckAmpText);
                        
            // Tying each label to its field lets the label's mnemonic move focus to that field.
            serverTextLabel.setLabelFor(serverField.getComponent());
            portTextLabel.setLabelFor(portField.getComponent());

            portField.initField();

            // Add our listeners
            httpCheckBox.addItemListener(new HttpBrowsingListener(this));
            sslCheckBox.addItemListener(new HttpSslListener(this));

            // Layout the GUI elements in this panel.
            add(httpCheckBox.getComponent(),
                new GridBagConstraints(0, 0, 5, 1,
                                       1.0, 0.0, GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       Spacing.fieldInsets, 0, 0));

            // Grid layout: row 0 holds the HTTP checkbox, row 1 the SSL checkbox with a deeper
            // indent, row 2 the server label over columns 0 to 4 and the port label at column 7,
            // and row 3 the server field, a colon at column 6 and the port field at column 7.
            add(sslCheckBox.getComponent(),
                new GridBagConstraints(0, 1, 5, 1,
                                       1.0, 0.0, GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       Spacing.deepIndentInsets, 0, 0));
                                       
            add(serverTextLabel,
                new GridBagConstraints(0, 2, 5, 1,
                                       1.0, 0.0, GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       Spacing.indentedInsets, 0, 0));


            add(portTextLabel,
                new GridBagConstraints(7, 2, 1, 1,
                                       1.0, 0.0, GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       Spacing.defaultInsets, 0, 0));

            add(serverField.getComponent(),
                new GridBagConstraints(0, 3, 5, 1,
                                       1.0, 0.0, GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       Spacing.deepIndentInsets, 0, 0));

            // The colon gets no weight and no fill, so it keeps its natural width between the
            // server and port fields.
            add(new JLabel(":"),
                new GridBagConstraints(6, 3, 1, 1,
                                       0.0, 0.0, GridBagConstraints.CENTER,
                                       GridBagConstraints.NONE,
                                       Spacing.smallTopInsets, 0, 0));

            add(portField.getComponent(),
                new GridBagConstraints(7, 3, 1, 1,
                                       1.0, 0.0, GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       Spacing.smallTopInsets, 0, 0));

            // place listeners
            attachListeners();
        }

        /* Member Objects */
        private NumericFieldControl portField = null;
        private TextFieldControl serverField = null;
        private CheckBoxControl httpCheckBox = null;
        private CheckBoxControl sslCheckBox = null;
        /**
         * Defaults until loadValue runs: port 80, an empty server, and browsing and SSL off.
         */
        private int port = 80;
        private String server = "";
        private boolean httpEnabled = false;
        private boolean sslEnabled = false;
    }
