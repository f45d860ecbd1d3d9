/*
 * Sends requests to the licensing service and decodes its replies, with methods in request and
 * reply pairs. A request method packs its arguments into a CommandBuffer, and send wraps that in
 * an event with the handler, a 60-second timeout and the caller's state. The service's own answer
 * comes back as a separate event. The caller passes that event to the matching reply method, which
 * hands it to read. read first screens the transport status, then reads the result, and only on
 * success lets a Body fill the caller's out-values or append records to the caller's list.
 */
package com.pelvaro.ima.Ext.LicenseSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;

import java.util.List;
import java.util.Vector;

/**
 * Client of the licensing service (channel 10). Each request packs its arguments in parameter
 * order under its command (LicenseConstants) and carries the caller's state as the event's
 * payload; the reply carries the same command. Every reply starts with the result; the body
 * follows only on success: a count and that many records for the lists, the values otherwise.
 */
public class LicenseService extends ServiceAccessLayer implements LicenseConstants
{
    /**
     * send applies this to every request; a reply that misses it comes back with transport status
     * 2, which read turns into IMA_RESULT_TIMEOUT.
     */
    public static final int TIMEOUT_SECONDS = 60;

    public LicenseService(EventPlugin plugin)
    {
        // SERVICE is inherited from LicenseConstants and tells the base layer which service the
        // events go to.
        super(plugin, SERVICE);
    }

    public String toString()
    {
        return "LicenseSAL";
    }

    /** Reads the body of a reply whose result is a success. */
    private interface Body
    {
        void read(ImaEvent reader);
    }

    /**
     * The OperationResult returned here wraps only what sendMessage answers. The service's result
     * is read later from the reply event. Only Remove_License_S and requestLicenseGroups pass a
     * state; the other requests send null.
     */
    private OperationResult send(short command, Scorer handler, CommandBuffer writer, Object state)
    {
        ImaEvent request = createMessageWithHandle(command, handler, writer);
        request.setTimeout(TIMEOUT_SECONDS);
        request.setPayload(state);
        return new OperationResult(sendMessage(request));
    }

