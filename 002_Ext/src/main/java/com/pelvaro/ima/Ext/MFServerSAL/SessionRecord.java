package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * This class represents any session record.
 */
public class SessionRecord
{
    /**
     * The kind of this record; selects which fields are read.
     */
    private byte kind;
    /**
     * The sub-kind is read only for kind 8; for other kinds it keeps its previous value, 0 on a
     * new object.
     */
    private byte subKind;
    /**
     * The display name of this record.
     */
    private String title;
    /**
     * The application record id of this record.
     */
    private int recordId;
    /**
     * The bytes received for this record.
     */
    private long bytesIn;
    /**
     * The bytes sent for this record.
     */
    private long bytesOut;
    /**
     * The packets received for this record.
     */
    private long packetsIn;
    /**
     * The packets sent for this record.
     */
    private long packetsOut;
    /**
     * The name of this record.
     */
    private String name;
    /**
     * The user name associated with this record.
     */
    private String userName;
    /**
     * The number of handles for this record.
     */
    private int handleCount;
    /**
     * The number of threads used for this record.
     */
    private int threadCount;
    /**
     * The module name for this record.
     */
    private String moduleName;
    /**
     * The company name associated with this record.
     */
    private String companyName;
    /**
     * The file version associated with this record.
     */
    private String fileVersion;
    /**
     * The product name associated with this record.
     */
    private String productName;
    /**
     * The description associated with this record.
     */
    private String description;
    /**
     * True if the file associated with this record is signed.
     */
    private boolean signed;
    /**
     * True if the file associated with this record is trusted.
     */
    private boolean trusted;
    /**
     * True if this window is hidden.
     */
    private boolean hidden;
    /**
     * True if this window is enabled.
     */
    private boolean enabled;
    /**
     * True if this window is visible.
     */
    private boolean visible;
    /**
     * True if this session is remote.
     */
    private boolean remote;
    /**
     * This session is local.
     */
    private boolean local;
    /**
     * True if this session is elevated.
     */
    private boolean elevated;
    /**
     * The path for the file associated with this record.
     */
    private String fullPath;
    /**
     * The source URL for the file associated with this record.
     */
    private String sourceUrl;
    /**
     * The checksum of the file associated with this record.
     */
    private String checksum;
    /**
     * The size of the file associated with this record.
     */
    private int size;
    /**
     * The file mode associated with this record.
     */
    private byte mode;
    /**
     * The timestamp for the file associated with this record.
     */
    private int timestamp;
    /**
     * The hash of this record.
     */
    private String hash;
    /**
     * The major version associated with the file for this record.
     */
    private short majorVersion;
    /**
     * The minor version associated with the file for this record.
     */
    private short minorVersion;
    /**
     * The build number associated with the file for this record.
     */
    private int buildNumber;
    /**
     * The revision associated with the file for this record.
     */
    private short revision;
    /**
     * The base address of the file for this record.
     */
    private int baseAddress;
    /**
     * The image size of the file for this record.
     */
    private int imageSize;
    /**
     * The entry point of the file for this record.
     */
    private int entryPoint;
    /**
     * The number of sections in the file for this record.
     */
    private int sectionCount;
    /**
     * The output path of the file for this record.
     */
    private String outputPath;
    /**
     * The log path of the file for this record.
     */
    private String logPath;
    /**
     * The temp path of the file for this record.
     */
    private String tempPath;
    /**
     * The width of the image of the file for this record.
     */
    private int width;
    /**
     * The height of the image of the file for this record.
     */
    private int height;
    /**
     * The x coordinate of the origin of the image of the file for this record.
     */
    private short originX;
    /**
     * The y coordinate of the origin of the image of the file for this record.
     */
    private short originY;
    /**
     * The color depth of the image of the file for this record.
     */
    private short depth;
    /**
     * The tag associated with this record.
     */
    private String tag;

    /**
     * Construct an empty SessionRecord object.
     */
    public SessionRecord()
    {
        super();
    }

    /**
     * Get the type of this record.
     *
     * @return The type of this record.
     */
    public byte getKind()
    {
		// The kind from the most recent readFrom; it tells which of the other fields were filled
		// by that read.
		return this.kind;
	}

