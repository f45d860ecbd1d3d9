package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.MFServerSAL.DetailRecord;
import com.pelvaro.ima.Ext.Widgets.values.LabeledNumber;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

import java.util.Date;

public class ServerDetailsRecord extends BaseEntity {
	private static final LabeledNumber defaultWidget;
    private String label;
    private Date timestamp;
    private LabeledNumber widget;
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
     * unlabelled LabeledNumber on each call.
     */
    public LabeledNumber getWidgetFor(int i)
    {
        if (i == 0)
        {
            return defaultWidget;
        } else
        {
            return new LabeledNumber(i);
        }
    }

	public void updateFromDetails(DetailRecord record)
	{
		setLabel(record.getLabel());
		// The time is used as is, so 0 gives the epoch date; ServerEntry turns 0 into null
		// instead.
		setTimestamp(new Date(record.getTime()));
		setWidget(getWidgetFor(record.getType()));
		setDescription(record.getDescription());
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

	public void setWidget(LabeledNumber value)
	{
		widget = value;
	}

	public LabeledNumber getWidget()
	{
		return widget;
	}

	public String getDescription()
	{
		return description;
	}

	static {
		// Localized once when the class loads, so every type 0 record shares this label.
		defaultWidget = new LabeledNumber(0, ServerMgrPlugin.localize("Embedded"));
	}
}
