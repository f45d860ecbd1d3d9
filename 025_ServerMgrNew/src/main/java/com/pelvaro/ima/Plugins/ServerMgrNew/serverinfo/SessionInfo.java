package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.MFServerSAL.SessionProperty;
import com.pelvaro.ima.Ext.MFServerSAL.SessionDetail;
import com.pelvaro.ima.Ext.MFServerSAL.NtModule;
import com.pelvaro.ima.Ext.Widgets.table.NumberCell;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Vector;


/**
 * One session's details, plus the processes and connections belonging to it. Each load method
 * fills a subset of the fields from a different record type. Fields a record doesn't carry keep
 * their earlier values.
 */
public class SessionInfo extends BaseEntity
{

	private ServerInfo serverInfo;

	private String userDomain;
	private String userName;
	private String sessionName;
	private Integer sessionId;
	private Byte stateCode;
	private NumberCell stateWidget;
	private String type;
	private String clientName;
	private long idleTime;
	private Date logonTime;
	private Integer sessionFlags;
	private String domainName;
	private String comment;
	private Integer clientBuildNumber;
	private String clientDirectory;
	private Integer clientProductId;
	private String clientHardwareId;
	private String clientAddress;
	private String serverBuffers;
	private String clientBuffers;
	private String clientColorDepth;
	private String clientResolution;
	private String modemName;
	private String encryptionLevel;
	private String clientLicense;

	private MemoryUsage clientInfo;
	private ResourceUsage clientDisplay;
	private ConnectionStats connectionStats;
	/**
	 * Both lists start empty rather than null, so add, remove and the load methods can use them
	 * directly.
	 */
	private Vector processes = new Vector();
	private Vector connections = new Vector();

	/**
	 * 2^32, the number of distinct unsigned 32-bit values.
	 */
	private static final long UINT32_RANGE = 4294967296L;
	private static final String EMPTY_STRING = "";
	private static final String ICA_TYPE = "ICA";
	private static final String RDP_TYPE = "RDP";

    private String protocolName;
    private String appName;

	/**
	 * The sub-objects exist from the start so loadFromClientInfo can update clientInfo and
	 * clientDisplay without null checks.
	 */
	public SessionInfo()
	{
		this.serverInfo = new ServerInfo();
		this.clientInfo = new MemoryUsage();
		this.clientDisplay = new ResourceUsage();
		this.connectionStats = new ConnectionStats();
	}

	public void loadFromSessionRecord(com.pelvaro.ima.Ext.CommSrvSAL.SessionInfo rec)
	{
		this.setSessionId(rec.getSessionId());
		this.setUserName(rec.getUserName());
		this.setSessionName(rec.getSessionName());
		// The state code becomes localized text here, and setState then picks the widget by
		// comparing that text. describeState and setState must therefore use the same localization
		// keys.
		this.setState(describeState(rec.getState()));
		this.setClientName(rec.getClientName());
		// The logon time is taken as milliseconds since the epoch.
		this.setLogonTime(new Date(rec.getLogonTime()));

		this.setDomainName(rec.getServerName());
		this.setAppName(rec.getAppName());

		// 1 means ICA and 2 means RDP. Any other value stores EMPTY_STRING, which is non-null, so
		// isIcaSession and isRdpSession won't fall back to the session name.
		int type = rec.getConnectionType();
		if(type == 1)
		  setType(ICA_TYPE);
		else if(type == 2)
		  setType(RDP_TYPE);
		else
		  setType(EMPTY_STRING);
		  
		this.setStateCode(new Byte(rec.getState()));
		this.setIdleTime(rec.getIdleTime());

	}

	/**
	 * Sets session flags and connections, which the other session loaders don't. Type, idle time
	 * and protocol name keep their earlier values.
	 */
	public void loadFromCommSrvSession(com.pelvaro.ima.Ext.CommSrvSAL.SessionInfo rec)
	{
		this.setSessionId(rec.getSessionId());
		this.setUserName(rec.getUserName());
		this.setSessionName(rec.getSessionName());
		this.setState(describeState(rec.getState()));
		this.setClientName(rec.getClientName());
		this.setLogonTime(new Date(rec.getLogonTime()));
		this.setDomainName(rec.getServerName());
		this.setSessionFlags(rec.getHostId());
		this.setStateCode(new Byte(rec.getState()));
	}

