/*
 * Builds request messages for published-application operations and decodes the replies, on top of
 * ServiceAccessLayer. Each send method writes its arguments into a CommandBuffer in a fixed order
 * and wraps it under a command number, either as an ImaEvent from createMessageWithHandle or as an
 * ImaEvent2 from createNotificationWithHandle, which also carries a service id. When creation
 * returns non-null, the method passes the event to sendMessage. Many requests attach the HexId
 * they concern as a payload, which the interpret methods read back with getPayload. Each interpret
 * method maps status 1 to UNKNOWN_FAILURE and status 2 to TIMEOUT. Otherwise it reads a leading
 * result with readBfValue, parses the rest of the body according to that result, and turns an
 * ArrayIndexOutOfBoundsException raised while reading into an error code.
 */
package com.pelvaro.ima.Ext.MFPubAppSAL;

import com.pelvaro.ima.Ext.CommAppSAL.CommAppBase;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;

import java.util.Enumeration;
import java.util.Vector;

public class PublishedAppCommand extends ServiceAccessLayer {

	/**
	 * Level-aware methods test these with >=, so a level between two constants acts like the lower
	 * one. For example, level 3 takes the LEVEL_TWO branch and level 9 takes the LEVEL_FIVE
	 * branch.
	 */
	public static final int LEVEL_NONE = 0;

	public static final short LEVEL_TWO = 2;

	public static final short LEVEL_THREE = 3;

	public static final short LEVEL_FOUR = 4;

	public static final short LEVEL_FIVE = 5;

	/**
	 * The base layer receives the plugin together with the fixed id 29.
	 */
	public PublishedAppCommand(EventPlugin plugin) {
		super(plugin, (short) 29);
	}

	/**
	 * Sends command 1 with the application's uid as its only field. The returned result stays
	 * SUCCESS whether or not the event was created or sent, and the server's answer is decoded
	 * separately.
	 */
	public OperationResult readApplication(final HexId appRef, final Scorer session) {
		final OperationResult res = 
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		final CommandBuffer dataWriter = new CommandBuffer();
		dataWriter.writeLong(appRef.value);
		final ImaEvent req =
			createMessageWithHandle((short) 1, session, dataWriter);
		if (req != null) {
			// The reply event hands this HexId back through getPayload, and the reply handler then
			// copies its value into the application's session id.
			req.setPayload(appRef);
			req.setTimeout(300);
			sendMessage(req);
		}
		return res;
	}

