package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * This class represents details for a terminal server
 * session.
 */
public class SessionDetail
{
    /**
     * The protocol version in use for this message.
     */
    private short version;
    /**
     * The Windows station id for this session.
     */
    private int sessionId;
    /**
     * The name of the user in this session.
     */
    private String userName;
    /**
     * The domain of the user in this session.
     */
    private String domainName;
    /**
     * The state of this session.
     */
    private byte state;
    /**
     * True if this session supports an application.
     */
    private boolean active;
    /**
     * True if this session uses the console.
     */
    private boolean ownsConsole;
    /**
     * The name of this session's client.
     */
    private String clientName;
    /**
     * The address of this session's client.
     */
    private String clientAddress;
    /**
     * The build of this session's client.
     */
    private int clientBuild;
    /**
     * The color depth in bits used in this session.
     */
    private int colorDepth;
    /**
     * The horizontal resolution for this session's client.
     */
    private int horizontalRes;
    /**
     * The vertical resolution for this session's client.
     */
    private int verticalRes;
    /**
     * The audio channels this session uses.
     */
    private int audioChannels;
    /**
     * The keyboard layout for this session's client.
     */
    private int keyboardLayout;
    /**
     * The product code of this session's client.
     */
    private int clientProduct;
    /**
     * The port number this session's client uses.
     */
    private int clientPort;
    /**
     * The encryption level this session uses.
     */
    private int encryptionLevel;
    /**
     * The compression in use for this session.
     */
    private int compression;
    /**
     * The last round trip ping for this session.
     */
    private int latency;
    /**
     * The time that this session's client has been idle.
     */
    private int idleTime;
    /**
     * The time this session was logged on.
     */
    private int logonTime;
    /**
     * The time of the last user interaction in this session.
     */
    private int lastInputTime;
    /**
     * The number of bytes sent from this session.
     */
    private int bytesSent;
    /**
     * The number of bytes received from this session.
     */
    private int bytesReceived;
    /**
     * The number of frames sent from this session.
     */
    private int framesSent;
    /**
     * The number of frames received from this session.
     */
    private int framesReceived;
    /**
     * The total number of times this session has reconnected.
     */
    private int reconnects;
    /**
     * The total number of errors in this session.
     */
    private int errors;
    /**
     * The time remaining before this session disconnects or resets.
     */
    private int timeout;

    /**
     * Construct an empty SessionDetail object.
     */
    public SessionDetail()
    {
        // All fields keep their Java defaults (0, false, null) until readFrom is called.
        super();
    }

    /**
     * Read the contents of the object from the specified
     * ImaEvent at the specified protocol version.
     *
     * @param reader The ImaEvent to read from.
     * @param version The protocol version to read at.
     */
    public void readFrom(ImaEvent reader, short version)
    {
        // The record is a version byte followed by the fields below in this exact order; it must
        // match the sender field for field. The version argument is not used, so the layout is the
        // same at every version.
        this.version = (short)reader.readByte(); // read actual version of serialized object
        this.sessionId = reader.readInt();
		this.userName = reader.readString();
		this.domainName = reader.readString();
		// The state is carried as a single byte.
		this.state = reader.readByte();
		// Two booleans follow the state directly, active before ownsConsole.
		this.active = reader.readBoolean();
		this.ownsConsole = reader.readBoolean();
		this.clientName = reader.readString();
		this.clientAddress = reader.readString();
		// From here to the end every field is read with readInt, so swapping two of these reads
		// would not fail but would put values into the wrong fields.
		this.clientBuild = reader.readInt();
		this.colorDepth = reader.readInt();
		this.horizontalRes = reader.readInt();
		this.verticalRes = reader.readInt();
		this.audioChannels = reader.readInt();
		this.keyboardLayout = reader.readInt();
		this.clientProduct = reader.readInt();
		this.clientPort = reader.readInt();
		this.encryptionLevel = reader.readInt();
		this.compression = reader.readInt();
		this.latency = reader.readInt();
		this.idleTime = reader.readInt();
		// logonTime and lastInputTime are read as ints, unlike the long times in NtSessionMinimal.
		this.logonTime = reader.readInt();
		this.lastInputTime = reader.readInt();
		this.bytesSent = reader.readInt();
		this.bytesReceived = reader.readInt();
		this.framesSent = reader.readInt();
		this.framesReceived = reader.readInt();
		this.reconnects = reader.readInt();
		this.errors = reader.readInt();
		this.timeout = reader.readInt();
	}

    /**
     * Get the Windows station id for this session.
     *
     * @return The Windows station id for this session.
     */
    public int getSessionId()
    {
		return this.sessionId;
	}

    /**
     * Get the name of the user in this session.
     *
     * @return The name of the user in this session.
     */
    public String getUserName()
    {
		return this.userName;
	}

