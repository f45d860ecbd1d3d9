package com.pelvaro.ima.Ext.MFPubAppSAL;

import com.pelvaro.ima.Ext.CommAppSAL.AppCommandBase;
import com.pelvaro.ima.Ext.CommAppSAL.Application;
import com.pelvaro.ima.Ext.Framework.Commands.CommandManager;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.AppReference;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataWriter;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.RequestMessage;
import com.pelvaro.ima.Ext.Framework.Messaging.Session;
import com.pelvaro.ima.Ext.Framework.Results.ResultCodes;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Builds application request messages and decodes their replies. Each send method returns success
 * whatever happens to the message, except assignApplicationToServers. The outcome of the operation
 * comes from the matching interpret method.
 */
public class PublishedAppCommand extends AppCommandBase {

	/**
	 * These are the thresholds the *AtLevel methods compare against. Level 1, which the
	 * default-level methods pass, has no constant of its own.
	 */
	public static final int LEVEL_NONE = 0;

	public static final short LEVEL_TWO = 2;

	public static final short LEVEL_THREE = 3;

	public static final short LEVEL_FOUR = 4;

	public static final short LEVEL_FIVE = 5;

	public PublishedAppCommand(CommandManager manager) {
		super(manager, (short) 29);
	}

	public ImaResult modifyApp(final AppReference appRef, final Session session) {
		final ImaResult res = 
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		final DataWriter dataWriter = new DataWriter();
		dataWriter.write(appRef.uid);
		final ImaMessage req =
			createMessage((short) 1, session, dataWriter);
		if (req != null) {
			// The reference is kept as the context so the reply handler can put its uid back on
			// the application it reads.
			req.setContext(appRef);
			req.setTimeout(300);
			sendMessage(req);
		}
		return res;
	}

