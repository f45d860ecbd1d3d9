/*
 * Holds one policy's editable state: identity fields, an enabled flag, and scoping flags and lists
 * for users, groups, clients, IP ranges and time. updateEnabled derives the stored enabled flag
 * and the forced flag together. The scoping setters other than setUsers and setExcludedUsers rerun
 * it with isEnabled(), so a changed restriction recomputes both flags. isEnabled reports the
 * effective state and isBaseEnabled the stored flag alone. copyFrom copies every field, with fresh
 * list Vectors, for the copy constructor and for PolicyBaseDetails.
 */
package com.pelvaro.ima.Ext.policy;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

import java.util.Vector;

public class PolicyData {
    /**
     * Single-bit values 1, 2 and 4, so they combine with OR and test with AND without overlapping.
     */
    public static final byte FLAG_ONE=0x01;
    public static final byte FLAG_TWO=0x02;
    public static final byte FLAG_FOUR=0x04;
    public PolicyData(){}
    public PolicyData(PolicyData other)
    { copyFrom(other);}
    /**
     * kind has no setter; it is assigned in copyFrom and by subclasses such as
     * PolicyBaseDetails.readFrom.
     */
    public int getKind() { return kind; }
    public HexId getPolicyObject() { return policyObject; }
    public void setPolicyObject(HexId v) { policyObject = v; }


    public String getName() { return name; }
    public void setName(String v) { name = v; }


    public String getDescription() { return description; }
    public void setDescription(String v) { description = v; }


    public int getPriority() { return priority; }
    public void setPriority(int v) { priority = v; }


    /**
     * A forced policy counts as enabled even though updateEnabled cleared its stored enabled flag.
     */
    public boolean isEnabled() {
        if(forced) return true;
        return enabled;
    }


    // A restricted or user-scoped policy is stored as forced instead of plainly enabled.
    public void updateEnabled(boolean requested) {
        // Off clears both flags whatever the scoping. On chooses between forced and plain. With
        // defaults (scoped, no flags set) it gives enabled=true, forced=false. After
        // setUsersIncluded(true) the same request gives enabled=false, forced=true, and isEnabled
        // still returns true.
        if (requested) {
            // These four restrictions force the policy whether or not it is scoped; groupsExcluded
            // and clientsExcluded are not read anywhere in this decision.
            if (usersExcluded ||
                clientsIncluded ||
                ipRestricted ||
                timeRestricted ) {
                enabled = false;
                forced = true;
            }
            else if (scoped && (usersIncluded || groupsIncluded)) {
                enabled = false;
                forced = true;
            }
            else if (!scoped && (!users.isEmpty() || !excludedUsers.isEmpty())) {
                enabled = false;
                forced = true;
            }
            else {
                enabled = true;
                forced = false;
            }
        }
        else {
            enabled = false;
            forced = false;
        }
    }


    /**
     * Stored flag only; it reads false for a forced policy, unlike isEnabled.
     */
    public boolean isBaseEnabled() { return enabled; }

    public boolean isForced() {return forced;}


    public boolean isInherited() { return inherited; }
    public void setInherited(boolean v) { inherited = v; }


    public boolean isScoped()  { return scoped; }
    /**
     * Passing isEnabled() reapplies the current effective request under the new scope, so a policy
     * that is on stays on (forced or plain) and one that is off stays off.
     */
    public void setScoped(boolean v)  { scoped = v; updateEnabled(this.isEnabled()); }


    /**
     * Returns the live Vector; adding to it changes this policy without rerunning updateEnabled.
     */
    public Vector getUsers()  { return users; }
    public Vector getExcludedUsers() { return excludedUsers; }
    /**
     * A null argument is ignored and the current Vector is kept.
     */
    public void setUsers(Vector  v)  { if(v!=null) users = v; }


