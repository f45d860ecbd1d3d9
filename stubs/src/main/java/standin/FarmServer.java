/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * A stand-in farm server: it listens on the loopback address only, speaks the console's frames,
 * accepts the logon of the user and password in its settings, and answers requests from a small
 * farm held in memory (see Farm). Each service area registers its handlers by service (the
 * request's destination id) and command (the event id without its top bit). A request without a
 * handler gets a success result and an empty body, and is logged.
 *
 * Settings: port (default 2513), user (name, DOMAIN\name or name@domain), password, farmFile (the
 * data file, relative to the settings file).
 */
public class FarmServer
{
    public static final int DEFAULT_PORT = 2513;

    private final Properties settings;
    private final Farm farm;
    private final Map<Integer, Handler> handlers = new HashMap<Integer, Handler>();
    private final Set<Integer> logonRequests = new HashSet<Integer>();
    private final List<Session> sessions = new ArrayList<Session>();
    private ServerSocket listener;
    private Thread acceptThread;

    /** Reads the settings file and the farm data file it names. */
    public FarmServer(File settingsFile) throws IOException
    {
        this(loadSettings(settingsFile), dataFileOf(settingsFile));
    }

    public FarmServer(Properties settings, File dataFile) throws IOException
    {
        this(settings, Farm.load(dataFile));
    }

    public FarmServer(Properties settings, Farm farm)
    {
        this.settings = settings;
        this.farm = farm;
        new LogonService().register(this);
        new UserService().register(this);
        new ServerService().register(this);
        new RuntimeService().register(this);
        new AdminService().register(this);
        new SettingsService().register(this);
        new PolicyService().register(this);
        new ZoneService().register(this);
        new ServerMgrService().register(this);
        new SessionService().register(this);
        new PubAppService().register(this);
        new ServerGroupService().register(this);
        new LmsService().register(this);
        new LicenseService().register(this);
        new MonitorService().register(this);
        new AdminUserService().register(this);
        new IsolationService().register(this);
        new PrinterService().register(this);
        new RmService().register(this);
        new RmPagesService().register(this);
        new RmAppService().register(this);
        new LightBoardService().register(this);
        new AlertSetupService().register(this);
        new SummaryDbService().register(this);
        new BillingService().register(this);
        new ReportService().register(this);
        new IMSService().register(this);
    }

    private static Properties loadSettings(File settingsFile) throws IOException
    {
        Properties p = new Properties();
        InputStream in = new FileInputStream(settingsFile);
        try
        {
            p.load(in);
        }
        finally
        {
            in.close();
        }
        return p;
    }

    private static File dataFileOf(File settingsFile) throws IOException
    {
        String name = loadSettings(settingsFile).getProperty("farmFile", "farm.txt");
        File data = new File(name);
        return data.isAbsolute() ? data : new File(settingsFile.getAbsoluteFile().getParentFile(), name);
    }

    public String getSetting(String key, String defaultValue)
    {
        return settings.getProperty(key, defaultValue);
    }

    /** The port from the settings, 2513 if none is set. */
    public int getConfiguredPort()
    {
        return Integer.parseInt(getSetting("port", String.valueOf(DEFAULT_PORT)).trim());
    }

    public Farm getFarm()
    {
        return farm;
    }

    // --- handler registry ---

    private static Integer key(int service, int command)
    {
        return Integer.valueOf(((service & 0xFFFF) << 16) | (command & 0x7FFF));
    }

    /** Registers the handler of a service's command; the command's top bit is ignored. */
    public synchronized void register(int service, int command, Handler handler)
    {
        handlers.put(key(service, command), handler);
    }

    /** Registers a handler that also answers before logon (the logon itself). */
    synchronized void registerLogon(int service, int command, Handler handler)
    {
        register(service, command, handler);
        logonRequests.add(key(service, command));
    }

    /** The handler of a service's command, null if none. */
    public synchronized Handler findHandler(int service, int command)
    {
        return handlers.get(key(service, command));
    }

    synchronized boolean isLogonRequest(int service, int command)
    {
        return logonRequests.contains(key(service, command));
    }

    // --- running ---

    /**
     * Starts listening on 127.0.0.1; port 0 takes a free port. Returns the port bound.
     */
    public synchronized int start(int port) throws IOException
    {
        if (listener != null)
            throw new IllegalStateException("already started");
        listener = new ServerSocket();
        listener.setReuseAddress(true);
        listener.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        final ServerSocket socket = listener;
        acceptThread = new Thread("standin-accept")
        {
            public void run()
            {
                acceptLoop(socket);
            }
        };
        acceptThread.start();
        log("farm \"" + farm.getName() + "\" listening on 127.0.0.1:" + listener.getLocalPort());
        return listener.getLocalPort();
    }

    /** The port bound, or -1 when not started. */
    public synchronized int getPort()
    {
        return listener == null ? -1 : listener.getLocalPort();
    }

    private void acceptLoop(ServerSocket socket)
    {
        while (!socket.isClosed())
        {
            try
            {
                Socket client = socket.accept();
                Session session = new Session(this, client);
                synchronized (this)
                {
                    sessions.add(session);
                }
                Thread t = new Thread(session, "standin-session-" + client.getPort());
                t.setDaemon(true);
                t.start();
            }
            catch (IOException e)
            {
                // closed by stop()
            }
        }
    }

    /** Stops listening and closes every connection. */
    public void stop()
    {
        ServerSocket socket;
        Thread thread;
        synchronized (this)
        {
            socket = listener;
            thread = acceptThread;
            listener = null;
            acceptThread = null;
        }
        if (socket == null)
            return;
        try
        {
            socket.close();
        }
        catch (IOException e)
        {
        }
        dropConnections();
        try
        {
            thread.join(5000);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        log("stopped");
    }

    /** Closes every console connection, as a failing server would; the server keeps listening. */
    public void dropConnections()
    {
        for (Session session : getSessions())
            session.close();
    }

    /** The open connections. */
    public synchronized List<Session> getSessions()
    {
        return new ArrayList<Session>(sessions);
    }

    synchronized void removeSession(Session session)
    {
        sessions.remove(session);
    }

    private final Set<String> logged = new HashSet<String>();

    void log(String line)
    {
        System.out.println("standin: " + line);
        synchronized (logged)
        {
            logged.add(line);
        }
    }

    /** Whether the stand-in has logged the line (a change it applied), for a caller that waits for it. */
    public boolean hasLogged(String line)
    {
        synchronized (logged)
        {
            return logged.contains(line);
        }
    }

    /**
     * Runs the stand-in until the process is ended. The optional argument is the settings file,
     * stubs/standin.properties by default.
     */
    public static void main(String[] args) throws IOException
    {
        File settingsFile = new File(args.length > 0 ? args[0] : "stubs/standin.properties");
        FarmServer server = new FarmServer(settingsFile);
        server.start(server.getConfiguredPort());
    }
}