	public ImaResult InterpretReadAppReply(final ImaMessage rd,
			final Application pub) {
		ImaResult res = 
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		final AppReference applicationReference = 
			(AppReference) rd.getContext();
		// Status 1 maps to an unknown failure and status 2 to a timeout, and neither reads the
		// body. Any other status means the reply carries a result code to read. Every interpreter
		// below follows this pattern.
		if (rd.getStatus() == 1) {
			res.code = 
				ImaResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.code =
				ImaResult.IMA_RESULT_TIMEOUT;
		} else {
			// An ArrayIndexOutOfBoundsException raised while reading the reply becomes
			// IMA_RESULT_OUT_OF_MEMORY instead of propagating.
			try {
				res = 
					rd.readResult();
				if (res.code == ImaResult.IMA_RESULT_SUCCESS) {
					res = 
						pub.readFrom(rd);
					// On success, the uid on the application is overwritten with the one from the
					// request context. The context must therefore be an AppReference. The value
					// returned is readFrom's own result.
					pub.getReference().uid =
						applicationReference.uid;
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.code = 
					ImaResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	public ImaResult submitApp(final Application pub, final Session session) {
		final ImaResult res =
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		final DataWriter dataWriter = new DataWriter();
		pub.writeTo(dataWriter);

		final ImaMessage req = createMessage(
				(short) 2, session, dataWriter);
		if (req != null) {
			req.setTimeout(300);
			sendMessage(req);
		}
		return res;
	}

	public ImaResult modifyAppAtDefaultLevel(final AppReference appRef,
			final Session session) {
		// Level 1 keeps the base id, 22, and leaves out the extra flag that levels two and up add.
		return modifyAppAtLevel(appRef, 1,
								session);
	}

	public ImaResult modifyAppAtLevel(final AppReference appRef,
			final int level, final Session session) {
		final ImaResult res =
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		final DataWriter dataWriter = 
			new DataWriter();
		dataWriter.write(appRef.uid);
		// From level two on, a false flag follows the uid. A level-two-or-higher command id is
		// therefore always paired with this longer payload.
		if (level >= LEVEL_TWO) {
			dataWriter.write(false);
		}
		// Higher protocol levels use newer command ids.
		int cmd = 22; 
		// The level picks the id. Level 1 or below gives 22, levels 2 and 3 give 48, level 4 gives
		// 57, and level 5 and up gives 62. For example, level 3 sends id 48 with the uid plus the
		// false flag.
		if (level >= LEVEL_FIVE) {
			cmd = 62;
		} else if (level >= LEVEL_FOUR) {
			cmd = 57;
		} else if (level >= LEVEL_TWO) {
			cmd = 48;
		}
		
		final RequestMessage req =
			createRequestMessage((short) cmd, session, dataWriter);
		
		if (req != null) {
			// The level is cast to short, so it must fit that range. This is the same value that
			// chose cmd above.
			req.setLevel((short) level);
			req.setTimeout(300);
			req.setContext(appRef);
			sendMessage(req);
		}
		return res;
	}

	public ImaResult interpretAppReply(final ImaMessage rd,
			final Application pub) {

		ImaResult res =
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		final AppReference applicationReference = 
			(AppReference) rd.getContext();
		if (rd.getStatus() == 1) {
			res.code = 
				ImaResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.code =
				ImaResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res =
					rd.readResult();
				if (res.code == ImaResult.IMA_RESULT_SUCCESS) {
					res = 
						pub.readFrom(rd);
					// As in InterpretReadAppReply, on success the context must be an AppReference,
					// because its uid replaces the one read into pub.
					pub.getReference().uid =
						applicationReference.uid;
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.code = 
					ImaResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	public ImaResult submitAppAtDefaultLevel(final Application pub, final Session session) {
		// Level 1 keeps the base id, 23.
		return submitAppAtLevel(pub, 1, session);
	}

	public ImaResult submitAppAtLevel(final Application pub, final int level,
			final Session session) {
		final ImaResult res = 
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		final DataWriter dataWriter =
			new DataWriter();
		// The application serializes itself. The receiver's expected layout depends on the command
		// id chosen below.
		pub.writeTo(dataWriter);
		int cmd = 23;

		// This uses the same ladder as modifyAppAtLevel, but with ids 23, 49, 58 and 63. The
		// payload is only pub.writeTo and does not change with the level.
		if (level >= LEVEL_FIVE) {
			cmd = 63;
		} else if (level >= LEVEL_FOUR) {
			cmd = 58;
		} else if (level >= LEVEL_TWO) {
			cmd = 49;
		}

		final RequestMessage req = createRequestMessage(
				(short) cmd, session, dataWriter);

		if (req != null) {
			req.setLevel((short) level);
			req.setTimeout(300);
			sendMessage(req);
		}

		return res;
	}

	public ImaResult assignApplicationToServers(final Application pub, final Session session) {
		final ImaResult res = 
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		// Anything other than a PublishedApp is rejected with BAD_PARAM before any payload is
		// built.
		if (!(pub instanceof PublishedApp)) {
			return new ImaResult(ImaResult.IMA_RESULT_BAD_PARAM);
		}
		final PublishedApp publishedApp = 
			(PublishedApp) pub;
		final DataWriter dw =
			new DataWriter();
		// Payload order is the uid, a zero byte, the attachment count as a short, then each
		// attachment via writeTo. With no attachments, only the first three fields are sent.
		dw.write(publishedApp.getReference().uid);
		dw.write((byte) 0);
		final short attachmentCount = 
			(short) publishedApp.getAttachmentCount();
		dw.write(attachmentCount);
		if (attachmentCount > 0) {
			final Enumeration list =
				publishedApp.getAttachments();
			while (list.hasMoreElements()) {
				final AppAttachment attachment =
					(AppAttachment) list.nextElement();
				attachment.writeTo(dw);
			}
		}
		final RequestMessage req =
			createRequestMessage((short) 56, session, dw);
		if (req != null) {
			// This is sent at level four. Here the returned code is whatever sendMessage returns,
			// so a send failure reaches the caller.
			req.setLevel((short) LEVEL_FOUR);
			res.code =
				sendMessage(req);
		}
		return res;
	}

	public ImaResult interpretAssignApplicationToServersReply(final ImaMessage rd,
			final Application pub, final Vector resultList) {
		ImaResult res =
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		if (rd.getStatus() == 1) {
			res.code =
				ImaResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.code =
				ImaResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res =
					rd.readResult();
				if (res.code == ImaResult.IMA_RESULT_SUCCESS) {
					// The returned application uid is read but not acted upon.
					if (rd.readLong() != pub.getReference().uid) {}
				} else if (res.code ==
					ResultCodes.compose(pub.getType(), -2147479292)) {
					final int resultCount =
						rd.readInt();
					for (int i = 0; i < resultCount; i++) {
						resultList.add(pub.readResultEntry(rd));
					}
					return res;
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.code =
					ImaResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	public ImaResult deleteApp(final AppReference appRef, final Session session) {
		final ImaResult res =
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		final DataWriter dataWriter = 
			new DataWriter();
		dataWriter.write(appRef.uid);

		final ImaMessage req =
			createMessage((short) 3, session, dataWriter);

		if (req != null) {
			// The reference travels as the context. InterpretDeleteAppReply casts it but uses only
			// the result code.
			req.setContext(appRef);
			sendMessage(req);
		}
		return res;
	}

	public ImaResult InterpretDeleteAppReply(final ImaMessage dr) {
		ImaResult res =
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		final AppReference applicationReference =
			(AppReference) dr.getContext();
		if (dr.getStatus() == 1) {
			res.code = 
				ImaResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (dr.getStatus() == 2) {
			res.code =
				ImaResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res =
					dr.readResult();
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.code =
					ImaResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	public ImaResult enumApps(final AppReference appRef, final Session session) {
		final ImaResult res = 
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		final DataWriter dataWriter =
			new DataWriter();
		dataWriter.write(appRef.uid);
		// The uid is followed by a zero byte.
		dataWriter.write((byte) 0);
		
		final ImaMessage req =
			createMessage((short) 4, session, dataWriter);
		if (req != null) {
			req.setContext(appRef);
			sendMessage(req);
		}
		return res;
	}

	public ImaResult InterpretEnumAppReply(ImaMessage dr, Vector appList) {
		ImaResult res =
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		final AppReference applicationReference =
			(AppReference) dr.getContext();
		if (dr.getStatus() == 1) {
			res.code =
				ImaResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (dr.getStatus() == 2) {
			res.code =
				ImaResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res = dr.readResult();
				if (res.code == ImaResult.IMA_RESULT_SUCCESS) {
					// Items are appended without clearing appList. If an exception occurs, the
					// items already read stay in the list.
					final int count = dr.readInt();
					for (int index = 0; index < count; index++) {
						appList.add(dr.readItem());
					}
					return res;
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.code = 
					ImaResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	public ImaResult setAppProperties(final AppReference appRef, final boolean isPublished,
			final int maximumInstances, final int maximumInstancePerUser,
			final byte secureIcaRequired, final byte clientSslEnabled,
			final byte encryptionLevelSession, final byte audioConfig,
			final boolean hideApplication, final boolean allowAnonymousConnections,
			final String encodedAccountList, final int encodedAccountListLength,
			final boolean maximumInstancePerUserShownExceeded, final Session session) {
		final ImaResult res = 
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		final DataWriter dataWriter = 
			new DataWriter();
		// Field order is the wire layout and does not follow parameter order.
		// maximumInstancePerUserShownExceeded is written before the account list, and the list's
		// length is written after the string. The receiver must read fields in exactly this order.
		dataWriter.write(appRef);
		dataWriter.write(isPublished);
		dataWriter.write(maximumInstances);
		dataWriter.write(maximumInstancePerUser);
		dataWriter.write(secureIcaRequired);
		dataWriter.write(clientSslEnabled);
		dataWriter.write(encryptionLevelSession);
		dataWriter.write(audioConfig);
		dataWriter.write(hideApplication);
		dataWriter.write(allowAnonymousConnections);
		dataWriter.write(maximumInstancePerUserShownExceeded);
		dataWriter.write(encodedAccountList);
		dataWriter.write(encodedAccountListLength);

		final ImaMessage req =
			createMessage((short) 6, session, dataWriter);

		if (req != null) {
			req.setContext(appRef);
			sendMessage(req);
		}
		return res;
	}

	public ImaResult interpretAppPropertiesReply(final ImaMessage rd, final Vector appIconList) {
		ImaResult res =
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		final AppReference applicationReference =
			(AppReference) rd.getContext();
		if (rd.getStatus() == 1) {
			res.code = 
				ImaResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.code =
				ImaResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res =
					rd.readResult();
				if (res.code == ImaResult.IMA_RESULT_SUCCESS) {
					// The icon list is appended to, not replaced.
					appIconList.addAll(rd.readList());
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.code = 
					ImaResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	public ImaResult setAppDisplayInfo(final AppReference appRef, final String displayName,
			final boolean committedConfig, final boolean isPublished,
			final int iconIndex, final int flagsMask, final boolean isEnabled,
			final Session session) {
		final ImaResult res = 
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		final DataWriter dataWriter = 
			new DataWriter();
		// Fields go out in parameter order: reference, name, two booleans, icon index, flags mask,
		// then isEnabled. The receiver must read them in this order.
		dataWriter.write(appRef);
		dataWriter.write(displayName);
		dataWriter.write(committedConfig);
		dataWriter.write(isPublished);
		dataWriter.write(iconIndex);
		dataWriter.write(flagsMask);
		dataWriter.write(isEnabled);
		
		final ImaMessage req =
			createMessage((short) 7, session, dataWriter);

		if (req != null) {
			req.setContext(appRef);
			sendMessage(req);
		}
		return res;
	}

	public ImaResult interpretAppDisplayInfoReply(final ImaMessage rd, final Vector iconDataList) {
		ImaResult res =
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		final AppReference applicationReference =
			(AppReference) rd.getContext();
		if (rd.getStatus() == 1) {
			res.code =
				ImaResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.code =
				ImaResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res =
					rd.readResult();
				if (res.code == ImaResult.IMA_RESULT_SUCCESS) {
					iconDataList.addAll(rd.readList());
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.code =
					ImaResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	public ImaResult queryApps(final Vector appList, final Session session) {
		final ImaResult res = 
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		final DataWriter dataWriter = 
			new DataWriter();

		// The count goes first, then each reference. An empty list sends just a zero count. Every
		// element must be an AppReference, or the cast throws.
		dataWriter.write(appList.size());

		for (Enumeration e = appList.elements(); e.hasMoreElements();) {
			final AppReference appReference =
				(AppReference) e.nextElement();
			dataWriter.write(appReference);
		}

		final ImaMessage req =
			createMessage((short) 16, session, dataWriter);
		if (req != null) {
			sendMessage(req);
		}
		return res;
	}

	public ImaResult interpretPublishedAppListReply(ImaMessage dr, Vector publishedAppList) {
		if (dr.getStatus() == 1) {
			return new ImaResult(
					ImaResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		if (dr.getStatus() == 2) {
			return new ImaResult(
					ImaResult.IMA_RESULT_TIMEOUT);
		}
		try {
			final ImaResult res = dr.readResult();
			if (!res.succeeded()) return res;
			for (int count = dr.readInt(),
				i = 0; i < count; i++) {
				// Each entry is decoded into a fresh PublishedApp2 and appended. publishedAppList
				// is not cleared, and entries read before an exception stay in it.
				final PublishedApp2 publishedApp = 
					new PublishedApp2();
				publishedApp.readFrom(dr);
				publishedAppList.add(publishedApp);
			}
			return res;
		} catch (final ArrayIndexOutOfBoundsException e) {
			return new ImaResult(ImaResult.IMA_RESULT_OUT_OF_MEMORY);
		}
	}

	public ImaResult queryAppsAtLevelThree(final Vector appList, final Session session) {
		final ImaResult res =
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		final DataWriter dataWriter =
			new DataWriter();
		// Same payload as queryApps, but sent as request 55 at level three.
		dataWriter.write(appList.size());
		for (final Enumeration e = appList.elements(); e.hasMoreElements();) {
			final AppReference appReference =
				(AppReference) e.nextElement();
			dataWriter.write(appReference);
		}
		final RequestMessage req =
			createRequestMessage((short) 55, session, dataWriter);
		if (req != null) {
			req.setLevel((short) 3);
			sendMessage(req);
		}
		return res;
	}

	public ImaResult queryAppKeys(final Vector appList, final Session session) {
		final ImaResult res = 
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		final DataWriter dataWriter = 
			new DataWriter();
		dataWriter.write(appList.size());

		// Same layout as queryApps: a count, then each AppReference.
		for (final Enumeration e = appList.elements(); e.hasMoreElements();) {
			final AppReference appReference =
				(AppReference) e.nextElement();
			dataWriter.write(appReference);
		}

		final ImaMessage req = createMessage(
				(short) 18, session, dataWriter);
		if (req != null) {
			sendMessage(req);
		}
		return res;
	}

	public ImaResult interpretAppKeysReply(final ImaMessage rd, final Vector publishedAppList) {
		ImaResult res =
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		if (rd.getStatus() == 1) {
			res.code =
				ImaResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.code =
				ImaResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res = 
					rd.readResult();
				if (res.code == ImaResult.IMA_RESULT_SUCCESS) {
					final int numElements =
						rd.readInt();
					// The list is cleared first, so it holds only this reply's keys. A negative
					// count leaves it empty, because Vector.ensureCapacity ignores it and the loop
					// does not run.
					publishedAppList.clear();
					publishedAppList.ensureCapacity(numElements);
					for (int i = 0; i < numElements; i++) {
						publishedAppList.add(new AppKey(rd));
					}
					return res;
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				// This handler reports a read exception as IMA_RESULT_READEXCEPTION rather than
				// OUT_OF_MEMORY.
				res.code =
					ImaResult.IMA_RESULT_READEXCEPTION;
			}
		}
		return res;
	}

	public ImaResult resetServerApps(final long iMFServer, final int numUidsToReset,
			final Vector uidsToReset, final Session session) {
		final ImaResult res = 
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		final DataWriter dataWriter = 
			new DataWriter();
		dataWriter.write(iMFServer);
		dataWriter.write(numUidsToReset);

		// numUidsToReset, not uidsToReset.size(), bounds this loop and is also the count written
		// above. It must not exceed the vector size, or Vector.get throws
		// ArrayIndexOutOfBoundsException. Each element must be an AppReference.
		for (int i = 0; i < numUidsToReset; i++) {
			dataWriter.write(((AppReference) uidsToReset.get(i)).uid);
		}
		
		final RequestMessage req =
			createRequestMessage((short) 26, session, dataWriter);

		if (req != null) {
			req.setLevel((short) 2);
			sendMessage(req);
		}
		return res;
	}

	public ImaResult interpretResetServerAppsReply(final ImaMessage rd) {
		ImaResult res =
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		if (rd.getStatus() == 1) {
			res.code =
				ImaResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.code =
				ImaResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res =
					rd.readResult();
				if (res.code == ImaResult.IMA_RESULT_SUCCESS) {
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.code =
					ImaResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	public ImaResult refreshServerApps(final long iMFServer, final int numUidsToReset,
			final Vector uidsToReset, final Session session) {
		final ImaResult res =
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		final DataWriter dataWriter =
			new DataWriter();
		dataWriter.write(iMFServer);
		dataWriter.write(numUidsToReset);

		// Same precondition as resetServerApps: numUidsToReset must not exceed uidsToReset.size(),
		// and every element must be an AppReference.
		for (int i = 0; i < numUidsToReset; i++) {
			dataWriter.write(((AppReference) uidsToReset.get(i)).uid);
		}
		final RequestMessage req =
			createRequestMessage((short) 27, session, dataWriter);

		if (req != null) {
			req.setLevel((short) 2);
			sendMessage(req);
		}
		return res;
	}

	public ImaResult interpretRefreshServerAppsReply(final ImaMessage rd) {
		ImaResult res =
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		final AppReference applicationReference =
			(AppReference) rd.getContext();
		if (rd.getStatus() == 1) {
			res.code =
				ImaResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.code =
				ImaResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res =
					rd.readResult();
				if (res.code == ImaResult.IMA_RESULT_SUCCESS) {
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.code =
					ImaResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	public ImaResult enumFileTypes(final Session session) {
		final ImaResult res = 
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		final DataWriter dataWriter =
			new DataWriter();
		final RequestMessage req = createRequestMessage(
				(short) 28, session, dataWriter);
		if (req != null) {
			req.setLevel((short) 2);
			sendMessage(req);
		}
		return res;
	}

	public ImaResult interpretEnumFileTypesReply(final ImaMessage rd, final Vector appEntryList) {
		ImaResult res = 
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		final AppReference applicationReference =
			(AppReference) rd.getContext();
		if (rd.getStatus() == 1) { 
			res.code =
				ImaResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.code = 
				ImaResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res = 
					rd.readResult();
				if (res.code == ImaResult.IMA_RESULT_SUCCESS) {
					final int numElements =
						rd.readInt();
					// The list is cleared first, so it holds only the entries from this reply. A
					// negative count leaves it empty.
					appEntryList.clear();
					appEntryList.ensureCapacity(numElements);
					for (int i = 0; i < numElements; i++) {
						appEntryList.add(new AppEntry(rd));
					}
					return res;
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.code =
					ImaResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	public ImaResult enumAppsOnServer(final long iMFServer, final Session session) {
		final ImaResult res = 
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		final DataWriter dataWriter =
			new DataWriter();
		dataWriter.write(iMFServer);
		final RequestMessage req =
			createRequestMessage((short) 29, session, dataWriter);
		if (req != null) {
			req.setLevel((short) 2);
			sendMessage(req);
		}
		return res;
	}

	public ImaResult interpretEnumAppsOnServerReply(final ImaMessage dr, final Vector appKeyList) {
		ImaResult res = 
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		final AppReference applicationReference = 
			(AppReference) dr.getContext();
		if (dr.getStatus() == 1) { 
			res.code =
				ImaResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (dr.getStatus() == 2) {
			res.code = 
				ImaResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res =
					dr.readResult();
				if (res.code == ImaResult.IMA_RESULT_SUCCESS) {
					final int numElements = 
						dr.readInt();
					// The list is cleared first, so it holds only the keys from this reply. A
					// negative count leaves it empty.
					appKeyList.clear();
					appKeyList.ensureCapacity(numElements);

					for (int i = 0; i < numElements; i++) {
						appKeyList.add(new AppKey(dr));
					}
					return res;
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.code =
					ImaResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}
	public ImaResult GetSuggestedFileTypesByExecutable(final String executableUnc,
			final Session session) {
		final ImaResult res = 
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		final DataWriter dataWriter = 
			new DataWriter();
		dataWriter.write(executableUnc);
		final RequestMessage req =
			createRequestMessage((short) 30, session, dataWriter);
		if (req != null) {
			req.setLevel((short) 2);
			sendMessage(req);
		}
		return res;
	}

	public ImaResult interpretSuggestedFileTypesReply(final Vector fileTypeList, final ImaMessage dr) {
		ImaResult res = 
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		final AppReference applicationReference =
			(AppReference) dr.getContext();
		if (dr.getStatus() == 1) {
			res.code =
				ImaResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (dr.getStatus() == 2) {
			res.code =
				ImaResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res = 
					dr.readResult();
				if (res.code == ImaResult.IMA_RESULT_SUCCESS) {
					final int numElements = 
						dr.readInt();
					// The list is cleared first, so it holds only the file types from this reply.
					// A negative count leaves it empty.
					fileTypeList.clear();
					fileTypeList.ensureCapacity(numElements);
					for (int i = 0; i < numElements; i++) {
						fileTypeList.add(new AppEntry(dr));
					}
					return res;
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.code =
					ImaResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	public ImaResult GetAssociatedFileTypesByAppUID(final long applicationUid,
			final Session session) {
		final ImaResult res =
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		final DataWriter dataWriter =
			new DataWriter();
		dataWriter.write(applicationUid);
		final RequestMessage req =
			createRequestMessage((short) 32, session, dataWriter);
		if (req != null) {
			req.setLevel((short) 2);
			// The context here is a Long, not an AppReference, so a reply handler that casts the
			// context to AppReference would throw ClassCastException. interpretLinkedAppUidsReply
			// does not read the context.
			req.setContext(new Long(applicationUid));
			sendMessage(req);
		}
		return res;
	}

	public ImaResult interpretLinkedAppUidsReply(final Vector linkedAppUidList, final ImaMessage dr) {
		ImaResult res =
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		if (dr.getStatus() == 1) {
			res.code = 
				ImaResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (dr.getStatus() == 2) {
			res.code =
				ImaResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res =
					dr.readResult();
				if (res.code == ImaResult.IMA_RESULT_SUCCESS) {
					final int numElements = 
						dr.readInt();
					// The list is cleared first. Each uid read is wrapped in a new AppReference,
					// in reply order.
					linkedAppUidList.clear();
					linkedAppUidList.ensureCapacity(numElements);
					for (int i = 0; i < numElements; i++) {
						final long appUid =
							dr.readLong();
						linkedAppUidList.add(new AppReference(appUid));
					}
					return res;
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.code = 
					ImaResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	public ImaResult queryFileType(final int fileTypeId, final Session session) {
		final ImaResult res = 
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			ImaResult.IMA_RESULT_OUT_OF_MEMORY;
		final DataWriter dataWriter =
			new DataWriter();
		dataWriter.write(fileTypeId);
		final RequestMessage req =
			createRequestMessage((short) 31, session, dataWriter);
		if (req != null) {
			req.setLevel((short) 2);
			// The file type id travels both in the payload and as the message's int value.
			req.setIntValue(fileTypeId);
			sendMessage(req);
		}
		return res;
	}

	public ImaResult interpretQueryFileTypeReply(final ImaMessage rd) {
		ImaResult res =
			new ImaResult(ImaResult.IMA_RESULT_SUCCESS);
		final AppReference applicationReference =
			(AppReference) rd.getContext();
		if (rd.getStatus() == 1) {
			res.code = 
				ImaResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.code =
				ImaResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res = 
					rd.readResult();
				if (res.code == ImaResult.IMA_RESULT_SUCCESS) {
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.code =
					ImaResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}
}
