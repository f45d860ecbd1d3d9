package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

/**
 * Data object used in Metric Properties panel.
 */
public class ThresholdRow extends ReflectiveTableModel {
    
    /**
     * Boxed types, so a cell can hold null. getValueAt hands back these same references.
     */
    Double yellowLimit;
    Double redLimit;
    Long yellowTime;
    Long redTime;
    
    
    /*
     * Constructor for object.
     */
    public ThresholdRow(Double yellowLimit, Long yellowTime,
            Double redLimit, Long redTime) {
        this.yellowLimit = yellowLimit;
        this.redLimit = redLimit;
        this.yellowTime = yellowTime;
        this.redTime = redTime;
    }
    
    /*
     * Returns a list of column names for this object.
     * @return the column names
     */
    public static String[] getColumnNames() {
        // Only four headers and no name column. Index 0 is the yellow limit here, whereas in the
        // metric rows index 0 is the name cell.
        return new String[] { 
            RmPlugin.getString("METRIC_PROPERTIES_YELLOW_LIMIT"), //$NON-NLS-1$
            RmPlugin.getString("METRIC_PROPERTIES_YELLOW_TIME"), //$NON-NLS-1$
            RmPlugin.getString("METRIC_PROPERTIES_RED_LIMIT"), //$NON-NLS-1$
            RmPlugin.getString("METRIC_PROPERTIES_RED_TIME"), //$NON-NLS-1$
        };
    }

	/* (non-Javadoc)
	 * @see com.pelvaro.ima.Ext.Widgets.table.WidgetRowData#getValueAt(int)
	 */
	public Object getValue(int column) {
           // Indexes 0 to 3 only. Any other column gives null.
           switch(column) {
            case 0: return yellowLimit;
            case 1: return yellowTime;
            case 2: return redLimit;
            case 3: return redTime;
            default: return null;
        }
	}

}