    /** Transport status first (2 timeout, 1 failure), then the result and, on success, the body. */
    private OperationResult read(ImaEvent reader, Body body)
    {
        // A missing reply is reported without reading anything, so the caller's out-values keep
        // what they held.
        if (reader == null)
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        // The transport status is checked before any read, so a timed-out or failed event is never
        // parsed as a result.
        if (reader.getStatus() == 2)
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        if (reader.getStatus() == 1)
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        try
        {
            // The leading result is read first. The body is read only when it reports success, so
            // on failure the out-values stay untouched and lists get no entries.
            OperationResult result = reader.readBfValue();
            if (result.isSuccess() && body != null)
                body.read(reader);
            return result;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    /**
     * Starts a request with a group's serial number; callers that need more fields write them
     * after it, since the service reads them in that order.
     */
    private static CommandBuffer body(long id)
    {
        CommandBuffer writer = new CommandBuffer();
        writer.writeLong(id);
        return writer;
    }

    /**
     * Writes a license key or server name, then the mode, the layout shared by the three requests
     * that take a text and a mode.
     */
    private static CommandBuffer body(String text, int mode)
    {
        CommandBuffer writer = new CommandBuffer();
        writer.writeString(text);
        writer.writeInt(mode);
        return writer;
    }

    /**
     * Reads a count and then that many LicenseGroup records. A count of 2 appends two groups; 0 or
     * a negative count appends none. The list is appended to, never cleared.
     */
    private OperationResult readGroups(ImaEvent reply, final List groups)
    {
        return read(reply, new Body() {
            public void read(ImaEvent reader)
            {
                for (int n = reader.readInt(); n > 0; n--)
                {
                    LicenseGroup group = new LicenseGroup();
                    group.readFrom(reader);
                    groups.add(group);
                }
            }
        });
    }

    /**
     * Same count-then-records loop as readGroups, with LicenseStringObject records.
     */
    private OperationResult readStrings(ImaEvent reply, final List strings)
    {
        return read(reply, new Body() {
            public void read(ImaEvent reader)
            {
                for (int n = reader.readInt(); n > 0; n--)
                {
                    LicenseStringObject string = new LicenseStringObject();
                    string.readFrom(reader);
                    strings.add(string);
                }
            }
        });
    }

    /**
     * Same loop with ServerLicenseUsage records, used by both server list replies.
     */
    private OperationResult readServers(ImaEvent reply, final List servers)
    {
        return read(reply, new Body() {
            public void read(ImaEvent reader)
            {
                for (int n = reader.readInt(); n > 0; n--)
                {
                    ServerLicenseUsage usage = new ServerLicenseUsage();
                    usage.readFrom(reader);
                    servers.add(usage);
                }
            }
        });
    }

    // ------------------------------------------------------------ license numbers

    /** Adds a license number. Reply: the key of the license added. */
    public OperationResult addLicense(Scorer handler, String serialNumber)
    {
        CommandBuffer writer = new CommandBuffer();
        writer.writeString(serialNumber);
        return send(ADD_LICENSE, handler, writer, null);
    }

    /**
     * On success the body is the new license's key, read into licenseId.
     */
    public OperationResult Add_License_R(ImaEvent reply, final StringValue licenseId, Vector errors, StringValue errorType)
    {
        return read(reply, new Body() {
            public void read(ImaEvent reader)
            {
                licenseId.readFrom(reader);
            }
        });
    }

    /** Asks for one license number's record. */
    public OperationResult requestLicenseInfo(Scorer handler, String licenseKey)
    {
        CommandBuffer writer = new CommandBuffer();
        writer.writeString(licenseKey);
        return send(GET_LICENSE_INFO, handler, writer, null);
    }

    /**
     * On success the body is one LicenseStringObject, read in its field order into info.
     */
    public OperationResult Get_License_Info_byString_R(ImaEvent reply, final LicenseStringObject info)
    {
        return read(reply, new Body() {
            public void read(ImaEvent reader)
            {
                info.readFrom(reader);
            }
        });
    }

    /** Asks for one license number's status. Reply: the status and its flags (1 migrated). */
    public OperationResult requestLicenseStatus(Scorer handler, int mode, String licenseKey, byte flags)
    {
        CommandBuffer writer = new CommandBuffer();
        writer.writeInt(mode);
        writer.writeString(licenseKey);
        writer.writeByte(flags);
        return send(GET_LICENSE_STATUS, handler, writer, null);
    }

    /**
     * The body holds the status and then the flags, read in that order.
     */
    public OperationResult readLicenseStatus(ImaEvent reply, final IntValue status, final IntValue flags)
    {
        return read(reply, new Body() {
            public void read(ImaEvent reader)
            {
                status.readFrom(reader);
                flags.readFrom(reader);
            }
        });
    }

    /** Activates a license number with the activation code the user typed. */
    public OperationResult activateLicense(Scorer handler, String licenseKey, String activationCode)
    {
        CommandBuffer writer = new CommandBuffer();
        writer.writeString(licenseKey);
        writer.writeString(activationCode);
        return send(ACTIVATE_LICENSE, handler, writer, null);
    }

    /**
     * No body follows; the result alone tells whether activation worked.
     */
    public OperationResult Activate_License_R(ImaEvent reply)
    {
        return read(reply, null);
    }

    /** Removes a license number; force 1 removes it even when it is in use. */
    public OperationResult Remove_License_S(Scorer handler, String licenseKey, byte force, Object state)
    {
        // The key is written before the force byte, matching the service's parameter order. The
        // state travels with the request as its payload.
        CommandBuffer writer = new CommandBuffer();
        writer.writeString(licenseKey);
        writer.writeByte(force);
        return send(REMOVE_LICENSE, handler, writer, state);
    }

    /**
     * No body follows; the result alone tells whether the license was removed.
     */
    public OperationResult Remove_License_R(ImaEvent reply)
    {
        return read(reply, null);
    }

    /** Sets the count of a group's licenses assigned to a server; 0 drops the assignment. */
    public OperationResult Assign_Licenses_S(Scorer handler, long license, String server, int count)
    {
        // Writes serial, server and count, the same order as LicenseAssignment's fields. For
        // example, serial 5, "SRV1" and count 0 asks the service to drop SRV1's assignment of
        // group 5.
        CommandBuffer writer = body(license);
        writer.writeString(server);
        writer.writeInt(count);
        return send(ASSIGN_LICENSES, handler, writer, null);
    }

    /**
     * No body follows; the result alone tells whether the assignment was set.
     */
    public OperationResult Assign_Licenses_R(ImaEvent reply)
    {
        return read(reply, null);
    }

    // ------------------------------------------------------------ lists

    /** Asks for the license groups of one kind (0 product, 1 connection). */
    public OperationResult requestLicenseGroups(Scorer handler, byte licenseType, int mode, Object state)
    {
        // The kind byte goes before the mode; the state goes out as the payload.
        CommandBuffer writer = new CommandBuffer();
        writer.writeByte(licenseType);
        writer.writeInt(mode);
        return send(GET_LICENSE_GROUPS, handler, writer, state);
    }

    public OperationResult Get_License_Groups_R(ImaEvent reply, List groups)
    {
        return readGroups(reply, groups);
    }

    /**
     * Only the mode is sent; the reply lists license numbers.
     */
    public OperationResult requestLicenseStrings(Scorer handler, int mode)
    {
        CommandBuffer writer = new CommandBuffer();
        writer.writeInt(mode);
        return send(GET_LICENSE_STRINGS, handler, writer, null);
    }

    public OperationResult Get_License_Strings_R(ImaEvent reply, List strings)
    {
        return readStrings(reply, strings);
    }

    public OperationResult requestNumberAvailableForAssignment(Scorer handler, long group)
    {
        // The group's serial number is the whole request body.
        return send(GET_NUMBER_AVAILABLE_FOR_ASSIGNMENT, handler, body(group), null);
    }

    /**
     * On success the body is one int, the count, read into count.
     */
    public OperationResult Get_Number_Available_For_Assignment_R(ImaEvent reply, final IntValue count)
    {
        return read(reply, new Body() {
            public void read(ImaEvent reader)
            {
                count.readFrom(reader);
            }
        });
    }

    /** Asks how many of a group's licenses are in use (on the server named, or all for ""). */
    public OperationResult requestLicensesInUse(Scorer handler, long group, String server)
    {
        CommandBuffer writer = body(group);
        writer.writeString(server);
        return send(QUERY_LICENSES_IN_USE, handler, writer, null);
    }

    /**
     * The two counts are read in this order, freeLater first and then freeNow.
     */
    public OperationResult Query_Licenses_In_Use_R(ImaEvent reply, final IntValue freeLater, final IntValue freeNow)
    {
        return read(reply, new Body() {
            public void read(ImaEvent reader)
            {
                freeLater.readFrom(reader);
                freeNow.readFrom(reader);
            }
        });
    }

    /**
     * The group's serial number is the whole body. The reply lists ServerLicenseUsage records.
     */
    public OperationResult requestServersUsingGroup(Scorer handler, long group)
    {
        return send(GET_SERVERS_USING_GROUP, handler, body(group), null);
    }

    public OperationResult Get_Servers_Using_Group_R(ImaEvent reply, List servers)
    {
        return readServers(reply, servers);
    }

    /**
     * Same body as requestServersUsingGroup, under a different command.
     */
    public OperationResult requestServersGroupAssignedTo(Scorer handler, long group)
    {
        return send(GET_SERVERS_GROUP_ASSIGNED_TO, handler, body(group), null);
    }

    public OperationResult Get_Servers_Group_Assigned_To_R(ImaEvent reply, List servers)
    {
        return readServers(reply, servers);
    }

    /**
     * Serial number first, then the mode.
     */
    public OperationResult requestStringsContributingToGroup(Scorer handler, long group, int mode)
    {
        CommandBuffer writer = body(group);
        writer.writeInt(mode);
        return send(GET_STRINGS_CONTRIBUTING_TO_GROUP, handler, writer, null);
    }

    public OperationResult Get_Strings_Contributing_To_Group_R(ImaEvent reply, List strings)
    {
        return readStrings(reply, strings);
    }

    /**
     * The license key takes the text slot of body(String, int).
     */
    public OperationResult requestGroupsStringContributesTo(Scorer handler, String licenseKey, int mode)
    {
        return send(GET_GROUPS_STRING_CONTRIBUTES_TO, handler, body(licenseKey, mode), null);
    }

    public OperationResult Get_Groups_String_Contributes_To_R(ImaEvent reply, List groups)
    {
        return readGroups(reply, groups);
    }

    /**
     * The server name takes the text slot of body(String, int); the reply lists groups.
     */
    public OperationResult requestGroupsInUseByServer(Scorer handler, String server, int mode)
    {
        return send(GET_GROUPS_IN_USE_BY_SERVER, handler, body(server, mode), null);
    }

    public OperationResult Get_Groups_In_Use_By_Server_R(ImaEvent reply, List groups)
    {
        return readGroups(reply, groups);
    }

    /**
     * Same body as requestGroupsInUseByServer, under a different command.
     */
    public OperationResult requestGroupsAssignedToServer(Scorer handler, String server, int mode)
    {
        return send(GET_GROUPS_ASSIGNED_TO_SERVER, handler, body(server, mode), null);
    }

    public OperationResult Get_Groups_Assigned_To_Server_R(ImaEvent reply, List groups)
    {
        return readGroups(reply, groups);
    }
}
