package com.pelvaro.ima.Plugins.PrinterMgr.model;

import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Plugins.PrinterMgr.ErrorCollector;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterSal;
import com.pelvaro.ima.Plugins.PrinterMgr.core.AutoReplicatePrinterCache;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;

import java.util.Enumeration;
import java.util.Vector;

/** 
 * <code>Replication Group</code> 
**/

public class ReplicationGroup
{
	/**
	 * Represents printers
	**/
	private Vector       printers;
	/**
	 * Represents target servers where replication needs to happen
	**/
	private Vector       targets;
	/**
	 * Represents replication source Server
	**/
	private ServerItem   server;
	/**
	 * Represents Override flag existing drivers
	**/
	private boolean      overwrite;
	/**
	 * Represents Replicate to all servers flag
	**/
	private boolean      useAll;
	public static final short REPLICATE_SINGLE = 1;
	public static final short REPLICATE_ALL    = 2;

    /** 
     * Accessor for printers
     */
    public Vector getPrinters()
    { return printers; }

    /** 
     * Accessor for server
     */
    public ServerItem getServer()
    { return server; }

    /** 
     * Accessor for the platform of the first printer
     */
    public Platform getFirstKey()
    { return ((Driver)printers.get(0)).getPlatform(); }

    /** 
     * Mutator for overwrite flag
     */
    public void setOverwrite(boolean ow)
    { overwrite=ow; }
        
    /** 
     * Mutator for use-all flag
     */
    public void setUseAll(boolean all)
    { useAll=all; }
    
    /** 
     * Accessor for overwrite flag
     */
    public boolean isOverwrite()
    { return overwrite; }

    /** 
     * Accessor for use-all flag
     */
    public boolean isUseAll()
    { return useAll; }

    /** 
     * Accessor for the printer count
     */
    public int getPrinterCount()
    { return printers.size(); }

    /** 
     * Object Constructor
     */
	public ReplicationGroup(ServerItem server) 
    {
		// Targets start empty; setTargets later replaces the vector with the caller's own
		// instance.
		this.server = server;
		printers = new Vector();
		targets = new Vector();
	}

	/**
	 * Object Constructor
	**/
	public ReplicationGroup(ServerItem server, Driver printer)
	{
		this(server);
		printers.add(printer);
	}

	/**
	 * Method <code>addPrinter</code> adds the printer to the list of 
	 * printers which is a vector
	**/
	public void addPrinter(Driver printer)
	{
		printers.add(printer);
	}

	/**
	 * Method <code>setTargets</code> sets the target servers to the vector
	**/
	public void setTargets(Vector targets)
	{
		this.targets = targets;
	}

	/**
	 * Method <code>toString</code> returns the printer string in the 
	 * vector printers
	**/
	public String toString()
	{
		// The label shows the single printer's name, or the MULTIPLE string for zero or several
		// printers.
		if (printers.size() == 1)
		{
			return printers.get(0).toString();
		}

		return PrinterMgrPlugin.getString("MULTIPLE");
	}

	/**
	 * Method <code>getReplicateLabel</code> gets the string to be replicated
	**/
	public String getReplicateLabel()
	{
		return PrinterMgrPlugin.getFormatted("REPLICATE",(Object) this.toString());
	}

	/**
	 * Method <code>isReplicateTarget</code> checks whether the specified 
     * replication group is a target for the replication
	**/
	public static boolean isReplicateTarget(ReplicationGroup target)
	{
		return isAnyReplicate(target.getReplicateLabel());
	}

	/**
     * Method <code>isAnyReplicate</code> Checks whether the user confirmed 
     * the ANY_REPLICATE dialog 
	**/
	public static boolean isAnyReplicate(String replicateTo) 
    {
        WindowService dialogmgr = ImaContext.getService();

        int opt = dialogmgr.showConfirm( PrinterMgrPlugin.getString("ANY_REPLICATE"),replicateTo, 0);

		// Only option 0 of the confirm dialog counts as consent.
		return (opt == 0);
	}

