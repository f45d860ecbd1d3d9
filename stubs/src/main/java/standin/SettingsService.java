/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.util.Map;

/**
 * The farm-wide settings as the farm node's Properties pages (SettingsMgr) read and write them.
 * The settings are values of the farm root (Farm.getRoot().values, by the names below); a value
 * not held there reads as its default.
 * <ul>
 * <li>Read the settings (server service 8, FarmSettingsModel.GET_FARM_SETTINGS): no body. Reply:
 * result, the settings record in FarmSettingsModel's order, then the session count (the stand-in
 * has no sessions: 0), the published application count, the published desktop count and the
 * published content count (the stand-in publishes applications only: 0, 0).</li>
 * <li>Write the settings (8, FarmSettingsModel.SET_FARM_SETTINGS): the settings record. Reply:
 * result. A session reliability port outside 1..65535 is refused as an invalid argument.</li>
 * </ul>
 * The zones and their masters (runtime 45) are answered by ZoneService.
 */
class SettingsService
{
    static final int SERVER = 8;
    /** The plug-in's FarmSettingsModel.GET_FARM_SETTINGS and SET_FARM_SETTINGS (the stand-in is
     *  built without the plug-in, so the values are repeated here). */
    static final int GET_FARM_SETTINGS = 700;
    static final int SET_FARM_SETTINGS = 701;

    /** The settings record: value names and defaults, in the order the record carries them. */
    private static final String[][] RECORD = {
        { "browserResponds", "true" }, { "rasResponds", "true" }, { "perUserTimeZones", "true" },
        { "legacyDaylightSavingOff", "false" }, { "dnsResolution", "false" }, { "ndsPreferredTree", "" },
        { "fileTypeAssociation", "true" }, { "remoteConsole", "false" }, { "shadowPolicyMerge", "false" },
        { "maxSessionsPerUser", "-1" }, { "logSessionLimit", "false" }, { "limitAdminReconnects", "false" },
        { "sessionReliability", "true" }, { "sessionReliabilityPort", "2598" },
        { "sessionReliabilityTimeout", "180" }, { "webAccessRestricted", "false" }, { "webAccessLogon", "false" } };

    void register(final FarmServer server)
    {
        server.register(SERVER, GET_FARM_SETTINGS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                    Map<String, String> values = farm.getRoot().values;
                    for (String[] field : RECORD)
                    {
                        String value = values.containsKey(field[0]) ? values.get(field[0]) : field[1];
                        if (field[0].equals("ndsPreferredTree"))
                            reply.writeString(value);
                        else if (isNumber(field))
                            reply.writeInt(Integer.parseInt(value.trim()));
                        else
                            reply.writeBoolean(Boolean.parseBoolean(value.trim()));
                    }
                    reply.writeInt(0);
                    reply.writeInt(farm.getNodes(Farm.APP).size());
                    reply.writeInt(0);
                    reply.writeInt(0);
                    return reply;
                }
            }
        });

        server.register(SERVER, SET_FARM_SETTINGS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                String[] read = new String[RECORD.length];
                for (int i = 0; i < RECORD.length; i++)
                {
                    if (RECORD[i][0].equals("ndsPreferredTree"))
                        read[i] = request.readStringOrEmpty();
                    else if (isNumber(RECORD[i]))
                        read[i] = String.valueOf(request.readInt());
                    else
                        read[i] = String.valueOf(request.readBoolean());
                }
                int port = Integer.parseInt(read[13]);
                if (port < 1 || port > 65535)
                    return Session.result(OperationResult.IMA_RESULT_INVALID_ARG);
                synchronized (farm)
                {
                    for (int i = 0; i < RECORD.length; i++)
                        farm.getRoot().values.put(RECORD[i][0], read[i]);
                }
                server.log("farm settings changed");
                return Session.result(OperationResult.IMA_RESULT_SUCCESS);
            }
        });
    }

    private static boolean isNumber(String[] field)
    {
        return field[0].equals("maxSessionsPerUser") || field[0].equals("sessionReliabilityPort")
            || field[0].equals("sessionReliabilityTimeout");
    }
}
