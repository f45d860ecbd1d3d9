package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Widgets.label.FocusLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

/**
 * Configuration dialog purge panel class
 */
class SdbPurgePanel extends JPanel
{
    /**
     * set of purge value fields on this panel
     */
    private FocusLabel[] purgeFields;

    /**
     * formatted Record Type label
     */
    private String recordTypeLabel;

    /**
     * formatted Retention Period label
     */
    private String retentionLabel;

    /**
     * formatted events label
     */
    private String eventsLabel;

    /**
     * formatted metrics label
     */
    private String metricsLabel;

    /**
     * formatted billed SP label
     */
    private String spBilledLabel;

    /**
     * formatted unbilled SP label
     */
    private String spUnbilledLabel;

    /**
     * String array containing accessible name prefixes for the toggle checkboxes
     */
    private String[] accessibleNames;

    /**
     * Default constructor for the panel
     *
     * @param parent the configuration dialog
     */
    public SdbPurgePanel(SummaryDbConfigView parent)
    {
        parentDialog = parent;

        // There are five slots, but buildLayout fills only indices 1 to 4. Slot 0 stays null, so
        // purge types run from 1 to 4.
        purgeFields = new FocusLabel[5];

        recordTypeLabel = RmPlugin.getString("SDBCONFIG_MAIN_RECORD_TYPE");
        retentionLabel = RmPlugin.getString("SDBCONFIG_MAIN_RETENTION_PERIOD");

        eventsLabel = RmPlugin.getString("SDBCONFIG_MAIN_PURGE_TYPE_EVENTS");
        metricsLabel = RmPlugin.getString("SDBCONFIG_MAIN_PURGE_TYPE_METRICS");
        spBilledLabel = RmPlugin.getString("SDBCONFIG_MAIN_PURGE_TYPE_SP_BILLED");
        spUnbilledLabel = RmPlugin.getString("SDBCONFIG_MAIN_PURGE_TYPE_SP_UNBILLED");

        // accessibleNames[i] belongs to purgeFields[i + 1], one index lower.
        accessibleNames = new String[4];

        // Each name has the form "<record type>: <events> <retention>: ", and the field's current
        // text is appended later.
        accessibleNames[0] = recordTypeLabel + ": " + eventsLabel + " " + retentionLabel + ": ";
        accessibleNames[1] = recordTypeLabel + ": " + metricsLabel + " " + retentionLabel + ": ";
        accessibleNames[2] = recordTypeLabel + ": " + spBilledLabel + " " + retentionLabel + ": ";
        accessibleNames[3] = recordTypeLabel + ": " + spUnbilledLabel + " " + retentionLabel + ": ";

        buildLayout();
    }

    /**
     * method to build the layout of the panel and initialise the UI components
     */
    private void buildLayout()
    {
        setLayout(new GridBagLayout());
        setBorder(new TitledBorder(RmPlugin.getString("SDBCONFIG_MAIN_BORDER_PURGE")));

        // The header row is two labels and then a full-row separator. Each later row is a label
        // followed by its field, added with fullRowConstraints.
        add(new JLabel(recordTypeLabel),
            SummaryDbConfigView.baseConstraints);
        add(new JLabel(retentionLabel),
            SummaryDbConfigView.baseConstraints);

        add(new JSeparator(),
            SummaryDbConfigView.fullRowConstraints);

        add(new JLabel(eventsLabel),
            SummaryDbConfigView.baseConstraints);

        purgeFields[1] = new FocusLabel();

        add(purgeFields[1],
            SummaryDbConfigView.fullRowConstraints);

        add(new JLabel(metricsLabel),
            SummaryDbConfigView.baseConstraints);

        purgeFields[2] = new FocusLabel();

        add(purgeFields[2],
            SummaryDbConfigView.fullRowConstraints);

        add(new JLabel(spBilledLabel),
            SummaryDbConfigView.baseConstraints);

        purgeFields[3] = new FocusLabel();

        add(purgeFields[3],
            SummaryDbConfigView.fullRowConstraints);

        add(new JLabel(spUnbilledLabel),
            SummaryDbConfigView.baseConstraints);

        purgeFields[4] = new FocusLabel();

        add(purgeFields[4],
            SummaryDbConfigView.fullRowConstraints);
    }

    /**
     * method to set the value for a particular purge field
     *
     * @param purgeType the ordinal position of the purge field being updated
     * @param purgedata the purge field date for the new value
     */
    void setPurgeValue(int purgeType,
                       PurgeData purgedata)
    {
        // purgeType must be 1 to 4. Slot 0 holds no field and 5 is past the array.
        purgeFields[purgeType].setText(purgedata.describe());

        /*
         * Update the accessible name - some types may not be named
         */
        if((purgeType - 1) < accessibleNames.length)
        {
            // The accessible name is rebuilt from the text just set, so it follows every update.
            purgeFields[purgeType].getAccessibleContext()
            .setAccessibleName(accessibleNames[purgeType -
                                           1] +
                               purgeFields[purgeType].
                               getText());
        }
    }

    /**
     * dialog associated with this panel
     */
    private final SummaryDbConfigView parentDialog;
}
