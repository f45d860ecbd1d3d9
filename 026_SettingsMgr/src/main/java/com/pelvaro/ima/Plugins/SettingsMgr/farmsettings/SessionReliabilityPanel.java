/*
 * Builds a settings tab with an enable checkbox, port and timeout fields and a reboot warning, and
 * moves these values to and from the owning FarmSettingsModel. setActive2(true) loads the model
 * into the controls, with the child panels unregistered around the load. setActive2(false) writes
 * the controls back and raises a changed flag when any value differs. The port and timeout fields
 * are enabled only while the checkbox is both enabled and checked. activate disables everything
 * when settings entry 64 is not visible.
 */
package com.pelvaro.ima.Plugins.SettingsMgr.farmsettings;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.tabs.BaseTabbedView;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.IntegerControl;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.SettingsMgr.SettingsMgrPlugin;
import com.pelvaro.ima.Plugins.SettingsMgr.farm.FarmSettingsModel;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SessionReliabilityPanel extends BaseTabbedView implements ItemListener {
    /**
     * Read once at construction and used by activate, so a later change to the setting does not
     * reach a panel that already exists.
     */
    private boolean sessionReliabilityEnabled
        = ImaContext.getSettings().isVisible(64);

    private LabeledControl enableCheckbox = new LabeledControl(this, 0);
    private IntegerControl portField = 
        new IntegerControl(2598, 8, this);
    private IntegerControl timeoutField = 
        new IntegerControl(180, 8, this);
    private JPanel portPanel = new JPanel();
    private JPanel timeoutPanel = new JPanel();
    /**
     * Set by setActive2(false) when any value differs from the model; only setCGPConfigChanged
     * changes it, and nothing in this class sets it back to false.
     */
    private boolean cgpConfigChanged = false;
    
    /**
     *  Constructor
     */
    public SessionReliabilityPanel(int views) {
        super(views, true, true); 
        setLayout(new GridBagLayout());

        // Enable... checkbox  
        String srCheckboxString = 
            SettingsMgrPlugin.getMessage("Enable_Session_Reliability");
        // The displayed text has its mnemonic markers stripped, while setHotKey reads the raw
        // string so the same marker becomes the keyboard shortcut.
        enableCheckbox.setText2(MnemonicUtil.stripMnemonics(srCheckboxString));
        MnemonicUtil.setHotKey(enableCheckbox, srCheckboxString);
        ((JCheckBox) enableCheckbox.getComponent()).addItemListener(this);
  
        String portLabelString = SettingsMgrPlugin.getMessage("Port");
        JLabel portLabel = new JLabel(MnemonicUtil.stripMnemonics(portLabelString));
        MnemonicUtil.setHotKey(portLabel, portLabelString);
        // setLabelFor ties the label's hot key to the field, so the mnemonic moves focus into the
        // port input.
        portLabel.setLabelFor(portField.getComponent());
    
        String timeoutLabelString = SettingsMgrPlugin.getMessage("Timeout");
        JLabel timeoutLabel = new JLabel(MnemonicUtil.stripMnemonics(timeoutLabelString));
        MnemonicUtil.setHotKey(timeoutLabel, timeoutLabelString);
        timeoutLabel.setLabelFor(timeoutField.getComponent());

        String rebootWarningString = 
            SettingsMgrPlugin.getString("Reboot_Warning");

         // From this line on, c names this local Class.
         Class c = null;
         // The class used to load the warning icon is looked up once and cached in the static
         // settingsClass. A missing class ends in NoClassDefFoundError from loadClassByName.
         if (settingsClass != null) {
            c = settingsClass;
         } else {
            c = loadClassByName("com.pelvaro.ima.Plugins.SettingsMgr.SettingsMgrPlugin");
            settingsClass = c;
         }

         // The icon is loaded with SettingsMgrPlugin as the anchor class, not this panel's class.
         ImageIcon rebootIcon = ResourceUtils.loadIcon(c, 
            "Resources/warning.gif", "Warning");
            
        LabelTextArea includeMsg = new LabelTextArea();
        includeMsg.setText(rebootWarningString);
        JLabel rebootIconLabel = new JLabel(rebootIcon);
        JPanel rebootWarningPanel = new JPanel();
        rebootWarningPanel.setLayout(new BoxLayout(rebootWarningPanel, BoxLayout.X_AXIS));
        rebootWarningPanel.add(rebootIconLabel);
        rebootWarningPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        rebootWarningPanel.add(includeMsg);
           
        portPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        portPanel.add(portLabel);
        portPanel.add(portField.getComponent());
        portField.getComponent().
            setMinimumSize(portField.getComponent().getPreferredSize());
        // Caps the port at 0xFFFF, that is 65535, the largest TCP port number; the timeout field
        // gets no maximum here.
        portField.setMaximum(0xFFFF);

        timeoutPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        timeoutPanel.add(timeoutLabel);
        timeoutPanel.add(timeoutField.getComponent());
        timeoutField.getComponent().
            setMinimumSize(timeoutField.getComponent().getPreferredSize());        
                        
        // The checkbox takes row 0 with a 12-pixel inset, and the port row below is indented to 24
        // pixels, so it reads as belonging to the checkbox.
        add(enableCheckbox.getComponent(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, 
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 12, 0, 12), 0, 0));

        add(portPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, 
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 24, 0, 12), 0, 0));

         // Rows 2 and 3 hold nothing, and GridBagLayout gives empty rows no height, so the timeout
         // row sits directly under the port row; it spans two columns and keeps the 12-pixel
         // indent.
         add(timeoutPanel, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0,
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 12, 0, 12), 0, 0));

         add(rebootWarningPanel, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, 
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(10, 12, 0, 12), 0, 0));

        // This glue is the only cell with vertical weight, so it takes the spare height and keeps
        // the rows above packed at the top.
        add(Box.createGlue(), new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0, 
                                               GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                               new Insets(0, 0, 0, 0), 0, 0));
                
        // Registers the children of the panel and of both flow panels, the same three containers
        // unregisterPanels disposes.
        registerPanels();
    }

    public void setCGPConfigChanged(boolean newValue) {
        this.cgpConfigChanged = newValue;
    } // setCGPConfigChanged

    public boolean isCGPConfigChanged() {
        return this.cgpConfigChanged;
    } // isCGPConfigChanged

    /**
     * Re-enables the checkbox first and then enables the fields only if it is checked; an
     * unchecked box leaves port and timeout disabled.
     */
    public void enableControls() {
        enableCheckbox.setEnabled2(true);
        portField.setEnabled2( enableCheckbox.isEnabled2() && enableCheckbox.isChecked() );
        timeoutField.setEnabled2( enableCheckbox.isEnabled2() && enableCheckbox.isChecked() );
    }
    
    public void disableControls() {
        enableCheckbox.setEnabled2(false);
        portField.setEnabled2(false);
        timeoutField.setEnabled2(false);
    }
    
    /**
        Disables the controls when session reliability is not available.
    */
    public void activate() {
        // The base enables every control, so the check is applied after it.
        super.activate();
        if (!sessionReliabilityEnabled) {
            disableControls();
        } // if
    } // activate
            
    public void registerPanels() {
        initChildren(this);
        initChildren(portPanel);
        initChildren(timeoutPanel);
    }
    
    public void unregisterPanels() {
        disposeChildren(this);
        disposeChildren(portPanel);
        disposeChildren(timeoutPanel);
    }
    
    public void setActive2(boolean fromDataClass) {
          FarmSettingsModel settingsPanel = (FarmSettingsModel)getOwner();
          
          if(fromDataClass){
              // The three setters must stay between unregisterPanels and registerPanels, so the
              // model values are written while the children are unregistered.
              unregisterPanels();
              
              enableCheckbox.setChecked(settingsPanel.getCgpEnabled());
              portField.setValue(settingsPanel.getCgpPort());
              timeoutField.setValue(settingsPanel.getCgpTimeout());
             
              registerPanels();
          }else{
              boolean currentCgpEnabledState = enableCheckbox.isChecked();
              int currentCgpPort = portField.getValue();
              int currentCgpTimeout = timeoutField.getValue();
              
              // For example, a model port of 2598 against a field showing 2599 sets the flag even
              // when enabled and timeout match; the model is overwritten afterwards whether or not
              // anything differed.
              if ((settingsPanel.getCgpEnabled() != currentCgpEnabledState)
                || (settingsPanel.getCgpPort() != currentCgpPort)
                || (settingsPanel.getCgpTimeout() != currentCgpTimeout)) {
                  setCGPConfigChanged(true);
              } // if

              settingsPanel.setCgpEnabled(currentCgpEnabledState);
              settingsPanel.setCgpPort(currentCgpPort);
              settingsPanel.setCgpTimeout(currentCgpTimeout);
          }
    }

    /**
     * Called when the user clicks on a checkbox
     */
    public void itemStateChanged(ItemEvent e) {
        // Only events from the enable checkbox are handled: checking it enables port and timeout,
        // and unchecking disables them.
        if((e.getItemSelectable() == enableCheckbox.getComponent())){
            portField.setEnabled2( enableCheckbox.isEnabled2() && enableCheckbox.isChecked() );
            timeoutField.setEnabled2( enableCheckbox.isEnabled2() && enableCheckbox.isChecked() );
        }
    }

    public boolean setExpanded(boolean success) {
        // Always true, so canCloseTab always defers to the base class.
        return true;
    }
    
    public void tabCreated(String targetNodeID, ResourceTreeNode objectContext) {
        super.tabCreated(targetNodeID, objectContext);
    }
    
    public void onTabSelected(String targetNodeID, ResourceTreeNode objectContext){
        // Selecting the tab only resets the dirty state to false; the base onTabSelected is not
        // called.
        setDirty(false);
    } // onTabSelected
    
    public void onTabClosed(String targetNodeID, ResourceTreeNode objectContext) {
        super.onTabClosed(targetNodeID, objectContext);
    }
    
    public boolean canCloseTab(String targetNodeID, ResourceTreeNode objectContext) {
        boolean focused = true;
        
        if (setExpanded(true)) { 
            focused = super.canCloseTab(targetNodeID, objectContext);
        } else {
            focused = false;
        }
        
        return focused;
    }
    
    public void onFocus() {
        // Focus goes to the enable checkbox, the first control of the tab.
        enableCheckbox.getComponent().requestFocus();
    } // onFocus

    /**
     * Shared cache for the class looked up in the constructor; it stays null until the first panel
     * is built.
     */
    static Class settingsClass;
    /**
     * Rethrows a checked ClassNotFoundException as an unchecked NoClassDefFoundError with the same
     * message, so callers need no try block.
     */
    static Class loadClassByName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
