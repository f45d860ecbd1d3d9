package com.pelvaro.ima.Plugins.Rm2Plugin.serverlog;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MonitorSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

/**
 * Data model class for a single server log view window.
 */
public class ServerLogDocument extends BaseDocument
{
    /**
     * SAL to fetch the server log
     */
    protected MonitorSal requestor = new MonitorSal();

    /**
     * RM log data
     */
    protected String logText;

    /**
     * flag to indicate the log was loaded
     */
    protected boolean loaded = false;

    /**
     * RM server index for the log data
     */
    protected int serverIndex;

    /**
     * constructor using current server connection for location of RM log
     *
     * @param owner current connection
     */
    public ServerLogDocument(ResourceTreeNode owner)
    {
        super(owner);

        // This uses the connection's own server index; the other constructor takes an explicit
        // index instead.
        serverIndex = DocumentUtils.getServerId(owner);

        // Registration runs after serverIndex is set. The callback is named as a string, so it
        // must stay in step with the name of getServerLogCompleted.
        setupViews();
    }

    /**
     * constructor using specific server index for the location of the RM log
     *
     * @param owner current connection
     * @param rmServerIndex the specific server index
     */
    public ServerLogDocument(ResourceTreeNode owner, int rmServerIndex)
    {
        super(owner);

        serverIndex = rmServerIndex;

        setupViews();
    }

    /**
     * method to access log state
     *
     * @return log state
     */
    public boolean isLoaded()
    {
        return loaded;
    }

    /**
     * method to access log data
     *
     * @return log data
     */
    public String getLogText()
    {
        return logText;
    }

    /**
     * method to register this component as a message handler
     */
    protected void setupViews()
    {
        createMapping(23, (short) 25, "getServerLogCompleted");
    }

    /**
     * method to request the log data from the RM server
     */
    protected void onActivate()
    {
        // If the request cannot be sent, views are notified at once with loaded still false.
        // Otherwise notification waits for getServerLogCompleted.
        if(requestor.setMonitorConfig(this, serverIndex).isFailure())
        {
            DataUpdated();
        }
    }

    /**
     * message callback method handling the server log retrieval response
     *
     * @param message the message object
     */
    public void getServerLogCompleted(ImaEvent message)
    {
        loaded = false;

        if(message.getStatus() == 0)
        {
            try
            {
                // data type 257 carries the log as a sequence of string blocks
                if(message.getOpcode() == 257)
                {
                    // The buffer starts at half the data length, for example 4000 bytes gives room
                    // for 2000 chars. This is only a starting size, and the buffer grows if
                    // needed.
                    StringBuffer buffer = new StringBuffer(message.getLength() / 2);

                    // The block count comes first, then that many strings are joined with no
                    // separator. A count of 0 gives an empty log.
                    int blocks = message.readInt();

                    for(int index = 0; index < blocks; index++)
                    {
                        buffer.append(message.readString());
                    }

                    logText = buffer.toString();
                }
                else
                {
                    // Any other data type is read as one single string.
                    logText = message.readString();
                }

                // This is reached only after every read has succeeded. If a read throws, loaded is
                // not set here and the previous logText is kept.
                loaded = true;
            }
            catch(Exception e)
            {
            }
        }

        // Views are notified on every response, including a failure status or a read error, so the
        // view can show either the log or the error.
        DataUpdated();
    }

    /**
     * refresh hook - nothing to do for this document
     */
    public void onRefresh()
    {
    }

    /**
     * Returns a String representation of this Object
     *
     * @return a String representation of this Object
     */
    public String toString()
    {
        return "ServerLogDocument : ";
    }
}
