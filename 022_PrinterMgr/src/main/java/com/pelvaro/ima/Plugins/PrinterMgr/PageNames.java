/*
 * Holds only public string constants for page names, each starting with jat and all distinct.
 * Because they are static final compile-time constants, their values are copied into the classes
 * that use them, so changing one means recompiling those classes.
 */
package com.pelvaro.ima.Plugins.PrinterMgr;

public class PageNames {

	public static final String SERVERS_PRINTERS = "jatServersPrinters";
	/**
	 * The value uses a short S form rather than the constant's words, so search for the value
	 * itself when tracing usages.
	 */
	public static final String SERVER_PRINTER_LIST = "jatSPrinters";
	public static final String NETWORK_PRINTERS = "jatNetworkPrinters";
	public static final String SERVERS_DRIVERS = "jatServersDrivers";
	/**
	 * Same short S form as SERVER_PRINTER_LIST.
	 */
	public static final String SERVER_PRINTER_DRIVERS = "jatSPrinterDrivers";
	public static final String REPLICATE_DRIVER = "jatReplicateDriver";    
	public static final String AUTO_REPLICATION = "jatAutoReplication";
	public static final String SELECT_DRIVERS = "jatSelectDrivers";
	public static final String ADD_PRINT_SERVER = "jatAddPrintServer";
	public static final String MAPPING = "jatMapping";
	public static final String ADD_EDIT_MAPPING = "jatAddEditMapping";
	public static final String BROWSE_DRIVER = "jatBrowseDriver";
	public static final String BROWSE_MAPPING = "jatBrowseMapping";
	public static final String COMPATIBILITY = "jatCompatibility";
	public static final String ADD_EDIT_COMPATIBILITY = "jatAddEditCompatibility";
	public static final String CLIENT_PRINTERS = "jatClientPrinters";
	public static final String ADD_CLIENT_PRINTER = "jatAddClientPrinter";
	public static final String BANDWIDTH = "jatBandwidth";
	public static final String EDIT_BANDWIDTH_LIMIT = "jatEditBandwidthLimit";
	public static final String EDIT_BANDWIDTH = "jatEditBandwidth";
	public static final String COPY_BANDWIDTH = "jatCopyBandwidth";
        public static final String COPY_SETTING = "jatCopySetting";
	public static final String EDIT_USER_LIST = "jatEditUserList";
        public static final String USER_CREDENTIALS = "jatUserCredentials";

        

}
