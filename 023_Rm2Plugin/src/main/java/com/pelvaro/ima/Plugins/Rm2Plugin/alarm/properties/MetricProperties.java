/*
 * Holds one metric's alarm settings as a table row: yellow and red limits with their times, a
 * snooze time, and red and green notification flags for three channels. getColumnNames supplies
 * the header for each column and getValue returns the boxed field for the same index, so the two
 * must change together. The ordering methods compare this row's name with another object's
 * counterName.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Tuple4;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable;

/**
 * Data object used in Metric Properties panel.
 */
public class MetricProperties extends ReflectiveTableModel implements Orderable {
    /**
     * One notification flag per channel for red and one per channel for green; all start false
     * unless the full constructor sets them.
     */
    boolean snmpOnRed = false;
    boolean tapiOnRed = false;
    boolean mapiOnRed = false;
    boolean snmpOnGreen = false;;
    boolean tapiOnGreen = false;
    boolean mapiOnGreen = false;
    long yellowTime;
    long redTime;
    long snoozeTime;
    double redLimit;
    double yellowLimit;
    String label;
    boolean summaryData = false;
    Tuple4 row;
    String name;
    int selectedIndex = 0;
    /**
     * Neither constructor sets this, so column 5 reports false unless it is assigned elsewhere.
     */
    boolean incremental;
    static boolean initialized = false;
    
    /**
     * Builds a new array on each call, looking up every title except column 0 in the plugin's
     * string resources; the position of each title is the column index getValue answers, 13
     * columns from 0 to 12.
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
            RmPlugin.getString("METRIC_PROPERTIES_TAPI_GREEN") //$NON-NLS-1$
        };
    }

    public MetricProperties() {}
    
	/**
	 * Copies the thresholds and flags into fields; the onScreenRed and onScreenGreen arguments are
	 * stored in the snmp flags.
	 */
	public MetricProperties(String name, double yellowLimit, long yellowTime,
        double redLimit, long redTime, long snoozeTime,
        boolean summaryData, boolean onScreenRed, boolean mapiOnRed, boolean tapiOnRed,
        boolean onScreenGreen, boolean mapiOnGreen, boolean tapiOnGreen, int selectedIndex) {
        super();
        this.label = label;
        this.yellowLimit = yellowLimit;
        this.yellowTime = yellowTime;
        this.redLimit = redLimit;
        this.redTime = redTime;
        this.snoozeTime = snoozeTime;
        this.summaryData = summaryData;
        this.snmpOnRed = onScreenRed;
        this.tapiOnRed = tapiOnRed;
        this.mapiOnRed = mapiOnRed;
        this.snmpOnGreen = onScreenGreen;
        this.tapiOnGreen = tapiOnGreen;
        this.mapiOnGreen = mapiOnGreen;
        this.name = name;
        this.selectedIndex = selectedIndex;
        // Column 0 value: a Tuple4 carrying the name, a true flag and two empty strings.
        this.row = new Tuple4(name, new Boolean(true), "", "");
	}

	/* (non-Javadoc)
	 * @see com.pelvaro.ima.Ext.Widgets.table.WidgetRowData#getValueAt(int)
	 */
	public Object getValue(int column) {
		// Primitives are boxed anew on each call; for example with redLimit 90.0, column 3 returns
		// a Double of 90.0, and any index outside 0 to 12 returns null.
		switch(column) {
		case 0: return row; // Tuple4
		case 1: return new Double(yellowLimit);
		case 2: return new Long(yellowTime);
		case 3: return new Double(redLimit);
		case 4: return new Long(redTime);
		case 5: return new Boolean(incremental);
		case 6: return new Long(snoozeTime);
		case 7: return new Boolean(mapiOnRed); // M
		case 8: return new Boolean(snmpOnRed); // S
		case 9: return new Boolean(tapiOnRed); // T
		case 10: return new Boolean(mapiOnGreen); // M
		case 11: return new Boolean(snmpOnGreen); // S
		case 12: return new Boolean(tapiOnGreen); // T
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
		// Orders by String.compareTo of name against the argument's counterName; the argument must
		// be a ServerMetricProperties or the cast throws ClassCastException, and a null name
		// throws NullPointerException.
		return name.compareTo(((ServerMetricProperties)o).counterName);
	}

}
