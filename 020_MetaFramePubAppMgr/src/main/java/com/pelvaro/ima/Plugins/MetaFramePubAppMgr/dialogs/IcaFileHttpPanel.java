/*
 * Edits the HTTP-server settings of an ICA file through four controls: a use-HTTP checkbox, an SSL
 * checkbox, a server text field and a port field. Four cached fields (server, port, httpEnabled,
 * sslEnabled) sit between the owning PubAppSettings and the controls. loadData fills the cache
 * from the settings, setActive2(true) pushes the cache into the controls, and document listeners
 * pull each text edit back through setActive2(false). storeData validates the cache with
 * setExpanded and then writes it back through saveToSettings. The use-HTTP flag is changed only by
 * HTPPBrowsingChanged, and it decides both whether the other three controls are enabled and
 * whether validation runs at all.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.IntegerControl;
import com.pelvaro.ima.Ext.Framework.controls.TextControl;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ResultCodes;

/**
 * ICA File settings (HTTP Server).
 *
 */
public class IcaFileHttpPanel extends BaseView
    implements DocumentListener
{
    /**
     * Creates the controls before buildLayout, because buildLayout labels them, lays them out and
     * attaches listeners to their documents. If buildLayout throws, the stack trace is printed and
     * construction still goes on to init().
     */
    public IcaFileHttpPanel(int mode)
    {
        super(mode);
        portField       = new IntegerControl(80, 4, this);
		portField.setMinimum(1);
		// The field accepts 1 to 65535, the same range validate() checks.
		portField.setMaximum(65535);
        serverField     = new TextControl(this);
        useHttpCheckBox = new LabeledControl(this, 0);
        sslCheckBox     = new LabeledControl(this, 0);
        try
        {
            // The last step of buildLayout is attachListeners, so document listening is live from
            // construction onward.
            buildLayout();
        }
        catch(Exception e)
        {
			e.printStackTrace();
        }
        init();
    }

    public Document getServerDocument()
    {
        return serverField.getDocument2();
    }

    public Document getPortDocument()
    {
        return portField.getDocument3();
    }

    public LabeledControl getUseHttpCheckBox()
    {
        return useHttpCheckBox;
    }



    /**
     * Loads the values from the data object and enables the HTTP fields
     * accordingly.
     */
    public void loadData()
    {
   		// Fills only the cache and sets which controls are enabled; the controls show the new
   		// values only after setActive2(true). httpEnabled comes from isSecure and sslEnabled from
   		// isPublished, and saveToSettings writes them back through setSecure and setPublished, so
   		// a load followed by a save round-trips each flag to the same property.
   		PubAppSettings pas = (PubAppSettings)getOwner();
   		server = pas.getPath();
   		port = pas.getPort();
   		httpEnabled = pas.isSecure();
   		sslEnabled = pas.isPublished();
   		

        // The SSL checkbox, server field and port field are usable only while HTTP is on, the same
        // rule HTPPBrowsingChanged applies when the checkbox is toggled.
        if (httpEnabled)
        {
            sslCheckBox.setEnabled2(true);
            serverField.setEnabled2(true);
            portField.setEnabled2(true);
        } else
        {
            sslCheckBox.setEnabled2(false);
            serverField.setEnabled2(false);
            portField.setEnabled2(false);
        }
    };


    /**
     * Writes the values back to the data object.
     */
    public boolean storeData(boolean bValidate)
    {
    	// When bValidate is false, setExpanded shows no error, and the values are saved whatever
    	// the result, but the return value still reports validity. For example, with HTTP on, port
    	// 0 and bValidate false, port 0 is written to the settings and false is returned.
    	boolean success = setExpanded(bValidate);
    	if(success || !bValidate)
    	{
        	saveToSettings();
    	}
    	return success;
    };

    /**
     * Writes the cache, not the controls, so it relies on the document listeners having already
     * copied every edit into the cached fields.
     */
    public void saveToSettings()
    {
		PubAppSettings pas = (PubAppSettings)getOwner();

		pas.setPath(server);
		pas.setPort(port);
		pas.setSecure(httpEnabled);
		pas.setPublished(sslEnabled);
    }


    public void setActive2(boolean sendToField)
    {
    	if(sendToField)
    	{
        	// Listeners must be off while the fields are written: setting the server text fires a
        	// document event, setActive2(false) would then copy the still-old port field value
        	// into port, and that stale port would be written back on the next line.
        	detachListeners();
        	serverField.setText4(server);
        	portField.setValue(port);
        	useHttpCheckBox.setChecked(httpEnabled);
        	sslCheckBox.setChecked(sslEnabled);
        	attachListeners();
    	}
    	else
    	{
			// httpEnabled is not read here; only HTPPBrowsingChanged sets it. sslEnabled is
			// refreshed both here and by HTTPAndSSLChanged.
			server = serverField.getText3();
			port   = portField.getValue();
	        sslEnabled = sslCheckBox.isChecked();
    	}
    }
    
    
    /**
     * Field validation.  If a field fails validation then validate() returns false.
     * If bSetFocus is true, an error is shown and the failed field gets the focus.
     */
    public boolean setExpanded(boolean bSetFocus)
    {
        // Checks the cached values rather than the controls, and only while HTTP is on; with HTTP
        // off it always returns true. The checks run in order, and once one fails the later ones
        // are skipped.
        boolean bValid = true;

		// Check port range 1..65535
		if(httpEnabled && (port < 1 || port > 65535))
		{
		    if(bSetFocus)
		    {
	            ImaContext.getService().setIntPropertyOn(this,ResourceManager.getString("ICAFilePortOutOfRange"),ResultCodes.PORT_OUT_OF_RANGE);
		        portField.requestFocus2();
		    }
		    bValid = false;
		}

		// The bValid guard means only the first failure is reported and focused. With port 0 and
		// an empty server, only the port-range message is shown, and focus goes to the port field.
		if (bValid && httpEnabled && server.length() == 0)
		{
		    if(bSetFocus)
		    {
	            ImaContext.getService().setIntPropertyOn(this,ResourceManager.getString("ICAFileNoServerSpecified"),ResultCodes.NO_SERVER_SPECIFIED);
		        serverField.requestFocus2();
		    }
		    bValid = false;
		}

        return bValid;
    }

    /**
     * Called at the end of buildLayout and after each push in setActive2(true); it pairs with
     * detachListeners so that each document holds this panel at most once per attach.
     */
    public void attachListeners()
    {
        initChildren(this);
        getServerDocument().addDocumentListener(this);
        getPortDocument().addDocumentListener(this);
    }
    public void detachListeners()
    {
        disposeChildren(this);
        getServerDocument().removeDocumentListener(this);
        getPortDocument().removeDocumentListener(this);
    }
    /**
     * Any change to either document re-reads all text-backed cached values, not only the one that
     * changed.
     */
    public void changedUpdate(DocumentEvent e)
    {
        setActive2(false);
    }
    public void insertUpdate(DocumentEvent e)
    {
        changedUpdate(e);
    }
    public void removeUpdate(DocumentEvent e)
    {
        changedUpdate(e);
    }

    /**
     * Focus on entry goes to the use-HTTP checkbox because it gates every other control.
     */
    public void onFocus()
    {
        useHttpCheckBox.requestFocus2();
    }

    /**
     * Listen for key events on the text fields of the panel.
     */
    public void addFieldKeyListener(KeyListener l)
    {
        // The port field and the server field use differently numbered key-listener methods; the
        // remove method below mirrors the same pairing.
        portField.addKeyListener6(l);
        serverField.addKeyListener5(l);
    }
    public void removeFieldKeyListener(KeyListener l)
    {
        portField.removeKeyListener6(l);
        serverField.removeKeyListener5(l);
    }

    /**
     * Enables or disables the HTTP gui elements when the user toggles the checkbox.
     */
    public void HTPPBrowsingChanged(ItemEvent ie)
    {
        // Mirrors the enablement rule in loadData, but driven by the checkbox event, and it also
        // records the new state in httpEnabled.
        if (ie.getStateChange() == ItemEvent.SELECTED) {
            sslCheckBox.setEnabled2(true);
            serverField.setEnabled2(true);
            portField.setEnabled2(true);
            httpEnabled = true;
        }
        else {
            // Turning HTTP off also unticks SSL before disabling it, so a disabled SSL box is
            // never left showing as checked.
            sslCheckBox.setChecked(false);
            sslCheckBox.setEnabled2(false);
            serverField.setEnabled2(false);
            portField.setEnabled2(false);
            httpEnabled = false;
        }
    }

    public void HTTPAndSSLChanged(ItemEvent ie)
    {

        // Tracks the SSL checkbox state in the cache so that saveToSettings writes it without a
        // further read from the control.
        if (ie.getStateChange() == ItemEvent.SELECTED)
            sslEnabled = true;
        else
            sslEnabled = false;
    }

    /**
     * Field de-reference.
     */
    public void clearChildren()
    {
        // Stops and nulls each control at most once; the null checks make repeated calls harmless.
        // After this runs, any method that touches a control would throw NullPointerException, so
        // it must come last in the panel's life.
        if (portField != null)
        {
            portField.stop();
        	portField = null;
        }
        if (serverField != null)
        {
            serverField.stop();
        	serverField = null;
        }
        if (useHttpCheckBox != null)
        {
            useHttpCheckBox.stop();
        	useHttpCheckBox = null;
        }
        if (sslCheckBox != null)
        {
            sslCheckBox.stop();
        	sslCheckBox = null;
        }

        super.clearChildren();
    }

    ///////////////////////////////////////////////
    // Private methods
    ///////////////////////////////////////////////

    /**
     * Builds the gui components and the layout of this panel.
     * @throws Exception
     */
    private void buildLayout()
        throws Exception
    {
        // Each resource string carries mnemonic markers: the stripped text is shown, and the raw
        // string is passed to setHotKey. Grid rows are: 0 use-HTTP, 1 SSL (indented), 2 server and
        // port labels, 3 server field, a ":" at column 6 and the port field at column 7.
        GridBagLayout gbl = new GridBagLayout();
        JLabel serverLabel = new JLabel();
        new BasePanel();
        JLabel portLabel = new JLabel();
        String resNameServerLabel = ResourceManager.getFallbackString(
            "ICA_File_HTTP_Server_Server");
        String resNamePortLabel = ResourceManager.getFallbackString(
            "ICA_File_HTTP_Server_Port");
        String resNameHttpCheckBox = ResourceManager.getFallbackString(
            "ICA_File_HTTP_Server_Use_It");
        String resNameSslCheckBox = ResourceManager.getFallbackString(
            "ICA_File_HTTP_SSL");

        serverLabel.setText(MnemonicUtil.stripMnemonics(resNameServerLabel));

        setLayout(gbl);

        portLabel.setText(MnemonicUtil.stripMnemonics(resNamePortLabel));

        useHttpCheckBox.setText2(MnemonicUtil.stripMnemonics(resNameHttpCheckBox));
        sslCheckBox.setText2(MnemonicUtil.stripMnemonics(resNameSslCheckBox));

        MnemonicUtil.setHotKey(serverLabel,resNameServerLabel);
        MnemonicUtil.setHotKey(portLabel,resNamePortLabel);
        MnemonicUtil.setHotKey(useHttpCheckBox,resNameHttpCheckBox);
        MnemonicUtil.setHotKey(sslCheckBox,resNameSslCheckBox);

        // Linking each label to its field makes the label's hot key move focus into that field.
        serverLabel.setLabelFor(serverField.getComponent());
        portLabel.setLabelFor(portField.getComponent());

        useHttpCheckBox.addItemListener2(new HttpBrowsingListener(this));
        sslCheckBox.addItemListener2(new HttpsListener(this));

		add(useHttpCheckBox.getComponent(),  new GridBagConstraints(0, 0, 5, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNoTopAlt, 0, 0));
		add(sslCheckBox.getComponent(),  new GridBagConstraints(0, 1, 5, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent32Top3, 0, 0));
		add(serverLabel, new GridBagConstraints(0, 2, 5, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent32, 0, 0));
		add(portLabel, new GridBagConstraints(7, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNoTop, 0, 0));
		add(serverField.getComponent(), new GridBagConstraints(0, 3, 5, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsIndent32Top3, 0, 0));
		add(new JLabel(":"), new GridBagConstraints(6, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, LayoutConstants.insetsTop3, 0, 0));
		add(portField.getComponent(), new GridBagConstraints(7, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));

		// Attached last so that both documents exist and the layout is complete before edits start
		// updating the cache.
		attachListeners();
    }

    ///////////////////////////////////////////////
    // Member variables
    ///////////////////////////////////////////////


    private IntegerControl portField     = null;
    private TextControl serverField   = null;
    private LabeledControl useHttpCheckBox   = null;
    private LabeledControl sslCheckBox   = null;

    /**
     * Cache defaults used until loadData runs: port 80, an empty server, and both flags off.
     */
    private int    port = 80;
    private String server = "";
    private boolean httpEnabled = false;
    private boolean sslEnabled = false;

}
