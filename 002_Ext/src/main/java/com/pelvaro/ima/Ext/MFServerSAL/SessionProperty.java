package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import java.util.Vector;

/**
 * This class represents details for a virtual application
 * session.
 */
public class SessionProperty
{
    /**
     * The protocol version in use for this message.
     */
    private short version;
    /**
     * The Windows station id of the session.
     */
    private int sessionId;
    /**
     * The user name for the session.
     */
    private String userName;
    /**
     * The protocol type of the session.
     */
    private int protocol;
    /**
     * The client name for the session.
     */
    private String clientName;
    /**
     * The client port number in use for the session.
     */
    private int clientPort;
    /**
     * The client build number in use for this session.
     */
    private int clientBuild;
    /**
     * The address of the client in use for this session.
     */
    private String clientAddress;
    /**
     * The path and file of the initial program to be run
     * when this session started.
     */
    private String initialProgram;
    /**
     * The working directory for this session's initial program.
     */
    private String workingDirectory;
    /**
     * The color depth to use for this session.
     */
    private int colorDepth;
    /**
     * The domain for the user of this session.
     */
    private String domainName;
    /**
     * The clients locale.
     */
    private String clientLocale;
    /**
     * The name of the server this session is hosted on.
     */
    private String hostName;
    /**
     * The name of the IMA server this session is hosted on.
     */
    private String serverName;
    /**
     * The width of the client display.
     */
    private int width;
    /**
     * The height of the client display.
     */
    private int height;
    /**
     * The number of bits per pixel used by this client display.
     */
    private int bitsPerPixel;
    /**
     * The encryption level to be used for the session.
     */
    private int encryption;
    /**
     * The audio channels to be used with this session.
     */
    private int audio;
    /**
     * The amount of compression to be used with the session.
     */
    private int compression;
    /**
     * Additional information about this session.
     */
    private int flags;
    /**
     * The list of virtual channel ids in use.
     */
    private int[] channelIds;
    /**
     * The list of NtModule entries of this session.
     */
    private Vector processes;

    /**
     * Construct an empty SessionProperty object.
     */
    public SessionProperty()
    {
        super();
	this.processes = new Vector();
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
        // Fields are read in wire order, so inserting, removing or reordering any read shifts
        // every later field. The version byte read here is stored, while the caller's version is
        // the one passed to each NtModule.
        this.version = (short)reader.readByte(); // read actual version of serialized object
        this.sessionId = reader.readInt();
		this.userName = reader.readString();
		this.protocol = reader.readInt();
		this.clientName = reader.readString();
		this.clientPort = reader.readInt();
		this.clientBuild = reader.readInt();
		this.clientAddress = reader.readString();
		this.initialProgram = reader.readString();
		this.workingDirectory = reader.readString();
		this.colorDepth = reader.readInt();
		this.domainName = reader.readString();
		this.clientLocale = reader.readString();
		this.hostName = reader.readString();
		this.serverName = reader.readString();
		this.width = reader.readInt();
		this.height = reader.readInt();
		this.bitsPerPixel = reader.readInt();
		this.encryption = reader.readInt();
		this.audio = reader.readInt();
		this.compression = reader.readInt();
		this.flags = reader.readInt();
        // The channel ids are prefixed by their count; readIntArray decides how much memory that
        // count may claim.
        int count = reader.readInt();
        this.channelIds = readIntArray(reader, count);
        // This int sits between the channel ids and the module count and must be consumed to keep
        // the two aligned.
        reader.readInt(); // value read and discarded
        // A zero or negative module count reads no modules.
        count = reader.readInt();
        for (int i = 0; i < count; i++)
        {
            NtModule module = new NtModule();
            module.readFrom(reader, version);
            this.processes.add(module);
        }
	}

    /**
     * Read the given number of integers from the specified ImaEvent,
     * growing the array as values actually arrive.
     *
     * @param reader The ImaEvent to read from.
     * @param count The number of integers announced by the message.
     * @return The integers read.
     */
    private static int[] readIntArray(ImaEvent reader, int count)
    {
        // The first allocation is capped at 256 entries and a negative count gives an empty array,
        // so a large announced count reserves no memory before values have been read. A positive
        // count always gives a length of at least 1, so the doubling below never stays at 0.
        int[] values = new int[Math.min(Math.max(count, 0), 256)];
        for (int i = 0; i < count; i++)
        {
            // Growth doubles the length but never past count: for count 1000 the length goes 256,
            // 512, then 1000.
            if (i == values.length)
            {
                int[] grown = new int[(int)Math.min((long)count, 2L * values.length)];
                // Only the i values read so far need copying.
                System.arraycopy(values, 0, grown, 0, i);
                values = grown;
            }
            values[i] = reader.readInt();
        }
        // The array is exactly count long when count is positive, and empty otherwise; for count
        // 300 the lengths are 256 then 300.
        return values;
    }

