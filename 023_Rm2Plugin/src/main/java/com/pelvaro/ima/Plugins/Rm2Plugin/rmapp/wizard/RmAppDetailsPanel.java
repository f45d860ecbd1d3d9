package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;
import com.pelvaro.ima.Plugins.Rm2Plugin.serverselector.ServerTablePanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The panel that displays description, path and servers assigned for an RM application.
 */
public class RmAppDetailsPanel extends JPanel 
	implements ActionListener, SelectionListener, PropertiesCallback {

    private RmAppPropertiesDoc doc;
    private ThemedTextField descriptionField;
    private ThemedTextField pathField;
    private ServerSelectionPanel serverPanel;
    private boolean canEdit;
    
    private ServerTablePanel serverTablePanel;
    private RmAppServerList serverList;
	private JButton changeButton = null;
	private PropertiesCallback callback = this;
	private final RmAppPropertiesView propertiesView;

    /**
     * Constructor for RmAppDetailsPanel.
     * @param doc The document contains the data used by this view.
     * @param canEdit True if the user has permission to change data.
     */
    public RmAppDetailsPanel(RmAppPropertiesView propertiesView, RmAppPropertiesDoc doc, boolean canEdit) {
    	this.propertiesView = propertiesView;
        this.doc = doc;
        this.canEdit = canEdit;

        setLayout(new WrapFlowLayout());
        JPanel spacingPanel = new JPanel();
        // Fixed 10 by 20 spacer placed above the text area in the wrap layout.
        spacingPanel.setPreferredSize(new Dimension(10, 20));
        JPanel textArea = new JPanel(new GridBagLayout());
        JPanel userArea = new JPanel(new WrapFlowLayout());
        
        add (spacingPanel);
        add (textArea);
        add (userArea);
        
        // For the labels
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5, 5, 5, 5);

	    // For the fields
	    GridBagConstraints ngbc = new GridBagConstraints();
	    ngbc.anchor = GridBagConstraints.NORTHWEST;
	    ngbc.fill = GridBagConstraints.HORIZONTAL;
	    ngbc.insets = new Insets(5, 5, 5, 5);
	    ngbc.gridwidth = GridBagConstraints.REMAINDER;
	    ngbc.weightx = 1.0;

        // For the browse button
        GridBagConstraints bgbc = new GridBagConstraints();
        bgbc.anchor = GridBagConstraints.EAST;
        bgbc.fill = GridBagConstraints.NONE;
        bgbc.insets = new Insets(5, 5, 5, 5);
        bgbc.weightx = 1.0;

        // Create fields and buttons
        
        descriptionField = new ThemedTextField(40);
        pathField = new ThemedTextField(40);
        serverPanel = new ServerSelectionPanel(canEdit, doc.getRmAppServerList());
        // With no server names in the cache, the server area is hidden. The server panel is still
        // created, so other methods can use it.
        if (RmServerCache.getSortedServerNames().size() == 0) {
            userArea.setVisible(false);
        }
        
        JLabel nameLabel = ComponentFactory.createLabel("RMAPP_PROPERTIES_DETAILS_APPDESC", descriptionField);
        JLabel pathLabel = ComponentFactory.createLabel("RMAPP_PROPERTIES_DETAILS_APPPATH", pathField);
        JLabel whereLabel = ComponentFactory.createLabel("RMAPP_PROPERTIES_CONFIGURED_SERVERS", serverPanel);       

        textArea.add(nameLabel, gbc);
        textArea.add(descriptionField, ngbc);
        textArea.add(pathLabel, gbc);
        textArea.add(pathField, ngbc);
        
        userArea.add(whereLabel);

	    JButton browseButton = ComponentFactory.createTextButton("RMAPP_BROWSE_BUTTON_TITLE");
	    JPanel browsePanel = new JPanel();

	    // Make the browse button appear under the text fields, even though
	    // we have a grid bag with 2 columns.
	    
	    // get an empty panel,
	    textArea.add(browsePanel, gbc);
	    // and install the button in the second column
	    textArea.add(browseButton, bgbc);
        userArea.add(serverPanel);
        
        
        String strChange = RmPlugin.lookupString("RMAPP_CHANGE_APPPATH");
        char mnemChar = (char) MnemonicUtil.getMnemonic(strChange);
        changeButton = new JButton(MnemonicUtil.stripMnemonics(strChange));
        if (mnemChar != ' ') {
        	changeButton.setMnemonic(mnemChar);
        }
        // Starts disabled. selectionChanged enables it only when exactly one server is selected.
        changeButton.setEnabled(false);
        
        changeButton.addActionListener(new ChangeServerPathListener(RmAppDetailsPanel.this));
        serverPanel.addSelectionListener(this);
        
        JPanel westFlow = new JPanel(new BorderLayout());
        westFlow.add(changeButton, "East");
        userArea.add(westFlow);
        
        // Caret listeners and browsing are attached only when editable. Otherwise the fields and
        // the browse button are disabled, though the server panel is still built with canEdit.
        if (canEdit) {
            ServerCaretListener stCaretListener = new ServerCaretListener(this);
            descriptionField.addCaretListener(stCaretListener);
            pathField.addCaretListener(stCaretListener);
            
            browseButton.addActionListener(new BrowseServerLocationListener(RmAppDetailsPanel.this));
        } else {
            descriptionField.setEnabled(false);
            pathField.setEnabled(false);
            browseButton.setEnabled(false);
        }
        
        // The layout is validated before the preferred size is read, so the height comes from the
        // laid-out children. The width is then fixed at 500.
        this.validate();
        Dimension dim = getPreferredSize();
        dim.width = 500;
        setPreferredSize(dim);
    }
    
    /**
     * Initializes or uploads values from the document.
     * @param load If true, the initial values are loaded from 
     * the document and put on to the screen, else the values 
     * on the screen are stored to the document (not saved to the server though, 
     * just saved locally in the data object).
     */
    public void updateData(boolean load) {
        if (load) {
            // Filling the fields and refreshing the server panel can change the dirty flag.
            // Restoring the saved value means loading alone never counts as a change.
            boolean wasDirty = doc.isDirty();
            descriptionField.setText(doc.getRmAppDescription());
            pathField.setText(doc.getRmAppPath());
            serverPanel.refresh();
            doc.setDirty(wasDirty);
        } else {
            // A read-only panel never writes its fields back to the document.
            if (canEdit) {
                doc.setRmAppDescription(descriptionField.getText());
                doc.setRmAppPath(pathField.getText());
            }
        }
    }

    /**
     * Checks that the app path has been entered when the panel is editable.
     *
     * @param showDialog Set to true to show an error message dialog 
     * @return true if the data on the page is valid.
     */

    public boolean checkData(boolean showDialog) {
        // Only an exactly empty path fails, and a non-editable panel always passes.
        if (canEdit && pathField.getText().equals("")) {
            if (showDialog) {
                ImaContext.getService().setIntProperty(RmPlugin.getString("RMAPP_ERR_MUST_ENTER_APPPATH"), RmMessages.rmAppErrMustEnterAppPath);
            }
            pathField.requestFocus();
            return(false);
        }
        return true;
    }

    public String toString() {
        // Requires the properties view to have application info, since its name is read here.
        return("RMAppDetailsPanel [" + RmAppPropertiesView.getAppInfo(propertiesView).getName() + "]: ");
    }

    public void actionPerformed(ActionEvent e) {
    }

    static void updateButtons(RmAppDetailsPanel panel) {
        panel.markDirty();
    }

    static ThemedTextField getPathField(RmAppDetailsPanel panel) {
        return panel.pathField;
    }

    static ServerSelectionPanel getServerListPanel(RmAppDetailsPanel panel) {
        return panel.serverPanel;
    }

    static RmAppPropertiesView getPropertiesView(RmAppDetailsPanel panel) {
        return panel.propertiesView;
    }

    static PropertiesCallback getParentFrame(RmAppDetailsPanel panel) {
        return panel.callback;
    }
    
    /**
     * Marks the document as changed.
     */
    private void markDirty() {
        doc.setDirty(true);
    }

    /**
     * Called when servers are selected in the server selection panel
     */
	public void selectionChanged() {
		if (changeButton != null) {
			String[] servers = serverPanel.getSelectedNames();
		
			// The change button is enabled only for exactly one selected server, since a path
			// change targets one server.
			if (servers != null && servers.length == 1) {
				changeButton.setEnabled(true);
			}else {
				changeButton.setEnabled(false);
			}
		}
	}

	public void onPathChanged(String path, String server) {
		// Applies the new path to the named server only.
		serverPanel.getRmAppServerList().setValueForServers(path, new String[] { server} );
	}

	public void reset() {
	}
}