	/**
	 * Decodes a reply into pub. Status 1 gives UNKNOWN_FAILURE, status 2 gives TIMEOUT, and any
	 * other status leads to parsing the body.
	 */
	public OperationResult InterpretReadAppReply(final ImaEvent rd,
			final CommAppBase pub) {
		OperationResult res = 
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		final HexId applicationReference = 
			(HexId) rd.getPayload();
		if (rd.getStatus() == 1) {
			res.value = 
				OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.value =
				OperationResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				// The leading result in the body decides everything else: a non-success value is
				// returned as-is, and pub is left untouched.
				res = 
					rd.readBfValue();
				if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
					// pub consumes the rest of the reply, and its result becomes the one returned,
					// even if it is not success.
					res = 
						pub.handleReply(rd);
					// On success, the uid on the application is overwritten with the one from the
					// request context. The context must therefore be a HexId. The value
					// returned is readFrom's own result.
					pub.getSessionId().value =
						applicationReference.value;
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				// Any read that throws this exception, whether in readBfValue or in handleReply,
				// is reported as OUT_OF_MEMORY.
				res.value = 
					OperationResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	/**
	 * The body is whatever pub.sendRequest writes, sent as command 2. No payload is attached, so a
	 * handler that needs a HexId payload gets none.
	 */
	public OperationResult submitApp(final CommAppBase pub, final Scorer session) {
		final OperationResult res =
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		final CommandBuffer dataWriter = new CommandBuffer();
		pub.sendRequest(dataWriter);

		final ImaEvent req = createMessageWithHandle(
				(short) 2, session, dataWriter);
		if (req != null) {
			req.setTimeout(300);
			sendMessage(req);
		}
		return res;
	}

	/**
	 * Level 1 is below LEVEL_TWO, so this sends command 22 with the uid alone and no extra flag.
	 */
	public OperationResult readApplicationAtDefaultLevel(final HexId appRef,
			final Scorer session) {
		return readApplicationAtLevel(appRef, 1,
								session);
	}

	/**
	 * Level decides both the layout and the command. At level 1 the uid goes alone under command
	 * 22. At level 3 a false flag follows the uid and the command is 48.
	 */
	public OperationResult readApplicationAtLevel(final HexId appRef,
			final int level, final Scorer session) {
		final OperationResult res =
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		final CommandBuffer dataWriter = 
			new CommandBuffer();
		dataWriter.writeLong(appRef.value);
		// At LEVEL_TWO and above the body grows by one boolean, so the uid is followed by false.
		if (level >= LEVEL_TWO) {
			dataWriter.writeBoolean(false);
		}
		// Higher protocol levels use newer command ids.
		int cmd = 22; 
		// The checks run from the highest level down, so the first matching branch wins. Level 4
		// gives 57, and level 5 or higher gives 62.
		if (level >= LEVEL_FIVE) {
			cmd = 62;
		} else if (level >= LEVEL_FOUR) {
			cmd = 57;
		} else if (level >= LEVEL_TWO) {
			cmd = 48;
		}
		
		final ImaEvent2 req =
			createNotificationWithHandle((short) cmd, session, dataWriter);
		
		if (req != null) {
			// The service id is the level itself, narrowed to short.
			req.setServiceId((short) level);
			req.setTimeout(300);
			req.setPayload(appRef);
			sendMessage(req);
		}
		return res;
	}

	/**
	 * Decodes the body exactly as InterpretReadAppReply does. The payload cast again runs before
	 * the status check.
	 */
	public OperationResult interpretAppReply(final ImaEvent rd,
			final CommAppBase pub) {

		OperationResult res =
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		final HexId applicationReference = 
			(HexId) rd.getPayload();
		if (rd.getStatus() == 1) {
			res.value = 
				OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.value =
				OperationResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res =
					rd.readBfValue();
				if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
					res = 
						pub.handleReply(rd);
					// As in InterpretReadAppReply, on success the context must be a HexId,
					// because its uid replaces the one read into pub.
					pub.getSessionId().value =
						applicationReference.value;
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.value = 
					OperationResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	/**
	 * With level 1 none of the branches in submitAppAtLevel match, so command 23 is sent.
	 */
	public OperationResult submitAppAtDefaultLevel(final CommAppBase pub, final Scorer session) {
		return submitAppAtLevel(pub, 1, session);
	}

	/**
	 * Sends pub's serialized form under a command picked by level. For example, level 4 gives
	 * command 58 with service id 4. Unlike readApplicationAtLevel, it attaches no payload.
	 */
	public OperationResult submitAppAtLevel(final CommAppBase pub, final int level,
			final Scorer session) {
		final OperationResult res = 
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		final CommandBuffer dataWriter =
			new CommandBuffer();
		pub.sendRequest(dataWriter);
		int cmd = 23;

		// This uses the same ladder as readApplicationAtLevel, but with ids 23, 49, 58 and 63. The
		// payload is only pub.writeTo and does not change with the level.
		if (level >= LEVEL_FIVE) {
			cmd = 63;
		} else if (level >= LEVEL_FOUR) {
			cmd = 58;
		} else if (level >= LEVEL_TWO) {
			cmd = 49;
		}

		final ImaEvent2 req = createNotificationWithHandle(
				(short) cmd, session, dataWriter);

		if (req != null) {
			// As in readApplicationAtLevel, the service id carries the level narrowed to short.
			req.setServiceId((short) level);
			req.setTimeout(300);
			sendMessage(req);
		}

		return res;
	}

	/**
	 * Sends command 56 with service id LEVEL_FOUR. The body holds the application's session id, a
	 * zero byte, a short entry count and then each AppAttachment.
	 */
	public OperationResult assignApplicationToServers(final CommAppBase pub, final Scorer session) {
		final OperationResult res = 
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		// Any CommAppBase other than PublishedApp is rejected with BAD_PARAM before any data is
		// written.
		if (!(pub instanceof PublishedApp)) {
			return new OperationResult(OperationResult.IMA_RESULT_BAD_PARAM);
		}
		final PublishedApp publishedApp = 
			(PublishedApp) pub;
		final CommandBuffer dw =
			new CommandBuffer();
		dw.writeLong(publishedApp.getSessionId().value);
		dw.writeByte((byte) 0);
		// The count is narrowed to short. A value above 32767 wraps negative, and then the header
		// carries a negative count and the loop below is skipped.
		final short attachmentCount = 
			(short) publishedApp.getEntryCount();
		dw.writeShort(attachmentCount);
		// getEntries must yield exactly getEntryCount items, each an AppAttachment, for the
		// written count to match the entries that follow it.
		if (attachmentCount > 0) {
			final Enumeration list =
				publishedApp.getEntries();
			while (list.hasMoreElements()) {
				final AppAttachment attachment =
					(AppAttachment) list.nextElement();
				attachment.write(dw);
			}
		}
		final ImaEvent2 req =
			createNotificationWithHandle((short) 56, session, dw);
		if (req != null) {
			req.setServiceId(LEVEL_FOUR);
			// Only this sender returns the outcome of sendMessage. If the event could not be
			// created, the result stays SUCCESS.
			res.value =
				sendMessage(req);
		}
		return res;
	}

	/**
	 * Decodes an assignment reply. On success it reads a uid. On one specific error it collects
	 * per-item results into resultList. Any other error is returned without further reading.
	 */
	public OperationResult interpretAssignApplicationToServersReply(final ImaEvent rd,
			final CommAppBase pub, final Vector resultList) {
		OperationResult res =
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		if (rd.getStatus() == 1) {
			res.value =
				OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.value =
				OperationResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res =
					rd.readBfValue();
				if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
					// A new application (session id 0) takes the uid the farm gave it.
					final long uid = rd.readLong();
					// A non-zero session id is kept, even when the uid in the reply is different.
					if (pub.getSessionId().value == 0) pub.getSessionId().value = uid;
				} else if (res.value ==
					pub.translateError(-2147479292)) {
					final int resultCount =
						rd.readInt();
					// Each item is parsed by pub.interpretReply and appended, and resultList is
					// not cleared first. A count of zero or less adds nothing.
					for (int i = 0; i < resultCount; i++) {
						resultList.add(pub.interpretReply(rd));
					}
					return res;
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.value =
					OperationResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	/**
	 * Command 1 sends the same body, but this request carries the uid as payload and sets no
	 * timeout.
	 */
	public OperationResult deleteApp(final HexId appRef, final Scorer session) {
		final OperationResult res =
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		final CommandBuffer dataWriter = 
			new CommandBuffer();
		dataWriter.writeLong(appRef.value);

		final ImaEvent req =
			createMessageWithHandle((short) 3, session, dataWriter);

		if (req != null) {
			req.setPayload(appRef);
			sendMessage(req);
		}
		return res;
	}

	/**
	 * The payload is cast but never used, and the result comes only from readBfValue.
	 */
	public OperationResult InterpretDeleteAppReply(final ImaEvent dr) {
		OperationResult res =
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		final HexId applicationReference =
			(HexId) dr.getPayload();
		if (dr.getStatus() == 1) {
			res.value = 
				OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (dr.getStatus() == 2) {
			res.value =
				OperationResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res =
					dr.readBfValue();
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.value =
					OperationResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	/**
	 * Sends command 4 with the uid followed by a zero byte, and attaches the uid as payload.
	 */
	public OperationResult enumApps(final HexId appRef, final Scorer session) {
		final OperationResult res = 
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		final CommandBuffer dataWriter =
			new CommandBuffer();
		dataWriter.writeLong(appRef.value);
		dataWriter.writeByte((byte) 0);
		
		final ImaEvent req =
			createMessageWithHandle((short) 4, session, dataWriter);
		if (req != null) {
			req.setPayload(appRef);
			sendMessage(req);
		}
		return res;
	}

	/**
	 * On success, reads a count and then that many readBoValue items. They are appended to
	 * appList, which is not cleared first.
	 */
	public OperationResult InterpretEnumAppReply(ImaEvent dr, Vector appList) {
		OperationResult res =
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		final HexId applicationReference =
			(HexId) dr.getPayload();
		if (dr.getStatus() == 1) {
			res.value =
				OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (dr.getStatus() == 2) {
			res.value =
				OperationResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res = dr.readBfValue();
				if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
					final int count = dr.readInt();
					for (int index = 0; index < count; index++) {
						appList.add(dr.readBoValue());
					}
					return res;
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.value = 
					OperationResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	/**
	 * Sends command 6. The HexId is written with writePayload, while readApplication writes the
	 * raw long.
	 */
	public OperationResult setAppProperties(final HexId appRef, final boolean isPublished,
			final int maximumInstances, final int maximumInstancePerUser,
			final byte secureIcaRequired, final byte clientSslEnabled,
			final byte encryptionLevelSession, final byte audioConfig,
			final boolean hideApplication, final boolean allowAnonymousConnections,
			final String encodedAccountList, final int encodedAccountListLength,
			final boolean maximumInstancePerUserShownExceeded, final Scorer session) {
		final OperationResult res = 
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		final CommandBuffer dataWriter = 
			new CommandBuffer();
		dataWriter.writePayload(appRef);
		dataWriter.writeBoolean(isPublished);
		dataWriter.writeInt(maximumInstances);
		dataWriter.writeInt(maximumInstancePerUser);
		dataWriter.writeByte(secureIcaRequired);
		dataWriter.writeByte(clientSslEnabled);
		dataWriter.writeByte(encryptionLevelSession);
		dataWriter.writeByte(audioConfig);
		dataWriter.writeBoolean(hideApplication);
		dataWriter.writeBoolean(allowAnonymousConnections);
		// The order on the wire differs from the parameter order: this flag comes before the
		// account list string, and the string's length comes after the string.
		dataWriter.writeBoolean(maximumInstancePerUserShownExceeded);
		dataWriter.writeString(encodedAccountList);
		dataWriter.writeInt(encodedAccountListLength);

		final ImaEvent req =
			createMessageWithHandle((short) 6, session, dataWriter);

		if (req != null) {
			req.setPayload(appRef);
			sendMessage(req);
		}
		return res;
	}

	/**
	 * On success, the strings from readStringVector are appended to appIconList, and existing
	 * entries are kept.
	 */
	public OperationResult interpretAppPropertiesReply(final ImaEvent rd, final Vector appIconList) {
		OperationResult res =
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		final HexId applicationReference =
			(HexId) rd.getPayload();
		if (rd.getStatus() == 1) {
			res.value = 
				OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.value =
				OperationResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res =
					rd.readBfValue();
				if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
					appIconList.addAll(rd.readStringVector());
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.value = 
					OperationResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	/**
	 * Sends command 7 with the fields in this order: reference, name, two flags, icon index, mask
	 * and enabled flag. The reference is also attached as payload.
	 */
	public OperationResult setAppDisplayInfo(final HexId appRef, final String displayName,
			final boolean committedConfig, final boolean isPublished,
			final int iconIndex, final int flagsMask, final boolean isEnabled,
			final Scorer session) {
		final OperationResult res = 
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		final CommandBuffer dataWriter = 
			new CommandBuffer();
		dataWriter.writePayload(appRef);
		dataWriter.writeString(displayName);
		dataWriter.writeBoolean(committedConfig);
		dataWriter.writeBoolean(isPublished);
		dataWriter.writeInt(iconIndex);
		dataWriter.writeInt(flagsMask);
		dataWriter.writeBoolean(isEnabled);
		
		final ImaEvent req =
			createMessageWithHandle((short) 7, session, dataWriter);

		if (req != null) {
			req.setPayload(appRef);
			sendMessage(req);
		}
		return res;
	}

	/**
	 * Same handling as interpretAppPropertiesReply: on success, strings are appended to
	 * iconDataList.
	 */
	public OperationResult interpretAppDisplayInfoReply(final ImaEvent rd, final Vector iconDataList) {
		OperationResult res =
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		final HexId applicationReference =
			(HexId) rd.getPayload();
		if (rd.getStatus() == 1) {
			res.value =
				OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.value =
				OperationResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res =
					rd.readBfValue();
				if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
					iconDataList.addAll(rd.readStringVector());
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.value =
					OperationResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	/**
	 * Sends command 16 without payload or timeout.
	 */
	public OperationResult queryApps(final Vector appList, final Scorer session) {
		final OperationResult res = 
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		final CommandBuffer dataWriter = 
			new CommandBuffer();

		// The count goes first, then each reference. An empty list sends just a zero count. Every
		// element must be a HexId, or the cast throws.
		dataWriter.writeInt(appList.size());

		for (Enumeration e = appList.elements(); e.hasMoreElements();) {
			final HexId appReference =
				(HexId) e.nextElement();
			dataWriter.writePayload(appReference);
		}

		final ImaEvent req =
			createMessageWithHandle((short) 16, session, dataWriter);
		if (req != null) {
			sendMessage(req);
		}
		return res;
	}

	/**
	 * Each failure returns a new result object straight away. On success it builds one
	 * PublishedApp2 per counted entry with readFields and appends it without clearing the list.
	 */
	public OperationResult interpretPublishedAppListReply(ImaEvent dr, Vector publishedAppList) {
		if (dr.getStatus() == 1) {
			return new OperationResult(
					OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		}
		if (dr.getStatus() == 2) {
			return new OperationResult(
					OperationResult.IMA_RESULT_TIMEOUT);
		}
		try {
			final OperationResult res = dr.readBfValue();
			// Any non-success result is returned before the count is read, so the list stays
			// unchanged.
			if (!res.isSuccess()) return res;
			// The count is read once, when the loop starts. A zero or negative count leaves the
			// list as it was.
			for (int count = dr.readInt(),
				i = 0; i < count; i++) {
				final PublishedApp2 publishedApp = 
					new PublishedApp2();
				publishedApp.readFields(dr);
				publishedAppList.add(publishedApp);
			}
			return res;
		} catch (final ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_OUT_OF_MEMORY);
		}
	}

	/**
	 * Body identical to queryApps, but sent as command 55 through the notification path with
	 * service id 3.
	 */
	public OperationResult queryAppsAtLevelThree(final Vector appList, final Scorer session) {
		final OperationResult res =
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		final CommandBuffer dataWriter =
			new CommandBuffer();
		dataWriter.writeInt(appList.size());
		for (final Enumeration e = appList.elements(); e.hasMoreElements();) {
			final HexId appReference =
				(HexId) e.nextElement();
			dataWriter.writePayload(appReference);
		}
		final ImaEvent2 req =
			createNotificationWithHandle((short) 55, session, dataWriter);
		if (req != null) {
			req.setServiceId((short) 3);
			sendMessage(req);
		}
		return res;
	}

	/**
	 * Sent as command 18 through the message path, so no service id is set.
	 */
	public OperationResult queryAppKeys(final Vector appList, final Scorer session) {
		final OperationResult res = 
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		final CommandBuffer dataWriter = 
			new CommandBuffer();
		dataWriter.writeInt(appList.size());

		// Same layout as queryApps: a count, then each HexId.
		for (final Enumeration e = appList.elements(); e.hasMoreElements();) {
			final HexId appReference =
				(HexId) e.nextElement();
			dataWriter.writePayload(appReference);
		}

		final ImaEvent req = createMessageWithHandle(
				(short) 18, session, dataWriter);
		if (req != null) {
			sendMessage(req);
		}
		return res;
	}

	/**
	 * On success, replaces the contents of publishedAppList with one AppKey per counted entry.
	 * Reading errors here give READEXCEPTION, while the other handlers give OUT_OF_MEMORY.
	 */
	public OperationResult interpretAppKeysReply(final ImaEvent rd, final Vector publishedAppList) {
		OperationResult res =
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		if (rd.getStatus() == 1) {
			res.value =
				OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.value =
				OperationResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res = 
					rd.readBfValue();
				if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
					final int numElements =
						rd.readInt();
					// The list is cleared only after a successful result, so a failed reply keeps
					// the caller's old entries.
					publishedAppList.clear();
					publishedAppList.ensureCapacity(numElements);
					for (int i = 0; i < numElements; i++) {
						publishedAppList.add(new AppKey(rd));
					}
					return res;
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.value =
					OperationResult.IMA_RESULT_READEXCEPTION;
			}
		}
		return res;
	}

	/**
	 * Command 26, service id 2. The body is the server's long, the count, and then each uid as a
	 * long. For example, count 2 with uids 5 and 9 writes the server, 2, 5 and 9.
	 */
	public OperationResult resetServerApps(final long iMFServer, final int numUidsToReset,
			final Vector uidsToReset, final Scorer session) {
		final OperationResult res = 
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		final CommandBuffer dataWriter = 
			new CommandBuffer();
		dataWriter.writeLong(iMFServer);
		dataWriter.writeInt(numUidsToReset);

		// numUidsToReset, not uidsToReset.size(), bounds this loop and is also the count written
		// above. It must not exceed the vector size, or Vector.get throws
		// ArrayIndexOutOfBoundsException. Each element must be a HexId.
		for (int i = 0; i < numUidsToReset; i++) {
			dataWriter.writeLong(((HexId) uidsToReset.get(i)).value);
		}
		
		final ImaEvent2 req =
			createNotificationWithHandle((short) 26, session, dataWriter);

		if (req != null) {
			req.setServiceId((short) 2);
			sendMessage(req);
		}
		return res;
	}

	/**
	 * The outcome is only the result read by readBfValue, and no further fields are read.
	 */
	public OperationResult interpretResetServerAppsReply(final ImaEvent rd) {
		OperationResult res =
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		if (rd.getStatus() == 1) {
			res.value =
				OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.value =
				OperationResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res =
					rd.readBfValue();
				if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.value =
					OperationResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	/**
	 * Same body as resetServerApps, sent as command 27.
	 */
	public OperationResult refreshServerApps(final long iMFServer, final int numUidsToReset,
			final Vector uidsToReset, final Scorer session) {
		final OperationResult res =
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		final CommandBuffer dataWriter =
			new CommandBuffer();
		dataWriter.writeLong(iMFServer);
		dataWriter.writeInt(numUidsToReset);

		// Same precondition as resetServerApps: numUidsToReset must not exceed uidsToReset.size(),
		// and every element must be a HexId.
		for (int i = 0; i < numUidsToReset; i++) {
			dataWriter.writeLong(((HexId) uidsToReset.get(i)).value);
		}
		final ImaEvent2 req =
			createNotificationWithHandle((short) 27, session, dataWriter);

		if (req != null) {
			req.setServiceId((short) 2);
			sendMessage(req);
		}
		return res;
	}

	/**
	 * Only the leading result is read. The payload is cast but not used.
	 */
	public OperationResult interpretRefreshServerAppsReply(final ImaEvent rd) {
		OperationResult res =
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		final HexId applicationReference =
			(HexId) rd.getPayload();
		if (rd.getStatus() == 1) {
			res.value =
				OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.value =
				OperationResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res =
					rd.readBfValue();
				if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.value =
					OperationResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	/**
	 * The body is empty, so only command 28 and service id 2 identify the request.
	 */
	public OperationResult enumFileTypes(final Scorer session) {
		final OperationResult res = 
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		final CommandBuffer dataWriter =
			new CommandBuffer();
		final ImaEvent2 req = createNotificationWithHandle(
				(short) 28, session, dataWriter);
		if (req != null) {
			req.setServiceId((short) 2);
			sendMessage(req);
		}
		return res;
	}

	/**
	 * On success, replaces the contents of appEntryList with one AppEntry per counted entry. A
	 * zero or negative count leaves it empty.
	 */
	public OperationResult interpretEnumFileTypesReply(final ImaEvent rd, final Vector appEntryList) {
		OperationResult res = 
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		final HexId applicationReference =
			(HexId) rd.getPayload();
		if (rd.getStatus() == 1) { 
			res.value =
				OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.value = 
				OperationResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res = 
					rd.readBfValue();
				if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
					final int numElements =
						rd.readInt();
					appEntryList.clear();
					appEntryList.ensureCapacity(numElements);
					for (int i = 0; i < numElements; i++) {
						appEntryList.add(new AppEntry(rd));
					}
					return res;
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.value =
					OperationResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	/**
	 * Command 29 with service id 2, and a body holding just the server's long.
	 */
	public OperationResult enumAppsOnServer(final long iMFServer, final Scorer session) {
		final OperationResult res = 
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		final CommandBuffer dataWriter =
			new CommandBuffer();
		dataWriter.writeLong(iMFServer);
		final ImaEvent2 req =
			createNotificationWithHandle((short) 29, session, dataWriter);
		if (req != null) {
			req.setServiceId((short) 2);
			sendMessage(req);
		}
		return res;
	}

	/**
	 * Same pattern as interpretAppKeysReply, except that a reading error gives OUT_OF_MEMORY.
	 */
	public OperationResult interpretEnumAppsOnServerReply(final ImaEvent dr, final Vector appKeyList) {
		OperationResult res = 
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		final HexId applicationReference = 
			(HexId) dr.getPayload();
		if (dr.getStatus() == 1) { 
			res.value =
				OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (dr.getStatus() == 2) {
			res.value = 
				OperationResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res =
					dr.readBfValue();
				if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
					final int numElements = 
						dr.readInt();
					appKeyList.clear();
					appKeyList.ensureCapacity(numElements);

					for (int i = 0; i < numElements; i++) {
						appKeyList.add(new AppKey(dr));
					}
					return res;
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.value =
					OperationResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}
	/**
	 * Command 30, service id 2. The body is only the executable's path string.
	 */
	public OperationResult GetSuggestedFileTypesByExecutable(final String executableUnc,
			final Scorer session) {
		final OperationResult res = 
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		final CommandBuffer dataWriter = 
			new CommandBuffer();
		dataWriter.writeString(executableUnc);
		final ImaEvent2 req =
			createNotificationWithHandle((short) 30, session, dataWriter);
		if (req != null) {
			req.setServiceId((short) 2);
			sendMessage(req);
		}
		return res;
	}

	/**
	 * Unlike most handlers here, this one takes the list first and the event second. On success
	 * the list is replaced by AppEntry items.
	 */
	public OperationResult interpretSuggestedFileTypesReply(final Vector fileTypeList, final ImaEvent dr) {
		OperationResult res = 
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		final HexId applicationReference =
			(HexId) dr.getPayload();
		if (dr.getStatus() == 1) {
			res.value =
				OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (dr.getStatus() == 2) {
			res.value =
				OperationResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res = 
					dr.readBfValue();
				if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
					final int numElements = 
						dr.readInt();
					fileTypeList.clear();
					fileTypeList.ensureCapacity(numElements);
					for (int i = 0; i < numElements; i++) {
						fileTypeList.add(new AppEntry(dr));
					}
					return res;
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.value =
					OperationResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	/**
	 * Command 32, service id 2. The body holds the application uid as a long.
	 */
	public OperationResult GetAssociatedFileTypesByAppUID(final long applicationUid,
			final Scorer session) {
		final OperationResult res =
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		final CommandBuffer dataWriter =
			new CommandBuffer();
		dataWriter.writeLong(applicationUid);
		final ImaEvent2 req =
			createNotificationWithHandle((short) 32, session, dataWriter);
		if (req != null) {
			req.setServiceId((short) 2);
			// The context here is a Long, not a HexId, so a reply handler that casts the
			// context to HexId would throw ClassCastException. interpretLinkedAppUidsReply
			// does not read the context.
			req.setPayload(new Long(applicationUid));
			sendMessage(req);
		}
		return res;
	}

	/**
	 * On success, replaces the list contents with the linked uids. Failures leave the list
	 * untouched.
	 */
	public OperationResult interpretLinkedAppUidsReply(final Vector linkedAppUidList, final ImaEvent dr) {
		OperationResult res =
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		if (dr.getStatus() == 1) {
			res.value = 
				OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (dr.getStatus() == 2) {
			res.value =
				OperationResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res =
					dr.readBfValue();
				if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
					final int numElements = 
						dr.readInt();
					// The list is cleared first. Each uid read is wrapped in a new HexId,
					// in reply order.
					linkedAppUidList.clear();
					linkedAppUidList.ensureCapacity(numElements);
					for (int i = 0; i < numElements; i++) {
						final long appUid =
							dr.readLong();
						linkedAppUidList.add(new HexId(appUid));
					}
					return res;
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.value = 
					OperationResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}

	/**
	 * Command 31, service id 2. The file type id is written to the body and also stored with
	 * setExtraInfo, and no payload is attached.
	 */
	public OperationResult queryFileType(final int fileTypeId, final Scorer session) {
		final OperationResult res = 
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		int msgRes = 
			OperationResult.IMA_RESULT_OUT_OF_MEMORY;
		final CommandBuffer dataWriter =
			new CommandBuffer();
		dataWriter.writeInt(fileTypeId);
		final ImaEvent2 req =
			createNotificationWithHandle((short) 31, session, dataWriter);
		if (req != null) {
			req.setServiceId((short) 2);
			req.setExtraInfo(fileTypeId);
			sendMessage(req);
		}
		return res;
	}

	/**
	 * Only the leading result is read. Any other reply fields are left unread.
	 */
	public OperationResult interpretQueryFileTypeReply(final ImaEvent rd) {
		OperationResult res =
			new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
		final HexId applicationReference =
			(HexId) rd.getPayload();
		if (rd.getStatus() == 1) {
			res.value = 
				OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
		} else if (rd.getStatus() == 2) {
			res.value =
				OperationResult.IMA_RESULT_TIMEOUT;
		} else {
			try {
				res = 
					rd.readBfValue();
				if (res.value == OperationResult.IMA_RESULT_SUCCESS) {
				}
			} catch (final ArrayIndexOutOfBoundsException e) {
				res.value =
					OperationResult.IMA_RESULT_OUT_OF_MEMORY;
			}
		}
		return res;
	}
}
