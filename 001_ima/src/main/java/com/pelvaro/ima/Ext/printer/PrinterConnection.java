/*
 * Holds one printer connection: four HexId values assigned from server replies, the printer,
 * server, port and driver names, selection and persistence flags, and an owned PrinterDevMode of
 * print options. It starts empty or from a PrinterDescriptor, is filled by the PrinterConnections
 * reply readers and is read back by its request writers. setOptions and copyFrom copy option
 * values into the existing options object instead of replacing it.
 */
package com.pelvaro.ima.Ext.printer;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

public class PrinterConnection {
    
    /**
     * Set from four reply values in a row by PrinterConnections; of these, only primaryData is
     * written back, by sendSetPrinterConnections.
     */
    private HexId primaryData = null;
    private HexId secondaryData = null;
    private HexId tertiaryData = null;
    private HexId quaternaryData = null;
    
    private String printerName = null;
    private String serverName = null;
    private String portName = null;
    private String driverName = null;
    
    /**
     * selected decides whether persistent and the options are sent or read at all; persistent
     * starts as true and is overwritten from a reply only when the connection is selected.
     */
    private boolean selected = false;
	private boolean persistent = true;
    /**
     * Local flag changed only through setModified; it is not sent on the wire and copyFrom does
     * not carry it over.
     */
    private boolean modified = false;
    
    /**
     * Final, so a reference obtained from getOptions() keeps showing current values after
     * setOptions or copyFrom, both of which copy into this object.
     */
    private final PrinterDevMode options = new PrinterDevMode();
    
    public PrinterConnection() {
    }

    /**
     * Copies the four names only; the ids stay null, selected false, persistent true and the
     * options at their PrinterDevMode defaults.
     */
    public PrinterConnection(final PrinterDescriptor descriptor) {
        this.printerName = descriptor.getPrinterName();
        this.serverName = descriptor.getServerName();
        this.portName = descriptor.getPortName();
        this.driverName = descriptor.getDriverName();
    }
    
    //////////////////////////////////////////////////////////////////////////////////
    //  getters
    //////////////////////////////////////////////////////////////////////////////////
    
    public HexId getPrimaryData() {
        return primaryData;
    }
    
    public HexId getSecondaryData() {
        return secondaryData;
    }
    
    public HexId getTertiaryData() {
        return tertiaryData;
    }
    
    public String getPrinterName() {
        return printerName;
    }
    
    public String getServerName() {
        return serverName;
    }
    
    public String getPortName() {
        return portName;
    }
    
    public String getDriverName() {
        return driverName;
    }
    
    public boolean isSelected() {
        return selected;
    }
    
    public boolean isPersistent() {
        return persistent;
    }
    
    public PrinterDevMode getOptions() {
        return options;
    }
    
    //////////////////////////////////////////////////////////////////////////////////
    //  setters
    //////////////////////////////////////////////////////////////////////////////////
    
    public void setPrimaryData(final HexId primaryData) {
        this.primaryData = primaryData;
    }
    
    public void setSecondaryData(final HexId secondaryData) {
        this.secondaryData = secondaryData;
    }
    
    public void setTertiaryData(final HexId tertiaryData) {
        this.tertiaryData = tertiaryData;
    }
    
    public void setQuaternaryData(final HexId quaternaryData) {
        this.quaternaryData = quaternaryData;
    }
    
    public void setPrinterName(final String printerName) {
        this.printerName = printerName;
    }
    
    public void setServerName(final String serverName) {
        this.serverName = serverName;
    }
    
    public void setPortName(final String portName) {
        this.portName = portName;
    }
    
    public void setDriverName(final String driverName) {
        this.driverName = driverName;
    }
    
    public void setSelected(final boolean selected) {
        this.selected = selected;
    }
    
    public void setPersistent(final boolean persistent) {
        this.persistent = persistent;
    }
    
    public void setOptions(final PrinterDevMode options) {
        this.options.copyFrom(options);
    }
    
    //////////////////////////////////////////////////////////////////////////////////
    //  copy
    //////////////////////////////////////////////////////////////////////////////////
    
    public void copyFrom(final PrinterConnection source)
    {
        // A null source is ignored. HexId and String references are shared with the source, while
        // modified keeps its current value.
        if (source != null) {
            this.primaryData = source.primaryData;
            this.secondaryData = source.secondaryData;
            this.tertiaryData = source.tertiaryData;
            this.quaternaryData = source.quaternaryData;
            
            this.printerName = source.printerName;
            this.serverName = source.serverName;
            this.portName = source.portName;
            this.driverName = source.driverName;
            
            this.selected = source.selected;
            this.persistent = source.persistent;
            
            this.options.copyFrom(source.options);
        }
    }

	public String toString() {
		// Joins server and printer with one backslash, so srv and lp give srv\lp; a null name is
		// appended as the text null.
		return new StringBuffer().append(this.serverName).append("\\").append(this.printerName).toString(); //$NON-NLS$
	}
    
    public void setModified(boolean value) {
        this.modified = value;
    }
    
    public boolean isModified() {
        return this.modified;
    }
}