	/**
	 * Same mapping as loadFromSessionRecord, except the session id is boxed from an int and the
	 * session and application names are not set.
	 */
	public void loadFromSessionInfo(SessionDetail rec)
	{
		this.setSessionId(new Integer(rec.getSessionId()));
		this.setUserName(rec.getUserName());
		this.setState(describeState(rec.getState()));
		this.setClientName(rec.getClientName());
		this.setLogonTime(new Date(rec.getLogonTime()));

		this.setDomainName(rec.getDomainName());

		int type = rec.getClientProduct();
		if(type == 1)
		  setType(ICA_TYPE);
		else if(type == 2)
		  setType(RDP_TYPE);
		else
		  setType(EMPTY_STRING);
		  
		this.setStateCode(new Byte(rec.getState()));

		this.setIdleTime(rec.getIdleTime());
	}

	public void loadFromClientInfo(SessionProperty rec)
	{
		this.setClientBuildNumber(new Integer(rec.getClientBuild()));
		this.setClientDirectory(rec.getWorkingDirectory());
		this.setClientProductId(new Integer(rec.getProtocol()));

		// Shown as uppercase hex. toHexString reads the int as unsigned, so -1 becomes "FFFFFFFF"
		// and 255 becomes "FF".
		this.setClientHardwareId(Integer.toHexString(rec.getFlags()).toUpperCase());
			
		this.setClientAddress(rec.getClientAddress());

		this.setServerBuffers(ServerMgrPlugin.localize("n/a"));
		this.setClientBuffers(ServerMgrPlugin.localize("n/a"));

		this.setClientColorDepth(describeColorDepth(rec.getColorDepth()));

		this.setClientResolution(rec.getWidth() + " x " + rec.getHeight());

		this.setModemName(ServerMgrPlugin.localize("n/a"));
		this.setEncryptionLevel(String.valueOf(rec.getEncryption()));

		this.setClientLicense(ServerMgrPlugin.localize("n/a"));
		
		// The session property carries no client memory or display figures (ServerStats), so
		// clientInfo and clientDisplay keep their values.
		
		//
		// Process the connection info
		//
		connections.clear();
		// The list is cleared and rebuilt on each call. Every element must be an NtModule,
		// and each new entry gets a back-reference to this session.
		for(int i=0; i<rec.getProcesses().size(); i++)
		{
			ServerDetailsRecord thisConnection = new ServerDetailsRecord();
			thisConnection.updateFromDetails((NtModule)rec.getProcesses().elementAt(i));
			thisConnection.setServer(this);
			connections.add(thisConnection);
		}

		//
		// Get process id's
		//
		int[] iProcess = rec.getChannelIds();
		// The process list is rebuilt as Integer ids, while addProcess and removeProcess put
		// ProcessInfo objects into the same Vector. Code reading it must expect whichever kind was
		// loaded last.
		processes.clear();
		for(int i=0; i<iProcess.length; i++)
			processes.addElement(new Integer(iProcess[i]));

	}

	/**
	 * The codes are single bits: 1, 2, 4 or 8. Any other value, including a combination such as 3,
	 * maps to the ColorsError text.
	 */
	public String describeColorDepth(int colorDepth)
	{
		switch (colorDepth)
		{
			case 1:
				return ServerMgrPlugin.localize("Colors16");

			case 2:
				return ServerMgrPlugin.localize("Colors256");

			case 4:
				return ServerMgrPlugin.localize("Colors2_16");

			case 8:
				return ServerMgrPlugin.localize("Colors2_24");

			default:
				return ServerMgrPlugin.localize("ColorsError");
		}
	}
	
	/**
	 * Codes 0 to 9 map to localized names. Any other code returns the literal "N/A", which
	 * setState then treats as an unknown state.
	 */
	private String describeState(byte nState)
	{
		switch(nState)
		{
			case 0: return ServerMgrPlugin.localize("Active");
			case 1: return ServerMgrPlugin.localize("Connected");
			case 2: return ServerMgrPlugin.localize("ConnectQuery");
			case 3: return ServerMgrPlugin.localize("Shadow");
			case 4: return ServerMgrPlugin.localize("Disconnected");
			case 5: return ServerMgrPlugin.localize("Idle");
			case 6: return ServerMgrPlugin.localize("Listen");
			case 7: return ServerMgrPlugin.localize("Reset");
			case 8: return ServerMgrPlugin.localize("Down");
			case 9: return ServerMgrPlugin.localize("Init");
			default: return "N/A";
		}
	}
	

