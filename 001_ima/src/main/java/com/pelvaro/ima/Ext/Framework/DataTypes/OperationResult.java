package com.pelvaro.ima.Ext.Framework.DataTypes;

import com.pelvaro.ima.Ext.Framework.Tools.PersistentStoreMonitor;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ResourceBundle;

/**
 * Wraps a 32-bit IMA result value and defines named constants for the
 * well-known values.
 * 
 * A result value determines success or failure by its high-order bit, which 
 * causes it to be negative in a signed representation.  The facility is 
 * shifted into bits 16 and up, and the low bits carry the specific code.
 * 
 * <pre>	
 *	| bit 31   |  bits 16-30  | bits 0-15  |
 *	| severity |  facility    | code       | 
 * </pre>
 */


public class OperationResult {

	////////////////////  Construction general methods /////////////////////

	/**
	 * Combines the major, intermediate and minor values into a result value.
	 * This method is used to construct integer-format result constants from
	 * specified values.  
	 *
	 * <p>
	 * @param	severity	one of the status level constants:
	 *				<code>IMA_RESULT_SEVERITY_SUCCESS</code>
	 *				or <code>IMA_RESULT_SEVERITY_ERROR</code>
	 * @param facility	one of the source constants:
	 *<code>IMA_RESULT_FACILITY_SYSTEM </code>, 
	 * <code>  IMA_RESULT_FACILITY_DISTRIBUTION </code>, 
	 * <code>IMA_RESULT_FACILITY_USER </code>, 
	 * <code>  IMA_RESULT_FACILITY_ADMIN </code>,
	 * <code>IMA_RESULT_FACILITY_DIRECTORY </code>, 
	 * <code>  IMA_RESULT_FACILITY_COMSRV </code>, 
	 * <code>  IMA_RESULT_FACILITY_PRINTER </code>,
	 * <code>  IMA_RESULT_FACILITY_RUNTIME </code>, 
	 * <code>  IMA_RESULT_FACILITY_MF_SERVER </code>, or
	 * <code>  IMA_RESULT_FACILITY_DYNAMIC</code>.
	 * @param code	one of the specific event code constants
	 * @return int an integer that results from combining the parameters.
	 */

	public static int makeResult(int severity, int facility, int code) {
		// Plain OR with no masking, so each part must stay in its field. A facility above 0x7FFF
		// would reach bit 31 and turn the result into a failure, and a code above 0xFFFF would
		// spill into the facility bits. Example: makeResult(IMA_RESULT_SEVERITY_ERROR, 0x06,
		// 0x0016) gives 0x80060016, which is IMA_RESULT_DBCONNECT_FAILURE.
		return severity | (facility << 16) | code;
	}

	
	/**
	 * Public and mutable. matches, isSuccess and the name lookups all read whatever value holds at
	 * call time.
	 */
	public int value;

	/*------------------------------------------------
	Wraps the given result value.
	-------------------------------------------------*/
	public OperationResult( int value ) {
	  super();
	  this.value = value;
	  // Database connection and send-wait failures are passed on for interpretation.
	  if ( value == IMA_RESULT_DBCONNECT_FAILURE ||
		   value == IMA_RESULT_SENDWAIT_FAILURE ) {
		  // Runs after value is assigned, so the monitor sees the final value. It runs inside the
		  // constructor, so a subclass constructor body has not yet run when the monitor gets this
		  // object. Setting value later never triggers the call again, because only construction
		  // checks it.
		  PersistentStoreMonitor.interpretResult( this );
	  }
	}

	//* Accessors and inspectors *********************************/

	/**
	 * Returns boolean whether objects contain an equal value.
	 */
	public boolean matches( OperationResult result ) {
	  // Compares only the int value. A null argument throws NullPointerException. Two aliases of
	  // one value always match.
	  return value == result.value;
	}

	/**
	 * Exact negation of matches, with the same null behavior.
	 */
	public boolean differsFrom( OperationResult result ) {
	  return value != result.value;
	}


	/**
	 * Examines whether this value represents success, by whether
	 * its most-significant (sign) bit is clear.
	 */
	public final boolean isSuccess (){
	  // IMA_RESULT_SEVERITY_ERROR is only bit 31, so this test is the same as value >= 0. Codes
	  // such as IMA_RESULT_UPDATED and IMA_RESULT_NO_CHANGE carry the error bit, so they count as
	  // failures here.
	  return (value & IMA_RESULT_SEVERITY_ERROR) == 0;
	}

	/**
	 * Examines whether this value represents failure, by whether
	 * its most-significant (sign) bit is set.
	 */
	public final boolean isFailure() {
	 // Exactly the negation of isSuccess. Every value is one or the other, and never both.
	 return (value & IMA_RESULT_SEVERITY_ERROR) != 0;
	}


