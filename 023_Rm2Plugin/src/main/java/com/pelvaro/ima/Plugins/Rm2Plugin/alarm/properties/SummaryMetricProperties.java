/*
 * Metric row variant with 14 columns: a summary-data column is inserted at index 7, so the
 * notification flags move up by one compared with MetricProperties. It fills the inherited fields
 * in its own constructor and orders rows by comparing name with another object's counterName.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Tuple4;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable;

/**
 * Data object used in Server Metric Properties panel.
 */
public class SummaryMetricProperties extends MetricProperties implements Orderable {

    public SummaryMetricProperties() {}
    

    
	public SummaryMetricProperties(String name, double yellowLimit, long yellowTime,
        double redLimit, long redTime, long snoozeTime,
        boolean summaryData,  boolean onScreenRed,  boolean mapiOnRed,  boolean tapiOnRed, 
        boolean onScreenGreen,  boolean mapiOnGreen,  boolean tapiOnGreen, int selectedIndex) {
        // The parent's no-arg constructor sets only field defaults, so every value is assigned
        // here; name also becomes the text of the column 0 Tuple4.
        super();
        this.label = label;
        this.yellowLimit = yellowLimit;
        this.yellowTime = yellowTime;
        this.redLimit = redLimit;
        this.redTime = redTime;
        this.snoozeTime = snoozeTime;
        this.summaryData = summaryData;
        this.snmpOnRed = onScreenRed;
        this.mapiOnRed = mapiOnRed;
        this.tapiOnRed = tapiOnRed;
        this.snmpOnGreen = onScreenGreen;
        this.mapiOnGreen = mapiOnGreen;
        this.tapiOnGreen = tapiOnGreen;
        this.name = name;
        this.selectedIndex = selectedIndex;
        this.row = new Tuple4(name, new Boolean(true), "", "");
	}

    /**
     * Fourteen titles, indices 0 to 13, each matching the same case in getValueAt.
     */
    public static String[] getColumnNames() {
        return new String[] { 
            "", //$NON-NLS-1$
            RmPlugin.getString("METRIC_PROPERTIES_YELLOW_LIMIT"), //$NON-NLS-1$
            RmPlugin.getString("METRIC_PROPERTIES_YELLOW_TIME"), //$NON-NLS-1$
            RmPlugin.getString("METRIC_PROPERTIES_RED_LIMIT"), //$NON-NLS-1$
            RmPlugin.getString("METRIC_PROPERTIES_RED_TIME"), //$NON-NLS-1$
            RmPlugin.getString("METRIC_PROPERTIES_INCREMENTAL"), //$NON-NLS-1$
            RmPlugin.getString("METRIC_PROPERTIES_SNOOZE_TIME"), //$NON-NLS-1$
            
            RmPlugin.getString("METRIC_PROPERTIES_SUMMARY_DATA"), //$NON-NLS-1$
            RmPlugin.getString("METRIC_PROPERTIES_MAPI_ON_RED"), //$NON-NLS-1$
            RmPlugin.getString("METRIC_PROPERTIES_SNMP_ON_RED"), //$NON-NLS-1$
            RmPlugin.getString("METRIC_PROPERTIES_TAPI_ON_RED"), //$NON-NLS-1$

            RmPlugin.getString("METRIC_PROPERTIES_MAPI_ON_GREEN"), //$NON-NLS-1$
            RmPlugin.getString("METRIC_PROPERTIES_SNMP_ON_GREEN"), //$NON-NLS-1$
            RmPlugin.getString("METRIC_PROPERTIES_TAPI_GREEN") //$NON-NLS-1$
        };
    }

	/* (non-Javadoc)
	 * @see com.pelvaro.ima.Ext.Widgets.table.WidgetRowData#getValueAt(int)
	 */
	public Object getValueAt(int column) {
		// Column 7 returns summaryData; for example a row built with summaryData true shows true
		// there while column 8 shows mapiOnRed. Column 5 stays false since no constructor sets
		// incremental, and indices past 13 return null.
		switch(column) {
		case 0: return row; // Tuple4
		case 1: return new Double(yellowLimit);
		case 2: return new Long(yellowTime);
		case 3: return new Double(redLimit);
		case 4: return new Long(redTime);
		case 5: return new Boolean(incremental);
		case 6: return new Long(snoozeTime);
		case 7: return new Boolean(summaryData); // [m]
		case 8: return new Boolean(mapiOnRed); // m
		case 9: return new Boolean(snmpOnRed); // S
		case 10: return new Boolean(tapiOnRed); // T
		case 11: return new Boolean(mapiOnGreen); // M
		case 12: return new Boolean(snmpOnGreen); // S
		case 13: return new Boolean(tapiOnGreen); // T
		default: return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable#isLessThan(com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable)
	 */
	public boolean isLessThan(Orderable o) {
		return name.compareTo(((ServerMetricProperties)o).counterName) < 0 ;
	}

	/* (non-Javadoc)
	 * @see com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable#compareTo(com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable)
	 */
	public int compareTo(Orderable o) {
		// Only a ServerMetricProperties argument passes the cast; name is then compared with its
		// counterName by String.compareTo.
		return name.compareTo(((ServerMetricProperties)o).counterName);
	}

}
