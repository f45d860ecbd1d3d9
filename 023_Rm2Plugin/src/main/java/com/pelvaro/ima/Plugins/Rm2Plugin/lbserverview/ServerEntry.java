/*
 * Holds the name, host and description of one server alongside the id kept by StatusRow; the
 * fields are package-visible but are set only by the constructor shown here.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.lbserverview;

import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StatusRow;

/**
 * A server row of the light board table.
 */
public class ServerEntry extends StatusRow {
    String name;
    String host;
    String description;

    public ServerEntry(int id, String name, String host, String description) {
        super(id);
        this.name = name;
        this.host = host;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getHost() {
        return host;
    }

    public String getDescription() {
        return description;
    }
}