    /**
     * Return the string representation of this object.
     *
     * @return This object as a string.
     */
    public String toString()
    {
		return "IMA_AdminToolSessionProperty";
	}

    /**
     * Get the Windows station id of the session.
     *
     * @return The Windows station id of the session.
     */
    public int getSessionId()
    {
		return this.sessionId;
	}

    /**
     * Get the user name for the session.
     *
     * @return The user name for the session.
     */
    public String getUserName()
    {
		return this.userName;
	}

    /**
     * Get the protocol type of the session.
     *
     * @return The protocol type of the session.
     */
    public int getProtocol()
    {
		return this.protocol;
	}

    /**
     * Get the client name for the session.
     *
     * @return The client name for the session.
     */
    public String getClientName()
    {
		return this.clientName;
	}

    /**
     * Get the client port number in use for the session.
     *
     * @return The client port number in use for the session.
     */
    public int getClientPort()
    {
		return this.clientPort;
	}

    /**
     * Get the client build number in use for this session.
     *
     * @return The client build number in use for this session.
     */
    public int getClientBuild()
    {
		return this.clientBuild;
	}

    /**
     * Get the address of the client in use for this session.
     *
     * @return The address of the client in use for this session.
     */
    public String getClientAddress()
    {
		return this.clientAddress;
	}

    /**
     * Get the path and file of the initial program to be run
     * when this session started.
     *
     * @return The path and file of the initial program to be run
     * when this session started.
     */
    public String getInitialProgram()
    {
		return this.initialProgram;
	}

    /**
     * Get the working directory for this session's initial program.
     *
     * @return The working directory for this session's initial program.
     */
    public String getWorkingDirectory()
    {
		return this.workingDirectory;
	}

    /**
     * Get the color depth to use for this session.
     *
     * @return The color depth to use for this session.
     */
    public int getColorDepth()
    {
		return this.colorDepth;
	}

    /**
     * Get the domain for the user of this session.
     *
     * @return The domain for the user of this session.
     */
    public String getDomainName()
    {
		return this.domainName;
	}

    /**
     * Get the clients locale.
     *
     * @return The clients locale.
     */
    public String getClientLocale()
    {
		return this.clientLocale;
	}

    /**
     * Get the name of the server this session is hosted on.
     *
     * @return The name of the server this session is hosted on.
     */
    public String getHostName()
    {
		return this.hostName;
	}

    /**
     * Get the name of the IMA server this session is hosted on.
     *
     * @return The name of the IMA server this session is hosted on.
     */
    public String getServerName()
    {
		return this.serverName;
	}

    /**
     * Get the width of the client display.
     *
     * @return The width of the client display.
     */
    public int getWidth()
    {
		return this.width;
	}

    /**
     * Get the height of the client display.
     *
     * @return The height of the client display.
     */
    public int getHeight()
    {
		return this.height;
	}

    /**
     * Get the number of bits per pixel used by this client display.
     *
     * @return The number of bits per pixel used by this client display.
     */
    public int getBitsPerPixel()
    {
		return this.bitsPerPixel;
	}

    /**
     * Get the encryption level to be used for the session.
     *
     * @return The encryption level to be used for the session.
     */
    public int getEncryption()
    {
		return this.encryption;
	}

    /**
     * Get the audio channels to be used with this session.
     *
     * @return The audio channels to be used with this session.
     */
    public int getAudio()
    {
		return this.audio;
	}

    /**
     * Get the amount of compression to be used with the session.
     *
     * @return The amount of compression to be used with the session.
     */
    public int getCompression()
    {
		return this.compression;
	}

    /**
     * Get the additional information about this session.
     *
     * @return The additional information about this session.
     */
    public int getFlags()
    {
		return this.flags;
	}

    /**
     * Get the list of virtual channel ids in use.
     *
     * @return The list of virtual channel ids in use.
     */
    public int[] getChannelIds()
    {
		// The array itself is returned, so changes made by a caller are seen by this object.
		return this.channelIds;
	}

    /**
     * Get the list of NtModule entries of this session.
     *
     * @return The list of NtModule entries of this session.
     */
    public Vector getProcesses()
    {
		// The Vector itself is returned, and the next readFrom adds to this same Vector.
		return this.processes;
	}
}
