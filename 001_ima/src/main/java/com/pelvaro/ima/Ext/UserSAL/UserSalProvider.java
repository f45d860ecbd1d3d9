/*
 * Builds binary requests for user, group and account operations, sends them through the inherited
 * service-layer messaging, and parses the matching replies into entries, name lists and result
 * codes. Each request method writes a node or state object into a CommandBuffer and most append
 * the current credentials through writeCredentials. The send methods attach the request object as
 * the message payload, so the reply readers and the credential retry path can recover it.
 * handleCallFunction inspects replies before they are delivered: on a password or ticket failure
 * it retries with credentials stored for that domain or prompts for new ones, then re-sends the
 * same request through dispatchEvent. Credentials live in static fields shared by all instances;
 * successful reads file the current session per qualified name through saveSession, and
 * LogonCompleted and LogoffCompleted reset that state.
 */
package com.pelvaro.ima.Ext.UserSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;
import com.pelvaro.ima.Ext.Widgets.credentials.CredentialsDialog;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Registers itself as the instance getInstance returns; the constructor passes 32 to the base
 * class, the same value handleCallFunction requires as the source id of the replies it intercepts.
 */
public class UserSalProvider extends ServiceAccessLayer
{
	/**
	 * Replaces the built-in domain label in openAccountPicker, so the lookup carries this marker
	 * instead of the label.
	 */
	private static final String BUILTIN_DOMAIN_PREFIX = "*CITRIX_BUILTIN*";
	/**
	 * A single backslash, since the Java literal escapes it; splits qualified names such as
	 * CORP\bob into domain and user.
	 */
	private static final String SEPARATOR = "\\";
	private static final String ADMINISTRATORS_GROUP = "Administrators";
	/**
	 * Starts true and is cleared by the first call to showZenworksWarning, so that information box
	 * appears at most once per run.
	 */
	private static boolean zenworksWarningShown = true;
	/**
	 * Static initializers run in textual order, so this bundle is loaded before the localized text
	 * fields at the end of the class read from it.
	 */
	private static ResourceBundle resources = ResourceUtils.findBundle(UserSalProvider.class, "Resources.bundle");
	
	/**
	 * Internal tags for the request a reply belongs to; handleCallFunction picks one from the
	 * reply's event id and dispatchEvent uses it to rebuild and re-send that request.
	 */
	private static final int EVENT_NONE				    = 0;
	private static final int EVENT_USER_ENUM			= 1;
	private static final int EVENT_NAME_LOOKUP		    = 2;
	private static final int EVENT_GROUP_LIST			= 3;
    private static final int EVENT_ENTRY                = 4;
	private static final int EVENT_ALT					= 5;
    private static final int EVENT_PERMISSION           = 6;

	public UserSalProvider(EventPlugin plugin)
	{
		// The value 32 here matches the srcSid check in handleCallFunction; changing one without
		// the other stops the credential retry from recognizing replies.
		super(plugin, (short)32);
		jatUserSalProvider_instance = this;
	}
	
	/**
	 * Returns 0 to let a reply continue to its normal reader and -1 after the request has been
	 * re-sent with other credentials. Replies with a non-zero status, unrecognized ids or a result
	 * code too short to read pass through untouched.
	 */
	public int handleCallFunction(ImaEvent message)
    {
        int eventType = EVENT_NONE;
        DomainNode domainEntry = null;
        
        // A failed status (2 or 1) is left for the readers, which turn it into a timeout or
        // unknown-failure result.
        if (message.getStatus() != 0)
        {
            return 0;
        }
        
        //get the event type
        short srcSid = (short) (message.getSrcId() & 0x7fff);
        // Both ids are masked to their low 15 bits, so the top bit is ignored; a reply id of
        // 0x8017 compares as 23.
        short eventId = (short) (message.getEventId() & 0x7fff);

        // Each branch matches the event id a sender in this class uses (23, 51, 68, 57, 64 and 66)
        // and takes the domain node from the payload that sender attached.
        if ( srcSid == 32 &&
                eventId == 23 )
        {
            eventType = EVENT_USER_ENUM;
            EnumState enumState = (EnumState)message.getPayload();
            domainEntry = enumState.entry;
        }
        else if ( srcSid == 32 &&
                eventId == 51 )
        {
            eventType = EVENT_NAME_LOOKUP;
            DomainEnumState enumState = (DomainEnumState)message.getPayload();
            domainEntry = enumState.entry;
            
        }
        else if ( srcSid == 32 &&
                eventId == 68 )
        {
            eventType = EVENT_PERMISSION;
            DomainEnumState enumState = (DomainEnumState)message.getPayload();
            domainEntry = enumState.entry;
        }
        else if ( srcSid == 32 &&
                eventId == 57 )
        {
            eventType = EVENT_GROUP_LIST;
            BatchRequest batchRequest = (BatchRequest)message.getPayload();
            domainEntry = batchRequest.entry;
        }
        else if ( srcSid == 32 &&
                eventId == 64 )
        {
            eventType = EVENT_ENTRY;
            NameLookup lookup = (NameLookup)message.getPayload();
            String accountName = lookup.name;
            // Name lookups carry no domain node, so one is built from the domain part of the name;
            // CORP\bob gives an empty-named node for CORP, the same key readUserSid saves under.
            domainEntry = new DomainNode("", parseDomain(accountName));
        }
        else if ( srcSid == 32 &&
                eventId == 66 )
        {
            eventType = EVENT_ALT;
            SearchRequest request = (SearchRequest)message.getPayload();
            domainEntry = request.entry;
        }
        else
        {
            // Replies to any other event, or from any other source id, are not inspected.
            return 0;
        }

        // Get result; reading it may fail
        OperationResult opResult;
        try
        {
            // Consumes the leading result code; the rewind at the end puts it back for the normal
            // reader.
            opResult = message.readBfValue();
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return 0;
        }

        // Check for failure
        if ((opResult.value == OperationResult.IMA_RESULT_INVALID_PASSWORD)
             || ((opResult.value == OperationResult.IMA_RESULT_FAILURE) && (jatUserSalProvider_CurrentSession.getTicket() != null)))
        {
            // If we haven't already asked for credentials, see if we have matching stored credentials
            if (jatUserSalProvider_credentialPrompted == false)
            {
                // The stored-session retry is tried once per failure cycle; the flag stays set
                // until saveSession records a success or the user cancels, so a second failure
                // goes straight to the prompt.
                jatUserSalProvider_credentialPrompted = true;
                
                // Sessions are keyed by the node's qualified name, the key saveSession files under
                // after an earlier successful read for that domain.
                Credentials prevSession = (Credentials)jatUserSalProvider_sessionsByName.get(domainEntry.getQualifiedName());
                if (prevSession != null)
                {
                    jatUserSalProvider_CurrentSession = prevSession;
                    // Re-sends the same request; the sender rebuilds the buffer and
                    // writeCredentials reads the session just made current.
                    dispatchEvent(eventType, message);
                    return -1;
                }
            }
            
            // Create and show the Credentials dialog; a wait cursor is released while it is shown
            boolean publishEnabled = false;
            // The wait cursor is switched off while the modal dialog is up, and the flag records
            // whether to restore it afterwards.
            if (ImaContext.getService().isWaiting())
            {
                publishEnabled = true;
                ImaContext.getService().setWaitCursor(false);
            }
            
            // Set after an earlier prompted retry in this cycle; a repeat failure then passes the
            // failure text and result code to the service before prompting again.
            if (jatUserSalProvider_promptActive == true)
            {
                ImaContext.getService().setIntPropertyOn(ImaContext.getService().getOwnerWindow(),  jatUserSalProvider_credentialsFailedText, opResult.value); 
            }
            
            String message1 = "";
            // Nodes reporting isNds get the tree wording and others the domain wording; the node's
            // string form follows after two spaces.
            if (domainEntry.isNds() )
            {
                message1 = jatUserSalProvider_incorrectCredentialsTreeText + "  " + domainEntry.toString();
            }
            else
            {
                message1 = jatUserSalProvider_incorrectCredentialsDomainText + "  " + domainEntry.toString();
            }
            // The dialog's return replaces the current session; a null return means no credentials
            // were supplied.
            jatUserSalProvider_CurrentSession = CredentialsDialog.showDialog(null, message1, "jatUserEnum", false, null, false, domainEntry.getDomain());

            // Put the wait cursor back if it was released above
            if (publishEnabled)
            {
                ImaContext.getService().setWaitCursor(true);
            }
            
            // If we got new credentials, resend the request
            if (jatUserSalProvider_CurrentSession != null)
            {
                // Marks that a prompted retry is in flight, then re-sends the request with the new
                // credentials.
                jatUserSalProvider_promptActive = true;
                dispatchEvent(eventType, message);
                return -1;
            }
            else
            {
                // On cancel, the last saved session becomes current again, both flags reset for
                // the next cycle, and the reply is marked with the discard status while this
                // method still returns 0.
                jatUserSalProvider_CurrentSession = jatUserSalProvider_previousSession;
                jatUserSalProvider_credentialPrompted = false;
                jatUserSalProvider_promptActive = false;
                message.setStatus(OperationResult.IMA_RESULT_DISCARD_MESSAGE);
            }
        }
        
        // Clean up the stream
        message.rewind();

        // The rewind just before lets the reader that handles this reply read the result code
        // again from the start.
        return 0;
    }

