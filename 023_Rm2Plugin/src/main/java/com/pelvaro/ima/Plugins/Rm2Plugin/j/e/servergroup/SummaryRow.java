package com.pelvaro.ima.Plugins.Rm2Plugin.j.e.servergroup;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

/**
 * One server's metric counters from a summary reply or event: how many of its metrics are in
 * error, in warning, not configured, idle, unknown, with no counters monitored, ok and storing
 * data, read in that order as ints. A group row adds up the rows of its servers.
 */
public class SummaryRow
{
    public int errors;
    public int warnings;
    public int notConfigured;
    public int idle;
    public int unknown;
    public int noCounters;
    public int ok;
    public int storing;

    private ImaEvent reply;

    /**
     * All counters zero.
     */
    public SummaryRow(ServerGroupDocument owner, boolean empty)
    {
    }

    /**
     * The counters are read from the reply by load.
     */
    public SummaryRow(ServerGroupDocument owner, ImaEvent reply)
    {
        this.reply = reply;
    }

    public void load()
    {
        errors = reply.readInt();
        warnings = reply.readInt();
        notConfigured = reply.readInt();
        idle = reply.readInt();
        unknown = reply.readInt();
        noCounters = reply.readInt();
        ok = reply.readInt();
        storing = reply.readInt();
    }

    /**
     * Takes over the other row's counters.
     */
    public void merge(SummaryRow other)
    {
        errors = other.errors;
        warnings = other.warnings;
        notConfigured = other.notConfigured;
        idle = other.idle;
        unknown = other.unknown;
        noCounters = other.noCounters;
        ok = other.ok;
        storing = other.storing;
    }
}