    public void setExcludedUsers(Vector v) { if(v!=null) excludedUsers = v; }
    public boolean isUsersIncluded() { return usersIncluded; }
    public void setUsersIncluded(boolean b) { usersIncluded = b; updateEnabled(this.isEnabled()); }
    public boolean isGroupsIncluded() { return groupsIncluded; }
    public void setGroupsIncluded(boolean b) { groupsIncluded = b; updateEnabled(this.isEnabled()); }
    public boolean isUsersExcluded() { return usersExcluded; }
    public void setUsersExcluded(boolean b) { usersExcluded = b; updateEnabled(this.isEnabled()); }
    public boolean isGroupsExcluded() { return groupsExcluded; }
    public void setGroupsExcluded(boolean b) { groupsExcluded = b; updateEnabled(this.isEnabled()); }
    public Vector getGroups() { return groups; }
    /**
     * These list setters store the argument as given, null included, and rerun updateEnabled
     * although the decision reads none of these lists.
     */
    public void setGroups(Vector v) { groups = v; updateEnabled(this.isEnabled()); }
    public Vector getExcludedGroups() { return excludedGroups; }
    public void setExcludedGroups(Vector v) { excludedGroups = v; updateEnabled(this.isEnabled()); }
    public boolean isClientsIncluded() { return clientsIncluded; }
    public void setClientsIncluded(boolean b) { clientsIncluded = b; updateEnabled(this.isEnabled()); }
    public boolean isClientsExcluded() { return clientsExcluded; }
    public void setClientsExcluded(boolean b) { clientsExcluded = b; updateEnabled(this.isEnabled()); }
    public Vector getIpRanges() { return ipRanges; }
    public void setIpRanges(Vector v) { ipRanges = v; updateEnabled(this.isEnabled()); }
    public Vector getExcludedIpRanges() { return excludedIpRanges; }
    public void setExcludedIpRanges(Vector v) { excludedIpRanges = v; updateEnabled(this.isEnabled()); }
    public boolean isIpRestricted() { return ipRestricted; }
    public void setIpRestricted(boolean b) { ipRestricted = b; updateEnabled(this.isEnabled()); }
    public Vector getClients() { return clients; }
    public void setClients(Vector v) { clients = v; updateEnabled(this.isEnabled()); }
    public Vector getExcludedClients() {  return excludedClients; }
    public void setExcludedClients(Vector v) { excludedClients = v; updateEnabled(this.isEnabled()); }
    public boolean isTimeRestricted() { return timeRestricted; }
    public void setTimeRestricted(boolean b) { timeRestricted = b; updateEnabled(this.isEnabled()); }
    public byte getMode() {  return mode; }
    /**
     * mode and delegates are plain storage and do not touch the enabled state.
     */
    public void setMode(byte v) { mode = v; }
    public Vector getDelegates() {  return delegates; }
    public void setDelegates(Vector v) { delegates = v; }

    /**
     * A new policy is kind 1, enabled and scoped but not forced, with an empty name, description
     * and lists; policyObject starts null.
     */
    protected int    kind = 1;
    protected HexId  policyObject;
    protected String name = new String("");
    protected String description = new String("");
    protected int    priority = 0;
    protected boolean enabled = true;
    protected Vector users = new Vector();
    protected Vector excludedUsers = new Vector();
    protected boolean forced = false;
    protected boolean inherited = false;
    protected boolean scoped = true;
    protected boolean usersIncluded = false;
    protected boolean groupsIncluded = false;
    protected boolean usersExcluded = false;
    protected boolean groupsExcluded = false;
    protected Vector groups = new Vector();
    protected Vector excludedGroups = new Vector();
    protected boolean clientsIncluded = false;
    protected boolean clientsExcluded = false;
    protected Vector ipRanges = new Vector();
    protected Vector excludedIpRanges = new Vector();
    protected boolean ipRestricted = false;
    protected Vector clients = new Vector();
    protected Vector excludedClients = new Vector();
    protected boolean timeRestricted = false;
    protected byte mode = 0;
    protected Vector delegates = new Vector();

    /**
     * Scalars and the HexId reference are assigned, so both objects share one policyObject. Each
     * Vector is cloned, giving this object its own list over the same elements. enabled and forced
     * are copied as stored, without rerunning updateEnabled.
     */
    public void copyFrom(PolicyData other){
        kind                      =  other.getKind();
        policyObject              =  other.policyObject;
        name                      =  other.name;
        description               =  other.description;
        priority                  =  other.priority;
        enabled                   =  other.enabled;
        users                     =  (Vector)other.users.clone();
        excludedUsers             =  (Vector)other.excludedUsers.clone();
        forced                    =  other.forced;
        inherited                 =  other.inherited;
        scoped                    =  other.scoped;
        usersIncluded             =  other.usersIncluded;
        groupsIncluded            =  other.groupsIncluded;
        usersExcluded             =  other.usersExcluded;
        groupsExcluded            =  other.groupsExcluded;
        groups                    =  (Vector)other.groups.clone();
        excludedGroups            =  (Vector)other.excludedGroups.clone();
        clientsIncluded           =  other.clientsIncluded;
        clientsExcluded           =  other.clientsExcluded;
        ipRanges                  =  (Vector)other.ipRanges.clone();
        excludedIpRanges          =  (Vector)other.excludedIpRanges.clone();
        ipRestricted              =  other.ipRestricted;
        clients                   =  (Vector)other.clients.clone();
        excludedClients           =  (Vector)other.excludedClients.clone();
        timeRestricted            =  other.timeRestricted;
        mode                      =  other.mode;
        delegates                 =  (Vector)other.delegates.clone();
    }

}
