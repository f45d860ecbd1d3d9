/*
 * Holds a flat record for a policy object: schemaVersion, thirty-three further int settings and
 * two string lists. readFrom and writeTo move it through a stream in one fixed sequence:
 * schemaVersion first, then type through ceiling, then entries and aliases. The two methods must
 * keep the same order as each other and as whatever reads or writes the other end. copyFrom backs
 * both the copy constructor and clone. No field is checked, and values pass through as read or
 * set.
 */
package com.pelvaro.ima.Ext.policy;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

import java.util.Vector;

public class PolicyObjectDetails implements Cloneable, SettingConstants { 
    public PolicyObjectDetails() {}
    /**
     * clone builds a new object through the copy constructor instead of Object.clone, so it never
     * throws CloneNotSupportedException.
     */
    public Object clone() { return new PolicyObjectDetails(this); }
    /**
     * Field initializers run first (fresh empty Vectors, schemaVersion 3), then copyFrom
     * overwrites every field.
     */
    public PolicyObjectDetails(PolicyObjectDetails other) { copyFrom( other); }
    
    /**
     * Ints copy by value, but entries and aliases are assigned by reference. Afterwards both
     * objects hold the same two Vector instances, and an add through either getter shows in both.
     */
    public void copyFrom(PolicyObjectDetails other) {
       schemaVersion =      other.schemaVersion; 
       type =      other.type; 
       subType =   other.subType; 
       status =    other.status; 
       owner =     other.owner; 
       flags =     other.flags; 
       mask =      other.mask; 
       rank =      other.rank; 
       weight =    other.weight; 
       order =     other.order; 
       limit =     other.limit; 
       quota =     other.quota; 
       count =     other.count; 
       pending =   other.pending; 
       level =     other.level; 
       extent =    other.extent; 
       offset =    other.offset; 
       index =     other.index; 
       size =      other.size; 
       start =     other.start; 
       end =       other.end; 
       timeout =   other.timeout; 
       interval =  other.interval; 
       retries =   other.retries; 
       delay =     other.delay; 
       window =    other.window; 
       threshold = other.threshold; 
       maximum =   other.maximum; 
       minimum =   other.minimum; 
       budget =    other.budget; 
       capacity =  other.capacity; 
       reserve =   other.reserve; 
       margin =    other.margin; 
       ceiling =   other.ceiling; 
       // These two lines are the only reference assignments in the copy; every other field is a
       // primitive int.
       entries =   other.entries; 
       aliases =   other.aliases; 
    }
    
    /**
     * Reads exactly thirty-four ints and then two string vectors; a stream with fewer values or a
     * different order shifts every later field. schemaVersion comes from the stream and replaces
     * the default of 3.
     */
    public void readFrom(ImaEvent reader, short rev) {
        // schemaVersion leads the record here and in writeTo, although it is declared last among
        // the fields.
        schemaVersion =   reader.readInt();
        type =            reader.readInt();
        subType =         reader.readInt();
        status =          reader.readInt();
        owner =           reader.readInt();
        flags =           reader.readInt();
        mask =            reader.readInt();
        rank =            reader.readInt();
        weight =          reader.readInt();
        order =           reader.readInt();
        limit =           reader.readInt();
        quota =           reader.readInt();
        count =           reader.readInt();
        pending =         reader.readInt();
        level =           reader.readInt();
        extent =          reader.readInt();
        offset =          reader.readInt();
        index =           reader.readInt();
        size =            reader.readInt();
        start =           reader.readInt();
        end =             reader.readInt();
        timeout =         reader.readInt();
        interval =        reader.readInt();
        retries =         reader.readInt();
        delay =           reader.readInt();
        window =          reader.readInt();
        threshold =       reader.readInt();
        maximum =         reader.readInt();
        minimum =         reader.readInt();
        budget =          reader.readInt();
        capacity =        reader.readInt();
        reserve =         reader.readInt();
        margin =          reader.readInt();
        ceiling =         reader.readInt();
        // The lists are replaced with the reader's Vectors, not filled in, so Vectors obtained
        // earlier from getEntries or getAliases no longer belong to this object.
        entries =         reader.readStringVector();
        aliases =         reader.readStringVector();
    }
 
    /**
     * Mirrors readFrom value for value, so a record written here reads back equal on the other
     * side. A new field must go in at the same position here, in readFrom and in copyFrom.
     */
    public void writeTo(CommandBuffer writer){
        writer.writeInt( schemaVersion );
        writer.writeInt( type );
        writer.writeInt( subType );
        writer.writeInt( status );
        writer.writeInt( owner );
        writer.writeInt( flags );
        writer.writeInt( mask );
        writer.writeInt( rank );
        writer.writeInt( weight );
        writer.writeInt( order );
        writer.writeInt( limit );
        writer.writeInt( quota );
        writer.writeInt( count );
        writer.writeInt( pending );
        writer.writeInt( level );
        writer.writeInt( extent );
        writer.writeInt( offset );
        writer.writeInt( index );
        writer.writeInt( size );
        writer.writeInt( start );
        writer.writeInt( end );
        writer.writeInt( timeout );
        writer.writeInt( interval );
        writer.writeInt( retries );
        writer.writeInt( delay );
        writer.writeInt( window );
        writer.writeInt( threshold );
        writer.writeInt( maximum );
        writer.writeInt( minimum );
        writer.writeInt( budget );
        writer.writeInt( capacity );
        writer.writeInt( reserve );
        writer.writeInt( margin );
        writer.writeInt( ceiling );
        // The lists are written as stored; setEntries and setAliases accept any Vector, null
        // included.
        writer.writeStringList( entries );
        writer.writeStringList( aliases );
    }
    

