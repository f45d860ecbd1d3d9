package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.callbacks.SelectionModel;
import com.pelvaro.ima.Ext.Framework.callbacks.UserInfo;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;

import java.util.Enumeration;
import java.util.Vector;

// an administrative server farm
public class FarmInfo implements UserInfo {

  // the farm name
  private String farmName = "";
  // the broker name the farm is based upon
  private String serverAddress = null;
  // the profile of the user
  private Credentials userProfile;
  // the resource filter that selects the published applications for a farm
  private ResourceFilter serverFilter;

  /**
   * Separate from serverAddress; setServerAddress does not change it.
   */
  private String preferredServer;

  // the current broker session
  private IMASocketThread session;

  // the currently selected server - the one we are talking to
  private String selectedServer;

  // the server state
  private int state;

  // determines if the current server is supportting SSL connections
  private boolean secure;

  // the ticket used with the broker
  private int ticketLength;
  private byte[] ticket;

  public String toString() {
    return getId();
  }

  // constructor - sets up for default user profile
  public FarmInfo() {
    // Starts from the default credentials, which getUserName reads from.
    userProfile = UserSalProvider.getDefaultSession();
    // the broker connection object
    session = null;

    // the selected server
    selectedServer = null;

    // the server states
    state = -1;

    // no security unless we get an encrypted connection
    secure = false;
  }// end constructor

  // compares the object to the farm object or string
  public boolean equals(Object obj) {
    // the farm name we are looking for
    String farmName = null;
    // check if we are dealth with a farm
    if (obj instanceof FarmInfo) {
      farmName = ((FarmInfo) obj).getId();
      // check if we are dealth with a string
    } else if (obj instanceof String) {
      farmName = (String) obj;
    }

    // Check with the current farm name
    if (farmName != null) {
      // Equal to a FarmInfo with the same name or to a String equal to the name, compared
      // case-sensitively.
      return (0 == farmName.compareTo(this.farmName));
    }

    // we did not understand the object type. Return false
    return false;
  }// end equals()

  // returns the farm name, used as the key of the farm
  public synchronized String getId() {
    return farmName;
  }// end getId()

  // sets the farm name
  public synchronized void setFarmName(String farmName) {
    if (farmName == null) {
      // Keeps farmName non-null, which equals and getId rely on.
      throw new NullPointerException("setFarmName with null name");
    }
    this.farmName = farmName;
  }// end setFarmName()

  /**
   * Accessors for farm name, server address ect.
   */

  // returns the server address
  public synchronized String getDisplayName() {
    return serverAddress;
  }// end getDisplayName()

  // sets the server address as the entry that is shown by
  // the display name
  public synchronized void setServerAddress(String serverAddress) {
    this.serverAddress = serverAddress;
    // The first address becomes the selected server only if none is selected yet; every address
    // also joins the server list.
    if (selectedServer == null) {
      selectedServer = this.serverAddress;
    }
    // add address to automatic list of servers
    addServer(serverAddress);
  }// end setServerAddress

  // returns the user profile associated with the broker session
  public synchronized Credentials getUserProfile() {
    return userProfile;
  }// end getUserProfile()

  // returns the user name associated
  public synchronized String getUserName() {
    return userProfile.getUserName();
  }// end getUsername()

  // returns the resources associated with that farm
  public synchronized SelectionModel getSession() {
    return serverFilter;
  }

  // sets the filter for a farm
  public synchronized void setServerFilter(ResourceFilter filter) {
    serverFilter = filter;
  }

  /**
   * Accessors to the preferred servers
   */

  // returns the preferred server
  public String getPreferredServer() {
    return preferredServer;
  }

  // sets the preferred server name name
  public void setPreferredServerName(String server) {
    preferredServer = server;
  }

  // Check for servers
  // returns true if the given farm has no servers
  public synchronized boolean hasNoServers() {
    // servers is initialized in its declaration, which runs before the constructor body, so it is
    // never null here.
    return servers.isEmpty();
  }// end hasNoServers()

  // all servers that this farm is compatible with
  private Vector servers = new Vector();

  // returns the vector with all the servers associated with that farm
  public synchronized Vector getServers() {
    // Returns the live vector itself, so changes made by callers bypass the duplicate check and
    // the lock.
    return servers;
  }// end getServers()

  // returns the selected server
  public synchronized String getDomain() {
    // Returns the selected server, which is null after that server has been removed.
    return selectedServer;
  }// end getDomain