	/*------------------------------------------------
	Returns a localized message corresponding to the 
	receiver's value.  Returns null if no such
	message can be found.
	@return the receiver's localized message or null.
	------------------------------------------------*/
	public String getMessage( ) {
		ResourceBundle bundle = ResourceUtils.findBundle( this, "Resources.bundle" );
		String message = null;

		// With no bundle, message stays null, and null is returned.
		if (bundle != null) {
			// For a value with no matching constant, the key looked up is the string "Not found.".
			String name = getConstantName();
			if (name != null) {
				// The constant name is passed as both the key and the fallback. What comes back
				// for a missing key depends on ResourceUtils.
				message = ResourceUtils.getLocalizedString( 
					bundle, name, name );
			}
		}

		return message;
	}

	
	/**
	 * Returns a brief display string based on the receiver: the value
	 * in hex with the notation <code>IMAResult</code> preceding it.  
	  
	 * @see #describe(boolean)
	 */
	public String toString() { 
		// Uses the short form, so toString never needs reflection.
		return describe( false ); 
	}	

	
	/**
	 * Utility method for displaying a raw (hex) value and, optionally, 
	 * the symbolic name of the constant with that value.  
	 *
	 * @param	verbose if true, includes name, else hex only
	 * @return	String describing the receiving object
	 */
	public String describe( boolean verbose ) {
		if(verbose) {
			// Verbose output runs a reflection scan over all public fields on every call.
			return new StringBuffer()
				.append("IMAResult (")
				.append(Integer.toHexString(value))
				.append(", ")
				.append(getConstantName())
				.append(")")
				.toString();
		} else {
			// Integer.toHexString prints the unsigned form with no prefix and no leading zeros.
			// For example, IMA_RESULT_FAILURE shows as 80000001 and IMA_RESULT_FOUND_EXISTING as
			// 5.
			return new StringBuffer()
				.append("IMAResult (")
				.append(Integer.toHexString(value))
				.append(")")
				.toString();
		}
	}


	/*------------------------------------------------
	Returns the name of the public static int field of
	the receiver's class that holds the receiver's value.
	@return String a name that identifies the receiver,
	or "Not found."
	------------------------------------------------*/
	public String getConstantName() {
		// Searches the runtime class, so a subclass's own public int constants are searched too,
		// along with those inherited from OperationResult.
		return findConstantName( value, getClass() );
	}

	static Class operationResultClass;


	// Returns the name of the constant in this class with the given value.
	public static String nameOf( int integer  ) {

		// Lazily loaded with no locking. Two threads may both load it, and each stores the same
		// Class object.
		if (operationResultClass == null) {
			// This literal must match this class's real name and package. If it does not,
			// loadClass throws NoClassDefFoundError on the first nameOf call.
			operationResultClass = loadClass( "com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult" );
		}

		// Always searches OperationResult itself, whatever subclass exists, unlike getConstantName.
		return findConstantName( integer, operationResultClass );
	}


	/*------------------------------------------------
	Returns the name of the public static int field with
	the specified value in the specified class, or "Not found."
	@param	value public field value to find name for
	@param	theClass Class to search static fields in
	@return String name of the static public field with that value
	@see	OperationResult#getConstantName()
	@see	OperationResult#nameOf(int) 
	------------------------------------------------*/
	public static String findConstantName( int value, Class theClass ) {
		// getFields returns every public field, including inherited ones, in no guaranteed order.
		// Many constants here share a value, so the name returned for such a value may be any of
		// them. Examples: IMA_RESULT_NO_MEMORY and its three aliases; IMA_RESULT_FACILITY_DYNAMIC
		// and IMA_RESULT_FACILITY_RUNTIME, both 0x2d; and 0, which is IMA_RESULT_SUCCESS,
		// IMA_RESULT_SEVERITY_SUCCESS and IMA_RESULT_FACILITY_SYSTEM.
		Field[] fields = theClass.getFields();

		for ( int i = 0; i < fields.length; i++ )  {
			Field f = fields[ i ];
			// Only primitive int fields are compared. The facility and severity constants are ints
			// as well, so they match too. For example, IMA_RESULT_CREATED_NEW is 4, the same value
			// as IMA_RESULT_FACILITY_DISTRIBUTION.
			if ( Modifier.isStatic( f.getModifiers() ) &&
			f.getType().equals( Integer.TYPE ) ) {
				try {
					// The null receiver works because only static fields reach this call. Any
					// access exception skips that field, and the scan goes on.
					if (f.getInt( null ) == value) {
						return f.getName();
					}
				} catch ( Exception e ) {
					//don't care.	
				}	
			}	
		}	
		// This string is returned instead of null. Callers that test for null never see a miss
		// this way.
		return "Not found.";
	}


