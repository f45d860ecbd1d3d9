package com.pelvaro.ima.Ext.PublishedContentSAL;

import static com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult.*;

import com.pelvaro.ima.Ext.CommAppSAL.CommAppBase;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;
import com.pelvaro.ima.Ext.CommAppSAL.CommAppReply;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;

import java.util.Enumeration;
import java.util.Vector;

/**
 * PublishedAppCommands.java
 *
 * This class sends the requests and interprets the replies
 * concerning published applications.
 *
 */
public class PublishedAppCommands extends ServiceAccessLayer {
	public static final short LEVEL_BASIC = 0;
	public static final short LEVEL_EXTENDED = 1;
	public static final short LEVEL_FULL = 2;

	/**
	 * Constructor
	 * @param myPlugin event plugin
	 */
	public PublishedAppCommands(EventPlugin myPlugin) {
		// 64 is the same message type that PublishedContentInfo.getMessageType returns.
		super(myPlugin, (short) 64);
	}

	/**
	 * sendAppRequest
	 *
	 * Send an async request for an Application info
	 *
	 * @param pAppKey The Application to return the info for
	 * @param pNotific Reference to the callback responsible to handle the replies.
	 * @return IMA_RESULT_SUCCESS on no error. See OperationResult documentation
	 */
	public OperationResult sendAppRequest(HexId pAppKey, Scorer pNotific) {
		/*Call the more general function passing a level parameter of 0*/
		return sendAppRequestWithLevel(pAppKey, LEVEL_BASIC, pNotific);
	}

	/**
	 * sendAppRequest
	 *
	 * Send an async request for an Application info. The level param specifies how much information
	 * will be retrieved
	 *
	 * @param pAppKey The Application to return the info for
	 * @param pLevel Property level to be retrieved (LEVEL_BASIC, LEVEL_EXTENDED or LEVEL_FULL)
	 * @param pNotific Reference to the callback responsible to handle the replies.
	 * @return IMA_RESULT_SUCCESS on no error. See OperationResult documentation
	 */
	public OperationResult sendAppRequestWithLevel(HexId pAppKey, int pLevel, Scorer pNotific) {
		// The packet code depends on the level. 2 or more gives APP_INFO_LEVEL3, 1 gives
		// APP_INFO_LEVEL1, and 0 or any negative value gives REQUEST_READ. The returned result is
		// always SUCCESS, so the real outcome reaches the caller only through pNotific.
		OperationResult ret = new OperationResult(IMA_RESULT_SUCCESS);
		// This initial value is overwritten on every branch below.
		int notificCode = IMA_RESULT_OUT_OF_MEMORY;

		CommandBuffer cmdBuff = new CommandBuffer();
		cmdBuff.writeLong(pAppKey.value);

		if (pLevel >= LEVEL_FULL) {
			notificCode = PacketCodes.APP_INFO_LEVEL3;
		} else if (pLevel >= LEVEL_EXTENDED) {
			notificCode = PacketCodes.APP_INFO_LEVEL1;
		} else {
			notificCode = PacketCodes.REQUEST_READ;
		}

		/*Notification subscription*/
		ImaEvent2 subscEvent = createNotificationWithHandle((short)notificCode, pNotific, cmdBuff);

		if (subscEvent != null)	{
			// The requested level travels as the service id. The key is kept as payload so that
			// InterpretLoadAppReply can read it back.
			subscEvent.setServiceId((short)pLevel);
			subscEvent.setPayload(pAppKey);
			subscEvent.setTimeout(300);
			sendMessage(subscEvent);
		}

		return ret;
	}