  // sets the selected server name
  public synchronized void setSelectedServer(String selection) {
    selectedServer = selection;
  }// end setSelectedServer()

  // returns the broker session of the farm
  public synchronized IMASocketThread getSession2() {
    return session;
  }// end getSession2()

  // sets the session
  public synchronized void setSession(IMASocketThread socket) {
    session = socket;
  }// end setSession()

  // returns the current state of the farm
  public synchronized int getState() {
    return state;
  }// end getState()

  // sets the state of the farm
  public synchronized void setState(int newState) {
    state = newState;
  }// end setState()

  // returns if a server is secure
  public synchronized boolean isSecure() {
    return secure;
  }// end isSecure()

  // sets the secure flag
  public synchronized void setSecure(boolean isSecure) {
    secure = isSecure;
  }// end setSecure()

  // the ticket length
  public synchronized int getTicketLength() {
    return ticketLength;
  }// end getTicketLength()

  // the broker ticket
  public synchronized byte[] getTicket() {
    return ticket;
  }// end getTicket()

  // setup general ticket info
  public synchronized void setTicket(int length, byte[] sid) {
    ticketLength = length;
    ticket = sid;
  }// end setTicket()

  // returns whether the state is zero
  public synchronized boolean isAdmin() {
    // State 0 is what reset turns back into -1, the initial state.
    return state == 0;
  }// end isAdmin()

  // returns whether the state is six
  public synchronized boolean isStateSix() {
    return state == 6;
  }// end isStateSix()

  // returns whether the state is seven
  public synchronized boolean isStateSeven() {
    return state == 7;
  }// end isStateSeven()

  // resets the server state and disconnects the session
  public void reset() {
    IMASocketThread closing;
    synchronized (this) {
    // resets state 0 to state -1
    if (state == 0) {
      // Only state 0 is reset; any other state, such as 6 or 7, is kept.
      state = -1;
    }
    closing = session;
    session = null;
    }

    if (closing != null) {
      // clean up session outside this lock: the reader thread's disconnect asks isAdmin()
      // while holding the session's lock
      closing.disconnect();
    }
  }// end reset()

  /**
   * Methods to handle servers
   */

  // add the station to the servers
  public synchronized void addServer(String station) {
    // Duplicates are found case-insensitively: adding "SRV1" after "srv1" changes nothing.
    if (-1 == indexOfServer(station)) {
      servers.addElement(station);
    }
  }// end addServer()

  // Removes the station if it is found.
  public boolean removeServer(String station) {
    IMASocketThread closing = null;
    try {
    synchronized (this) {
    // default to not found
    if (null == station)
      return false;

    // determine the index
    int index = indexOfServer(station);
    // make sure found
    if (index >= 0 && index < servers.size()) {
      // remove it
      servers.removeElementAt(index);
      // if it is the selected server
      if (null != selectedServer &&
          station.equalsIgnoreCase(selectedServer)) {
        // reset selected server
        selectedServer = null;
        // reset session, disconnecting it once the lock is released
        closing = session;
        session = null;
      }
      // Removing the selected server also clears selectedServer and disconnects the session,
      // like reset.
      return true;
    }

    // did not find the server
    return false;
    }
    } finally {
      if (closing != null) {
        // clean up session outside this lock, as in reset()
        closing.disconnect();
      }
    }
  }// end removeServer()

  // Searches and returns location of the station.
  public synchronized int indexOfServer(String station) {
    // default to not found
    int retIndex = 0;
    boolean found = false;

    // get the vector of servers
    Vector vect = servers;
    // make sure to get the vector
    if (null != vect) {
      // get the elements
      Enumeration elmnts = vect.elements();
      // make sure to get the elements
      if (null != elmnts) {
        // while there are more elements
        while (elmnts.hasMoreElements() &&
            !found) {
          String serverName = (String) elmnts.nextElement();
          if (null != serverName) {
            // Null entries are skipped but still counted, so with servers [a, null, B], "b" is
            // found at 2; a null station matches nothing and gives -1.
            if (serverName.equalsIgnoreCase(station)) {
              // found
              found = true;
              // The break skips the increment, so retIndex stays at the matching position.
              break;
            }
          }

          // increment the index
          ++retIndex;
        }

        // if not found
        if (false == found) {
          // reset to invalid
          retIndex = -1;
        }
      }
    } else {
      // failed to get a vector
      retIndex = -1;
    }

    return retIndex;
  }// end IndexOfServer()
}
