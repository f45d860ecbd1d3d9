/*
 * Connects the console to a print server, either by name or through a NetworkServerItem. It uses
 * either the stored ticket or the user name and password from Credentials. Construction registers
 * the event mappings, marks the view busy and sends the first request. Replies arrive at
 * connectHandler, and the server list arrives at getServers. pendingServers, serversEnumerated and
 * firstAttempt together decide whether to try another server or finish. finish clears the busy
 * state and, on failure, shows the errors and reopens a PrintServerDialog.
 */
package com.pelvaro.ima.Plugins.PrinterMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.UserSAL.DomainNode;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;
import com.pelvaro.ima.Plugins.PrinterMgr.core.NamedObjectBase;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.model.NetworkServerItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ServerItem;
import com.pelvaro.ima.Plugins.PrinterMgr.clientedit.PrintServerDialog;

import java.util.LinkedList;
import java.util.Vector;

/**
 * Sends a connect request to a print server, first with the fixed id 0x80000001. On failure it
 * reads the user's server list and tries each listed server in turn, stopping at the first reply
 * that is not retried.
 */
public class PrinterServerEnumerator extends BaseDocument
{

    /**
     * ImaEvent to the server list request. If the list cannot be read, the task ends with
     * IMA_RESULT_ENTRY_NOT_FOUND. Otherwise the servers are queued in reply order.
     */
    public void getServers(ImaEvent message)
    {
        new OperationResult(0);
        Vector vector = new Vector();
        OperationResult result = userSalClient.readAccounts(message, vector);
        if(result.isFailure())
            finish(new OperationResult(OperationResult.IMA_RESULT_ENTRY_NOT_FOUND));
        else
        {
            serversEnumerated = true;
            // Servers are tried in the order the reply lists them.
            pendingServers = new LinkedList(vector);
            nextServer();
        }
    }

    private void nextServer()
    {
        // This flag is cleared before every later attempt, so only the first request gets the
        // unconditional retry in connectHandler.
        firstAttempt = false;
        // With the queue empty, notifyCompletion either fails, when the list was already read, or
        // requests the list.
        if(pendingServers.size() == 0)
            notifyCompletion();
        else
            connectToServer((String)pendingServers.removeFirst());
    }

