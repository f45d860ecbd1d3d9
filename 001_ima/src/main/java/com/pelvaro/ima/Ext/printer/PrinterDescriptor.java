package com.pelvaro.ima.Ext.printer;

/**
 * Names that describe one printer; a PrinterConnection can be built from them.
 */
public interface PrinterDescriptor
{
    public String getPrinterName();
    public String getServerName();
    public String getPortName();
    public String getDriverName();
}
