/*
 * Holds a set of policy settings on top of ConnectionSettings and moves them between objects and
 * the wire. writeTo appends the inherited fields and then this class's fields in one fixed order,
 * and readFrom consumes them from an ImaEvent in exactly that order, so adding, removing or
 * reordering a field means changing both methods together. Each HexId field is a final object
 * whose value is overwritten in place by copies, reads and setters. Policy2Sal fills a
 * PolicyConfig through readFrom when a response's version byte is at least 1, and serialises one
 * with writeTo in sendTimeAndConfig.
 */
package com.pelvaro.ima.Ext.policy;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

import java.util.Vector;

public class PolicyConfig extends ConnectionSettings
{
	/**
	 * The body sets nothing, so the fields keep their initializers: int fields at 0, HexIds at 0L,
	 * an empty entries2, a null label and level2 at 3. The non-zero defaults such as batchSize 500
	 * are applied by copyFrom(ConnectionSettings), not here.
	 */
	public PolicyConfig()
	{
	}
	
	/**
	 * The copy gets its own HexId instances and its own entries2 vector, but that vector holds the
	 * same element references as this one.
	 */
	public Object clone()
	{
		return new PolicyConfig(this);
	}

	/**
	 * Field initializers run before this body, so the HexIds and entries2 already exist when
	 * copyFrom writes into them. Because c's static type is PolicyConfig, the copying overload is
	 * chosen, not the resetting one.
	 */
	public PolicyConfig(PolicyConfig c)
	{
		copyFrom(c);
	}
	
	/**
	 * HexId values are copied into this object's own instances, so later changes to c do not reach
	 * them. entries2 is copied into a new vector, so the two objects do not share one.
	 */
	public void copyFrom(PolicyConfig c)
	{
		// A super call runs the superclass method directly, so this line copies only the inherited
		// part.
		super.copyFrom(c);
		version = c.version;
		startTime.value = c.startTime.value;
		pollInterval = c.pollInterval;
		pollCount = c.pollCount;
		endTime.value = c.endTime.value;
		retryInterval = c.retryInterval;
		retryCount = c.retryCount;
		lastSeen.value = c.lastSeen.value;
		timeoutMs = c.timeoutMs;
		maxAttempts = c.maxAttempts;
		sentAt.value = c.sentAt.value;
		sendWindow = c.sendWindow;
		receivedAt.value = c.receivedAt.value;
		ackCount = c.ackCount;
		expiresAt.value = c.expiresAt.value;
		batchSize = c.batchSize;
		batchLimit = c.batchLimit;
		createdAt.value = c.createdAt.value;
		priority = c.priority;
		updatedAt.value = c.updatedAt.value;
		weight2 = c.weight2;
		minWeight = c.minWeight;
		maxWeight = c.maxWeight;
		checkedAt.value = c.checkedAt.value;
		errorCode = c.errorCode;
		// A null entries2 on c stays null here.
		entries2 = c.entries2 == null ? null : new Vector(c.entries2);
		label = c.label;
	}
	
	public void readFrom(ImaEvent e, short version)
	{
		// The inherited fields come first in the stream, matching super.writeTo in writeTo; the
		// version parameter is used only for this call.
		super.readFrom(e, version);
		
		// This field comes from the stream as an int and is separate from the version parameter,
		// which Policy2Sal takes from the opcode high byte.
		this.version = e.readInt();
		startTime.value = e.readBoValue().value;
		pollInterval = e.readInt();
		pollCount = e.readInt();
		endTime.value = e.readBoValue().value;
		retryInterval = e.readInt();
		retryCount = e.readInt();
		lastSeen.value = e.readBoValue().value;
		timeoutMs = e.readInt();
		maxAttempts = e.readInt();
		sentAt.value = e.readBoValue().value;
		sendWindow = e.readInt();
		receivedAt.value = e.readBoValue().value;
		ackCount = e.readInt();
		expiresAt.value = e.readBoValue().value;
		batchSize = e.readInt();
		batchLimit = e.readInt();
		createdAt.value = e.readBoValue().value;
		priority = e.readInt();
		updatedAt.value = e.readBoValue().value;
		weight2 = e.readInt();
		minWeight = e.readInt();
		maxWeight = e.readInt();
		checkedAt.value = e.readBoValue().value;
		errorCode = e.readInt();
		// entries2 is replaced by the vector readStringVector returns, so a vector obtained
		// earlier through getEntries2 no longer reflects this object.
		entries2 = e.readStringVector();
		label = e.readStringOrEmpty();
	}