	/**
	 * Reads a record whose layout depends on the kind byte. The version argument is not used.
	 */
	public void readFrom(ImaEvent reader, short version)
    {
		// The id comes before the kind; for kind 8 a second id further on replaces this one.
		this.recordId = reader.readInt();
		this.kind = reader.readByte();
		// the kind decides which fields follow
		switch (this.kind)
            {
            // Only kinds 3, 6 and 8 carry a body. Any other kind consumes just the id and the kind
            // byte. Fields that the current kind does not read keep whatever an earlier read of
            // this object stored.
            case 3:
                this.handleCount = reader.readInt();
                this.threadCount = reader.readInt();
                this.moduleName = reader.readString();
                this.companyName = reader.readString();
                this.fileVersion = reader.readString();
                this.productName = reader.readString();
                this.description = reader.readString();
                break;
            case 6:
                // Kind 6 opens with eight booleans in this fixed order, followed by a mix of
                // strings, ints, shorts and a byte; each read must use the same width the sender
                // wrote.
                this.signed = reader.readBoolean();
                this.trusted = reader.readBoolean();
                this.hidden = reader.readBoolean();
                this.enabled = reader.readBoolean();
                this.visible = reader.readBoolean();
                this.remote = reader.readBoolean();
                this.local = reader.readBoolean();
                this.elevated = reader.readBoolean();
                this.fullPath = reader.readString();
                // Kind 6 reads name and userName after fullPath, while kind 8 reads them after the
                // counters; both kinds fill the same fields.
                this.name = reader.readString();
                this.userName = reader.readString();
                this.sourceUrl = reader.readString();
                this.checksum = reader.readString();
                this.size = reader.readInt();
                this.mode = reader.readByte();
                this.timestamp = reader.readInt();
                this.hash = reader.readString();
                // Major and minor version are shorts, the build number an int, and the revision a
                // short again.
                this.majorVersion = reader.readShort();
                this.minorVersion = reader.readShort();
                this.buildNumber = reader.readInt();
                this.revision = reader.readShort();
                this.baseAddress = reader.readInt();
                this.imageSize = reader.readInt();
                this.entryPoint = reader.readInt();
                this.sectionCount = reader.readInt();
                this.outputPath = reader.readString();
                this.logPath = reader.readString();
                this.tempPath = reader.readString();
                this.width = reader.readInt();
                this.height = reader.readInt();
                this.originX = reader.readShort();
                this.originY = reader.readShort();
                this.depth = reader.readShort();
                this.tag = reader.readString();
                break;
            case 8:
                this.subKind = reader.readByte();
                // This replaces the id read at the start of the record.
                this.recordId = reader.readInt();
                // The four traffic counters are read as longs, in the order bytes in, bytes out,
                // packets in, packets out.
                this.bytesIn = reader.readLong();
                this.bytesOut = reader.readLong();
                this.packetsIn = reader.readLong();
                this.packetsOut = reader.readLong();
                this.name = reader.readString();
                this.userName = reader.readString();
                break;
            }
	}

    /**
     * Get the sub-type of this record.
     *
     * @return The sub-type of this record.
     */
    public byte getSubKind()
    {
		return this.subKind;
	}

    /**
     * Get the display name of this record.
     *
     * @return The display name of this record.
     */
    public String getTitle()
    {
		return this.title;
	}

    /**
     * Get the application record id of this record.
     *
     * @return The application record id of this record.
     */
    public int getRecordId()
    {
		return this.recordId;
	}

    /**
     * Get the bytes received for this record.
     *
     * @return The bytes received for this record.
     */
    public long getBytesIn()
    {
		return this.bytesIn;
	}

    /**
     * Get the bytes sent for this record.
     *
     * @return The bytes sent for this record.
     */
    public long getBytesOut()
    {
		return this.bytesOut;
	}

    /**
     * Get the packets received for this record.
     *
     * @return The packets received for this record.
     */
    public long getPacketsIn()
    {
		return this.packetsIn;
	}

    /**
     * Get the packets sent for this record.
     *
     * @return The packets sent for this record.
     */
    public long getPacketsOut()
    {
		return this.packetsOut;
	}

    /**
     * Get the name of this record.
     *
     * @return The name of this record.
     */
    public String getName()
    {
		return this.name;
	}

    /**
     * Get the user name associated with this record.
     *
     * @return The user name associated with this record.
     */
    public String getUserName()
    {
		return this.userName;
	}

    /**
     * Get the module name for this record.
     *
     * @return The module name for this record.
     */
    public String getModuleName()
    {
		return this.moduleName;
	}

    /**
     * Get the path for the file associated with this record.
     *
     * @return The path for the file associated with this record.
     */
    public String getFullPath()
    {
		return this.fullPath;
	}
	
    /**
     * Sets the application record id of this record.
     *
     * @param recordId The application record id of this record.
     */
    public void setRecordId(int recordId)
    {
		// The next readFrom overwrites this id.
		this.recordId=recordId;
	}
}
