package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Widgets.label.FocusLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

/**
 * Configuration dialog restriction panel class
 */
class SdbRestrictionPanel extends JPanel
{
    /**
     * toggle field for the restrictions
     */
    private FocusLabel restrictionField;

    /**
     * label name of the enabled state
     */
    private String enabledText;

    /**
     * label name of the disabled state
     */
    private String disabledText;

    /**
     * default constructor for the panel
     *
     * @param parent the configuration dialog
     */
    public SdbRestrictionPanel(SummaryDbConfigView parent)
    {
        parentDialog = parent;

        enabledText = RmPlugin.getString("SDBCONFIG_MAIN_RESTRICTION_PROCESSES_T");
        disabledText = RmPlugin.getString("SDBCONFIG_MAIN_RESTRICTION_PROCESSES_F");

        buildLayout();
    }

    /**
     * method to build the panel layout
     */
    private void buildLayout()
    {
        setLayout(new GridBagLayout());
        setBorder(new TitledBorder(RmPlugin.getString("SDBCONFIG_MAIN_BORDER_RESTRICTIONS")));

        // The field shows the disabled text until setRestricted is first called.
        restrictionField = new FocusLabel(disabledText);
        add(restrictionField,
            SummaryDbConfigView.fullRowConstraints);
    }

    /**
     * method to update the value of the restriction field
     *
     * @param restricted the restriction state
     */
    void setRestricted(boolean restricted)
    {
        // Only the displayed text changes between the two strings read in the constructor.
        if(restricted == true)
        {
            restrictionField.setText(enabledText);
        }
        else
        {
            restrictionField.setText(disabledText);
        }
    }

    /**
     * dialog associated with this panel
     */
    private final SummaryDbConfigView parentDialog;
}
