package com.pelvaro.ima.Plugins.PluginMgr;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Profile.ProfileCodec;
import com.pelvaro.ima.Ext.Profile.ProfileStore;

import java.util.Enumeration;
import java.util.Vector;

// The farm store object keeps the known farms in the profile store "ima".
//
// The section "Farms" lists the farm names under the keys Farm0, Farm1, ...
// Each farm has its own section holding the keys PreferredServer,
// Server0, Server1, ..., UserName and Password.

public final class FarmStore {

  // contains the name of the store in the profile
  public static String storeName = "ima";
  public static String farmsSection = "Farms";

  // internal farm store object
  private static ProfileStore profile;

  // static variables used accross Store Object
  private static String serverPrefix = "Server";
  private static String farmPrefix = "Farm";
  private static String preferredServerKey = "PreferredServer";
  private static String userNameKey = "UserName";
  private static String passwordKey = "Password";

  // constructor
  // obtains the shared profile store
  public FarmStore() {
    // profile is static, so every instance shares the store obtained by the first constructor
    // call.
    if (profile == null) {
      profile = ImaContext.getProfile();
    }
  }// end constructor

  // saves a farm. Other farms with the same preferred server are removed,
  // a new farm is added to the top of the farm list and the preferred
  // server, the servers and the user name of the farm are stored.
  public final synchronized FarmInfo saveFarm(FarmInfo farm) {
    FarmInfo oldFarm = null;

    // remove other farms with the same preferred server
    Vector farms = getFarmNames();
    for (int i = farms.size() - 1; i >= 0; i--) {
      String farmName = (String) farms.elementAt(i);
      // Matches the preferred server case-insensitively against the display name; the farm with
      // the same id is kept and overwritten below.
      if (getPreferredServer(farmName).equalsIgnoreCase(farm.getDisplayName())) {
        if (!farm.getId().equals(farmName)) {
          removeFarm(farmName);
        }
      }
    }

    // check if we have added that farm already
    farms = getFarmNames();
    // Checked against the list read again above, because removeFarm renumbered the stored Farm
    // keys; a new farm goes to index 0, shifting the others down by one.
    if (!farms.contains(farm.getId())) {
      // insert farm
      farms.insertElementAt(farm.getId(), 0);
      // add the farm to the top of the list
      saveFarmList(farms);
    }

    // Written for both new and existing farms; the password is not touched by saveFarm.
    setPreferredServer(farm.getId(), farm.getDisplayName());
    saveServers(farm.getId(), farm.getServers());
    setUserName(farm.getId(), farm.getUserName());

    // setup return farm
    return oldFarm;
  }

  // writes the farm list to the farm store
  private void saveFarmList(Vector farmList) {
    int count = 0;
    // newly  add to end of list
    for (Enumeration enumeration = farmList.elements(); enumeration
        .hasMoreElements();) {
      String farm = (String) enumeration.nextElement();
      // Keys are rewritten densely from Farm0, so the order of the list becomes the order of the
      // keys.
      profile.putEntry(storeName, farmsSection, farmPrefix
          + Integer.toString(count++), farm, true);
    }

    // newly remove the remaining keys
    for (String value = profile.getValue(storeName, farmsSection, farmPrefix
        + Integer.toString(count), ""); !value.equals(""); value = profile
        .getValue(storeName, farmsSection, farmPrefix + Integer.toString(count),
            "")) {
      // Clears keys left from a longer old list: shrinking from 3 farms to 2 rewrites Farm0 and
      // Farm1, removes Farm2, and stops at the first empty value, Farm3.
      profile.removeEntry(storeName, farmsSection, farmPrefix
          + Integer.toString(count++), true);
    }
  }

  // adds/and removes the following list of servers to the current farm
  private void saveServers(String farm, Vector serverList) {
    // newly added servers
    int count = 0;
    for (Enumeration enumeration = serverList.elements(); enumeration
        .hasMoreElements();) {
      String serverName = (String) enumeration.nextElement();
      profile.putEntry(storeName, farm, serverPrefix + Integer.toString(count++),
          serverName, true);
    }

    // newly removed servers
    for (String value = profile.getValue(storeName, farm, serverPrefix
        + Integer.toString(count), ""); !value.equals(""); value = profile
        .getValue(storeName, farm,
            serverPrefix + Integer.toString(count), "")) {
      // Same cleanup as the farm list: Server keys past the new count are removed until an empty
      // value is read.
      profile.removeEntry(storeName, farm, serverPrefix
          + Integer.toString(count++), true);
    }
  }

