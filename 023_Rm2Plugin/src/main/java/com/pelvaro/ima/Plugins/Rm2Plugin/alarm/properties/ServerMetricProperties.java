/*
 * Holds one server counter's alarm settings as a table row, identified by an object name and an
 * instance name. The full constructor derives counterName from those two names and builds a Tuple4
 * for column 0; getColumnNames and getValue share one numbering of 15 columns, and the ordering
 * methods sort rows by counterName. The fields are protected so ServerSummaryMetricProperties can
 * fill them itself.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Tuple4;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable;

/**
 * Data object used in Server Metric Properties panel.
 */
public class ServerMetricProperties extends ReflectiveTableModel implements Orderable {
	protected boolean snmpOnRed;
    protected boolean tapiOnRed;
    protected boolean mapiOnRed;
    protected boolean snmpOnGreen;
    protected boolean tapiOnGreen;
    protected boolean mapiOnGreen;
    protected long yellowTime;
    protected long redTime;
    protected long snoozeTime;
    protected double redLimit;
    protected double yellowLimit;
    protected String objectName;
    protected String instanceName;
    protected String counterName;
    protected String script;
    protected boolean scriptEnabled;
    protected boolean browsable;
    protected boolean summaryData;
    protected Tuple4 cell;
    protected int selectedIndex = 0;
    protected boolean incremental;
    /**
     * Static, so one value is shared by every instance; each full construction overwrites it for
     * all rows, and it stays -1 until then.
     */
    static protected int metricType = -1;
    

    public ServerMetricProperties() {
    	
    }
    
	public ServerMetricProperties(String objectName, String instanceName, 
			double yellowLimit, long yellowTime,
        double redLimit, long redTime, long snoozeTime,
         String script, boolean browsable,  boolean onScreenRed,  boolean mapiOnRed,  boolean tapiOnRed, 
        boolean onScreenGreen,  boolean mapiOnGreen,  boolean tapiOnGreen, int selectedIndex, int metricType) {
        super();
        this.objectName = objectName;
        this.instanceName = instanceName;
        this.yellowLimit = yellowLimit;
        this.yellowTime = yellowTime;
        this.redLimit = redLimit;
        this.redTime = redTime;
        this.snoozeTime = snoozeTime;
        this.script = script;
        // The browsable argument is kept in scriptEnabled; onScreenRed and onScreenGreen go to the
        // snmp flags.
        this.scriptEnabled = browsable;
        this.snmpOnRed = onScreenRed;
        this.tapiOnRed = tapiOnRed;
        this.mapiOnRed = mapiOnRed;
        this.snmpOnGreen = onScreenGreen;
        this.tapiOnGreen = tapiOnGreen;
        this.mapiOnGreen = mapiOnGreen;
        this.selectedIndex = selectedIndex;
        this.metricType = metricType;
        // The sort key is built by formatting the two names into a localized pattern, so sort
        // order depends on that pattern's text and not only on the raw names.
        this.counterName = RmPlugin.getFormattedString("SERVER_METRIC_PROPERTIES_OBJECT_COUNTER_NAME", //$NON-NLS-1$ 
              new String[] {objectName,instanceName}
        );
        
        	// Column 0 value: a Tuple4 of an empty string, false, then the object and instance
        	// names.
        	this.cell = new Tuple4("", new Boolean(false), objectName, instanceName);

	}

    /**
     * Fifteen titles, indices 0 to 14, matching the cases in getValue; column 14 has an empty
     * header.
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
	public Object getValue(int column) {
		// For example column 13 returns the script string as stored, possibly null, and column 14
		// returns the same localized browse label for every row; any other index returns null.
		switch(column) {
		case 0: return cell; // Tuple4
		case 1: return new Double(yellowLimit);
		case 2: return new Long(yellowTime);
		case 3: return new Double(redLimit);
		case 4: return new Long(this.redTime);
		case 5: return new Boolean(incremental);
		case 6: return new Long(snoozeTime);
		case 7: return new Boolean(mapiOnRed); // M
		case 8: return new Boolean(snmpOnRed); // S
		case 9: return new Boolean(tapiOnRed); // T

		case 10: return new Boolean(mapiOnGreen); // M
		case 11: return new Boolean(snmpOnGreen); // S
		case 12: return new Boolean(tapiOnGreen); // T
		
		case 13: return script;
		case 14: return RmPlugin.getString("SERVER_METRIC_PROPERTIES_BROWSE");
		default: 
			return null;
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
		// A null counterName, as left by the no-arg constructor, throws NullPointerException here;
		// an argument that is not a ServerMetricProperties throws ClassCastException.
		return counterName.compareTo(((ServerMetricProperties)o).counterName);
	}
}
