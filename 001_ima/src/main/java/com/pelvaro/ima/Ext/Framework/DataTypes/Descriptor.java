/*
 * Mutable record for one registered item, holding a label, an optional name, major and minor
 * versions, an enabled flag, a numeric id and the DataProvider that handles it; records can be
 * linked into a singly chained list.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;

public final class Descriptor {

    /**
     * Link to the following descriptor; null marks the end of a chain.
     */
    public Descriptor next = null;  //chaining
    private int id = 0;

    private String label;  
    private String name;
    private int majorVersion;
    private int minorVersion;
    private  boolean enabled;
    private DataProvider handler;

    /**
     * Only the label is supplied, so name and handler start null, versions and id start at zero,
     * and the descriptor stays disabled until setEnabled(true).
     */
    public Descriptor (String label) {
        this.label = label;
        this.name = null;
        this.majorVersion = 0;
        this.minorVersion = 0;
        this.enabled = false;
        this.handler = null;
    }


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(int majorVersion) {
        this.majorVersion = majorVersion;
    }

    public int getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(int minorVersion) {
        this.minorVersion = minorVersion;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public DataProvider getHandler() {
        return handler;
    }

    public void setHandler(DataProvider handler) {
        this.handler = handler;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
