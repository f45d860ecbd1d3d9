package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.MFServerSAL.NtProcess;
import com.pelvaro.ima.Ext.MFServerSAL.NtProcessMinimal;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

import java.util.Vector;

/**
 * One process row. It can be loaded from a plain NtProcess or from a NtProcessMinimal, and
 * two rows are equal when their process ids match.
 */
public class ProcessInfo extends BaseEntity
{

	private SessionInfo session;
	private String state;
	private Integer sessionId;
	private Integer processId;
	private String userName;
	private String imageName;



	//------------------------------------------------------------------------
	public void loadFromProcess(NtProcess process)
	{
		this.setProcessId(new Integer(process.getProcessId()));

		// Process id 0 shows a localized name instead of whatever image name the record carries.
		if (this.getProcessId().intValue() == 0)
			this.setImageName(ServerMgrPlugin.localize("System_Idle_Process"));
		else
			this.setImageName(process.getImageName());

		// A plain NtProcess has no state, so a localized "n/a" placeholder is shown. userName
		// and sessionId keep their earlier values.
		this.setState(ServerMgrPlugin.localize("n/a"));
	}



	//------------------------------------------------------------------------
	public void loadFromSession(NtProcessMinimal session)
	{
		this.setProcessId(session.getProcessId());

		if (this.getProcessId().intValue() == 0)
			this.setImageName(ServerMgrPlugin.localize("System_Idle_Process"));
		else
			this.setImageName(session.getImageName());

		this.setUserName(session.getUserName());
		this.setState(ServerMgrPlugin.localize("n/a"));
		this.setSessionId(new Integer(session.getSessionId()));
	}




	//------------------------------------------------------------------------
	public void loadFromSessionWithContext(NtProcessMinimal bProcess, ServerDocument doc, Vector serverList)
	{
		// Unlike loadFromSession, this leaves sessionId as it was and replaces session with a new,
		// empty SessionInfo on every call.
		this.setProcessId(bProcess.getProcessId());

		if (this.getProcessId().intValue() == 0)
			this.setImageName(ServerMgrPlugin.localize("System_Idle_Process"));
		else
			this.setImageName(bProcess.getImageName());

		this.setUserName(bProcess.getUserName());
		this.setState(ServerMgrPlugin.localize("n/a"));

		//add link info
		session = new SessionInfo();
	}

	

	//------------------------------------------------------------------------
	/**
	 * Setter for property session.
	 * @param session New value of property session.
	 */
	public void setSession(SessionInfo session) {
		this.session = session;
	}

	/**
	 * Getter for property session.
	 * @return Value of property session.
	 */
	public SessionInfo getSession() {
		return session;
	}

	
	//------------------------------------------------------------------------
	/**
	 * Setter for property state.
	 * @param state New value of property state.
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Getter for property state.
	 * @return Value of property state.
	 */
	public String getState() {
		return state;
	}


	//------------------------------------------------------------------------
	/**
	 * Setter for property sessionId.
	 * @param sessionId New value of property sessionId.
	 */
	public void setSessionId(Integer sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * Getter for property sessionId.
	 * @return Value of property sessionId.
	 */
	public Integer getSessionId() {
		return sessionId;
	}


	//------------------------------------------------------------------------
	/**
	 * Setter for property processId.
	 * @param processId New value of property processId.
	 */
	public void setProcessId(Integer processId) {
		this.processId = processId;
	}

	/**
	 * Getter for property processId.
	 * @return Value of property processId.
	 */
	public Integer getProcessId() {
		return processId;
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


	//------------------------------------------------------------------------
	/**
	 * Setter for property imageName.
	 * @param imageName New value of property imageName.
	 */
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	/**
	 * Getter for property imageName.
	 * @return Value of property imageName.
	 */
	public String getImageName() {
		return imageName;
	}

	
	//------------------------------------------------------------------------
	public boolean equals(Object obj)
	{
		// Matches by process id alone. The argument must be a ProcessInfo, or the cast throws
		// ClassCastException. A null argument, or a null processId on the argument, throws
		// NullPointerException. SessionInfo.removeProcess relies on this comparison.
		return ((ProcessInfo)obj).processId.equals(processId);
	}


	public String toString()
	{
		return "state = " + state + " PID = " + processId + " imageName = " + imageName; 
	}
}
