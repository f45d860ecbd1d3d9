/*
 * Holds one module record prepared for a table row. updateFromDetails copies the name into the
 * label, turns the base address into a timestamp, maps the size to a NumberCell through
 * getWidgetFor and keeps the path as the description.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.MFServerSAL.NtModule;
import com.pelvaro.ima.Ext.Widgets.table.NumberCell;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

import java.util.Date;

public class ServerDetailsRecord extends BaseEntity {
	/**
	 * Built once in the static initializer with a localized label. Every record whose size is 0
	 * holds this same instance.
	 */
	private static final NumberCell defaultWidget;
    private String label;
    private Date timestamp;
    private NumberCell widget;
    /**
     * Only set through setServer; updateFromDetails leaves it alone.
     */
    private SessionInfo server;
    private String description;

	public ServerDetailsRecord()
	{
	}

    public SessionInfo getServer()
    {
        return server;
    }

    /**
     * Type 0 always returns the one shared widget labelled "Embedded". Every other type gets a new
     * unlabelled NumberCell on each call.
     */
    public NumberCell getWidgetFor(int i)
    {
        if (i == 0)
        {
            return defaultWidget;
        } else
        {
            return new NumberCell(i);
        }
    }

	public void updateFromDetails(NtModule record)
	{
		setLabel(record.getName());
		// The base address goes through Date's long constructor and is read as milliseconds since
		// the epoch.
		setTimestamp(new Date(record.getBaseAddress()));
		// A size of 0 yields the shared "Embedded" cell, while for example 4096 yields a new
		// NumberCell(4096).
		setWidget(getWidgetFor(record.getSize()));
		setDescription(record.getPath());
	}

	public void setServer(SessionInfo server)
	{
		this.server = server;
	}

	public void setLabel(String s)
	{
		label = s;
	}

	public String getLabel()
	{
		return label;
	}

	public void setDescription(String s)
	{
		description = s;
	}

	public void setTimestamp(Date date)
	{
		timestamp = date;
	}

	public Date getTimestamp()
	{
		return timestamp;
	}

	public void setWidget(NumberCell value)
	{
		widget = value;
	}

	public NumberCell getWidget()
	{
		return widget;
	}

	public String getDescription()
	{
		return description;
	}

	static {
		defaultWidget = new NumberCell(0, ServerMgrPlugin.localize("Embedded"));
	}
}