	public void writeTo(CommandBuffer b)
	{
		super.writeTo(b);
		
		b.writeInt(version);
		b.writePayload(startTime);
		b.writeInt(pollInterval);
		b.writeInt(pollCount);
		b.writePayload(endTime);
		b.writeInt(retryInterval);
		b.writeInt(retryCount);
		b.writePayload(lastSeen);
		b.writeInt(timeoutMs);
		b.writeInt(maxAttempts);
		b.writePayload(sentAt);
		b.writeInt(sendWindow);
		b.writePayload(receivedAt);
		b.writeInt(ackCount);
		b.writePayload(expiresAt);
		b.writeInt(batchSize);
		b.writeInt(batchLimit);
		b.writePayload(createdAt);
		b.writeInt(priority);
		b.writePayload(updatedAt);
		b.writeInt(weight2);
		b.writeInt(minWeight);
		b.writeInt(maxWeight);
		b.writePayload(checkedAt);
		b.writeInt(errorCode);
		b.writeStringList(entries2);
		b.writeString(label);
	}
	
	private int version;
	public int getVersion() {return version;}
	public void setVersion(int v) {version = v;}
	
	/**
	 * final, so setters, readFrom and copyFrom only change its value and never the instance; the
	 * same holds for every HexId field below.
	 */
	private final HexId startTime = new HexId(0L);
	private int pollInterval;
	private int pollCount;
	
	/**
	 * The result is a different object from the field, so assigning its value leaves this config
	 * unchanged.
	 */
	public HexId getStartTime() { return new HexId(startTime); }
	/**
	 * Only v.value is kept, so later changes to v do not reach this object; a null v throws
	 * NullPointerException.
	 */
	public void setStartTime(HexId v) { startTime.value = v.value;  }
	public int getPollInterval() {return pollInterval;}
	public void setPollInterval(int v) {pollInterval = v;}
	public int getPollCount() {return pollCount;}
	public void setPollCount(int v) {pollCount = v;}
	
	private final HexId endTime = new HexId(0L);
	private int retryInterval;
	private int retryCount;
	
	public HexId getEndTime() { return new HexId(endTime); }
	public void setEndTime(HexId v) { endTime.value = v.value;  }
	public int getRetryInterval() {return retryInterval;}
	public void setRetryInterval(int v) {retryInterval = v;}
	public int getRetryCount() {return retryCount;}
	public void setRetryCount(int v) {retryCount = v;}
	
	private final HexId lastSeen = new HexId(0L);
	private int timeoutMs;
	private int maxAttempts;
	
	public HexId getLastSeen() { return new HexId(lastSeen); }
	public void setLastSeen(HexId v) { lastSeen.value = v.value;  }
	public int getTimeoutMs() {return timeoutMs;}
	public void setTimeoutMs(int v) {timeoutMs = v;}
	public int getMaxAttempts() {return maxAttempts;}
	public void setMaxAttempts(int v) {maxAttempts = v;}
	
	private final HexId sentAt = new HexId(0L);
	private int sendWindow;
	
	public HexId getSentAt() { return new HexId(sentAt); }
	public void setSentAt(HexId v) { sentAt.value = v.value;  }
	public int getSendWindow() {return sendWindow;}
	public void setSendWindow(int v) {sendWindow = v;}
	
	private final HexId receivedAt = new HexId(0L);
	private int ackCount;
	