	/**
	 * Rebuilds and re-sends the request behind a reply from the payload it carried; each case
	 * pairs with one branch of handleCallFunction, and the senders read the current session
	 * afresh, so a changed session takes effect on the retry.
	 */
	private void dispatchEvent (int eventType, ImaEvent message)
	{
		switch (eventType)
		{
			case EVENT_USER_ENUM :
				queryUserDetails((EnumState) message.getPayload());
				break;
			case EVENT_NAME_LOOKUP :
				enumerateUsers((DomainEnumState) message.getPayload());
				break;
            case EVENT_PERMISSION :
                enumerateMembers( (DomainEnumState) message.getPayload() );
                break;
			case EVENT_GROUP_LIST :
				applyGroupMembers((BatchRequest) message.getPayload());
				break;
            case EVENT_ENTRY :
                resolveAccountName((NameLookup) message.getPayload());
                break;
			case EVENT_ALT :
				refreshAccounts((SearchRequest) message.getPayload());
				break;
			default :
				System.out.println("UserSAL:CallFunction: Unrecognized eventType " + eventType);
				break;
		}
	}
	
	/**
	 * Called after a usable reply to file the working session and end the prompt cycle. The
	 * comparison is by reference, so only a different Credentials object replaces the entry; when
	 * it does, the session also becomes the fallback restored if a later prompt is cancelled.
	 */
	private void saveSession (String name)
	{
		// Store the current session under this name if it differs
		if (jatUserSalProvider_sessionsByName.get(name) != jatUserSalProvider_CurrentSession)
		{
			jatUserSalProvider_previousSession = jatUserSalProvider_CurrentSession;
			jatUserSalProvider_sessionsByName.put(name, jatUserSalProvider_CurrentSession);
		}
		
		// Clear the flags
		jatUserSalProvider_credentialPrompted = false;
		jatUserSalProvider_promptActive = false;
	}
	
	/**
	 * Sends the node as request 49 on service 2, both serialized and as the payload; no
	 * credentials are written, and the result is always success whatever the send returns.
	 */
	public OperationResult addUser(DomainNode node, Scorer notify)
	{
		OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int status = OperationResult.IMA_RESULT_OUT_OF_MEMORY;

		// Build the request
		CommandBuffer buffer = new CommandBuffer();
		node.save(buffer);

		// Send the message
		ImaEvent2 message = createNotificationWithHandle((short)49, notify, buffer);
	    message.setServiceId((short)2);
		message.setPayload(node);

		if (message != null)
		{
	        sendMessage(message);
		}

		return result;
	}
	
