package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.Tools.ControlUtils;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;
import com.pelvaro.ima.Ext.Framework.views.ConfigPanel;
import com.pelvaro.ima.Ext.Framework.views.fields.CheckBoxField;
import com.pelvaro.ima.Ext.printers.PrinterPanelFactory;
import com.pelvaro.ima.Ext.printers.RoamingPrinterSettings;
import com.pelvaro.ima.Plugins.PolicyMgr.LayoutInsets;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.EditRoamingPrinterDocument;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;

/**
 * Edits one roaming printer: a checkbox to apply custom settings, a printer-specific panel from
 * PrinterPanelFactory, and an every-logon checkbox that is enabled only while the first one is
 * checked.
 */
public class RoamingPrintersPanel 
    extends ConfigPanel 
    implements ItemListener {

    public RoamingPrintersPanel(int depth) {
        super(depth);        

        try { 
            buildUi();
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        setTrackChanges(true);
        setDialogMode(true);
    }     
    
    public void loadFromModel()
    {
        EditRoamingPrinterDocument editor
            = (EditRoamingPrinterDocument)getContainer();

        // settings is final and was handed to printerPanel when it was created, so it is refreshed
        // in place rather than replaced.
        settings.copyFrom(editor.getPrinter()); 
        printerPanel.loadFromModel();

        super.loadFromModel();
    }
    
    /**
     * Order: base validation, then completeness of the printer panel, then write back. Any failure
     * leaves the document untouched.
     */
    public boolean saveToModel(boolean displayErr)
    {
        if(!super.saveToModel(displayErr))
            return false;
            
        if(!printerPanel.isComplete())
        {
            if(displayErr)
            {
                String title = 
                    PolicyPlugin.getBundleString("Roaming_Printers_Error_Finalize_Title");

                String text = 
                    PolicyPlugin.getBundleString("Roaming_Printers_Error_Finalize_Message");

                DialogService.getInstance() 
                                              .showMessage(this, text, title, 0);
            }
            return false;
        }

        EditRoamingPrinterDocument editor
            = (EditRoamingPrinterDocument)getContainer();

        editor.setPrinter(settings);
        return true;
    }
    
    /**
     * The printer panel transfers first in both directions.
     */
    public void transferData(boolean toControl)
    {
        printerPanel.transferData(toControl);

        if(toControl)
        {
            beginUpdate();

            applyCustomToggle.setChecked(settings.isApplyCustom());
            applyEveryLogonToggle.setChecked(settings.isApplyEveryLogon());

            // When custom settings are off, the printer panel and the every-logon toggle are
            // disabled but keep their values. updateControlState and itemStateChanged apply the
            // same rule.
            if(settings.isApplyCustom())
            {
                printerPanel.updateControlState();
                applyEveryLogonToggle.setFieldEnabled(true);        
            }
            else
            {
                printerPanel.disableControls();
                applyEveryLogonToggle.setFieldEnabled(false);
            }

            endUpdate();
        }
        else
        {
            settings.setApplyCustom(applyCustomToggle.isChecked());
            settings.setApplyEveryLogon(applyEveryLogonToggle.isChecked()); 
        }
    }

    /**
     * Delegates to the printer panel. The fallback panel always returns true.
     */
    public boolean validateUncPath(boolean displayErr)
    {
        return printerPanel.validateUncPath(displayErr); 
    }
 
    public void onHide()
    {
        applyCustomToggle.requestFieldFocus();
    }

    public void reset()
    {
        super.reset();
        this.printerPanel.reset(); 
    }
    
    /**
     * Keep this enable rule in step with transferData and itemStateChanged.
     */
    public void updateControlState()
    {
        super.updateControlState();

        if(applyCustomToggle.isChecked())
        {
            printerPanel.updateControlState();
            applyEveryLogonToggle.setFieldEnabled(true); 
        }
        else
        {
            printerPanel.disableControls();
            applyEveryLogonToggle.setFieldEnabled(false); 
        }
    }
    
    // Build the instance pane.
    private void buildUi() throws Exception
    {
        // settings is already initialized here, because field initializers run right after
        // super(depth), before buildUi is called.
        setLayout(new GridBagLayout());

       int width 
           = PolicyPlugin.getInt("Roaming_Printers_Dialog_Width", 400);

       int height 
           = PolicyPlugin.getInt("Roaming_Printers_Dialog_Height", 360);

       setPreferredSize(new Dimension(width, height));

       String label 
           = PolicyPlugin.getBundleString("Roaming_Printers_Apply_Custom");

       applyCustomToggle
           = new CheckBoxField(this, 0);

       applyCustomToggle.setLabel(ControlUtils.stripMnemonic(label));
       ControlUtils.applyMnemonic(applyCustomToggle, label);
       add(applyCustomToggle.getField(),
           new GridBagConstraints(0, 0,
                                  1, 1, 
                                  1d, 0d, 
                                  GridBagConstraints.WEST,
                                  GridBagConstraints.HORIZONTAL,
                                  LayoutInsets.paddingDefault,
                                  0, 0
                                 ));

       // The factory may return null. The fallback keeps printerPanel non-null for every later
       // call.
       printerPanel 
           = PrinterPanelFactory.createPanel(settings, getViewMode());

       if(printerPanel == null)
           printerPanel = new FallbackPrintersPanel(this);

       // Instance specific printer configuration panel
       printerPanel.setBorder(
           BorderFactory.createEtchedBorder()
       );

       add(printerPanel,
            new GridBagConstraints(0, 1,
                                   1, 1, 
                                   1d, 1d, 
                                   GridBagConstraints.CENTER,
                                   GridBagConstraints.BOTH,
                                   LayoutInsets.indentedPaddingAlt,
                                   0, 0
                                  ));

        label 
            = PolicyPlugin.getBundleString("Roaming_Printers_Apply_Every_Logon");

        applyEveryLogonToggle
            = new CheckBoxField(this, 0);

        applyEveryLogonToggle.setLabel(ControlUtils.stripMnemonic(label));
        ControlUtils.applyMnemonic(applyEveryLogonToggle, label);
        add(applyEveryLogonToggle.getField(),
           new GridBagConstraints(0, 2,
                                  1, 1, 
                                  1d, 0d, 
                                  GridBagConstraints.WEST,
                                  GridBagConstraints.HORIZONTAL,
                                  LayoutInsets.indentedPaddingAlt,
                                  0, 0
                                 ));

       // Registered last, because the handler touches printerPanel and applyEveryLogonToggle,
       // which now both exist.
       applyCustomToggle.addItemListener(this); 
    }

    public void itemStateChanged(ItemEvent e)
    {
        if(applyCustomToggle.isChecked()) 
        {
            printerPanel.updateControlState();  
            applyEveryLogonToggle.setFieldEnabled(true);      
        }
        else
        {
            printerPanel.disableControls();
            applyEveryLogonToggle.setFieldEnabled(false);      
        }
    }

    private final RoamingPrinterSettings settings 
        = new RoamingPrinterSettings();
    // Panel for the printer specific settings, if any.
    private ConfigPanel printerPanel;

    // Apply the custom printer settings
    private CheckBoxField applyCustomToggle;
    
    // Apply every time the user logs on.
    private CheckBoxField applyEveryLogonToggle;
}