	/**
	 * InterpretLoadAppReply
	 *
	 * Loads the application with the data from an app info reply
	 *
	 * @param pAppEvent The reply event received from the server
	 * @param pUltimApp The Application that will be loaded
	 *
	 * @return IMA_RESULT_SUCCESS if anything was loaded, else IMA_RESULT_TIMEOUT, IMA_RESULT_UNKNOWN_FAILURE
	 * or the result read from the reply
	 */
	public OperationResult InterpretLoadAppReply(ImaEvent pAppEvent, CommAppBase pUltimApp) {
		/* check for timeout */
		if (pAppEvent.getStatus() == 2) {
			return new OperationResult(IMA_RESULT_TIMEOUT);
		}

		/* check for generic failure */
		if (pAppEvent.getStatus() == 1) {
			return new OperationResult(IMA_RESULT_UNKNOWN_FAILURE);
		}

		OperationResult ret = new OperationResult(IMA_RESULT_SUCCESS);
		// This relies on sendAppRequestWithLevel having stored a HexId as payload.
		HexId appKey = (HexId)pAppEvent.getPayload();

		try {
			ret = pAppEvent.readBfValue();
			if (ret.value == IMA_RESULT_SUCCESS) {
				// Each field loaded from the reply ends up in pUltimApp.
				ret = pUltimApp.handleReply(pAppEvent);
				// This runs after handleReply. The requested key therefore replaces whatever
				// session id the reply loaded, but only when the read result was SUCCESS.
				pUltimApp.getSessionId().value = appKey.value;
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
			// A reply shorter than expected is reported as IMA_RESULT_OUT_OF_MEMORY.
			ret.value = IMA_RESULT_OUT_OF_MEMORY;
		}

		return ret;
	}

	/**
	 * sendAppInfoRequest
	 *
	 * Sends the properties of the given application
	 *
	 * @param pApp the application whose properties are sent
	 * @param pNotific Reference to the callback responsible to handle the result
	 * @return IMA_RESULT_SUCCESS on no error. See OperationResult documentation
	 */
	public OperationResult sendAppInfoRequest(CommAppBase pApp, Scorer pNotific) {
		return sendAppInfoRequestWithLevel(pApp, LEVEL_BASIC, pNotific);
	}

	/**
	 * sendAppInfoRequestWithLevel
	 *
	 * Sends the properties of the given application. The param pLevel selects the packet code
	 * used for the request
	 *
	 * @param pApp the application whose properties are sent
	 * @param pLevel property level (LEVEL_BASIC, LEVEL_EXTENDED or LEVEL_FULL)
	 * @param pNotific Reference to the callback responsible to handle the result
	 * @return IMA_RESULT_SUCCESS on no error. See OperationResult documentation
	 */
	public OperationResult sendAppInfoRequestWithLevel(CommAppBase pApp, int pLevel, Scorer pNotific) {
		// The body is the application's own serialization. The level only chooses the packet code:
		// 2 or more gives APP_INFO_LEVEL4, 1 gives APP_INFO_LEVEL2, and anything else gives
		// REQUEST_WRITE. No payload is attached, so the reply handler cannot recover a key from
		// the event.
		OperationResult ret = new OperationResult(IMA_RESULT_SUCCESS);
		int notificCode = IMA_RESULT_OUT_OF_MEMORY;

		CommandBuffer cmdBuff = new CommandBuffer();
		pApp.sendRequest(cmdBuff);

		if (pLevel >= LEVEL_FULL) {
			notificCode = PacketCodes.APP_INFO_LEVEL4;
		} else if (pLevel >= LEVEL_EXTENDED) {
			notificCode = PacketCodes.APP_INFO_LEVEL2;
		} else {
			notificCode = PacketCodes.REQUEST_WRITE;
		}

		/*Notification subscription*/
		ImaEvent2 subscEvent = createNotificationWithHandle((short)notificCode, pNotific, cmdBuff);

		if (subscEvent != null)	{
			subscEvent.setServiceId((short)pLevel);
			subscEvent.setTimeout(300);
			sendMessage(subscEvent);
		}

		return ret;
	}

	/**
	 * InterpretWriteAppReply
	 *
	 * Accepts the reply from the server after all the properties of an application
	 * were written, and reads back the SessionID and the display name
	 *
	 * @param pCommAppEvent the reply to the write request
	 * @param pUltimApp the application whose properties were written
	 * @param pInstalledApps a vector that is filled with the returned entries
	 * when the server reports a conflict
	 *
	 * @return IMA_RESULT_SUCCESS on no error. See OperationResult documentation
	 */
	public OperationResult InterpretWriteAppReply(ImaEvent pCommAppEvent, CommAppBase pUltimApp, Vector pInstalledApps) {
		/* check for timeout */
		if (pCommAppEvent.getStatus() == 2) {
			return new OperationResult(IMA_RESULT_TIMEOUT);
		}
		/* check for generic failure */
		if (pCommAppEvent.getStatus() == 1) {
			return new OperationResult(IMA_RESULT_UNKNOWN_FAILURE);
		}

		OperationResult ret = new OperationResult(IMA_RESULT_SUCCESS);

		try {
			ret = pCommAppEvent.readBfValue();

			if (ret.value == IMA_RESULT_SUCCESS) {
				// On success the reply carries the session id and then the display name.
				long	readSessionID = pCommAppEvent.readLong();
				String	displayName = pCommAppEvent.readStringOrEmpty();

				if (pUltimApp.getSessionId().value == 0) {
					/* take the session id only if it wasnt previously set */
					pUltimApp.getSessionId().value = readSessionID;
				}

				/*
				 * Set display name on the application
				 */
				pUltimApp.setDisplayName(displayName);
			} else {
				/* check if partial list of the associated entries have been returned */
				if (ret.value == pUltimApp.translateError(-2147479292)) {
					// Each CommAppReply takes its data from the event in turn. Entries are
					// appended to pInstalledApps without clearing it, and a count of zero or less
					// adds none.
					int stationsNum = pCommAppEvent.readInt();
					for (int i = 0; i < stationsNum; i++) {
						pInstalledApps.add(new CommAppReply(pCommAppEvent));
					}
				}
			}

		} catch (ArrayIndexOutOfBoundsException ex) {
			ret.value = IMA_RESULT_OUT_OF_MEMORY;
		}

		return ret;
	}

	//------------------------------------------------------------------------------------------------------------------------
	//--------------	The following functions are not supported
	//------------------------------------------------------------------------------------------------------------------------

	/**
	 * sendUnsupportedRequest
	 *
	 * Not supported.
	 *
	 * @return IMA_RESULT_NOT_IMPLEMENTED
	 */
	public OperationResult sendUnsupportedRequest(CommAppBase pUltimApp, Scorer pNotific) {
		return new OperationResult(IMA_RESULT_NOT_IMPLEMENTED);
	}

	/**
	 * sendStubRequest
	 *
	 * Not supported.
	 *
	 * @return IMA_RESULT_FAILURE
	 */
	public OperationResult sendStubRequest(HexId pAppKey, Scorer pNotific) {
		return new OperationResult(IMA_RESULT_FAILURE);
	}

	/**
	 * InterpretReadAppReply
	 *
	 * Not supported.
	 *
	 * @return IMA_RESULT_FAILURE
	 */
	public OperationResult InterpretReadAppReply(ImaEvent pCommAppEvent, CommAppBase pUltimApp) {
		return new OperationResult(IMA_RESULT_FAILURE);
	}

	/**
	 * sendAppStateRequest
	 *
	 * Not supported.
	 *
	 * @return IMA_RESULT_FAILURE
	 */
	public OperationResult sendAppStateRequest(CommAppBase pUltimApp, Scorer pNotific) {
		return new OperationResult(IMA_RESULT_FAILURE);
	}


	/**
	 * sendDeleteRequest
	 *
	 * Sends a request to delete the CommApp that is identified by the given App key.
	 * The result, Succes/Failure/TimeOut will be handled by the given callback
	 *
	 * @param pAppKey Key of CommApp to be deleted
	 * @param pNotific Reference to a callback handler which will be woken up when the result
	 * of the delete is received.
	 *
	 * @return IMA_RESULT_SUCCESS on no error. See OperationResult documentation
	 */
	public OperationResult sendDeleteRequest(HexId pAppKey, Scorer pNotific) {
		// This is a plain message, not a notification subscription, so no service id or timeout is
		// set. The key stays on the event as payload.
		OperationResult ret = new OperationResult(IMA_RESULT_SUCCESS);
		int notificCode = IMA_RESULT_OUT_OF_MEMORY;

		CommandBuffer cmdBuff = new CommandBuffer();
		cmdBuff.writeLong(pAppKey.value);

		/*
		 * Simple Request
		 */
		ImaEvent reqEvent = createMessageWithHandle(PacketCodes.REQUEST_DELETE, pNotific, cmdBuff);

		if (reqEvent != null) {
			reqEvent.setPayload(pAppKey);
			sendMessage(reqEvent);
		}

		return ret;
	}

	/**
	 * InterpretDeleteAppReply
	 *
	 * Interprets the reply to a request sent by "sendDeleteRequest"
	 *
	 * @param	pCommAppEvent the reply from the server about the delete
	 *        command that was previously sent
	 * @return IMA_RESULT_SUCCESS on no error. See OperationResult documentation
	 */
	public OperationResult InterpretDeleteAppReply(ImaEvent pCommAppEvent) {
		/* check for timeout */
		if (pCommAppEvent.getStatus() == 2) {
			return new OperationResult(IMA_RESULT_TIMEOUT);
		}

		/* check for generic failure */
		if (pCommAppEvent.getStatus() == 1) {
			return new OperationResult(IMA_RESULT_UNKNOWN_FAILURE);
		}

		OperationResult ret = new OperationResult(IMA_RESULT_SUCCESS);
		// The payload set by sendDeleteRequest is expected to be a HexId.
		HexId pDeletedAppKey = (HexId)pCommAppEvent.getPayload();

		try {
			ret = pCommAppEvent.readBfValue();
		} catch (ArrayIndexOutOfBoundsException ex) {
			ret.value = IMA_RESULT_OUT_OF_MEMORY;
		}

		return ret;
	}

	/**
	 * sendAssignServersRequest
	 *
	 * Sends a request to assign a list of applications to servers.
	 *
	 * @param pApplications a Vector of HexIds specifying the applications to be assigned
	 * @param pNotific Reference to a callback handler which will be woken up when the result
	 *        is received.
	 *
	 * @return IMA_RESULT_SUCCESS on no error. See OperationResult documentation
	 */
	public OperationResult sendAssignServersRequest(Vector pApplications, Scorer pNotific) {
		OperationResult ret = new OperationResult(IMA_RESULT_SUCCESS);
		int notificCode = IMA_RESULT_OUT_OF_MEMORY;

		CommandBuffer cmdBuff = new CommandBuffer();
		// The count precedes the ids. Every element must be a HexId, or the cast below throws.
		cmdBuff.writeInt(pApplications.size());

		Enumeration elems = pApplications.elements();
		while (elems.hasMoreElements()) {
			cmdBuff.writePayload((HexId)elems.nextElement());
		}

		/*
		 * Simple Request
		 */
		ImaEvent reqEvent = createMessageWithHandle(PacketCodes.REQUEST_ASSIGN, pNotific, cmdBuff);

		if (reqEvent != null) {
			sendMessage(reqEvent);
		}

		return ret;
	}

	/**
	 * Not supported.
	 *
	 * @return IMA_RESULT_NOT_IMPLEMENTED
	 */
	public OperationResult interpretAssignApplicationToServersReply(ImaEvent pAppsDeliveryControllersEvent,
		CommAppBase pUltimaApp, Vector pServers) {

		return new OperationResult(IMA_RESULT_NOT_IMPLEMENTED);
	}

	/**
	 * sendEnumRequest
	 *
	 * Sends a request to enumerate the applications.
	 *
	 * @param pNotific Reference to the callback responsible to handle the replies.
	 * @return IMA_RESULT_SUCCESS on no error.
	 */
	public OperationResult sendEnumRequest(Scorer pNotific) {
		OperationResult ret = new OperationResult(IMA_RESULT_SUCCESS);
		int iFlags = 0;

		int notificCode = IMA_RESULT_OUT_OF_MEMORY;

		CommandBuffer cmdBuff = new CommandBuffer();
		// The enumeration request body is the single flag byte, which is always 0 here.
		cmdBuff.writeByte((byte)iFlags);

		/*
		 * Simple Request
		 */
		ImaEvent reqEvent = createMessageWithHandle(PacketCodes.REQUEST_ENUM, pNotific, cmdBuff);

		if (reqEvent != null) {
			sendMessage(reqEvent);
		}

		return ret;
	}

	/**
	 * InterpretEnumAppReply
	 *
	 * Checks the enumeration result and fills arrEnumKeyNfuseAppPair with the results
	 *
	 * @param pAppInfoEvent The reply to the enum request
	 * @param arrEnumKeyNfuseAppPair The vector that will be filled with the enumerated application keys
	 *
	 * @return IMA_RESULT_SUCCESS on no error. See OperationResult documentation
	 */
	public OperationResult InterpretEnumAppReply(ImaEvent pAppInfoEvent, Vector arrEnumKeyNfuseAppPair) {
		// Failure is checked before timeout. The two statuses exclude each other, so the order
		// does not change the result.
		OperationResult ret = new OperationResult(IMA_RESULT_SUCCESS);

		/* check for generic failure */
		if (pAppInfoEvent.getStatus() == 1) {
			ret.value = IMA_RESULT_UNKNOWN_FAILURE;
			return ret;
		}

		/* check for timeout */
		if (pAppInfoEvent.getStatus() == 2) {
			ret.value = IMA_RESULT_TIMEOUT;
			return ret;
		}

		try {
			ret = pAppInfoEvent.readBfValue();

			if (ret.value == IMA_RESULT_SUCCESS) {
				// The result count is followed by that many HexIds. They are appended to the
				// caller's vector, which is not cleared first.
				int appNum = pAppInfoEvent.readInt();

				for (int i = 0; i < appNum; i++) {
					arrEnumKeyNfuseAppPair.add(pAppInfoEvent.readBoValue());
				}

			}
		} catch (ArrayIndexOutOfBoundsException ex) {
			ret.value = IMA_RESULT_OUT_OF_MEMORY;
		}

		return ret;
	}


}