    /**
     * Reads a one-value reply: status 2 maps to timeout and 1 to unknown failure before any
     * reading, then the result code, then only on success the value into the caller's holder. A
     * reply cut short reports out-of-memory instead of throwing.
     */
    public OperationResult readResult(ImaEvent message, IntValue result)
    {
    	// Validate the message
        if (message.getStatus() == 2)
        {
        	return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (message.getStatus() == 1)
        {
        	return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        // Read the response
        OperationResult opResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        try
        {
	        opResult = message.readBfValue();
	        
	        // Read the value if the result was good
	        if (opResult.value == OperationResult.IMA_RESULT_SUCCESS)
	        {
	        	result.readFrom(message);
	        }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        	opResult.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return opResult;
	}

	/**
	 * Uses the callback stored on the state, which lets dispatchEvent replay the request from the
	 * payload alone.
	 */
	public OperationResult enumerateUsers(DomainEnumState enumState)
	{
		return enumerateUsersAsync(enumState, enumState.callback);
	}
	
	/**
	 * Writes the node, flags, maximum count, the two filter strings and the credentials in that
	 * order, then sends it as notification 51 on service 2, the id handleCallFunction maps to
	 * EVENT_NAME_LOOKUP.
	 */
	public OperationResult enumerateUsersAsync(DomainEnumState enumState, Scorer notify)
	{
		OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int status = OperationResult.IMA_RESULT_OUT_OF_MEMORY;

		// Build the request
		CommandBuffer buffer = new CommandBuffer();
		enumState.entry.save(buffer);
		
		// Write the enumeration flag
		int flags = enumState.flags;
		// hasMore adds bit 0x20 to a local copy, leaving enumState.flags unchanged; flags 0x01
		// with hasMore set are written as 0x21.
		if (enumState.hasMore == true)
		{
			flags |= 0x20;
		}
		buffer.writeInt(flags);
		buffer.writeInt(enumState.maxCount);
		
		// Write the filter
		buffer.writeString(enumState.domainFilter);
		buffer.writeString(enumState.prefix);

		// Write credentials here
		writeCredentials(buffer, enumState.entry.getDomain());

		// Send the message
		ImaEvent2 message = createNotificationWithHandle((short)51, notify, buffer);
		message.setServiceId((short)2);

		// Use the configured enumeration timeout, at least 10
		if (message != null)
		{
			// A configured value below 10 is raised to 10, so 4 becomes 10 while 60 stays 60.
			message.setTimeout(Math.max(ImaContext.getProfile().getInt("userEnumTimeout", 10, 90), 10));
			message.setPayload(enumState);
			status = sendMessage(message);
			
			// Keep the channel id on the state
			enumState.count = message.getChannelId();
		}
        
		return result;
	}

    /**
     * Replays member enumeration from the state alone, using its stored callback; dispatchEvent
     * calls this for EVENT_PERMISSION.
     */
    public OperationResult enumerateMembers(DomainEnumState enumState)
    {
        return enumerateMembersAsync(enumState, enumState.callback);
    }
    
    /**
     * Same layout as enumerateUsersAsync but sent as notification 68 on service 3, which
     * handleCallFunction maps to EVENT_PERMISSION for credential retries.
     */
    public OperationResult enumerateMembersAsync(DomainEnumState enumState, Scorer notify)
    {
        OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        int status = OperationResult.IMA_RESULT_OUT_OF_MEMORY;

        // Build the request
        CommandBuffer buffer = new CommandBuffer();
        enumState.entry.save(buffer);
        
        // Write the enumeration flag
        int flags = enumState.flags;
        if (enumState.hasMore == true)
        {
            flags |= 0x20;
        }
        buffer.writeInt(flags);
        buffer.writeInt(enumState.maxCount);
        
        // Write the filter
        buffer.writeString(enumState.domainFilter);
        buffer.writeString(enumState.prefix);

        // Write credentials here
        writeCredentials(buffer, enumState.entry.getDomain());

        // Send the message
        ImaEvent2 message = createNotificationWithHandle((short)68, notify, buffer);
        message.setServiceId((short)3);

        // Use the configured enumeration timeout, at least 10
        if (message != null)
        {
            message.setTimeout(Math.max(ImaContext.getProfile().getInt("userEnumTimeout", 10, 90), 10));
            message.setPayload(enumState);
            status = sendMessage(message);
            
            // Keep the channel id on the state
            enumState.count = message.getChannelId();
        }
        
        return result;
    }

    /**
     * Appends one UserEntry per returned record to both the parent node and the caller's list.
     * Success, more-items and ADSI_NOT_INSTALLED all count as usable; for the last, the user is
     * asked once, and choice 1 silences the question for every reader.
     */
    synchronized public OperationResult readUserList(ImaEvent message, DomainNode parent, EntryList list)
    {
    	// Validate the message
        if (message.getStatus() == 2)
        {
        	return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (message.getStatus() == 1)
        {
        	return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        
        // Read the response
        OperationResult opResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        // The payload is the state the sender attached; its node gives the name the session is
        // saved under.
        DomainEnumState enumState = (DomainEnumState)message.getPayload();
        try
        {
	        opResult = message.readBfValue();
	        
	        // Read the user count if the result was good
	        if ( opResult.value == OperationResult.IMA_RESULT_SUCCESS ||
	        	 opResult.value == OperationResult.IMA_RESULT_MORE_ITEMS ||
                 opResult.value == OperationResult.IMA_RESULT_ADSI_NOT_INSTALLED )
	        {
                if ( opResult.value == OperationResult.IMA_RESULT_ADSI_NOT_INSTALLED &&
                      jatUserSalProvider_adsiWarned == false)
                {
                    if (ImaContext.getService().showChoiceIn(
                            ImaContext.getService().getOwnerWindow(),
                            jatUserSalProvider_adsiNotInstalledText,
                            jatUserSalProvider_adsiNotInstalledTitle,
                            0,
                            2) == 1)
                    {
                        jatUserSalProvider_adsiWarned = true;
                    }
                }
                
	        	// Credentials that produced a usable reply are filed for this domain, so a later
	        	// failure there can retry without prompting.
	        	saveSession(enumState.entry.getQualifiedName());

				int count = message.readInt();
				// Runs exactly count times, for example three records for a count of 3; a count of
				// zero or less reads nothing.
				while (count-- > 0)
				{
					UserEntry user = new UserEntry(message, 22 );
                    parent.addChild(user);
                    list.add(user);
				}
	        }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        	opResult.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return opResult;
	}

    /**
     * Like readUserList but builds FolderEntry records with 790. A reply too short for the result
     * code reports READEXCEPTION, while one cut short later in the records reports out-of-memory.
     */
    synchronized public OperationResult readMemberList(ImaEvent message, DomainNode parent, EntryList list)
    {
        // Validate the message
        if (message.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (message.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        
        // Read the response
        OperationResult opResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        DomainEnumState enumState = (DomainEnumState)message.getPayload();
        try
        {
            try
            {
                opResult = message.readBfValue();
            }
            catch (ArrayIndexOutOfBoundsException e)
            {
                // Mark a failed result read before passing the error on
                opResult.value = OperationResult.IMA_RESULT_READEXCEPTION;
                // Rethrown so the outer handler runs; that handler keeps READEXCEPTION and turns
                // any other cut-short read into out-of-memory.
                throw e;
            }
            
            // Read the user count if the result was good
            if ( opResult.value == OperationResult.IMA_RESULT_SUCCESS ||
                 opResult.value == OperationResult.IMA_RESULT_MORE_ITEMS ||
                 opResult.value == OperationResult.IMA_RESULT_ADSI_NOT_INSTALLED )
            {
                if ( opResult.value == OperationResult.IMA_RESULT_ADSI_NOT_INSTALLED &&
                      jatUserSalProvider_adsiWarned == false)
                {
                    if (ImaContext.getService().showChoiceIn(
                            ImaContext.getService().getOwnerWindow(),
                            jatUserSalProvider_adsiNotInstalledText,
                            jatUserSalProvider_adsiNotInstalledTitle,
                            0,
                            2) == 1)
                    {
                        jatUserSalProvider_adsiWarned = true;
                    }
                }
                
                saveSession(enumState.entry.getQualifiedName());

                int count = message.readInt();
                while (count-- > 0)
                {
                    FolderEntry member = new FolderEntry(message, 790);
                    parent.addChild(member);
                    list.add(member);
                }
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            if ( opResult.value != OperationResult.IMA_RESULT_READEXCEPTION)
                opResult.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return opResult;
	}

	/**
	 * Sends request 5 with an empty body and no credentials, and always returns success.
	 */
	public OperationResult requestAccounts(Scorer notify)
	{
		OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

		// Send an empty request
		ImaEvent message = createMessageWithHandle((short)5, notify, new CommandBuffer());

		if (message != null)
		{
			sendMessage(message);
		}

		return result;
	}
	
	/**
	 * Asks for the names of the farm servers that serve an account's domain (request 11). The reply
	 * has the layout readAccounts reads.
	 */
	public OperationResult requestServers(DomainNode account, Scorer notify)
	{
		// The body is only the serialized account node; no credentials are appended.
		CommandBuffer buffer = new CommandBuffer();
		account.save(buffer);
		ImaEvent message = createMessageWithHandle((short)11, notify, buffer);
		if (message != null)
		{
			sendMessage(message);
		}
		return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
	}

	/**
	 * Appends names without clearing the vector and accepts both success and more-items, so names
	 * from several replies accumulate in the same vector.
	 */
	public OperationResult readAccounts(ImaEvent message, Vector accounts)
	{
		// Validate the message
        if (message.getStatus() == 2)
        {
        	return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (message.getStatus() == 1)
        {
        	return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        // Read the response
        OperationResult opResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        try
        {
	        opResult = message.readBfValue();
	        
	        // Read the count if the result was good
	        if (opResult.isSuccess() || opResult.value == OperationResult.IMA_RESULT_MORE_ITEMS)
	        {
	        	int count = message.readInt();
	        	// Pre-sizes for the announced count; a count of zero or less leaves capacity as it
	        	// is and reads no names.
	        	accounts.ensureCapacity(count);
	        	while (count-- > 0)
	        	{
	        		accounts.add(message.readStringOrEmpty());
	        	}
	        }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        	opResult.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return opResult;
	}

    /**
     * Request 7 carries only the domain string, which is also kept as the payload for whoever
     * handles the reply.
     */
    public OperationResult refreshSearchEntries(String domain, Scorer notify)
    {
        OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        int status = OperationResult.IMA_RESULT_OUT_OF_MEMORY;

        // Build the request
        CommandBuffer buffer = new CommandBuffer();
        buffer.writeString(domain);

        // Send the message
        ImaEvent message = createMessageWithHandle((short)7, notify, buffer);

        if (message != null)
        {
            message.setPayload(domain);
            sendMessage(message);
        }

        return result;
    }

    /**
     * Clears the vector only after a successful result code and count are read, so a failed reply
     * leaves the caller's previous contents in place. Each node read is bound to this provider.
     */
    public OperationResult readEntries(ImaEvent message, Vector entries)
    {
    	// Validate the message
        if (message.getStatus() == 2)
        {
        	return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (message.getStatus() == 1)
        {
        	return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        // Read the response
        OperationResult opResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        try
        {
	        opResult = message.readBfValue();
	        
	        // Read the count if the result was good
	        if (opResult.isSuccess())
	        {
	        	int count = message.readInt();
	        	// Clearing after the count is read means a reply cut short among the records
	        	// leaves only the nodes read so far.
	        	entries.clear();
	        	while (count-- > 0)
	        	{
	        	    DomainNode node = new DomainNode(message);
	        	    node.setProvider(this);
	        		entries.add(node);
	        	}
	        }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        	opResult.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return opResult;
    }

	/**
	 * Unlike most senders here, returns the send status; it stays out-of-memory when no message
	 * was created.
	 */
	public OperationResult deleteUser(DomainNode user, Scorer notify)
	{
		int status = OperationResult.IMA_RESULT_OUT_OF_MEMORY;

		// Build the request
		CommandBuffer buffer = new CommandBuffer();
		user.save(buffer);

		// Send the message
		ImaEvent message = createMessageWithHandle((short)11, notify, buffer);

		if (message != null)
		{
	        status = sendMessage(message);
		}

		return new OperationResult(status);
	}

	/**
	 * Same as readAccounts but accepts only a successful result, not more-items.
	 */
	public OperationResult readUsers(ImaEvent message, Vector users)
	{
		// Validate the message
        if (message.getStatus() == 2)
        {
        	return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (message.getStatus() == 1)
        {
        	return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        // Read the response
        OperationResult opResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        try
        {
	        opResult = message.readBfValue();
	        
	        // Read the count if the result was good
	        if (opResult.isSuccess())
	        {
	        	int count = message.readInt();
	        	users.ensureCapacity(count);
	        	while (count-- > 0)
	        	{
	        		users.add(message.readStringOrEmpty());
	        	}
	        }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        	opResult.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return opResult;
	}
	
	/**
	 * Writes a true flag ahead of the string list and allows a timeout of 60 for the reply; no
	 * credentials are appended.
	 */
	public OperationResult updateUsers(Vector users, Scorer notify)
	{
		int status = OperationResult.IMA_RESULT_OUT_OF_MEMORY;

		// Build the request
		CommandBuffer buffer = new CommandBuffer();
		buffer.writeBoolean(true);
		buffer.writeStringList(users);

		// Send the message
		ImaEvent message = createMessageWithHandle((short)39, notify, buffer);

		if (message != null)
		{
			message.setTimeout(60);
	        status = sendMessage(message);
		}

		return new OperationResult(status);
	}

	/**
	 * On success, also stores the login domain and user from the head of the reply for
	 * isCurrentUser, then replaces the vector with the returned nodes. A failed reply leaves the
	 * previous login values in place.
	 */
	public OperationResult readUserDetails(ImaEvent message, Vector users)
	{
		// Validate the message
        if (message.getStatus() == 2)
        {
        	return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (message.getStatus() == 1)
        {
        	return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        // Read the response
        OperationResult opResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        try
        {
	        opResult = message.readBfValue();
	        
	        // Read the count if the result was good
	        if (opResult.value == OperationResult.IMA_RESULT_SUCCESS)
	        {
	        	jatUserSalProvider_loginDomain = message.readStringOrEmpty();
	        	jatUserSalProvider_loginUser = message.readStringOrEmpty();
	        	int count = message.readInt();
	        	users.clear();
	        	while (count-- > 0)
	        	{
	        		DomainNode node = new DomainNode(message);
	        		node.setProvider(this);
	        		users.add(node);
	        	}
	        }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        	opResult.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return opResult;
	}

	/**
	 * Like enumerateUsersAsync, but the filter is the state's entry list saved with 2, and it goes
	 * as plain message 23, so its failures return through the EVENT_USER_ENUM branch.
	 */
	public OperationResult queryUserDetails(EnumState enumState)
	{
		OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int status = OperationResult.IMA_RESULT_OUT_OF_MEMORY;

		// Build the request
		CommandBuffer buffer = new CommandBuffer();
		enumState.entry.save(buffer);
		
		// Write the enumeration flag
		int flags = enumState.flags;
		if (enumState.hasMore == true)
		{
			flags |= 0x20;
		}
		buffer.writeInt(flags);
		buffer.writeInt(enumState.maxCount);
		
		// Write the filter
		enumState.entries.save(buffer, 2);

		// Write credentials here
		writeCredentials(buffer, enumState.entry.getDomain());

		// Send the message
		ImaEvent message = createMessageWithHandle((short)23, enumState.callback, buffer);

		if (message != null)
		{
			// Use the configured enumeration timeout, at least 10
		    message.setTimeout(Math.max(ImaContext.getProfile().getInt("userEnumTimeout", 10, 90), 10));		    
		    message.setPayload(enumState);
		    status = sendMessage(message);
		    
		    // Keep the channel id on the state
		    enumState.count = message.getChannelId();
		}
		
		return result;
	}
    /**
     * Reads the reply to queryUserDetails, adding UserEntry records built with 6 to the container
     * and list, under the same usable-result, ADSI-question and session-saving rules as
     * readUserList.
     */
    synchronized public OperationResult readUserDetailsList(ImaEvent message, DomainNode container, EntryList list)
    {
        // Validate the message
        if (message.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (message.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        // Read the response
        OperationResult opResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        EnumState enumState = (EnumState)message.getPayload();
        try
        {
            opResult = message.readBfValue();
            
            // Read the user count if the result was good
            if ( opResult.value == OperationResult.IMA_RESULT_SUCCESS ||
                 opResult.value == OperationResult.IMA_RESULT_MORE_ITEMS ||
                 opResult.value == OperationResult.IMA_RESULT_ADSI_NOT_INSTALLED )
            {
                if ( opResult.value == OperationResult.IMA_RESULT_ADSI_NOT_INSTALLED &&
                      jatUserSalProvider_adsiWarned == false)
                {
                    if (ImaContext.getService().showChoiceIn(
                            ImaContext.getService().getOwnerWindow(),
                            jatUserSalProvider_adsiNotInstalledText,
                            jatUserSalProvider_adsiNotInstalledTitle,
                            0,
                            2) == 1)
                    {
                        jatUserSalProvider_adsiWarned = true;
                    }
                }
                saveSession(enumState.entry.getQualifiedName());

                int count = message.readInt();
                while (count-- > 0)
                {
                    UserEntry user = new UserEntry(message, 6);
                    container.addChild(user);
                    list.add(user);
                }
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            opResult.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return opResult;
    }

    /**
     * Serializes the container, the user count, then each remaining entry, and sends it as message
     * 37 without credentials. Every element of remaining must be a UserEntry or the cast throws
     * ClassCastException.
     */
    synchronized public OperationResult writeGroupMembers(BatchRequest group)
    {
        OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        int status = OperationResult.IMA_RESULT_OUT_OF_MEMORY;

        DomainNode container = group.entry;
        Vector userList = group.remaining;
        Scorer notify = group.callback;
        // Build the request
        CommandBuffer buffer = new CommandBuffer();
        container.save(buffer);
        buffer.writeInt(userList.size());
        Enumeration path = userList.elements();
        while (path.hasMoreElements() )
        {
            UserEntry user = (UserEntry)path.nextElement();
            // Placeholder containers get each user written twice, with 16 and then 4; other
            // containers get one write with 132.
            if (container.isPlaceholder())
            {
                user.save( buffer, 16 );
                user.save( buffer, 4 );
            }
            else
            {
                user.save( buffer, 132 );
            }
        }

        // Send the message
        ImaEvent message = createMessageWithHandle((short)37, notify, buffer);

        if (message != null)
        {
            message.setPayload(group);
            // Timeout grows with the batch at 45 per user, so four users allow 180.
            message.setTimeout(userList.size() * 45);
            sendMessage(message);
        }

        return result;
    }

	/**
	 * Same body as writeGroupMembers plus credentials for the container's domain, sent as
	 * notification 57 on service 2, so handleCallFunction can re-send it through EVENT_GROUP_LIST
	 * after a credential failure.
	 */
	synchronized public OperationResult applyGroupMembers(BatchRequest group)
	{
		OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int status = OperationResult.IMA_RESULT_OUT_OF_MEMORY;

        DomainNode container = group.entry;
        Vector userList = group.remaining;
        Scorer notify = group.callback;
        // Build the request
        CommandBuffer buffer = new CommandBuffer();
        container.save(buffer);
        buffer.writeInt(userList.size());
        Enumeration path = userList.elements();
        while (path.hasMoreElements() )
        {
            UserEntry user = (UserEntry)path.nextElement();
            if (container.isPlaceholder())
            {
                user.save( buffer, 16 );
                user.save( buffer, 4 );
            }
            else
            {
                user.save( buffer, 132 );
            }
        }
        
		// Write credentials here
		writeCredentials(buffer, container.getDomain());

		// Send the message
		ImaEvent2 message = createNotificationWithHandle((short)57, notify, buffer);
	    message.setServiceId((short)2);

		if (message != null)
		{
			message.setPayload(group);
            message.setTimeout(userList.size() * 45);
			sendMessage(message);
		}

		return result;
	}

    /**
     * Reads the result and loads the entries without collecting any into a caller's vector.
     */
    synchronized public OperationResult readGroupMembers(ImaEvent message)
    {
        return readGroupMembersInto(message, null);
    }

    /**
     * Loads reply records back into the first count entries of the request's remaining list, in
     * order. Both success and OPERATION_INCOMPLETE load records and save the session; any other
     * code loads nothing.
     */
    synchronized public OperationResult readGroupMembersInto(ImaEvent message, Vector userList)
    {
        // Validate the message
        if (message.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (message.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        
        // Read the response
        OperationResult opResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        BatchRequest group = (BatchRequest)message.getPayload();
        Vector incompleteList = group.remaining;
        try
        {
            opResult = message.readBfValue();
            // Starts as the list size; for codes other than the two accepted ones this full size
            // is what the collecting loop below walks.
            int count = incompleteList.size();
            
            if ( opResult.value == OperationResult.IMA_RESULT_SUCCESS ||
                 opResult.value == OperationResult.IMA_RESULT_OPERATION_INCOMPLETE )
            {
                count = message.readInt();
                // Caps the reply's count at the list size, so with 5 announced and 3 remaining
                // only 3 records are loaded and the rest stay unread.
                if (count > incompleteList.size())
                {
                     count = incompleteList.size();
                }

                for (int i = 0; i < count; ++i)
                {
                    AccountEntry user = (AccountEntry)incompleteList.elementAt(i);
                    user.load(message, 1);
                }
                
                // Save the credentials
                saveSession(group.entry.getQualifiedName());
            }
            // Given a vector, adds each of the first count entries whose getDomainKey is the empty
            // string after loading.
            if (userList != null)
            {
                for (int i = 0; i < count; ++i)
                {
                    AccountEntry user = (AccountEntry)incompleteList.elementAt(i);
                    if (user.getDomainKey().equals(""))
                    	userList.add(user);
                }
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            opResult.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return opResult;
    }

    /**
     * Sends the entry's domain key three ways: its tree part, its server part and the whole key,
     * with no credentials and a timeout of 300000. Any key containing a slash needs at least
     * three, as in /t/s/x.
     */
    synchronized public OperationResult addGroupMember(AccountEntry user, Scorer notify)
    {
        OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        int status = OperationResult.IMA_RESULT_OUT_OF_MEMORY;

        // Build the request
        CommandBuffer buffer = new CommandBuffer();
        buffer.writeString(parseTree(user.getDomainKey()));
        buffer.writeString(parseServer(user.getDomainKey()));
        buffer.writeString(user.getDomainKey());

        // Send the message
        ImaEvent message = createMessageWithHandle((short)33, notify, buffer);

        if (message != null)
        {
            message.setPayload(user);
            message.setTimeout(300000);
            sendMessage(message);
        }
        return result;
    }

    /**
     * Same body as addGroupMember plus credentials with no default domain, sent as notification 55
     * on service 2.
     */
    public OperationResult addGroupMemberAsync(AccountEntry user, Scorer notify)
    {
        OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        int status = OperationResult.IMA_RESULT_OUT_OF_MEMORY;

        // Build the request
        CommandBuffer buffer = new CommandBuffer();
        buffer.writeString(parseTree(user.getDomainKey()));
        buffer.writeString(parseServer(user.getDomainKey()));
        buffer.writeString(user.getDomainKey());

        // Write credentials here
        writeCredentials(buffer, null);

        // Send the message
        ImaEvent2 message = createNotificationWithHandle((short)55, notify, buffer);
        message.setServiceId((short)2);

        if (message != null)
        {
            message.setPayload(user);
            message.setTimeout(300000);
            sendMessage(message);
        }
        return result;
    }

    /**
     * On success, skips one string and loads the payload entry with 6; a plain failure disables
     * the entry; any other code leaves it unchanged.
     */
    public OperationResult readGroupMemberResult(ImaEvent message)
    {
    	// Validate the message
        if (message.getStatus() == 2)
        {
        	return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (message.getStatus() == 1)
        {
        	return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        // Read the response
        OperationResult opResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

        AccountEntry userList = (AccountEntry)message.getPayload();
        try
        {
            opResult = message.readBfValue();
            if (opResult.value == OperationResult.IMA_RESULT_SUCCESS)
            {
                message.readStringOrEmpty();
                userList.load(message, 6);
            }
            else if (opResult.value == OperationResult.IMA_RESULT_FAILURE)
            {
                userList.setEnabled(false);
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            opResult.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }
        return opResult;
    }
    
    /**
     * Splits the name into domain and user, so CORP\bob gives CORP and bob, and sends a domain
     * node plus an account entry as notification 64, which handleCallFunction maps to EVENT_ENTRY
     * for credential retries.
     */
    public OperationResult resolveAccountName(NameLookup lookup)
    {
        OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        int status = OperationResult.IMA_RESULT_OUT_OF_MEMORY;

        // Build the request
        CommandBuffer buffer = new CommandBuffer();
        String domain = parseDomain(lookup.name);
        String user = parseUserName(lookup.name);
        DomainNode node = new DomainNode("", domain);
        node.save(buffer);
        AccountEntry entry = new AccountEntry(user, 2);
        entry.save(buffer, 132);

        // Write credentials here
        writeCredentials(buffer, null);

        // Send the message
        ImaEvent2 message = createNotificationWithHandle((short)64, lookup.callback, buffer);
        message.setServiceId((short)2);

        if (message != null)
        {
            message.setPayload(lookup);
            sendMessage(message);
        }

        return result;
    }
    
    /**
     * On a usable result, stores one string in the caller's holder and splits it into the node's
     * name and domain with parseTree and parseServer, so /t/s/x gives name t and domain s. A
     * string with no slash gives two empty parts.
     */
    synchronized public OperationResult readUserSid(ImaEvent message, StringValue entry, DomainNode node)
    {
        OperationResult opResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

        // Validate the message
        if (message.getStatus() == 2)
        {
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (message.getStatus() == 1)
        {
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        // Read the response
        try
        {
            opResult = message.readBfValue();
            if ( opResult.value == OperationResult.IMA_RESULT_SUCCESS ||
                    opResult.value == OperationResult.IMA_RESULT_MORE_ITEMS ||
                    opResult.value == OperationResult.IMA_RESULT_ADSI_NOT_INSTALLED )
               {
                if ( opResult.value == OperationResult.IMA_RESULT_ADSI_NOT_INSTALLED &&
                         jatUserSalProvider_adsiWarned == false)
                {
                    if (ImaContext.getService().showChoiceIn(
                            ImaContext.getService().getOwnerWindow(),
                            jatUserSalProvider_adsiNotInstalledText,
                            jatUserSalProvider_adsiNotInstalledTitle,
                            0,
                            2) == 1)
                    {
                        jatUserSalProvider_adsiWarned = true;
                    }
                }
                NameLookup lookup = (NameLookup)message.getPayload();
                String name = lookup.name;
                // Saves under a node rebuilt from the looked-up name, the same key
                // handleCallFunction builds for this event, so a stored-session retry can find it.
                DomainNode tempNode = new DomainNode("", parseDomain(name));
                saveSession(tempNode.getQualifiedName());

                entry.value = message.readStringOrEmpty();
                node.setName(parseTree(entry.value));
                node.setDomain(parseServer(entry.value));
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            opResult.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }
        return opResult;
    }

    /**
     * Request 41 carries only the serialized node; no credentials are appended.
     */
    public OperationResult changePassword(DomainNode user, Scorer notify)
    {
    	OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    	int status = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
    	
		// Build the request
		CommandBuffer buffer = new CommandBuffer();
		user.save(buffer);
		
		// Send the message
		ImaEvent message = createMessageWithHandle((short)41, notify, buffer);
		
		if (message != null)
		{
			sendMessage(message);
		}
		
    	return result;
    }

    /**
     * Fills the lookup result on success or ADSI_NOT_INSTALLED; unlike the list readers, it
     * neither asks the ADSI question nor saves the session.
     */
    synchronized public OperationResult readStatus(ImaEvent message, LookupResult lookup)
	{
    	// Validate the message
		OperationResult opResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        if (message.getStatus() == 2)
        {
        	return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (message.getStatus() == 1)
        {
        	return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        // Read the status
        try
        {
        	opResult = message.readBfValue();
        	
        	// Read the status if the result was good
        	if (opResult.value == OperationResult.IMA_RESULT_SUCCESS || opResult.value == OperationResult.IMA_RESULT_ADSI_NOT_INSTALLED )
        	{
        		lookup.readFrom(message);
	        }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        	opResult.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return opResult;
	}

	/**
	 * Writes the node, the selection flag, name and domain, then credentials, and sends them as
	 * notification 66 on service 2 with a timeout of 120; the SearchRequest payload is what
	 * readUserGroups casts back.
	 */
	public OperationResult refreshAccounts(SearchRequest request)
	{
		OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int status = OperationResult.IMA_RESULT_OUT_OF_MEMORY;

		// Build the request
		CommandBuffer buffer = new CommandBuffer();
		request.entry.save(buffer);

		buffer.writeBoolean(request.isSelected);
		buffer.writeString(request.name);
		buffer.writeString(request.domain);

		// Write credentials here
		writeCredentials(buffer, request.entry.getDomain());

		// Send the message
		ImaEvent2 message = createNotificationWithHandle((short)66, request.callback, buffer);
	    message.setServiceId((short)2);

		if (message != null)
		{
	        message.setTimeout(120);
	        message.setPayload(request);
	        sendMessage(message);
		}

		return result;
	}

	/**
	 * Reads groups as a chain: the first int gates the first group and each group is followed by
	 * another int, with the loop continuing only while that value is exactly 1. Each group becomes
	 * a vector holding its DomainNode first, then its members.
	 */
	synchronized public OperationResult readUserGroups(ImaEvent message, Vector memberships)
	{
		OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		
    	// Validate the message
		if (message.getStatus() == 2)
        {
			
        	return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (message.getStatus() == 1)
        {
        	return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        // Read the reply
        SearchRequest request = (SearchRequest)message.getPayload();
        try
        {
        	result = message.readBfValue();
        	 if ( result.value == OperationResult.IMA_RESULT_SUCCESS ||
                     result.value == OperationResult.IMA_RESULT_MORE_ITEMS ||
                     result.value == OperationResult.IMA_RESULT_ADSI_NOT_INSTALLED )
                {
                 if ( result.value == OperationResult.IMA_RESULT_ADSI_NOT_INSTALLED &&
                      jatUserSalProvider_adsiWarned == false)
                 {
                     if (ImaContext.getService().showChoiceIn(
                             ImaContext.getService().getOwnerWindow(),
                             jatUserSalProvider_adsiNotInstalledText,
                             jatUserSalProvider_adsiNotInstalledTitle,
                             0,
                             2) == 1)
                         {
                             jatUserSalProvider_adsiWarned = true;
                         }
                 }
                
        		// For each returned group
                int groupCount = message.readInt();
                // Any value other than 1, including 0 or 2, ends the chain, and the remaining
                // reply is left unread.
                while (groupCount == 1 )
                {
	        	    String groupName = message.readStringOrEmpty();
	        	    String groupDomain = message.readStringOrEmpty();
	        		DomainNode node = new DomainNode(groupName, groupDomain);
	        		Vector group = new Vector();
	        		group.add(node);
	        		
	        		// For each member
	        		int userCount = message.readInt();
	        		// One type value covers every member of the group: 1 builds entries with 1,
	        		// anything else with 6.
	        		int userType = message.readInt();
	        		while (userCount-- > 0)
	        		{
	        			UserEntry member = null;
	        			if (userType == 1)
	        			{
	        				member = new UserEntry(message, 1);
	        			}
	        			else
	        			{
	        				member = new UserEntry(message, 6);
	        			}
	        		    group.add(member);
	        		    // Overwrites the request's domain with each member's account name, so
	        		    // afterwards it holds the last member read.
	        		    request.domain = member.getAccountName();
	        		}
	        		// Each group vector is appended whole, so the caller sees one vector per
	        		// group.
	        		memberships.add(group);
	                groupCount = message.readInt();
                }
        	}
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        	result.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

		return result;
	}
	
	/**
	 * Takes the tree and server from the first entry's domain key, writes credentials, then every
	 * entry's key after a count, and sends it as notification 76 on service 3. An empty vector
	 * makes firstElement throw NoSuchElementException.
	 */
	public OperationResult setGroupMembers(Vector memberships, Scorer notify)
	{
		OperationResult result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int status = OperationResult.IMA_RESULT_OUT_OF_MEMORY;

		// Build the request
		CommandBuffer buffer = new CommandBuffer();
		AccountEntry entry = ((AccountEntry)memberships.firstElement());
		String domainKey = entry.getDomainKey();
		buffer.writeString(parseTree(domainKey));
		buffer.writeString(parseServer(domainKey));

        // Write credentials here
        writeCredentials(buffer, null);

        // Write the entries
		buffer.writeInt(memberships.size());
		Enumeration path = memberships.elements();
		while (path.hasMoreElements() )
		{
			AccountEntry membership = (AccountEntry)path.nextElement();
			buffer.writeString(membership.getDomainKey());
		}

		// Send the message
		ImaEvent2 message = createNotificationWithHandle((short)76, notify, buffer);
	    message.setServiceId((short)3);

		if (message != null)
		{
			message.setPayload(memberships);
			message.setTimeout(300000);
			sendMessage(message);
		}

		return result;
	}

    /**
     * On success, skips a leading string and int, then loads one record into each FolderEntry of
     * the payload vector in order; the vector's size, not the reply's count, decides how many
     * records are read.
     */
    public OperationResult readUserGroupList(ImaEvent message)
    {
    	// Validate the message
        if (message.getStatus() == 2)
        {
        	return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        if (message.getStatus() == 1)
        {
        	return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }

        // Read the response
        OperationResult opResult = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        try
        {
	        opResult = message.readBfValue();
	        
	        // Read the entries if the result was good
	        if (opResult.value == OperationResult.IMA_RESULT_SUCCESS)
	        {
                // The payload is the vector setGroupMembers attached, so records load back into
                // the same entries that were sent.
                Vector userList = (Vector)message.getPayload();

                // Skip the string and count that precede the entries
                message.readStringOrEmpty();
		        message.readInt();

	        	Enumeration path = userList.elements();
                while (path.hasMoreElements())
	        	{
		        	FolderEntry user = (FolderEntry)path.nextElement();
		        	user.load(message, 790);
	        	}
	        	
	        }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
        	opResult.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return opResult;
    }

    /**
     * Appends the credentials block that ends most requests: a name string, a length-prefixed byte
     * field and a trailing empty string. The current session must not be null, since its ticket is
     * read first.
     */
    public void writeCredentials(CommandBuffer buffer, String defaultDomain)
    {
    	byte[] ticket = jatUserSalProvider_CurrentSession.getTicket();
    	if (ticket == null)
    	{
    		String userName = jatUserSalProvider_CurrentSession.getUserName();

            // Prefix the user name with the default domain when the session has none
            if (jatUserSalProvider_CurrentSession.getDomain().equals("") && defaultDomain != null)
            {
            	// The prefixed name is written back into the session so it carries over to later
            	// requests; bob with default domain CORP is sent as CORP\bob.
            	userName = defaultDomain + "\\" + userName;
            	jatUserSalProvider_CurrentSession.setUserName(userName);
            }

    		buffer.writeString(userName);    		
            byte[] tempPassword = jatUserSalProvider_CurrentSession.getEncryptedPassword();
            if (tempPassword != null)
            {
            	// The encrypted password is written byte by byte after its length; with no
            	// password, a length of 0 and no bytes are sent.
            	buffer.writeInt(tempPassword.length);
            	for (int i = 0; i < tempPassword.length; i++)
            	{
            		buffer.writeByte(tempPassword[i]);
            	}
            }
            else
            {
            	buffer.writeInt(0);
            }
            buffer.writeString("");
    	}
    	else
    	{
    		// With a ticket, the name field is empty and the ticket fills the byte field, keeping
    		// the same three-field layout as the password branch.
    		buffer.writeString("");
            buffer.writeInt(ticket.length);
            buffer.writeBytes(ticket);
            buffer.writeString("");
    	}
    }
    
    /**
     * Looks up a typed account name through resolveAccountName, with an OwnerCallback built from
     * the caller's callback and component given to the NameLookup. The result is always success;
     * the lookup's outcome arrives later through that callback.
     */
    public OperationResult openAccountPicker(ResultCallback callback, Component accountEdit, String domain)
    {
    	// Get the user and domain by themselves so we can decide whether to prepend the builtin marker
		String domainName = parseDomain(domain);
		String userName = parseUserName(domain);
		// Requires the text to be exactly label, backslash and user, so forms with a parenthesized
		// part, which the parse helpers would strip, are not rewritten; the label match ignores
		// case.
		if ( (domainName != null) && 
			 (domain.equals(domainName + SEPARATOR + userName)) &&
			 (domainName.equalsIgnoreCase(DomainNode.getBuiltInLabel())) )
		{
			// The built-in label is swapped for BUILTIN_DOMAIN_PREFIX and the user name for
			// AccountEntry.keyFor of it, still joined by a backslash.
			domain = BUILTIN_DOMAIN_PREFIX + SEPARATOR + AccountEntry.keyFor(userName);
		}
    	
        OwnerCallback owner = new OwnerCallback(this, callback, accountEdit, domain);
		resolveAccountName(new NameLookup(domain, owner));
		
    	return new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
    }

    /*
     * Zenworks warning
     */
    public static void showZenworksWarning()
    {
        // The flag is static, so the information box appears only on the first call across all
        // instances.
        if (zenworksWarningShown)
        {
            zenworksWarningShown = false;
            ImaContext.getService().showInfoIn(
            		ImaContext.getService().getOwnerWindow(), 
            		ResourceUtils.getLocalizedString(resources, "ZenworksWarningText", ""),
            		ResourceUtils.getLocalizedString(resources, "ZenworksWarningTitle", ""), 
            		2);
        }
    }

	/**
	 * Returns the text between the first and second slash, so /t/s/x gives t; with no slash it
	 * gives the empty string, and once a slash is present a second one is needed or substring
	 * throws StringIndexOutOfBoundsException.
	 */
	static public String parseTree(String fullPath)
	{
		if (fullPath.indexOf("/") != -1)
        {
            String segment = fullPath.substring(fullPath.indexOf("/")+1);
            return segment.substring(0,segment.indexOf("/"));
        }
        return "";
	}

    /**
     * Returns the text between the second and third slash, so /t/s/x gives s; once any slash is
     * present three are needed.
     */
    static public String parseServer(String fullPath)
	{
        if (fullPath.indexOf("/") != -1)
        {
            String segment1 = fullPath.substring(fullPath.indexOf("/")+1);
            String segment2 = segment1.substring(segment1.indexOf("/")+1);
            return segment2.substring(0,segment2.indexOf("/"));
        }
        return "";
	}

    /**
     * Works on the text inside the last parentheses if any, then returns everything before the
     * last backslash. Bob (CORP\bob) gives CORP; a name without a backslash gives the empty
     * string. When an opening parenthesis appears, a closing one must follow it.
     */
    static public String parseDomain(String fullUserName)
    {          
        String temp = new String(fullUserName);
     
        if (temp.lastIndexOf("(") != -1)
        {
        	temp = fullUserName.substring(temp.lastIndexOf("(")+1, temp.lastIndexOf(")"));
        }

        if ( temp.lastIndexOf(SEPARATOR) != -1)
        {
        	temp = temp.substring(0, temp.lastIndexOf(SEPARATOR));
            return temp;
        }
        return "";
    }

    /**
     * Uses the same parenthesis handling, then returns everything after the last backslash; with
     * no backslash, lastIndexOf gives -1 and the +1 starts at 0, so the whole text is returned.
     * CORP\bob gives bob.
     */
    static public String parseUserName(String fullUserName)
    {
        String temp = new String(fullUserName);
         
    	if (temp.lastIndexOf("(") != -1)
        {
            temp = fullUserName.substring(temp.lastIndexOf("(")+1, temp.lastIndexOf(")"));
        }

        fullUserName = temp.substring(temp.lastIndexOf(SEPARATOR)+1, temp.length());
        
        return fullUserName;
    }
    
    /**
     * Builds a new Credentials from the logged-off default and makes it both the fallback and the
     * current session.
     */
    static public void LogonCompleted()
    {
    	jatUserSalProvider_previousSession = new Credentials(jatUserSalProvider_loggedOffSession);
    	jatUserSalProvider_CurrentSession = jatUserSalProvider_previousSession;
    }
    
    /**
     * Nulls both sessions and forgets every stored one; writeCredentials and handleCallFunction
     * read the current session, so LogonCompleted must run before the next request.
     */
    static public void LogoffCompleted()
    {
    	jatUserSalProvider_previousSession = null;
    	jatUserSalProvider_CurrentSession = null;
    	jatUserSalProvider_sessionsByName.clear();
    }
    
    /**
     * The logged-off session is also the source LogonCompleted builds the working session from.
     */
    static public Credentials getDefaultSession()
    {
    	return jatUserSalProvider_loggedOffSession;
    }
    
    static public UserSalProvider getInstance()
    {
    	return jatUserSalProvider_instance;
    }
    
    /**
     * Returns false until readUserDetails has stored a non-empty login domain and user. After that
     * it compares the stored login domain with the node's name and the stored login user with the
     * node's domain or alternate name.
     */
    public boolean isCurrentUser(DomainNode user)
    {
    	if ( jatUserSalProvider_loginDomain.length() > 0 && jatUserSalProvider_loginUser.length() > 0 )
    	{
    		if ( jatUserSalProvider_loginDomain.equals(user.getName()) &&
    			(jatUserSalProvider_loginUser.equals(user.getDomain()) || jatUserSalProvider_loginUser.equals(user.getAlternateName())) )
    		{
    			return true;
    		}
    	}
    	
    	return false;
    }
    
	/**
	 * Default session returned by getDefaultSession and used by LogonCompleted to build the
	 * working session.
	 */
	static Credentials jatUserSalProvider_loggedOffSession = new Credentials();
	/**
	 * Fallback restored when a credentials prompt is cancelled; saveSession updates it whenever it
	 * files a different session.
	 */
	static Credentials jatUserSalProvider_previousSession = new Credentials();
	/**
	 * Maps qualified domain-node names to the Credentials that last produced a usable reply there;
	 * shared by all instances and emptied on logoff.
	 */
	static Hashtable jatUserSalProvider_sessionsByName = new Hashtable();
	/**
	 * Session whose ticket, or name and password, writeCredentials sends; replaced by a stored
	 * session, the dialog's result, or at logon and logoff.
	 */
	static Credentials jatUserSalProvider_CurrentSession = new Credentials();
	/**
	 * Per instance, unlike the sessions: set once the stored-session retry has been tried in the
	 * current failure cycle.
	 */
	boolean jatUserSalProvider_credentialPrompted = false;
	/**
	 * Set while a prompted retry is in flight, so a repeat failure also reports the failure text
	 * before prompting again.
	 */
	boolean jatUserSalProvider_promptActive = false;
	/**
	 * Last provider constructed, returned by getInstance.
	 */
	static UserSalProvider jatUserSalProvider_instance = null;
    /**
     * Static, so choosing 1 in the ADSI_NOT_INSTALLED question silences it for every reader and
     * instance.
     */
    static boolean jatUserSalProvider_adsiWarned = false;
	/**
	 * Localized once at class load with built-in English defaults; the two credential texts open
	 * the prompt, with the node's name added after them.
	 */
	private static final String jatUserSalProvider_incorrectCredentialsDomainText = ResourceUtils.getLocalizedString(resources, "CREDENTIAL_INCORRECT", "Incorrect user name or password. Please type in correct user credential to enumerate accounts in below domain. \n\nDomain:  ");
	private static final String jatUserSalProvider_incorrectCredentialsTreeText = ResourceUtils.getLocalizedString(resources, "CREDENTIAL_INCORRECT_NDS", "Incorrect user name or password. Please type in correct user credential to enumerate accounts in below tree. \n\nTree:  ");
	private static final String jatUserSalProvider_adsiNotInstalledText = ResourceUtils.getLocalizedString(resources, "ADSI_NOT_INSTALLED", "ADSI Not Installed");
	private static final String jatUserSalProvider_adsiNotInstalledTitle = ResourceUtils.getLocalizedString(resources, "ADSI_NOT_INSTALLED_TITLE", "ADSI Not Installed");
	private static final String jatUserSalProvider_credentialsFailedText = ResourceUtils.getLocalizedString(resources, "CREDENTIALS_FAILED", "Unknown user name or bad password.");
	/**
	 * Filled only from a successful readUserDetails reply; while empty, isCurrentUser returns
	 * false.
	 */
	private String jatUserSalProvider_loginDomain = "";
	private String jatUserSalProvider_loginUser = "";
}
