/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine; it bills no one.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Resource-monitoring billing (service 58) as the plug-in's fees and cost-centre screens read it,
 * kept in farm settings (farm.txt): billing.fees (the five rates: CPU time, session time, memory,
 * process loaded and process active time), billing.symbols (three switches: the locale's currency
 * symbol, the user's symbol, the ISO code), billing.isoCode, billing.userSymbol, billing.locale;
 * billing.costcentres (the cost centres' names, "; " between them) and billing.costcentre.NAME
 * (its members, ";" between them, each "id,flags,login,e-mail,display name,department,
 * description,comment" as the console sends them). Every reply is a byte 1, the result, then its
 * values.
 * <ul>
 * <li>2 the fees (five longs, three bools, three strings); 3 the same, to keep.</li>
 * <li>6 the cost centres' names (a string list); 1 name, the members (int count and per member
 * int 4 and its id, the same for the flags, then six string lists), a new cost centre: reply its
 * name (already exists when it is held); 7 name: its members, as 1 sends them; 8 the same as 1, to
 * keep; 9 old name, new name: reply the new name and an empty error text (already exists, entry not
 * found); 10 name, removed: reply an empty error text.</li>
 * <li>4 the report options (int, billing.reportOptions); 5 int, to keep.</li>
 * <li>12 int options, bool whole period, int, int, three strings (locale name, country, currency
 * symbol), the first and the last date (each a list of six shorts: year, month from 0, day, hour,
 * minute, second), int time zone, locale and the cost centres' names (a string list): a bill of
 * the first cost centre, kept as the farm setting "report N" ("bill NAME" and, for a chosen
 * period, its first and last day as "year-month-day"), which the report viewer shows
 * (standin.ReportService); reply one report (int 1, int 8 and its id N), the cost centre's name as
 * its title (a string list), int 1 and int 1 (entry not found for a cost centre the farm does not
 * hold).</li>
 * <li>11 the same up to the locale, then the report's title, two int lists (the accounts' kinds and
 * which of their fields are set) and four string lists (login names, e-mail addresses, display
 * names, departments): a bill of the accounts, kept as "report N" ("bill" and their display
 * names), answered as 12 is (bad parameter for no account).</li>
 * <li>13 int first, int last: the bill's records marked billed, kept as billing.marked ("first to
 * last").</li>
 * </ul>
 */
public class BillingService
{
    static final int BILLING = 58;
    static final String COST_CENTRES = "billing.costcentres", COST_CENTRE = "billing.costcentre.";

    void register(FarmServer server)
    {
        server.register(BILLING, 2, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                List<String> fees = list(settings.get("billing.fees"), ",");
                for (int i = 0; i < 5; i++)
                    reply.writeLong(i < fees.size() ? Long.parseLong(fees.get(i)) : 0);
                List<String> symbols = list(settings.get("billing.symbols"), ",");
                for (int i = 0; i < 3; i++)
                    reply.writeBoolean(i < symbols.size() && symbols.get(i).equals("true"));
                reply.writeString(SummaryDbService.text(settings, "billing.isoCode"));
                reply.writeString(SummaryDbService.text(settings, "billing.userSymbol"));
                reply.writeString(SummaryDbService.text(settings, "billing.locale"));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(BILLING, 3, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                settings.put("billing.fees", request.readLong() + ", " + request.readLong() + ", " + request.readLong() + ", "
                    + request.readLong() + ", " + request.readLong());
                settings.put("billing.symbols", request.readBoolean() + ", " + request.readBoolean() + ", " + request.readBoolean());
                settings.put("billing.isoCode", request.readStringOrEmpty());
                settings.put("billing.userSymbol", request.readStringOrEmpty());
                settings.put("billing.locale", request.readStringOrEmpty());
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(BILLING, 6, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeStringList(new Vector<String>(list(settings.get(COST_CENTRES), ";")));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(BILLING, 1, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                String name = request.readString();
                List<String> names = list(settings.get(COST_CENTRES), ";");
                if (names.contains(name))
                    return OperationResult.IMA_RESULT_ALREADY_EXISTS;
                names.add(name);
                settings.put(COST_CENTRES, join(names, "; "));
                settings.put(COST_CENTRE + name, readMembers(request));
                reply.writeString(name);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(BILLING, 7, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                String name = request.readString();
                if (!list(settings.get(COST_CENTRES), ";").contains(name))
                    return OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                writeMembers(SummaryDbService.text(settings, COST_CENTRE + name), reply);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(BILLING, 8, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                String name = request.readString();
                if (!list(settings.get(COST_CENTRES), ";").contains(name))
                    return OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                settings.put(COST_CENTRE + name, readMembers(request));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(BILLING, 9, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                String name = request.readString(), newName = request.readString();
                List<String> names = list(settings.get(COST_CENTRES), ";");
                if (!names.contains(name))
                    return OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                if (names.contains(newName))
                    return OperationResult.IMA_RESULT_ALREADY_EXISTS;
                names.set(names.indexOf(name), newName);
                settings.put(COST_CENTRES, join(names, "; "));
                settings.put(COST_CENTRE + newName, SummaryDbService.text(settings, COST_CENTRE + name));
                settings.remove(COST_CENTRE + name);
                reply.writeString(newName);
                reply.writeString("");
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(BILLING, 10, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                String name = request.readString();
                List<String> names = list(settings.get(COST_CENTRES), ";");
                if (!names.remove(name))
                    return OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                settings.put(COST_CENTRES, join(names, "; "));
                settings.remove(COST_CENTRE + name);
                reply.writeString("");
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(BILLING, 4, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                reply.writeInt((int) SummaryDbService.number(settings, "billing.reportOptions"));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(BILLING, 5, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                settings.put("billing.reportOptions", String.valueOf(request.readInt()));
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(BILLING, 13, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                int first = request.readInt();
                settings.put("billing.marked", first + " to " + request.readInt());
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(BILLING, 12, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                request.readInt();
                boolean all = request.readBoolean();
                request.readInt();
                request.readInt();
                request.readString();
                request.readString();
                request.readString();
                String first = all ? "" : date(request), last = all ? "" : date(request);
                if (all)
                {
                    date(request);
                    date(request);
                }
                request.readInt();
                request.readString();
                Vector<String> names = request.readStringVector();
                String name = names.isEmpty() ? "" : names.get(0);
                if (!list(settings.get(COST_CENTRES), ";").contains(name))
                    return OperationResult.IMA_RESULT_ENTRY_NOT_FOUND;
                bill(settings, name + (all ? "" : ", " + first + ", " + last), name, reply);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
        server.register(BILLING, 11, new SummaryDbService.Settings()
        {
            int answer(Farm farm, Map<String, String> settings, ImaEvent2 request, CommandBuffer reply)
            {
                request.readInt();
                request.readBoolean();
                request.readInt();
                request.readInt();
                for (int i = 0; i < 3; i++)
                    request.readString();
                date(request);
                date(request);
                request.readInt();
                request.readString();
                String title = request.readString();
                for (int list = 0; list < 2; list++)
                    for (int i = request.readInt(); i > 0; i--)
                        request.skipBytes(request.readInt());
                request.readStringVector();
                request.readStringVector();
                Vector<String> users = request.readStringVector();
                if (users.isEmpty())
                    return OperationResult.IMA_RESULT_BAD_PARAM;
                bill(settings, join(users, ", "), title, reply);
                return OperationResult.IMA_RESULT_SUCCESS;
            }
        });
    }

    /**
     * Keeps a bill as the next free "report N" ("bill " and what it bills) and writes the reply of
     * one report: int 1, int 8 and its id N, its title (a string list), int 1 and int 1.
     */
    static void bill(Map<String, String> settings, String billed, String title, CommandBuffer reply)
    {
        int id = 1;
        while (settings.containsKey("report " + id))
            id++;
        settings.put("report " + id, "bill " + billed);
        reply.writeInt(1);
        reply.writeInt(8);
        reply.writeLong(id);
        reply.writeStringList(new Vector<String>(Arrays.asList(title)));
        reply.writeInt(1);
        reply.writeInt(1);
    }

    /** A date of a request (six shorts) as "year-month-day", the month counted from 1. */
    static String date(ImaEvent2 request)
    {
        short[] fields = new short[6];
        int count = request.readInt();
        for (int i = 0; i < count; i++)
        {
            int length = request.readInt();
            short value = request.readShort();
            request.skipBytes(length - 2);
            if (i < 6)
                fields[i] = value;
        }
        return fields[0] + "-" + (fields[1] + 1) + "-" + fields[2];
    }

    /** The members of a request (two id lists, six string lists), as a setting's text. */
    static String readMembers(ImaEvent2 request)
    {
        List<List<String>> columns = new ArrayList<List<String>>();
        for (int list = 0; list < 2; list++)
        {
            List<String> ids = new ArrayList<String>();
            for (int i = request.readInt(); i > 0; i--)
            {
                int length = request.readInt();
                ids.add(String.valueOf(request.readInt()));
                request.skipBytes(length - 4);
            }
            columns.add(ids);
        }
        for (int list = 0; list < 6; list++)
            columns.add(new ArrayList<String>(request.readStringVector()));
        List<String> members = new ArrayList<String>();
        for (int m = 0; m < columns.get(0).size(); m++)
        {
            List<String> fields = new ArrayList<String>();
            for (List<String> column : columns)
                fields.add(column.get(m));
            members.add(join(fields, ","));
        }
        return join(members, ";");
    }

    /** Writes the members as a request sends them. */
    static void writeMembers(String text, CommandBuffer reply)
    {
        List<String> members = list(text, ";");
        for (int column = 0; column < 8; column++)
        {
            Vector<String> values = new Vector<String>();
            for (String member : members)
                values.add(member.split(",", -1)[column]);
            if (column < 2)
            {
                reply.writeInt(values.size());
                for (String value : values)
                {
                    reply.writeInt(4);
                    reply.writeInt(Integer.parseInt(value));
                }
            }
            else
                reply.writeStringList(values);
        }
    }

    /** The entries of a setting's text, trimmed; none for an empty or missing text. */
    static List<String> list(String text, String separator)
    {
        List<String> entries = new ArrayList<String>();
        if (text != null && text.trim().length() > 0)
            for (String entry : Arrays.asList(text.split(separator)))
                entries.add(entry.trim());
        return entries;
    }

    static String join(List<String> entries, String separator)
    {
        return String.join(separator, entries);
    }
}
