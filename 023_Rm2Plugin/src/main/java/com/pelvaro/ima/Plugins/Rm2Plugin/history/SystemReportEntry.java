package com.pelvaro.ima.Plugins.Rm2Plugin.history;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.Rm2Plugin.renderer.ReportItem;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.FileTimeCalendar;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.Orderable;

public class SystemReportEntry extends ReportItem {
	
protected long sortKey;
protected FileTimeCalendar systemKey;
protected int reportId;
protected String systemName;

public SystemReportEntry(HexId objectId,
		int sequenceNumber,
		String type,
		String date,
		FileTimeCalendar systemKey,
		int reportId,
		String systemName) {
	super(objectId, sequenceNumber, type, date);
	this.systemKey = systemKey;
	this.reportId = reportId;
	this.systemName = systemName;
	// sortKey holds the file time of systemKey, captured once at construction.
	sortKey = systemKey.getFileTime();
}

public String getSystemName() {
	return systemName;
}

public int getReportId() {
	return reportId;
}

public FileTimeCalendar getSystemKey() {
	return systemKey;
}

public String getDescription() {
	// Builds "_" + systemName + "_" + systemKey; for example, name "srv1" gives "_srv1_" followed
	// by systemKey's string form.
	StringBuffer retval = new StringBuffer().append("_");
	retval.append(systemName).append("_").append(systemKey);
	return retval.toString();
}

/**
 * Compare this value with another by their system keys.
 * 
 * @param value the Orderable object to be compared.
 * @return the comparison result of the two system keys.
 */
public int compareTo(Orderable value) {
	// Throws ClassCastException if value is not a SystemReportEntry.
	SystemReportEntry otherKey = (SystemReportEntry)value;
	// Ordering uses systemKey, not the stored sortKey.
	return systemKey.compareTo(otherKey.systemKey);
}

/**
 * Return true if this value is less than the value given.
 * @param value the Orderable object to be compared.
 * @return true if this value is less than the given value.
 */

public boolean isLessThan(Orderable value) {
	return compareTo(value) < 0;
}

}
