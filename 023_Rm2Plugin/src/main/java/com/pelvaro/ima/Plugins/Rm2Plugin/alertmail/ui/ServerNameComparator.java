/*
 * Orders MailConfigDocument's server set by display name: each MapiServer's hostId is turned into
 * a name through DocumentUtils, and the application collator compares the names.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import java.text.Collator;
import java.util.Comparator;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.MapiServer;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

class ServerNameComparator implements Comparator
{
    DocumentUtils registry;
    Collator      collator;

	/**
	 * Owning document; not used by the comparison.
	 */
	private final MailConfigDocument owner;
    
	ServerNameComparator(MailConfigDocument owner) {
		this.owner = owner;
		registry = DocumentUtils.getInstance();
		collator = ImaContext.getCollator();
	}

    /**
     * Orders servers by their names using the application collator.
     */
    public  int compare(Object o1, Object o2) {
        
        // Only MapiServer elements can be compared. A TreeSet using this comparator treats servers
        // whose names compare equal as one element.
        int hostId1 = ((MapiServer)o1).hostId;
        int hostId2 = ((MapiServer)o2).hostId;

        return collator.compare(
            registry.getNameById(hostId1),
            registry.getNameById(hostId2));
    }
}
