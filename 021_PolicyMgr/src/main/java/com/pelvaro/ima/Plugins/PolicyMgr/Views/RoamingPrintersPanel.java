/*
 * Edits one roaming printer held in a single PrinterConnection named settings, shared by the two
 * checkboxes and the printer-specific panel. activate refills settings from the
 * EditRoamingPrinterDocument, setActive2 moves it between the checkboxes and settings after
 * letting the printer panel do the same, and setExpanded writes it back to the document. Most
 * lifecycle calls are forwarded to the printer panel as well, so the two stay in step.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.printer.PrinterConnection;
import com.pelvaro.ima.Ext.printer.PrinterConnections;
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
 * PrinterConnections.openConnection, and an every-logon checkbox that is enabled only while the first one is
 * checked.
 */
public class RoamingPrintersPanel 
    extends BaseView 
    implements ItemListener {

    /**
     * depth is passed to BaseView; a layout failure becomes a RuntimeException, so the view is
     * never returned half-built.
     */
    public RoamingPrintersPanel(int depth) {
        super(depth);        

        try { 
            buildUi();
        }
        catch(Exception e) {
            throw new RuntimeException(e);
        }

        init();
    }     
    
    /**
     * getOwner() must be an EditRoamingPrinterDocument. settings is refilled before the printer
     * panel activates; that panel was opened on this same settings object in buildUi.
     */
    public void activate()
    {
        EditRoamingPrinterDocument editor
            = (EditRoamingPrinterDocument)getOwner();

        settings.copyFrom(editor.getPrinter()); 
        printerPanel.activate();

        super.activate();
    }
    
    /**
     * Order: completeness of the printer panel, then write back. Any failure
     * leaves the document untouched.
     */
    public boolean setExpanded(boolean displayErr)
    {
        // The printer panel is checked silently, so only this view's single message is shown for
        // an incomplete panel.
        if(!printerPanel.setExpanded(false))
        {
            if(displayErr)
            {
                String title = 
                    PolicyPlugin.getBundleString("Roaming_Printers_Error_Finalize_Title");

                String text = 
                    PolicyPlugin.getBundleString("Roaming_Printers_Error_Finalize_Message");

                ImaContext.getService().showInfoIn(this, text, title, 0);
            }
            return false;
        }

        EditRoamingPrinterDocument editor
            = (EditRoamingPrinterDocument)getOwner();

        // Passes the view's own settings object, which copyFrom refills on the next activate.
        editor.setPrinter(settings);
        return true;
    }
    
    public void setActive2(boolean toControl)
    {
        // The printer panel transfers first, in both directions.
        printerPanel.setActive2(toControl);

        if(toControl)
        {
            setDirty(false);

            applyCustomToggle.setChecked(settings.isSelected());
            applyEveryLogonToggle.setChecked(settings.isPersistent());

            // When custom settings are off, the printer panel and the every-logon toggle are
            // disabled but keep their values. enableAll and itemStateChanged apply the
            // same rule.
            if(settings.isSelected())
            {
                printerPanel.enableAll();
                applyEveryLogonToggle.setEnabled2(true);        
            }
            else
            {
                printerPanel.disableAll();
                applyEveryLogonToggle.setEnabled2(false);
            }

            setDirty(false);
        }
        else
        {
            // Both checkboxes are read even when every-logon is disabled, so its value is kept
            // while custom settings are off.
            settings.setSelected(applyCustomToggle.isChecked());
            settings.setPersistent(applyEveryLogonToggle.isChecked()); 
        }
    }

    /**
     * Unlike setExpanded, passes displayErr through, so the printer panel shows its own messages
     * and this view adds none.
     */
    public boolean validateUncPath(boolean displayErr)
    {
        return printerPanel.setExpanded(displayErr); 
    }
 
    public void onHide()
    {
        applyCustomToggle.requestFocus2();
    }

    public void reactivate()
    {
        super.reactivate();
        // The printer panel is reactivated after this view's own reactivate.
        this.printerPanel.reactivate(); 
    }
    
    /**
     * Keep this enable rule in step with setActive2 and itemStateChanged.
     */
    public void enableAll()
    {
        // After super.enableAll, the printer panel and the every-logon checkbox are set again from
        // the custom checkbox, overriding whatever the base call did to them.
        super.enableAll();

        if(applyCustomToggle.isChecked())
        {
            printerPanel.enableAll();
            applyEveryLogonToggle.setEnabled2(true); 
        }
        else
        {
            printerPanel.disableAll();
            applyEveryLogonToggle.setEnabled2(false); 
        }
    }
    
    // Build the instance pane.
    private void buildUi() throws Exception
    {
        // Size defaults to 400 by 360 unless plugin settings give other values.
        setLayout(new GridBagLayout());

       int width 
           = PolicyPlugin.getInt("Roaming_Printers_Dialog_Width", 400);

       int height 
           = PolicyPlugin.getInt("Roaming_Printers_Dialog_Height", 360);

       setPreferredSize(new Dimension(width, height));

       String label 
           = PolicyPlugin.getBundleString("Roaming_Printers_Apply_Custom");

       applyCustomToggle
           = new LabeledControl(this, 0);

       applyCustomToggle.setText2(MnemonicUtil.stripMnemonics(label));
       MnemonicUtil.setHotKey(applyCustomToggle, label);
       add(applyCustomToggle.getComponent(),
           new GridBagConstraints(0, 0,
                                  1, 1, 
                                  1d, 0d, 
                                  GridBagConstraints.WEST,
                                  GridBagConstraints.HORIZONTAL,
                                  LayoutInsets.paddingDefault,
                                  0, 0
                                 ));

       // openConnection builds the panel for this settings object and view type; a null result is
       // replaced by FallbackPrintersPanel, so printerPanel is never null once the constructor
       // returns.
       printerPanel 
           = PrinterConnections.openConnection(settings, getViewType());

       if(printerPanel == null)
           printerPanel = new FallbackPrintersPanel(this);

       // Instance specific printer configuration panel
       printerPanel.setBorder(
           BorderFactory.createEtchedBorder()
       );

       // The printer panel row is the only one with vertical weight, so it takes any extra height.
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
            = new LabeledControl(this, 0);

        applyEveryLogonToggle.setText2(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(applyEveryLogonToggle, label);
        add(applyEveryLogonToggle.getComponent(),
           new GridBagConstraints(0, 2,
                                  1, 1, 
                                  1d, 0d, 
                                  GridBagConstraints.WEST,
                                  GridBagConstraints.HORIZONTAL,
                                  LayoutInsets.indentedPaddingAlt,
                                  0, 0
                                 ));

       // Registered last, once printerPanel and applyEveryLogonToggle exist, since
       // itemStateChanged uses both.
       applyCustomToggle.addItemListener2(this); 
    }

    /**
     * Reacts to any item event from the custom checkbox; only the enabled state of the dependent
     * controls changes, and the every-logon value is kept.
     */
    public void itemStateChanged(ItemEvent e)
    {
        if(applyCustomToggle.isChecked()) 
        {
            printerPanel.enableAll();  
            applyEveryLogonToggle.setEnabled2(true);      
        }
        else
        {
            printerPanel.disableAll();
            applyEveryLogonToggle.setEnabled2(false);      
        }
    }

    /**
     * One object for the life of the view: activate copies into it, setActive2(false) updates it
     * and setExpanded hands it to the document.
     */
    private final PrinterConnection settings 
        = new PrinterConnection();
    // Panel for the printer specific settings, if any.
    private BaseView printerPanel;

    // Apply the custom printer settings
    private LabeledControl applyCustomToggle;
    
    // Apply every time the user logs on.
    private LabeledControl applyEveryLogonToggle;

    /** This view has no field to focus first. */
    public void onFocus()
    {
    }
}