	public HexId getReceivedAt() { return new HexId(receivedAt); }
	public void setReceivedAt(HexId v) { receivedAt.value = v.value;  }
	public int getAckCount() {return ackCount;}
	public void setAckCount(int v) {ackCount = v;}
	
	private final HexId expiresAt = new HexId(0L);
	private int batchSize;
	private int batchLimit;
	
	public HexId getExpiresAt() { return new HexId(expiresAt); }
	public void setExpiresAt(HexId v) { expiresAt.value = v.value;  }
	public int getBatchSize() {return batchSize;}
	public void setBatchSize(int v) {batchSize = v;}
	public int getBatchLimit() {return batchLimit;}
	public void setBatchLimit(int v) {batchLimit = v;}
	
	private final HexId createdAt = new HexId(0L);
	private int priority;
	
	public HexId getCreatedAt() { return new HexId(createdAt); }
	public void setCreatedAt(HexId v) { createdAt.value = v.value;  }
	public int getPriority() {return priority;}
	public void setPriority(int v) {priority = v;}
	
	private final HexId updatedAt = new HexId(0L);
	private int weight2;
	private int minWeight;
	private int maxWeight;
	
	public HexId getUpdatedAt() { return new HexId(updatedAt); }
	public void setUpdatedAt(HexId v) { updatedAt.value = v.value;  }
	public int getWeight2() {return weight2;}
	public void setWeight2(int v) {weight2 = v;}
	public int getMinWeight() {return minWeight;}
	public void setMinWeight(int v) {minWeight = v;}
	public int getMaxWeight() {return maxWeight;}
	public void setMaxWeight(int v) {maxWeight = v;}
	
	private final HexId checkedAt = new HexId(0L);
	private int errorCode;
	
	public HexId getCheckedAt() { return new HexId(checkedAt); }
	public void setCheckedAt(HexId v) { checkedAt.value = v.value;  }
	public int getErrorCode() {return errorCode;}
	public void setErrorCode(int v) {errorCode = v;}
	
	private Vector entries2 = new Vector();
	private String label;
	/**
	 * Returns the live vector, not a copy, so changes made through it are what writeTo sends.
	 */
	public Vector getEntries2() {return entries2;}
	/**
	 * Stores the caller's vector itself, so a later copyFrom(ConnectionSettings) clears that same
	 * vector in place.
	 */
	public void setEntries2(Vector v) {entries2 = v;}
	public String getLabel() {return label;}
	public void setLabel(String v) {label = v;}
	
	/**
	 * No method in this class reads, writes or copies level2, so a clone starts at 3 whatever the
	 * source held.
	 */
	private int level2 = 3;
	public int getSchemaVersion() {return level2;}
	public void setSchemaVersion(int v) {level2 = v;}
	
	// resets the fields of this class to their defaults
	public void copyFrom(ConnectionSettings c)
	{
		// copyFrom(ConnectionSettings) and copyFrom(PolicyConfig) are overloads chosen by the
		// argument's static type: a PolicyConfig passed as ConnectionSettings lands here, so only
		// its inherited fields are copied and the rest are reset. entries2 must be non-null here,
		// or clear() throws NullPointerException.
		super.copyFrom(c);
		version = 2;
		startTime.value = 0L;
		pollInterval = 1;
		pollCount = 2;
		endTime.value = 0L;
		retryInterval = 2;
		retryCount = 2;
		lastSeen.value = 0L;
		timeoutMs = 1;
		maxAttempts = 2;
		sentAt.value = 0L;
		sendWindow = 2;
		receivedAt.value = 0L;
		ackCount = 2;
		expiresAt.value = 0L;
		batchSize = 500;
		batchLimit = 2;
		createdAt.value = 0L;
		priority = 2;
		updatedAt.value = 0L;
		weight2 = 1;
		minWeight = 0;
		maxWeight = 2;
		checkedAt.value = 0L;
		errorCode = 0;
		// entries2 is cleared in place. If the same vector was passed to setEntries2 elsewhere,
		// that holder's list empties as well.
		entries2.clear();
		label = "";
	}
}