	//**********************************************************

	// Entry point -- provides a decoder for manual lookups
	public static void main(String[] args) {
		// A null value after parsing means the argument count was wrong or the number did not
		// parse. Either case prints the usage text.
		Long value = null;
		if (args.length == 1) {
			try {
				// Long.decode accepts decimal, a 0x, 0X or # prefix for hex, and a leading 0 for
				// octal. So "010" is 8. Long is used so a hex value with bit 31 set, such as
				// 0x80000001, still parses.
				value = Long.decode(args[ 0 ]);
			} catch (NumberFormatException e) {
				System.out.println( e.getMessage() );
			}
		}
		if (value == null)	{
			System.out.println("Usage:");
			System.out.println("  java IMAResult <number>");
			System.out.println("where <number> is in decimal, octal, or hex.");
		} else {
			// intValue keeps only the low 32 bits. For example, 0x80000001 (2147483649) becomes
			// -2147483647, which is IMA_RESULT_FAILURE. Decoding a database connect or send-wait
			// failure here also calls PersistentStoreMonitor.interpretResult.
			OperationResult instance = new OperationResult( value.intValue() );
			System.out.println( instance.describe( true ) );
		}
	}

	//  Well-known constants  **************************************/
	
	/**
	 * Failure mask.  A status is a failure if, 
	 * when ANDed with this mask, the result is non-zero. 
	*/
	public static final int IMA_RESULT_SEVERITY_ERROR = 0x80000000;

	/**
	 * Success severity.  A status is a success if, 
	 * when ANDed with the failure mask, the result is zero. 
	*/
	public static final int IMA_RESULT_SEVERITY_SUCCESS = 0x00000000;

	/** Facility value for an error related to IMA module itself (as opposed to an administration-level or user-level error); the general category for errors */
	public static final int IMA_RESULT_FACILITY_SYSTEM = 0x00000000;

	/** Facility value for an error related to the distributed indexed queue component */
	public static final int IMA_RESULT_FACILITY_DISTRIBUTION = 0x00000004;

	/** Facility value for an error related to user setup */
	public static final int IMA_RESULT_FACILITY_USER = 0x00000013;

	/** Facility value for an error resulting from an administration problem (e.g., security rights) */
	public static final int IMA_RESULT_FACILITY_ADMIN = 0x00000016;

	/** Facility value for error related to Extension code */
	public static final int IMA_RESULT_FACILITY_DYNAMIC = 0x0000002d;



	/** Facility value for error related to directory component of IMA */
	public static final int IMA_RESULT_FACILITY_DIRECTORY = 0x00000006;
	/** Facility value for an error related to COM Server component of server */
	public static final int IMA_RESULT_FACILITY_COMSRV = 0x0000001c;
	/** Facility value for an error related to printer component of server */
	public static final int IMA_RESULT_FACILITY_PRINTER = 0x00000026;
	/** Facility value for an error related to runtime component of server */
	public static final int IMA_RESULT_FACILITY_RUNTIME = 0x0000002d;
	/** Facility value for an error related to the MF Server component of the server */
	public static final int IMA_RESULT_FACILITY_MF_SERVER = 0x00000008;




	///////////////////////////////////////////////////////////
	//			Status Values:				//
	///////////////////////////////////////////////////////////
        // successes, facility SYSTEM

	
	/** result value given to successfully completed operation */
	public static final int	 IMA_RESULT_SUCCESS = makeResult(IMA_RESULT_SEVERITY_SUCCESS,  IMA_RESULT_FACILITY_SYSTEM, 0x0000);

	/** result value for an operation still in progress */
	public static final int	 IMA_RESULT_OPERATION_INCOMPLETE = makeResult(0, IMA_RESULT_FACILITY_SYSTEM, 0x0001);

	/** result value given to indicate that hook should be called */
	public static final int	 IMA_RESULT_CALL_NEXT_HOOK = makeResult(0, IMA_RESULT_FACILITY_SYSTEM, 0x0002);

	/** result value given to indicate that message should not be forwarded elsewhere */
	public static final int	 IMA_RESULT_DISCARD_MESSAGE = makeResult(0, IMA_RESULT_FACILITY_SYSTEM, 0x0003);

	/** result value given to indicate that resource was created as requested */
	public static final int	 IMA_RESULT_CREATED_NEW = makeResult(0, IMA_RESULT_FACILITY_SYSTEM, 0x0004);

	/** result value given to indicate that resource was already found as requested */
	public static final int	 IMA_RESULT_FOUND_EXISTING = makeResult(0, IMA_RESULT_FACILITY_SYSTEM, 0x0005);

