/*
 * Server counter row variant with 16 columns: a summary column is inserted at index 7, shifting
 * the notification flags, script and browse columns up by one compared with
 * ServerMetricProperties. It reuses the parent's fields, filling them in its own constructor after
 * the parent's empty one, and keeps the parent's ordering by counterName.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Tuple4;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable;

/**
 * Data object used in Server Metric Properties panel.
 */
public class ServerSummaryMetricProperties extends ServerMetricProperties implements Orderable {

    public ServerSummaryMetricProperties() {}
    
	public ServerSummaryMetricProperties(String objectName, String instanceName, 
			double yellowLimit, long yellowTime,
        double redLimit, long redTime, long snoozeTime,
         String script, boolean browsable, boolean onScreenRed,  boolean mapiOnRed,  boolean tapiOnRed, 
        boolean onScreenGreen,  boolean mapiOnGreen,  boolean tapiOnGreen, int selectedIndex, int metricType) {
        // The parent's no-arg constructor leaves every field at its default, so each value,
        // including the static metricType shared by all rows, is assigned here.
        super();
        this.objectName = objectName;
        this.instanceName = instanceName;
        this.yellowLimit = yellowLimit;
        this.yellowTime = yellowTime;
        this.redLimit = redLimit;
        this.redTime = redTime;
        this.snoozeTime = snoozeTime;
        this.script = script;
        this.scriptEnabled = browsable;
        this.snmpOnRed = onScreenRed;
        this.mapiOnRed = mapiOnRed;
        this.tapiOnRed = tapiOnRed;
        this.snmpOnGreen = onScreenGreen;
        this.mapiOnGreen = mapiOnGreen;
        this.tapiOnGreen = tapiOnGreen;
        this.selectedIndex = selectedIndex;
        this.metricType = metricType;
        // Same counterName derivation as the parent, so these rows can be compared with plain
        // server rows by the formatted name.
        this.counterName = RmPlugin.getFormattedString("SERVER_METRIC_PROPERTIES_OBJECT_COUNTER_NAME", //$NON-NLS-1$ 
              new String[] {objectName,instanceName}
        );
        
        this.cell = new Tuple4("", new Boolean(false), objectName, instanceName);
	}

    /**
     * Sixteen titles, indices 0 to 15; the summary-data title at index 7 lines up with case 7 in
     * getValueAt.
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
            RmPlugin.getString("METRIC_PROPERTIES_TAPI_GREEN"), //$NON-NLS-1$

            RmPlugin.getString("SERVER_METRIC_PROPERTIES_SCRIPT_COL"), //$NON-NLS-1$
            
            ""
        };
    }

	/* (non-Javadoc)
     * @see com.pelvaro.ima.Ext.Widgets.table.WidgetRowData#getValueAt(int)
     */
    public Object getValueAt(int column) {
        // Column 7 reports scriptEnabled, which holds the browsable constructor argument; for
        // example a row built with browsable true shows true there and mapiOnRed in column 8.
        // Indices outside 0 to 15 return null.
        switch(column) {
        case 0: return cell; // Tuple4
        case 1: return new Double(yellowLimit);
        case 2: return new Long(yellowTime);
        case 3: return new Double(redLimit);
        case 4: return new Long(this.redTime);
        case 5: return new Boolean(incremental);
        case 6: return new Long(snoozeTime);
        case 7: return new Boolean(scriptEnabled); // [m]
        case 8: return new Boolean(mapiOnRed); // M
        case 9: return new Boolean(snmpOnRed); // S
        case 10: return new Boolean(tapiOnRed); // T

        case 11: return new Boolean(mapiOnGreen); // M
        case 12: return new Boolean(snmpOnGreen); // S
        case 13: return new Boolean(tapiOnGreen); // T
        
        case 14: return script;
        case 15: return RmPlugin.getString("SERVER_METRIC_PROPERTIES_BROWSE");
        default: return null;
        }
    }

	/* (non-Javadoc)
	 * @see com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable#isLessThan(com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable)
	 */
	public boolean isLessThan(Orderable o) {
		return counterName.compareTo(((ServerMetricProperties)o).counterName) < 0 ;
	}


	/* (non-Javadoc)
	 * @see com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable#compareTo(com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable)
	 */
	public int compareTo(Orderable o) {
		// Same ordering as the parent: counterName against the argument's counterName, with
		// ClassCastException for an argument that is not a ServerMetricProperties.
		return counterName.compareTo(((ServerMetricProperties)o).counterName);
	}

}