    /**
     * Each int field has a getter and setter that return and store the value unchanged, with no
     * range or sign checks; a new object holds 0 in all of them.
     */
    private int type;
    public int getType()  { return type; }
    public void setType(int value)  { type = value; }
    private int subType;
    public int getSubType()  { return subType; }
    public void setSubType(int value)  { subType = value; }
    private int status;
    public int getStatus()  { return status; }
    public void setStatus(int value)  { status = value; }
    private int owner;
    public int getOwner()  { return owner; }
    public void setOwner(int value)  { owner = value; }
    private int flags;
    public int getFlags()  { return flags; }
    public void setFlags(int value)  { flags = value; }
    private int mask;
    public int getMask()  { return mask; }
    public void setMask(int value)  { mask = value; }
    private int rank;
    public int getRank()  { return rank; }
    public void setRank(int value)  { rank = value; }
    private int weight;
    public int getWeight()  { return weight; }
    public void setWeight(int value)  { weight = value; }
    private int order;
    public int getOrder()  { return order; }
    public void setOrder(int value)  { order = value; }
    private int limit;
    public int getLimit()  { return limit; }
    public void setLimit(int value)  { limit = value; }
    private int quota;
    public int getQuota()  { return quota; }
    public void setQuota(int value)  { quota = value; }
    private int count;
    public int getCount()  { return count; }
    public void setCount(int value)  { count = value; }
    private int pending;
    public int getPending()  { return pending; }
    public void setPending(int value)  { pending = value; }
    private int level;
    public int getLevel()  { return level; }
    public void setLevel(int value)  { level = value; }
    private int extent;
    public int getExtent()  { return extent; }
    public void setExtent(int value)  { extent = value; }
    private int offset;
    public int getOffset()  { return offset; }
    public void setOffset(int value)  { offset = value; }
    private int index;
    public int getIndex()  { return index; }
    public void setIndex(int value)  { index = value; }
    private int size;
    public int getSize()  { return size; }
    public void setSize(int value)  { size = value; }
    private int start;
    public int getStart()  { return start; }
    public void setStart(int value)  { start = value; }
    private int end;
    public int getEnd()  { return end; }
    public void setEnd(int value)  { end = value; }
    private int timeout;
    public int getTimeout()  { return timeout; }
    public void setTimeout(int value)  { timeout = value; }
    private int interval;
    public int getInterval()  { return interval; }
    public void setInterval(int value)  { interval = value; }
    private int retries;
    public int getRetries()  { return retries; }
    public void setRetries(int value)  { retries = value; }
    private int delay;
    public int getDelay()  { return delay; }
    public void setDelay(int value)  { delay = value; }
    private int window;
    public int getWindow()  { return window; }
    public void setWindow(int value)  { window = value; }
    private int threshold;
    public int getThreshold()  { return threshold; }
    public void setThreshold(int value)  { threshold = value; }
    private int maximum;
    public int getMaximum()  { return maximum; }
    public void setMaximum(int value)  { maximum = value; }
    private int minimum;
    public int getMinimum()  { return minimum; }
    public void setMinimum(int value)  { minimum = value; }
    private int budget;
    public int getBudget()  { return budget; }
    public void setBudget(int value)  { budget = value; }
    private int capacity;
    public int getCapacity()  { return capacity; }
    public void setCapacity(int value)  { capacity = value; }
    private int reserve;
    public int getReserve()  { return reserve; }
    public void setReserve(int value)  { reserve = value; }
    private int margin;
    public int getMargin()  { return margin; }
    public void setMargin(int value)  { margin = value; }
    private int ceiling;
    public int getCeiling()  { return ceiling; }
    public void setCeiling(int value)  { ceiling = value; }
    /**
     * entries and aliases start as empty Vectors, so the getters on a new object return an empty
     * list rather than null.
     */
    private Vector entries = new Vector();
    public Vector getEntries()  { return entries; }
    /**
     * Stores the caller's Vector itself, so later changes by the caller show through the getter
     * and in writeTo.
     */
    public void setEntries(Vector value)  { entries = value; }
    private Vector aliases = new Vector();
    /**
     * aliases follows the same rules as entries: shared by reference on copy, replaced on read,
     * stored as given by the setter.
     */
    public Vector getAliases()  { return aliases; }
    public void setAliases(Vector value)  { aliases = value; }
    /**
     * Defaults to 3 for objects built here; readFrom and copyFrom replace it with the stream's or
     * the source's value.
     */
    private int schemaVersion = 3;
    public int getSchemaVersion() { return schemaVersion; }
    public void setSchemaVersion(int v) { schemaVersion = v; }
        
}