  // removes the current farm from the store
  public final synchronized void removeFarm(String farmName) {
    // get all farm names
    Vector farms = getFarmNames();
    if (farms.contains(farmName)) {
      farms.remove(farmName);
      // store back modified farm list
      saveFarmList(farms);
    }

    // get a list of all the keys under that farm
    String[] keys = profile.listKeys(storeName, farmName);
    if (keys == null) {
      return;
    }

    // remove all the keys under farm
    for (int count = 0; count < keys.length; count++) {
      profile.removeEntry(storeName, farmName, keys[count], true);
    }
  }

  // returns true if the current store contains a farm with that name
  public boolean containsFarm(String farmName) {
    int count = 0;
    String farm;
    // Scans Farm0, Farm1, and so on until the first empty value; the name comparison is
    // case-sensitive, unlike findFarmName.
    do {
      farm = profile.getValue(storeName, farmsSection, farmPrefix
          + Integer.toString(count++), "");

      // check if we have a matching
      if (farmName.equals(farm)) {
        return true;
      }
    } while (!farm.equals(""));

    return false;
  }

  // saves the store
  public void flush() {
    profile.save();
  }

  // returns the farm list
  public Vector getFarmNames() {
    // setup return object
    Vector farmList = new Vector();

    // list all the keys
    int count = 0;
    // count advances in both the start and the step, so this reads Farm0, Farm1, and so on; farms
    // after the first empty value are not returned.
    for (String farm = profile.getValue(storeName, farmsSection, farmPrefix
        + Integer.toString(count++), ""); !farm.equals(""); farm = profile
        .getValue(storeName, farmsSection, farmPrefix
            + Integer.toString(count++), "")) {
      farmList.add(farm);
    }

    // setup return object
    return farmList;
  }

  // retrieves and decrypts the password from the section
  public String getPassword(String farmName) {
    String encodedPassword = profile.getValue(storeName, farmName, passwordKey, "");
    if (!encodedPassword.equals("")) {
      // An empty stored value returns "" without decrypting; any other value is passed to
      // ProfileCodec.
      return ProfileCodec.decryptString(encodedPassword);
    }
    return "";
  }

  // encrypts the password within the section holding it
  public void setPassword(String farmName, String userPassword) {
    // The password is stored encrypted and only through this method, never by saveFarm.
    profile.putEntry(storeName, farmName, passwordKey, ProfileCodec
            .encryptString(userPassword), true);
  }

  // returns the username that the user used in the connection
  public String getUserName(String farmName) {
    return profile.getValue(storeName, farmName, userNameKey, "");
  }

  // stores the username in the farm section
  public void setUserName(String farmName, String userName) {
    profile.putEntry(storeName, farmName, userNameKey, userName, true);
  }

  // returns the preferred server from the farm name
  public String getPreferredServer(String farmName) {
    return profile.getValue(storeName, farmName, preferredServerKey, "");
  }

  // sets the preferred server in the farm name
  public void setPreferredServer(String farmName, String preferredServer) {
    profile.putEntry(storeName, farmName, preferredServerKey, preferredServer,
        true);
  }

  // returns the preferred servers of all farms
  public String[] getPreferredServers() {
    Vector farmNames = getFarmNames();
    String[] preferredServers = new String[farmNames.size()];
    for (int count = 0; count < farmNames.size(); count++) {
      preferredServers[count] = getPreferredServer((String) farmNames
          .elementAt(count));
    }
    return preferredServers;
  }

  // returns the farm name that matched one of the preferred
  // servers case insensitive
  public String findFarmName(String preferredServer) {
    Vector farmNames = getFarmNames();
    for (int count = 0; count < farmNames.size(); count++) {
      String farmName = (String) farmNames.elementAt(count);
      String preferred = getPreferredServer(farmName);
      // The first farm in list order whose preferred server matches case-insensitively wins; null
      // if none matches.
      if ((preferred != null) && (preferred.equalsIgnoreCase(preferredServer))) {
        return farmName;
      }
    }
    return null;
  }

  // retrieves the servers within a farm link
  public Vector getServers(String farmName) {
    // the return vector with all the servers
    Vector serverList = new Vector();

    // we have a default server set up already
    String defaultServer = getPreferredServer(farmName);
    // The preferred server is listed first, then Server0, Server1, and so on; contains uses
    // equals, so duplicates are skipped only on an exact, case-sensitive match.
    if (!defaultServer.equals("")) {
      serverList.add(defaultServer);
    }

    int count = 0;
    // add all other servers
    for (String server = profile.getValue(storeName, farmName, serverPrefix
        + Integer.toString(count++), ""); !server.equals(""); server = profile
        .getValue(storeName, farmName, serverPrefix
            + Integer.toString(count++), "")) {
      if (!serverList.contains(server)) {
        serverList.add(server);
      }
    }

    return serverList;
  }
}