	/**
     * Method <code>findConflicts</code> finds conflict with 
     * replication group added as well as existing auto Replication
     * configuration
	**/
	public static Vector findConflicts( Vector groups )
	{
		// Collects auto-replication entries whose driver belongs to a group set to replicate to
		// all servers.
		AutoReplicatePrinterCache auto = (AutoReplicatePrinterCache)
          Context.current().findChildOf(autoReplicateCacheClass == null ?
        		              autoReplicateCacheClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.AutoReplicatePrinterCache") : autoReplicateCacheClass);
		Vector  replicateSet = new Vector();
		boolean any = false;

		for ( Enumeration e1=groups.elements(); e1.hasMoreElements(); ) {
			ReplicationGroup group = (ReplicationGroup)e1.nextElement();

			// Groups with an explicit target list never conflict.
			if ( !group.useAll ) continue;

			for ( Enumeration e2=auto.elements(); e2.hasMoreElements(); ) {

				AutorepEntry entry = (AutorepEntry)e2.nextElement();
				// An entry is added once for each matching group, so the result may hold
				// duplicates.
				if ( group.printers.contains(entry.getDriver()) ) {
					any = true;
					replicateSet.add(entry);
				}
			}
		}

		// OperationResult: an empty vector when nothing conflicts, null when the user declines the warning,
		// otherwise the conflicting entries.
		if ( any )
        {
            WindowService dialogmgr1 = ImaContext.getService();

        	int choice = dialogmgr1.showConfirm( PrinterMgrPlugin.getString("REPLICATION_OVER_WARN"),
        			                  PrinterMgrPlugin.getString("REPLICATE_GENERIC"),
        			                  0);
        	if ( choice != 0 ) 
            {
        		replicateSet = null;
        	}
		}

		return replicateSet;
	}

	/**
	 * Method <code>replicate</code> Replicates the given set of replication group
	**/
	public static void replicate( ReplicationGroup group )
	{
		Vector  groups = new Vector();
		groups.add(group);
		replicateAll( groups );
	}

	/**
	 * Method <code>replicateAll</code> Replicates the given vector of replication group
	**/
	public static void replicateAll( Vector groups )
	{
		// The pending count is raised for every group before any request is sent. This stops an
		// early reply from bringing the count to zero while later groups are still being queued.
		for (Enumeration i = groups.elements(); i.hasMoreElements(); )
			pendingCount += ((ReplicationGroup)i.nextElement()).getPrinterCount() ;

		for (Enumeration i = groups.elements(); i.hasMoreElements(); )
			replicateOne((ReplicationGroup)i.nextElement());
	}

    /**
    * Method <code>replicateOne</code> Replicates the given set of replication group
    * certain printers 
   **/
	private static void replicateOne(ReplicationGroup group)
	{
		PrinterSal taskhelper      = PrinterMgrPlugin.getInstance().getTaskHelper();
		// One listener per group routes every reply for that group's printers back to it.
		ReplicationListener target = new ReplicationListener(group);

		for (Enumeration i=group.printers.elements(); i.hasMoreElements(); )
		{
		    OperationResult status;
		    Driver driver = (Driver)i.nextElement();
            
			// Replicating to all servers ignores the target list.
			if( group.useAll )
				status = taskhelper.queryPrinters       ( group.server, driver.getId(), group.overwrite, target );
			else
	    		status = taskhelper.queryPrintersWithList( group.server, driver.getId(), group.targets,      group.overwrite, target );
	    		
    		// A request that does not start is counted as done here, so the count can still reach
    		// zero.
    		if ( !status.isSuccess() )
    		{
    		    if ( !errorShown )
    		    {
    		        errorShown = true;
    		        ErrorCollector errors = new ErrorCollector(null);
    		        errors.addResult( status );
    		        errors.show();
    		    }
    		    if ( --pendingCount <= 0 )
    		    {
    		        errorShown = false;
    		        pendingCount = 0;
    		    }
    		}
		}
	}

	/**
	 * Method <code>onReplicated</code> processes the replication message 
	**/
	private void onReplicated(ImaEvent msg)
	{
		OperationResult status = PrinterMgrPlugin.getInstance().getTaskHelper().ReplicateDriverR(msg);

		// Only the first failure in a batch shows an error dialog; later failures still count
		// down.
		if ( status.isFailure() && !errorShown )
        {
			errorShown = true;

			ErrorCollector errors = new ErrorCollector(null);

			// The message names the source server when the reply carries one.
			if( ((ServerItem) msg.getPayload()).getName() != null )
				errors.addFormatted( ErrorCollector.REPLICATE_FROM_SERVER_FAILED , ((ServerItem) msg.getPayload()).getName());
			else
				errors.addCode     ( ErrorCollector.REPLICATE_FAILED );
			
			errors.addResult( status );

			errors.show();
		}

		// When the last reply arrives, success is shown only if no error was shown. Both shared
		// fields are then reset, and the count is forced to 0 for the next batch.
		if ( --pendingCount <= 0 ) 
        {
			if ( !errorShown ) 
            {
                WindowService dialogmgr = ImaContext.getService();
				dialogmgr.showInfo( PrinterMgrPlugin.getString("REPLICATION_SUCCESS"), getReplicateLabel(), 1);
			}

			errorShown = false;
			pendingCount=0;
		}
	}

	// shared memory definitions
    // -------------------------
	private static int pendingCount = 0;
	/**
	 * Static, so every group in flight shares one counter and one error flag.
	 */
	private static boolean errorShown = false;
	static Class autoReplicateCacheClass;

	/**
	 * Method <code>loadClass</code> helper method to load the class 
	 * specified in the string 
	 */
	static Class loadClass( String name )
	{
		try {
	          return Class.forName( name );
		}
		catch( ClassNotFoundException e ) {
	              throw new NoClassDefFoundError( e.getMessage() );
		 }
	}

	/**
     * Method <code>relayReply</code>
     * passes the reply message to the <code>onReplicated</code> 
     * method of the given group
	 **/
	static void relayReply(ReplicationGroup group, ImaEvent msg)
	{
		// Pass the message to the original group
		group.onReplicated(msg);
	}
	
}