    public void connectToServer(String name)
    {
        // Looks the name up in the BandwidthList child of the current context; the class is loaded
        // once and cached in serverListClass. A match sends a request with the low part of its id.
        // A miss fails only when it was the last candidate after the list was read; otherwise the
        // next server is tried.
        ServerItem serveritem = ((NamedObjectBase)Context.current().findChildOf(serverListClass != null ? serverListClass : (serverListClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList")))).findByName(name);
        if(serveritem != null)
            sendRequest(serveritem.getId().getLow());
        else
        if(pendingServers.size() == 0 && serversEnumerated)
            finish(new OperationResult(OperationResult.IMA_RESULT_FAILURE));
        else
            nextServer();
    }

    private void sendRequest(int requestId)
    {
        byte credentials[] = null;
        String s = "";
        // Without stored credentials, the user name and encrypted password are sent, and an empty
        // user name sends an empty credential array. With stored credentials, the ticket is sent
        // and the user name stays empty.
        if(!useStoredCredentials)
        {
            s = userInfo.getUserName();
            credentials = userInfo.getEncryptedPassword();
            if(s.equals(""))
                credentials = new byte[0];
        } else
        {
            credentials = userInfo.getTicket();
        }
        // A server name selects the by-name connect; otherwise the request targets the printer's
        // id.
        if(serverName != null)
            mfServer.connectNetworkServerWithTimeout(requestId, serverName, s, credentials, this);
        else
            mfServer.connectNetworkServerViaWithTimeout(requestId, printer.getId(), s, credentials, this);
    }

    public void connectHandler(ImaEvent message)
    {
        // Example: a timeout with two servers still queued tries the next one, while the same
        // timeout on the last server after the list was read goes to finish. Any failure of the
        // first request retries, unless the domain was empty.
        OperationResult result = mfServer.ConnectNetworkServerR(message);
        // A failure that may be transient moves on to the next server while candidates remain
        if(!result.isSuccess() && (pendingServers.size() != 0 || !serversEnumerated) && (result.value == OperationResult.IMA_RESULT_DESTINATION_UNREACHABLE || result.value == OperationResult.IMA_RESULT_TIMEOUT || firstAttempt))
            nextServer();
        else
            finish(result);
    }

    private void notifyCompletion()
    {
        if(serversEnumerated)
        {
            finish(new OperationResult(OperationResult.IMA_RESULT_FAILURE));
            return;
        } else
        {
            // The list of servers is requested for the NT account in the user's domain; the reply
            // comes back through getServers.
            DomainNode account = new DomainNode(NT_USER_TYPE, userInfo.getDomain());
            userSalClient.requestServers(account, this);
            return;
        }
    }

    private void finish(OperationResult result)
    {
        // Busy is cleared on every outcome; a success ends here without a message.
        setLoading(false);
        if(result.isSuccess())
            return;
        ErrorCollector errorcollector = new ErrorCollector(null);
        // The headline depends on whether a server name was given. Two result codes get their own
        // messages, and all others are reported as they are.
        errorcollector.addFormatted(serverName != null ? ErrorCollector.ADD_SERVER_FAILED : ErrorCollector.REF_SERVER_FAILED, printerName);
        if(result.value == OperationResult.IMA_RESULT_ENUMFAIL)
            errorcollector.addCode(ErrorCollector.ADD_SERVER_EMPTY);
        else
        if(result.value == OperationResult.IMA_RESULT_ENTRY_NOT_FOUND)
            errorcollector.addCode(ErrorCollector.DOMAIN_NOT_FOUND);
        else
            errorcollector.addResult(result);
        errorcollector.show();
        // The dialog is reopened with the same inputs so the user can try again.
        if(serverName != null)
            new PrintServerDialog(PrinterMgrPlugin.getInstance(), serverName, userInfo, useStoredCredentials);
        else
            new PrintServerDialog(PrinterMgrPlugin.getInstance(), printer, userInfo);
    }

    protected void registerCallbacks()
    {
        // Each handler is reached from two sources, and connectHandler serves both reply types 1
        // and 15.
        createMapping(32, (short)11, "getServers");
        createMapping(0x4013, (short)11, "getServers");
        createMapping(38, (short)1, "connectHandler");
        createMapping(0x4013, (short)1, "connectHandler");
        createMapping(38, (short)15, "connectHandler");
        createMapping(0x4013, (short)15, "connectHandler");
    }

    private void init()
    {
        registerCallbacks();
        // An empty domain means there is no server list to fetch, so a failed first request
        // finishes at once.
        serversEnumerated = userInfo.getDomain().equals("");
        pendingServers = new LinkedList();
        setLoading(true);
        PrinterMgrPlugin plugin = PrinterMgrPlugin.getInstance();
        mfServer = plugin.getTaskHelper();
        userSalClient = new UserSalProvider(plugin);
        firstAttempt = true;
        // This goes last because replies read the fields set above.
        sendRequest(0x80000001);
    }

    public PrinterServerEnumerator(String name, Credentials login, boolean flag)
    {
        super(null);
        serverName = name;
        printerName = name;
        userInfo = login;
        useStoredCredentials = flag;
        init();
    }

    public PrinterServerEnumerator(NetworkServerItem networkserveritem, Credentials login, boolean flag)
    {
        super(null);
        printer = networkserveritem;
        printerName = networkserveritem.getName();
        userInfo = login;
        useStoredCredentials = flag;
        init();
    }

    protected void setupViews()
    {
    }

    protected void onActivate()
    {
    }

    protected void setLoading(boolean flag)
    {
        super.setServiceBusy(flag);
    }

    private static final boolean debugEnabled = false;
    private static final String NT_USER_TYPE = "NT";
    private Credentials userInfo;
    private boolean useStoredCredentials;
    private String serverName;
    private NetworkServerItem printer;
    private String printerName;
    private UserSalProvider userSalClient;
    private PrinterSal mfServer;
    private LinkedList pendingServers;
    private boolean serversEnumerated;
    private boolean firstAttempt;
    static Class serverListClass;

    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // A missing class is rethrown as NoClassDefFoundError, so the caller needs no checked
            // exception handling.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