	/** result value given to indicate that resource was already found as requested */
	public static final int	 IMA_RESULT_FINDEXIST = IMA_RESULT_FOUND_EXISTING;

	/** result value for indicating that version of persistent store is newer than expected */
	public static final int	 IMA_RESULT_PS_NEWERVERSION = makeResult(0, IMA_RESULT_FACILITY_SYSTEM, 0x0006);
	
	/** result value for indicating that version of persistent store is older than expected */
	public static final int	 IMA_RESULT_PS_OLDERVERSION = makeResult(0, IMA_RESULT_FACILITY_SYSTEM, 0x0007);
	/** PS event will be collected */
	public static final int IMA_RESULT_COLLECTOR_EVENT = makeResult(0, IMA_RESULT_FACILITY_SYSTEM, 0x0008);


	// failures, facility SYSTEM
	/** result value given for a general failure */

	public static final int	 IMA_RESULT_FAILURE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0001);
	/** alias, retained for compatibility */
	public static final int	 IMA_RESULT_UNKNOWN_FAILURE = IMA_RESULT_FAILURE;

	/** result value given if failure was caused by a failure to allocate memory */
	public static final int	 IMA_RESULT_NO_MEMORY = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0002);
	/** alias, retained for compatibility */
	public static final int	 IMA_RESULT_OUT_OF_MEMORY = IMA_RESULT_NO_MEMORY;
	/** alias, retained for compatibility */
	public static final int	 IMA_RESULT_ALLOCBUFFER_FAILURE = IMA_RESULT_NO_MEMORY;
	// alias, distinct meaning
	/** result value given if failure was caused by exhaustion of resources */
	public static final int	 IMA_RESULT_OUT_OF_RESOURCES = IMA_RESULT_NO_MEMORY;

	/** result value given if failure was caused by passing an invalid argument */
	public static final int	 IMA_RESULT_INVALID_ARG = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0003);
	/** alias, retained for compatibility */
	public static final int	 IMA_RESULT_BAD_PARAM = IMA_RESULT_INVALID_ARG;

	/** result value given if failure was caused by passing an unknown message */
	public static final int	 IMA_RESULT_UNKNOWN_MESSAGE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0004);
	/** result value given if failure was caused by trying to send a message to an inaccessible or down entity */
	public static final int	 IMA_RESULT_DESTINATION_UNREACHABLE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0005);
	/** result value given if failure was caused by try to delete a resource with a reference count > 0 */
	public static final int	 IMA_RESULT_REFERENCE_COUNT_NOT_ZERO = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0006);
	/** result value given if failure was caused by failure to find an entry in a table or set of
	    results */
	public static final int	 IMA_RESULT_ENTRY_NOT_FOUND = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0007);
	/** result value given for a network failure */
	public static final int	 IMA_RESULT_NETWORK_FAILURE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0008);

	/** result value given if function is not implemented */
	public static final int	 IMA_RESULT_NOT_IMPLEMENTED = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0009);
	/** alias, retained for compatibility */
	public static final int	 IMA_RESULT_NOTIMPLEMENTED = IMA_RESULT_NOT_IMPLEMENTED;

	/** result value given for an invalid message */
	public static final int	 IMA_RESULT_INVALID_MESSAGE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x000A);
	/** result value given if a request timed out */
	public static final int	 IMA_RESULT_TIMEOUT = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x000B);
	/** result value given if a pointer whose value is required had a value of null */
	public static final int	 IMA_RESULT_POINTER_IS_NULL = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x000C);



	/** result value given if something is used without having been initialized */
	public static final int	 IMA_RESULT_UNINITIALIZED = makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x000D);

	/** result value given if an item could not be found */
	public static final int IMA_RESULT_FINDITEM_FAILURE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x000E);
	/** result value given if creating a pool failed */
	public static final int IMA_RESULT_CREATEPOOL_FAILURE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x000F);

	/** result value given if a subsystem was not found */
	public static final int	 IMA_RESULT_SUBSYS_NOT_FOUND = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0010);

	
	/** result value given if the persistent store is not initialized */
	public static final int	 IMA_RESULT_PS_UNINITIALIZED = makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0013);
	/**
	 * 0x80000014. SYSTEM codes 0x0011, 0x0012 and 0x001b are not used anywhere here.
	 */
	public static final int	 IMA_RESULT_REGMAPFAIL = makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0014);
	/** result value given if a destination is too small */
	public static final int	 IMA_RESULT_DEST_TOO_SMALL = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0015);
	/** result value given if access is denied */
	public static final int	 IMA_RESULT_ACCESS_DENIED = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0016);


	/** result value given for some shutdown failures */
	public static final int	 IMA_RESULT_NOT_SHUTTING_DOWN = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0017);
	/** result value given if a required component could not be loaded and failure should result */
	public static final int	 IMA_RESULT_MUSTLOAD_FAILURE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0018);
	/** result value given if creating a lock failes */
	public static final int IMA_RESULT_CREATELOCK_FAILURE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0019);
	/** result value given if a shutdown fails */
	public static final int IMA_RESULT_SHUTDOWN_FAILURE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x001a);

	/** result value given if a sendwait message fails while being attempted */
	public static final int IMA_RESULT_SENDWAIT_FAILURE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x001c);
	/** result value given if there are no collectors */
	public static final int IMA_RESULT_NO_COLLECTORS = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x001d);

	/** result value given to indicate an update */
	public static final int IMA_RESULT_UPDATED = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x001e);

	/** result value given to indicate that nothing has changed */
	public static final int IMA_RESULT_NO_CHANGE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x001f);

	/** result value given to indicate that a legacy feature is not enabled */
	public static final int IMA_RESULT_LEGACY_NOT_ENABLED = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0020);
	

    /**
     * 0x80000021 and 0x80000022 continue the SYSTEM failure numbering. A new SYSTEM code must not
     * reuse one taken elsewhere in the file, or name lookups may report the other name.
     */
    public static final int IMA_RESULT_VALUE_ALREADY_CREATED = makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0021);
    public static final int IMA_RESULT_UID_EXCEEDED_BOUNDS= makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0022);

	/**
	 * 0x80000023. The next SYSTEM codes, 0x0024 to 0x0028, are defined in the group membership
	 * block.
	 */
	public static final int IMA_RESULT_NO_EVENTS = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0023);

	// Plugins

	/** result value for when no reply message was sent */
	public static final int IMA_RESULT_NO_REPLY_SENT = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x002d);
	/** result value for when a plugin indicates that it failed validity verification */
	public static final int IMA_RESULT_PLUGIN_FAILED_VERIFY = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x002e);
	/** result value for when a plugin operation couldn't find a specific named entry */
	public static final int IMA_RESULT_PLUGIN_ENTRY_NOT_FOUND = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0030);

	
	// Net

	/** result value given if an IPC lacked the alternate IPC address required to transfer a message */
	public static final int IMA_RESULT_ALTADDRESS_NOT_DEFINED = makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0034);
	/** result value given if an operation would block */
	public static final int IMA_RESULT_WOULD_BLOCK = makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0035);
	/** result value given if creating a message port failed */
	public static final int IMA_RESULT_CREATEMESSAGEPORT_FAILED = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0033);

	/** Indicates the context is closing or has been closed. */
	public static final int IMA_RESULT_CLOSED = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0031);
	/** Indicates the socket is already closed. */
	public static final int IMA_RESULT_ALREADY_CLOSED = makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0036);
	/** The host's processes are too busy to perform the requested operation. */
	public static final int IMA_RESULT_TOO_BUSY = makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0037);
	/** The remote host is shutting down. */
	public static final int IMA_RESULT_HOST_SHUTTING_DOWN = makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0038);
	/**
	 * 0x80000039, and the next line 0x8000003A, follow on from IMA_RESULT_HOST_SHUTTING_DOWN at
	 * 0x0038.
	 */
	public static final int IMA_RESULT_PORT_IN_USE = makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0039);
    /**
     * Highest SYSTEM code defined here. A new SYSTEM failure should start above 0x003a.
     */
    public static final int IMA_RESULT_NOT_SUPPORTED = makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x003a);
	
	// 04: Distributed indexed queue
	
	/** cannot open the specified file */
	public static final int IMA_RESULT_FILE_OPEN_FAILURE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DISTRIBUTION, 0x0001);
	/** DIQ session not allowed to make a request at this time */
	public static final int IMA_RESULT_SESSION_REQUEST_DENIED = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DISTRIBUTION, 0x0002);
	/** DIQ can't find a job at this time */
	public static final int IMA_RESULT_JOB_NOT_FOUND = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DISTRIBUTION, 0x0003);
	/** DIQ can't find a session at this time */
	public static final int IMA_RESULT_SESSION_NOT_FOUND = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DISTRIBUTION, 0x0004);
	/** DIQ can't do the specified file seek */
	public static final int IMA_RESULT_FILE_SEEK_FAILURE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DISTRIBUTION, 0x0005);
	/** can't do the read from the specified file */
	public static final int IMA_RESULT_FILE_READ_FAILURE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DISTRIBUTION, 0x0006);
	/** can't do the write to the specified file */
	public static final int IMA_RESULT_FILE_WRITE_FAILURE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DISTRIBUTION, 0x0007);
	/** the job can no longer be updated */
	public static final int IMA_RESULT_JOB_CANNOT_BE_UPDATED = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DISTRIBUTION, 0x0008);
	/** the job has no target hosts */
	public static final int IMA_RESULT_NO_TARGET_HOSTS = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DISTRIBUTION, 0x0009);
	/** the job has no source files */
	public static final int IMA_RESULT_NO_SOURCE_FILES = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DISTRIBUTION, 0x000A);


	// 06:  LDAP / Directory

	/** result when a table lookup fails to find an attribute in the store */
	public static final int	 IMA_RESULT_ATTR_NOT_FOUND = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x0001);
	/** result when a table lookup fails to find a context in the store */
	public static final int	 IMA_RESULT_CONTEXT_NOT_FOUND = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x0002);
	/** result when a table lookup fails to find a value in the store */
	public static final int	 IMA_RESULT_VALUE_NOT_FOUND = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x0003);
	/** result when a table lookup fails to find data in the store */
	public static final int	 IMA_RESULT_DATA_NOT_FOUND = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x0004);
	
	/**
	 * 0x80060005, in the directory facility. The directory code 0x000e is not used.
	 */
	public static final int	 IMA_RESULT_ENTRY_LOCKED = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x0005);						
	/** LDAP half of a search not done, try again */
	public static final int	 IMA_RESULT_SEARCH_HASMORE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x0006);
	/** result when a directory operation is incomplete */
	public static final int	 IMA_RESULT_INCOMPLETE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x0007);
	/** LDAP Read Exception */
	public static final int	 IMA_RESULT_READEXCEPTION = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x0008);
	/** LDAP Write Exception */
	public static final int	 IMA_RESULT_WRITEEXCEPTION = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x0009);

	/** result value given for a partial LDAP installation */
	public static final int IMA_RESULT_LDAP_PARTIALINSTALL = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x000a);
	/** result value given if LDAP is not ready */
	public static final int IMA_RESULT_LDAP_NOTREADEY = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x000b);
	/** LDAP lacks buffer space for the operation */
	public static final int	 IMA_RESULT_BUFFER_TOO_SMALL = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x000c);
	
	/** LDAP object has children and so can't be deleted */
	public static final int	 IMA_RESULT_CONTAINER_NOT_EMPTY = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x000d);

	/** result value given when failure to create base object */
	public static final int IMA_RESULT_GET_BASEOBJECT = makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x000f);
	/** result value given when failure to create derived object */
	public static final int IMA_RESULT_GET_DERIVEDOBJECT = makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x0010);
	/** result value given when failure of an object class didn't match */
	public static final int IMA_RESULT_OBJECTCLASS_NOTMATCH = makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x0011);
	/** result value given when an attribute was not indexed */
	public static final int IMA_RESULT_ATTRIBUTE_NOTINDEXED = makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x0012);
	/** result value given when an objectClass violation occurred */
	public static final int IMA_RESULT_OBJECTCLASS_VIOLATION = makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x0013);

	/** result value given when an enumeration failed */
	public static final int IMA_RESULT_ENUMFAIL = makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x0014);

	/** result value given when an enumeration returned no data */
	public static final int IMA_RESULT_ENUMNODATA = makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x0015);

	/** result value given if connecting to the database failed */
	public static final int IMA_RESULT_DBCONNECT_FAILURE = makeResult(IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DIRECTORY, 0x0016);


	//////////
	// The following are particular for RS
	// part of IMA_RESULT_FACILITY_DYNAMIC
	//////////

	/** result value for an RS instance which is already a master */
	public static final int IMA_RESULT_ALREADY_MASTER = makeResult( IMA_RESULT_SEVERITY_SUCCESS, IMA_RESULT_FACILITY_DYNAMIC, 0x0001);
	/**
	 * Same facility and code as IMA_RESULT_ALREADY_MASTER, but with bit 31 set: 0x802D0001 against
	 * 0x002D0001. Only the severity bit tells them apart. Because IMA_RESULT_FACILITY_DYNAMIC
	 * equals IMA_RESULT_FACILITY_RUNTIME, these values also fall in the runtime facility.
	 */
	public static final int IMA_RESULT_TABLE_NOT_FOUND = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DYNAMIC, 0x0001);
	/** result value for an RS instance that does not currently own a given table */
	public static final int IMA_RESULT_NOT_TABLE_OWNER = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DYNAMIC, 0x0002);
	/** result value for an RS query which can not be resolved */
	public static final int IMA_RESULT_INVALID_QUERY = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DYNAMIC, 0x0003);
	/** result value for an RS query which could not be resolved as the table owner has changed */
	public static final int IMA_RESULT_TABLE_OWNER_HAS_CHANGED = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DYNAMIC, 0x0004);
	/** result value given if a service is not available */
	public static final int IMA_RESULT_SERVICE_NOT_AVAILABLE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DYNAMIC, 0x0005);
	/** result value for an GM query which could not be resolved as the zone's master is not known */
	public static final int IMA_RESULT_ZONE_MASTER_UNKNOWN = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DYNAMIC, 0x0006);
	/** result value for an GM query which could not be resolved since more than one host use the same id */
	public static final int IMA_RESULT_NON_UNIQUE_HOSTID = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DYNAMIC, 0x0007);
	/** result value given if a registry value was not found */
	public static final int IMA_RESULT_REG_VALUE_NOT_FOUND = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DYNAMIC, 0x0008);
	/** result value given if only part was loaded */
	public static final int IMA_RESULT_PARTIAL_LOAD = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DYNAMIC, 0x0009);	
	/** result value for an GM query which could not be resolved because the gateway is not established */
	public static final int IMA_RESULT_GATEWAY_NOT_ESTABLISHED = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DYNAMIC, 0x000A);	
	/** result value for an GM query which could not be resolved because the gateway is not valid */
	public static final int IMA_RESULT_INVALID_GATEWAY = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DYNAMIC, 0x000B);	
	/** result value for an GM query which could not be resolved because the server where the table resided is not available */
	public static final int IMA_RESULT_SERVER_NOT_AVAILABLE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_DYNAMIC, 0x000C);	
	
	////////////////////////////
	// specific com srvr errors:
	////////////////////////////
	/** result value given if a living server cannot be removed */
	public static final int IMA_RESULT_COMSRV_UNABLE_REMOVE_LIVING_SERVER = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_COMSRV, 0x000F);

	
	////////////////////////////
	// specific printing  errors:
	////////////////////////////
	/** result value given if the print server already exists */
	public static final int IMA_RESULT_SERVER_ALREADY_EXISTS = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_PRINTER, 0x0002);
	/** result value given if the NW print server already exists */
	public static final int IMA_RESULT_NW_PRINT_SERVER_ALREADY_EXISTS = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_PRINTER, 0x0001);

	//////////////////////////////////////////////////
	// specific MFS errors:
	//////////////////////////////////////////////////
	/** result value for an MFS Activation Request which could not be completed since the VIP Range overlaps with an exisitng range */
	public static final int IMA_RESULT_MFS_VIP_RANGE_OVERLAP = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_MF_SERVER, 0x000A);
	/** result value for an MFS Activation Request which could not be completed since the VIP Range available is too small */
	public static final int IMA_RESULT_MFS_VIP_RANGE_TOOSMALL = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_MF_SERVER, 0x000B);



	// 13:  NT security

	
	public static final int IMA_RESULT_ADSI_NOT_INSTALLED = makeResult(IMA_RESULT_SEVERITY_SUCCESS,  IMA_RESULT_FACILITY_USER, 0x0001);

	/** result value indicating that more items are available */
	public static final int IMA_RESULT_MORE_ITEMS = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_USER, 0x0001);
	/** result value for administrative functions indicating that a provided logon account was bad */
	public static final int IMA_RESULT_INVALID_ACCOUNT = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_USER, 0x0002);
	/** result value for administrative functions indicating that a provided logon password was bad */
	public static final int IMA_RESULT_INVALID_PASSWORD = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_USER, 0x0003);
	/** result value for administrative functions indicating that a provided logon password had expired */
	public static final int IMA_RESULT_EXPIRED_PASSWORD = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_USER, 0x0004);
	/** result value indicating that a group was ignored */
	public static final int IMA_RESULT_GROUP_IGNORED = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_USER, 0x0005);
	/** result value indicating a built-in group */
	public static final int IMA_RESULT_BUILTIN_GROUP = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_USER, 0x0006);
	/**
	 * 0x80130007. IMA_RESULT_ADSI_NOT_INSTALLED is 0x00130001 and differs from
	 * IMA_RESULT_MORE_ITEMS, 0x80130001, only in bit 31.
	 */
	public static final int IMA_RESULT_DC_NOT_AVAILABLE= makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_USER, 0x0007);




	// 16:  Administration

	/** result value indicating that a node could not be found */
	public static final int IMA_RESULT_NODE_NOT_FOUND = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_ADMIN, 0x0001);
	/** result value indicating that a node name is invalid */
	public static final int IMA_RESULT_NODE_NAME_INVALID = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_ADMIN, 0x0002);
	/** result value indicating that a node is not empty */
	public static final int IMA_RESULT_NODE_NOT_EMPTY = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_ADMIN, 0x0003);
	/** result value indicating that moving a node was denied */
	public static final int IMA_RESULT_NODE_MOVE_DENIED = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_ADMIN, 0x0004);
	/** result value indicating that a node name is not unique */
	public static final int IMA_RESULT_NODE_NAME_NOT_UNIQUE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_ADMIN, 0x0005);
	/** result value indicating that renaming a node was denied */
	public static final int IMA_RESULT_NODE_RENAME_DENIED = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_ADMIN, 0x0006);
	/** result value indicating a constraint violation */
	public static final int IMA_RESULT_CONSTRAINT_VIOLATION = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_ADMIN, 0x0007);
	/** result value indicating an LDAP protocol error */
	public static final int IMA_RESULT_LDAP_PROTOCOL_ERROR = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_ADMIN, 0x0008);
	/** result value indicating that the LDAP server is down */
	public static final int IMA_RESULT_LDAP_SERVER_DOWN = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_ADMIN, 0x0009);
	/** result value indicating that deleting a node was denied */
	public static final int IMA_RESULT_NODE_DELETE_DENIED = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_ADMIN, 0x000C);
	/** result value indicating that the password cannot be changed */
	public static final int IMA_RESULT_CANNOTCHANGE_PASSWORD = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_ADMIN, 0x000F);
	/** result value indicating that the last read-write entry cannot be changed */
	public static final int IMA_RESULT_CANNOTCHANGE_LAST_RW = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_ADMIN, 0x0010);
	/** result value indicating that a feature license could not be found */
	public static final int IMA_RESULT_FEATURE_LICENSE_NOT_FOUND = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_ADMIN, 0x0014);
	/** result value indicating that CMC logon is not allowed */
	public static final int IMA_RESULT_DISALLOW_CMC_LOGON = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_ADMIN, 0x0015);
	
	// Group membership

	/** result value indicating something sought could not be found */
	public static final int IMA_RESULT_NOT_FOUND = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0024);
	/** result value indicating a sought name could not be found in the context */
	public static final int IMA_RESULT_MEMBER_NOT_FOUND = IMA_RESULT_NOT_FOUND;
	/** result value indicating a sought group not found */
	public static final int IMA_RESULT_GROUP_NOT_FOUND = IMA_RESULT_NOT_FOUND;
	/** result value indicating that the record in the persistent store is of the wrong group type */
	public static final int IMA_RESULT_GROUP_TYPE_INCOMPATIBLE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0026);
	/** result value indicating a sought member was already found in the target context */
	public static final int IMA_RESULT_ALREADY_EXISTS = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0025);
	/** result value indicating a sought name was already found in the target context */
	public static final int IMA_RESULT_MEMBER_ALREADY_EXISTS = IMA_RESULT_ALREADY_EXISTS;
	/** result value indicating a sought name was already found in the target context */
	public static final int IMA_RESULT_GROUP_ALREADY_EXISTS = IMA_RESULT_ALREADY_EXISTS;

	/** result value indicating that an attempt was made to operate on a member as if it were a group, when it wasn't */
	public static final int IMA_RESULT_NOT_A_GROUP = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0027);
	
	/**
	 * Another alias of IMA_RESULT_NO_MEMORY, 0x80000002. Name lookups may return this name or any
	 * other alias of that value.
	 */
	public static final int IMA_RESULT_GROUP_OUT_OF_MEMORY = IMA_RESULT_NO_MEMORY;
	/** result value given if accessing the group directory fails */
	public static final int IMA_RESULT_GROUP_DIR_ACCESS_FAILURE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0028);


	/**
	 * Continues the SYSTEM failures from the group block: 0x80000029 here, up to 0x8000002C for
	 * IMA_RESULT_REMOVING_PSSERVER.
	 */
	public static final int IMA_RESULT_EOF = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0029);
	public static final int IMA_RESULT_REGISTRY_ERROR = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x002a);
	public static final int IMA_RESULT_DSN_OPEN_FAILURE = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x002b);
	public static final int IMA_RESULT_REMOVING_PSSERVER = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x002c);

    /**
     * 0x8000002F. It fills a gap between the plugin codes 0x002e and 0x0030.
     */
    public static final int IMA_RESULT_FILE_NOT_FOUND = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x002f);
    /**
     * 0x80000032. It fills a gap below IMA_RESULT_CREATEMESSAGEPORT_FAILED at 0x0033.
     */
    public static final int IMA_RESULT_PATH_NAME_TOO_LONG = makeResult( IMA_RESULT_SEVERITY_ERROR, IMA_RESULT_FACILITY_SYSTEM, 0x0032);
	
	
	//***********************************************

	static Class loadClass( String name ) {
		try {
			return Class.forName( name );
		} catch ( ClassNotFoundException e ) {
			// Turns the checked exception into an Error, so static callers need no throws clause.
			// The original message is kept.
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
	//***********************************************

}