    /**
     * Get the domain of the user in this session.
     *
     * @return The domain of the user in this session.
     */
    public String getDomainName()
    {
		return this.domainName;
	}

    /**
     * Get the state of this session.
     *
     * @return The state of this session.
     */
    public byte getState()
    {
		return this.state;
	}

    /**
     * Determine if this session supports an application.
     *
     * @return True if this session supports an application.
     */
    public boolean isActive()
    {
		return this.active;
	}

    /**
     * Determine if this session uses the console.
     *
     * @return True if this session uses the console.
     */
    public boolean isOwnsConsole()
    {
		return this.ownsConsole;
	}

    /**
     * Get the name of this session's client.
     *
     * @return The name of this session's client.
     */
    public String getClientName()
    {
		return this.clientName;
	}

    /**
     * Get the address of this session's client.
     *
     * @return The address of this session's client.
     */
    public String getClientAddress()
    {
		return this.clientAddress;
	}

    /**
     * Get the build of this session's client.
     *
     * @return The build of this session's client.
     */
    public int getClientBuild()
    {
		return this.clientBuild;
	}

    /**
     * Get the color depth in bits used in this session.
     *
     * @return The color depth in bits used in this session.
     */
    public int getColorDepth()
    {
		return this.colorDepth;
	}

    /**
     * Get the horizontal resolution for this session's client.
     *
     * @return The horizontal resolution for this session's client.
     */
    public int getHorizontalRes()
    {
		return this.horizontalRes;
	}

    /**
     * Get the vertical resolution for this session's client.
     *
     * @return The vertical resolution for this session's client.
     */
    public int getVerticalRes()
    {
		return this.verticalRes;
	}

    /**
     * Get the audio channels this session uses.
     *
     * @return The audio channels this session uses.
     */
    public int getAudioChannels()
    {
		return this.audioChannels;
	}

    /**
     * Get the keyboard layout for this session's client.
     *
     * @return The keyboard layout for this session's client.
     */
    public int getKeyboardLayout()
    {
		return this.keyboardLayout;
	}

    /**
     * Get the product code of this session's client.
     *
     * @return The product code of this session's client.
     */
    public int getClientProduct()
    {
		return this.clientProduct;
	}

    /**
     * Get the port number this session's client uses.
     *
     * @return The port number this session's client uses.
     */
    public int getClientPort()
    {
		return this.clientPort;
	}

    /**
     * Get the encryption level this session uses.
     *
     * @return The encryption level this session uses.
     */
    public int getEncryptionLevel()
    {
		return this.encryptionLevel;
	}

    /**
     * Get the compression in use for this session.
     *
     * @return The compression in use for this session.
     */
    public int getCompression()
    {
		return this.compression;
	}

    /**
     * Get the last round trip ping for this session.
     *
     * @return The last round trip ping for this session.
     */
    public int getLatency()
    {
		return this.latency;
	}

    /**
     * Get the time that this session's client has been idle.
     *
     * @return The time that this session's client has been idle.
     */
    public int getIdleTime()
    {
		return this.idleTime;
	}

    /**
     * Get the time this session was logged on.
     *
     * @return The time this session was logged on.
     */
    public int getLogonTime()
    {
		return this.logonTime;
	}

    /**
     * Get the time of the last user interaction in this session.
     *
     * @return The time of the last user interaction in this session.
     */
    public int getLastInputTime()
    {
		return this.lastInputTime;
	}

    /**
     * Get the number of bytes sent from this session.
     *
     * @return The number of bytes sent from this session.
     */
    public int getBytesSent()
    {
		return this.bytesSent;
	}

    /**
     * Get the number of bytes received from this session.
     *
     * @return The number of bytes received from this session.
     */
    public int getBytesReceived()
    {
		return this.bytesReceived;
	}

    /**
     * Get the number of frames sent from this session.
     *
     * @return The number of frames sent from this session.
     */
    public int getFramesSent()
    {
		return this.framesSent;
	}

    /**
     * Get the number of frames received from this session.
     *
     * @return The number of frames received from this session.
     */
    public int getFramesReceived()
    {
		return this.framesReceived;
	}

    /**
     * Get the total number of times this session has reconnected.
     *
     * @return The total number of times this session has reconnected.
     */
    public int getReconnects()
    {
		return this.reconnects;
	}

    /**
     * Get the total number of errors in this session.
     *
     * @return The total number of errors in this session.
     */
    public int getErrors()
    {
		return this.errors;
	}

    /**
     * Get the time remaining before this session disconnects or resets.
     *
     * @return The time remaining before this session disconnects or resets.
     */
    public int getTimeout()
    {
		return this.timeout;
	}
}