	//------------------------------------------------------------------------
	/**
	 * Setter for property serverInfo.
	 * @param serverInfo New value of property serverInfo.
	 */
	public void setServerInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}

	/**
	 * Getter for property serverInfo.
	 * @return Value of property serverInfo.
	 */
	public ServerInfo getServerInfo() {
		return serverInfo;
	}



	//------------------------------------------------------------------------
	/**
	 * Setter for property sessionName.
	 * @param sessionName New value of property sessionName.
	 */
	public void setSessionName(String sessionName) {
		this.sessionName = sessionName;
	}

	/**
	 * Getter for property sessionName.
	 * @return Value of property sessionName.
	 */
	public String getSessionName() {
		return sessionName;
	}


	//------------------------------------------------------------------------
	/**
	 * The session's domain (its server's name), the value the load methods keep as domainName.
	 * @param userDomain New value of property userDomain.
	 */
	public void setUserDomain(String userDomain) {
		this.domainName = userDomain;
	}

	/**
	 * Getter for property userDomain.
	 * @return Value of property userDomain.
	 */
	public String getUserDomain() {
		return domainName;
	}



	//------------------------------------------------------------------------
	/**
	 * Setter for property userName.
	 * @param userName New value of property userName.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Getter for property userName.
	 * @return Value of property userName.
	 */
	public String getUserName() {
		return userName;
	}



	/**
	 * Getter for property sessionId.
	 * @return Value of property sessionId.
	 */
	public Integer getSessionId() {
		return sessionId;
	}

	/**
	 * Setter for property sessionId.
	 * @param sessionId New value of property sessionId.
	 */
	public void setSessionId(Integer sessionId) {
		this.sessionId = sessionId;
	}


	//------------------------------------------------------------------------
	/**
	 * This function returns true only if this session has the id 0.
	 * False otherwise.
	 */
	public boolean isServicesSession()
	{
		// Throws NullPointerException while no session id has been set.
		return this.getSessionId().intValue() == 0;
	}  


	//------------------------------------------------------------------------
	/**
	 * This function returns true only if this session is an anonymous
	 * session, where the user name is AnonNNN with 'N' being a digit.
	 * 7 chars total in the name.
	 */
	public boolean isAnonymous()
	{
		// For example, "Anon007" matches, while "Anon07" (six chars) and "anon007" (lower case)
		// don't. Character.isDigit also accepts non-ASCII Unicode digits.
		if (userName != null
		    && userName.length() == 7
		    && userName.startsWith("Anon")
		    && Character.isDigit(userName.charAt(4))
		    && Character.isDigit(userName.charAt(5))
		    && Character.isDigit(userName.charAt(6)))
		{
			return true;
		}
		return false;
	}

	/**
	 * Setter for property stateCode.
	 * @param stateCode New value of property stateCode.
	 */
	public void setStateCode(Byte stateCode) 
	{
		this.stateCode = stateCode;
	}

	/**
	 * Getter for property stateCode.
	 * @return Value of property stateCode.
	 */
	public Byte getStateCode() 
	{
		return this.stateCode;
	}
	


	//------------------------------------------------------------------------
	/**
	 * Setter for property state.
	 * @param strState New value of property state.
	 */
	public void setState(String strState) {
		// The state text lives only inside the widget; null clears it, so getState then returns
		// null too. The text is compared with each localized name in turn. Anything unmatched,
		// such as "N/A", gets the last code, 11.
		if (strState == null)
		{
			stateWidget = null;
		}
		else
		{
			if (strState.equals(ServerMgrPlugin.localize("Active")))
			{
				stateWidget = new NumberCell(1,
				                                       strState,
				                                       2);
			}
			else if (strState.equals(ServerMgrPlugin.localize("Disconnected")))
			{
				stateWidget = new NumberCell(2,
				                                       strState,
				                                       2);
			}
			else if (strState.equals(ServerMgrPlugin.localize("Shadow")))
			{
				stateWidget = new NumberCell(3,
				                                       strState,
				                                       2);
			}
			else if (strState.equals(ServerMgrPlugin.localize("Listen")))
			{
				stateWidget = new NumberCell(4,
				                                       strState,
				                                       2);
			}
			else if (strState.equals(ServerMgrPlugin.localize("Connected")))
			{
				stateWidget = new NumberCell(5,
				                                       strState,
				                                       2);
			}
			else if (strState.equals(ServerMgrPlugin.localize("ConnectQuery")))
			{
				stateWidget = new NumberCell(6,
				                                       strState,
				                                       2);
			}
			else if (strState.equals(ServerMgrPlugin.localize("Down")))
			{
				stateWidget = new NumberCell(7,
				                                       strState,
				                                       2);
			}
			else if (strState.equals(ServerMgrPlugin.localize("Init")))
			{
				stateWidget = new NumberCell(8,
				                                       strState,
				                                       2);
			}
			else if (strState.equals(ServerMgrPlugin.localize("Reset")))
			{
				stateWidget = new NumberCell(9,
				                                       strState,
				                                       2);
			}
			else if (strState.equals(ServerMgrPlugin.localize("Idle")))
			{
				stateWidget = new NumberCell(10,
				                                       strState,
				                                       2);
			}
			else
			{
				stateWidget = new NumberCell(11,
				                                       strState,
				                                       2);
			}
		}
	}

	/**
	 * Getter for property state.
	 * @return Value of property state.
	 */
	public String getState() {
		// Derived from the widget, so it is exactly the text last passed to setState.
		if (stateWidget == null)
			return null;

		return stateWidget.getText();
	}
	

	/**
	 * Returns the state widget instead of the state string.
	 * @return Value of property state.
	 */
	public NumberCell getStateWidget() {
		return stateWidget;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property type.
	 * @param type New value of property type.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Getter for property type.
	 * @return Value of property type.
	 */
	public String getType() {
		return type;
	}

	private boolean isIcaSession()
	{
	    // The type decides when set. Otherwise the session name must start with "ICA",
	    // case-sensitively. With neither, the session is treated as ICA.
	    boolean isIca = true;
	    
	    if(type != null) isIca = ICA_TYPE.equals(type);
	    else if(sessionName != null) isIca = sessionName.startsWith(ICA_TYPE);

	    return isIca;
	}
	
	private boolean isRdpSession()
	{
	    // Unlike the ICA check, the name is upper-cased first, so "rdp-tcp" counts. With neither
	    // type nor name this returns true, which makes canLogoff and canDisconnect refuse the
	    // session.
	    boolean isRdp = true;

	    if(type != null) isRdp = RDP_TYPE.equals(type);
	    // Without a type, the session name decides
	    else if(sessionName != null) isRdp = sessionName.toUpperCase().startsWith(RDP_TYPE);
		
	    return isRdp;
	}


	//------------------------------------------------------------------------
	/**
	 * Setter for property clientName.
	 * @param clientName New value of property clientName.
	 */
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	/**
	 * Getter for property clientName.
	 * @return Value of property clientName.
	 */
	public String getClientName() {
		return clientName;
	}


	//------------------------------------------------------------------------
	/**
	 * Setter for property idleTime.
	 * @param idleTime New value of property idleTime.
	 */
	public void setIdleTime(long idleTime) {
		this.idleTime = idleTime;
	}

	/**
	 * Getter for property idleTime.
	 * @return Value of property idleTime.
	 */
	public long getIdleTime() {
		return idleTime;
	}

	//------------------------------------------------------------------------
	/**
	 * Formats the idle time as [days+]hh:mm, or "." when under a minute.
	 */
	public String formatIdleTime()
	{
		// idleTime is in milliseconds. Example: 90,061,000 ms is 1,501 minutes, 25 hours and 1
		// day. The remainders are 1 hour and 1 minute, giving "1+01:01".
		long minutes = idleTime / 1000 / 60;
		long hours = minutes / 60;
		long days = hours / 24;
		int remainMinutes = (int)(minutes % 60);
		int remainHours = (int)(hours % 24);
		String result = "";

		// Anything under 60,000 ms rounds down to 0 minutes and shows as ".".
		if (minutes == 0) return ".";
	
		DecimalFormat twoDigit = new DecimalFormat("00");
		result = result + twoDigit.format(remainHours);
		result = result + ":";
		result = result + twoDigit.format(remainMinutes);

		if (days > 0)
			result = days + "+" + result;

		return result;
	}


	//------------------------------------------------------------------------
	/**
	 * Setter for property logonTime.
	 * @param logonTime New value of property logonTime.
	 */
	public void setLogonTime(Date logonTime) {
		this.logonTime = logonTime;
	}

	/**
	 * Getter for property logonTime.
	 * @return Value of property logonTime.
	 */
	public Date getLogonTime() {
		return logonTime;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property sessionFlags.
	 * @param sessionFlags New value of property sessionFlags.
	 */
	public void setSessionFlags(Integer sessionFlags) {
		this.sessionFlags = sessionFlags;
	}

	/**
	 * Getter for property sessionFlags.
	 * @return Value of property sessionFlags.
	 */
	public Integer getSessionFlags() {
		return sessionFlags;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property comment.
	 * @param comment New value of property comment.
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Getter for property comment.
	 * @return Value of property comment.
	 */
	public String getComment() {
		return comment;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property domainName.
	 * @param domainName New value of property domainName.
	 */
	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	/**
	 * Getter for property domainName.
	 * @return Value of property domainName.
	 */
	public String getDomainName() {
		return domainName;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property clientBuildNumber.
	 * @param clientBuildNumber New value of property clientBuildNumber.
	 */
	public void setClientBuildNumber(Integer clientBuildNumber) {
		this.clientBuildNumber = clientBuildNumber;
	}

	/**
	 * Getter for property clientBuildNumber.
	 * @return Value of property clientBuildNumber.
	 */
	public Integer getClientBuildNumber() {
		return clientBuildNumber;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property clientDirectory.
	 * @param clientDirectory New value of property clientDirectory.
	 */
	public void setClientDirectory(String clientDirectory) {
		this.clientDirectory = clientDirectory;
	}

	/**
	 * Getter for property clientDirectory.
	 * @return Value of property clientDirectory.
	 */
	public String getClientDirectory() {
		return clientDirectory;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property clientProductId.
	 * @param clientProductId New value of property clientProductId.
	 */
	public void setClientProductId(Integer clientProductId) {
		this.clientProductId = clientProductId;
	}

	/**
	 * Getter for property clientProductId.
	 * @return Value of property clientProductId.
	 */
	public Integer getClientProductId() {
		return clientProductId;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property clientHardwareId.
	 * @param clientHardwareId New value of property clientHardwareId.
	 */
	public void setClientHardwareId(String clientHardwareId) {
		this.clientHardwareId = clientHardwareId;
	}

	/**
	 * Getter for property clientHardwareId.
	 * @return Value of property clientHardwareId.
	 */
	public String getClientHardwareId() {
		return clientHardwareId;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property clientAddress.
	 * @param clientAddress New value of property clientAddress.
	 */
	public void setClientAddress(String clientAddress) {
		this.clientAddress = clientAddress;
	}

	/**
	 * Getter for property clientAddress.
	 * @return Value of property clientAddress.
	 */
	public String getClientAddress() {
		return clientAddress;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property serverBuffers.
	 * @param serverBuffers New value of property serverBuffers.
	 */
	public void setServerBuffers(String serverBuffers) {
		this.serverBuffers = serverBuffers;
	}

	/**
	 * Getter for property serverBuffers.
	 * @return Value of property serverBuffers.
	 */
	public String getServerBuffers() {
		return serverBuffers;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property clientBuffers.
	 * @param clientBuffers New value of property clientBuffers.
	 */
	public void setClientBuffers(String clientBuffers) {
		this.clientBuffers = clientBuffers;
	}

	/**
	 * Getter for property clientBuffers.
	 * @return Value of property clientBuffers.
	 */
	public String getClientBuffers() {
		return clientBuffers;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property clientColorDepth.
	 * @param clientColorDepth New value of property clientColorDepth.
	 */
	public void setClientColorDepth(String clientColorDepth) {
		this.clientColorDepth = clientColorDepth;
	}

	/**
	 * Getter for property clientColorDepth.
	 * @return Value of property clientColorDepth.
	 */
	public String getClientColorDepth() {
		return clientColorDepth;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property clientResolution.
	 * @param clientResolution New value of property clientResolution.
	 */
	public void setClientResolution(String clientResolution) {
		this.clientResolution = clientResolution;
	}

	/**
	 * Getter for property clientResolution.
	 * @return Value of property clientResolution.
	 */
	public String getClientResolution() {
		return clientResolution;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property modemName.
	 * @param modemName New value of property modemName.
	 */
	public void setModemName(String modemName) {
		this.modemName = modemName;
	}

	/**
	 * Getter for property modemName.
	 * @return Value of property modemName.
	 */
	public String getModemName() {
		return modemName;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property encryptionLevel.
	 * @param encryptionLevel New value of property encryptionLevel.
	 */
	public void setEncryptionLevel(String encryptionLevel) {
		this.encryptionLevel = encryptionLevel;
	}

	/**
	 * Getter for property encryptionLevel.
	 * @return Value of property encryptionLevel.
	 */
	public String getEncryptionLevel() {
		return encryptionLevel;
	}

	//------------------------------------------------------------------------
	/**
	 * Setter for property clientLicense.
	 * @param clientLicense New value of property clientLicense.
	 */
	public void setClientLicense(String clientLicense) {
		this.clientLicense = clientLicense;
	}

	/**
	 * Getter for property clientLicense.
	 * @return Value of property clientLicense.
	 */
	public String getClientLicense() {
		return clientLicense;
	}

	
	//------------------------------------------------------------------------
	/**
	 * Setter for property processes.
	 * @param processes New value of property processes.
	 */
	public void setProcesses(Vector processes) {
		// Stores the caller's Vector itself; a later loadFromClientInfo clears and refills it.
		this.processes = processes;
	}

	/**
	 * Getter for property processes.
	 * @return Value of property processes.
	 */
	public Vector getProcesses() {
		return processes;
	}



	//------------------------------------------------------------------------
	/**
	 * Setter for property connections.
	 * @param connections New value of property connections.
	 */
	public void setConnections(Vector connections) {
		// Stores the caller's Vector itself; loadFromClientInfo and addConnection then change that
		// same Vector.
		this.connections = connections;
	}

	/**
	 * Getter for property connections.
	 * @return Value of property connections.
	 */
	public Vector getConnections() {
		return connections;
	}



	//------------------------------------------------------------------------
	/**
	 * Setter for property clientInfo.
	 * @param clientInfo New value of property clientInfo.
	 */
	public void setClientInfo(MemoryUsage clientInfo) {
		this.clientInfo = clientInfo;
	}

	/**
	 * Getter for property clientInfo.
	 * @return Value of property clientInfo.
	 */
	public MemoryUsage getClientInfo() {
		return clientInfo;
	}



	//------------------------------------------------------------------------
	/**
	 * Setter for property clientDisplay.
	 * @param clientDisplay New value of property clientDisplay.
	 */
	public void setClientDisplay(ResourceUsage clientDisplay) {
		this.clientDisplay = clientDisplay;
	}

	/**
	 * Getter for property clientDisplay.
	 * @return Value of property clientDisplay.
	 */
	public ResourceUsage getClientDisplay() {
		return clientDisplay;
	}



	//------------------------------------------------------------------------
	/**
	 * Setter for property connectionStats.
	 * @param connectionStats New value of property connectionStats.
	 */
	public void setConnectionStats(ConnectionStats connectionStats) {
		this.connectionStats = connectionStats;
	}

	/**
	 * Getter for property connectionStats.
	 * @return Value of property connectionStats.
	 */
	public ConnectionStats getConnectionStats() {
		return connectionStats;
	}	



    //------------------------------------------------------------------------
    /**
     * Setter for property protocolName.
     * @param protocolName New value of property protocolName.
     */
    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    /**
     * Getter for property protocolName.
     * @return Value of property protocolName.
     */
    public String getProtocolName() {
        return protocolName;
    }	

    //------------------------------------------------------------------------
    /**
     * Setter for property appName.
     * @param appName New value of property appName.
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Getter for property appName.
     * @return Value of property appName.
     */
    public String getAppName() {
        return appName;
    }



	//------------------------------------------------------------------------
	/**
	 * Adds a new entry into a list of proceses.
	 * @param process A new process to add.
	 */
	public void addProcess(ProcessInfo process)
	{
		// No duplicate check; the same process can be added twice.
		processes.add(process);
	}


	//------------------------------------------------------------------------
	/**
	 * Removes an entry from the list of proceses.
	 * @param process The process to remove.
	 */
	public boolean removeProcess(ProcessInfo process)
	{
		// Vector.remove calls the argument's equals, so the first entry with the same process id
		// is removed. Returns false when none matches.
		return processes.remove(process);
	}


	//------------------------------------------------------------------------
	/**
	 * Adds a new entry into a list of connections.
	 * @param connection A new connection to add.
	 */
	public void addConnection(ServerDetailsRecord connection)
	{
		connections.add(connection);
	}


	//------------------------------------------------------------------------
	/**
	 * Removes an entry from the list of connections.
	 * @param connection The connection to remove.
	 */
	public boolean removeConnection(ServerDetailsRecord connection)
	{
		// Removes only the first matching entry and returns false when none matches.
		return connections.remove(connection);
	}



	//------------------------------------------------------------------------
	public boolean equals(Object obj)
	{
		SessionInfo sessionInfo = (SessionInfo)obj;
		// Equal when the session id and user domain (the domainName the load methods fill) match.
		// The argument must be a SessionInfo.
		return sessionInfo.getSessionId().equals(this.getSessionId()) &&
		       sessionInfo.getUserDomain().equals(this.getUserDomain());
	}


	//------------------------------------------------------------------------
	/**
	 * Checks to see if this session can log off.
	 * @param plugin The server manager plugin
	 * 
	 */
	public boolean canLogoff(ServerMgrPlugin plugin)
	{
		// Only ICA Session can be logged off.
		if(isRdpSession()) return false;

		// No logon id known
		if (plugin.getLogonId() == 0)
			return false;

		// Can't log off yourself 
		if (plugin.getLogonId() == this.getSessionId().intValue())
			return false;

		// Only sessions of the same domain
		if ( !(plugin.getComputerName().equalsIgnoreCase(getUserDomain()) ))
			return false;

		// Logoff requires the licensed feature.
		if(!ImaContext.getSettings().isVisible(72))
		    return false;
			
		// Reached only when every check above passes, in order. A null user domain never equals
		// the computer name, so such a session is refused.
		return true;
	}
	
	//------------------------------------------------------------------------
	/**
	 * Checks to see if this session can disconnect.
	 * @param plugin The server manager plugin
	 * 
	 */
	public boolean canDisconnect(ServerMgrPlugin plugin)
	{
		// Only ICA Session can be disconnected.
		if(isRdpSession()) return false;
		
		// Require Server client
		if (!plugin.isClientInstalled())
			return false;
			
		// Cannot disconnect if we are trying to disconnect the current session.
		if(plugin.getLogonId() == this.getSessionId().intValue() &&
		   plugin.getComputerName().equalsIgnoreCase(getUserDomain()))
			return false;

		// Requires a session name
		if(this.getSessionName() == null)
			return false;

		// Require the Citrix Server client feature
		if (!ImaContext.getSettings().isVisible(81))
			return false;

		// Here the own-session check needs both the id and the domain to match, whereas canLogoff
		// refuses on the id alone.
		return true;
	} 


	//------------------------------------------------------------------------
	public String toString()
	{
		return
		    "\nuserName = " + userName
		    + "\n sessionName = " + sessionName
		    + "\n sessionID = " + sessionId
		    + "\n type = " + type
		    + "\n clientName = " + clientName
		    + "\n idleTime = " + idleTime
		    + "\n logonTime = " + logonTime
		    + "\n comment = " + comment
		    + "\n clientBuildNumber = " + clientBuildNumber
		    + "\n clientDirectory = " + clientDirectory
		    + "\n clientProductID = " + clientProductId
		    + "\n clientHardwareID = " + clientHardwareId
		    + "\n clientAddress = " + clientAddress
		    + "\n serverBuffers = " + serverBuffers
		    + "\n clientBuffers = " + clientBuffers
		    + "\n clientColorDepth = " + clientColorDepth
		    + "\n clientResolution = " + clientResolution
		    + "\n modemName = " + modemName
		    + "\n encryptionLevel = " + encryptionLevel
		    + "\n clientLicense = " + clientLicense;
	}
}
