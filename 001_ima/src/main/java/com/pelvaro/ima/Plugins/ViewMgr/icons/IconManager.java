package com.pelvaro.ima.Plugins.ViewMgr.icons;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.IconCodec;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.IconSetter;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Profile.Profiler;

import java.awt.Image;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;

/** This class caches icons and requests missing ones from the server. */
public class IconManager {

    /**
     * Request id passed with every icon request command created in requestIcon.
     */
    private static final short ICON_REQUEST_ID = -32756;

    /**
     * Caches keyed by HexId. largeIcons holds icons wider or taller than 16 pixels; smallIcons
     * holds icons of 16x16 or less and scaled copies of large ones.
     */
    private Hashtable largeIcons;
    private Hashtable smallIcons;
    /**
     * Maps an icon id to the Vector of IconSetters waiting for its reply; an entry exists only
     * while a request is outstanding.
     */
    private Hashtable pendingRequests;
    /**
     * Shared by all managers: counts requests sent but not yet answered, so the "RequestIcons"
     * timer spans from the first outstanding request to the last reply.
     */
    private static int pendingRequestCount = 0;

    /**
     * Both stay null until set; the primary and secondary getters then return null.
     */
    private HexId primaryIconId, secondaryIconId;

    private EventPlugin session;

    private boolean traceEnabled;

    public IconManager(EventPlugin session) {
        this.session = session;

        // Trace output to standard out is off unless the "iconTrace" profile flag is set.
        this.traceEnabled = ImaContext.getProfile().getBoolean("iconTrace", false);

        largeIcons = new Hashtable(25);
        smallIcons = new Hashtable(25);
        pendingRequests = new Hashtable(15);
    }

    /** Gets the icon corresponding to the specified oid. */
    public ImageIcon getLargeIcon(HexId iconId) {
        // Only the large cache is consulted, so an icon stored as small yields null here.
        Object o = largeIcons.get(iconId);
        return (ImageIcon) o;
    }

    /** Gets the icon with the default small size. */
    public ImageIcon getSmallIcon(HexId iconId) {
        // On a miss, a cached large icon is scaled to 16x16 and the copy is cached, so the scaling
        // runs once per id. Returns null when neither cache has the id.
        Object o = smallIcons.get(iconId);
        if (o == null) {
            o = largeIcons.get(iconId);
            if (o != null) {
                ImageIcon largeIcon = (ImageIcon) o;

                if (traceEnabled) {
                    System.out.println("Big icon has loaded status of " + largeIcon.getImageLoadStatus());
                }

                ImageIcon newIcon = new ImageIcon(largeIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));

                if (traceEnabled) {
                    System.out.println("Done creating scaled instance of icon.");
                }

                smallIcons.put(iconId, newIcon);
                return newIcon;
            }
            return null;
        }
        return (ImageIcon) o;
    }

    private static long nextIconId = 1;

    /** Adds a new icon to the list and returns its oid. */
    public synchronized HexId addIcon(ImageIcon icon) {
        // Ids come from a counter shared by all managers, starting at 1; every call yields a new
        // id, even for the same icon.
        HexId iconId = new HexId(nextIconId++);
        storeIcon(iconId, icon);
        return iconId;
    }

    public synchronized void setSecondaryIcon(ImageIcon icon) {
        // Only the first call allocates an id; later calls replace the icon under that id, so
        // holders of the id get the new image.
        if (secondaryIconId == null) {
            secondaryIconId = addIcon(icon);
            return;
        }

        storeIcon(secondaryIconId, icon);
    }

    public synchronized void setPrimaryIcon(ImageIcon icon) {
        // Every call allocates a fresh id; icons stored under earlier primary ids stay cached.
        primaryIconId = addIcon(icon);
    }

    /** Gets the primary small icon. */
    public ImageIcon getPrimarySmallIcon() {
        if (primaryIconId != null) {
            return getSmallIcon(primaryIconId);
        }
        return null;
    }

    /** Gets the primary large icon. */
    public ImageIcon getPrimaryLargeIcon() {
        if (primaryIconId != null) {
            return getLargeIcon(primaryIconId);
        }
        return null;
    }

    /** Gets the secondary small icon. */
    public ImageIcon getSecondarySmallIcon() {
        if (secondaryIconId != null) {
            return getSmallIcon(secondaryIconId);
        }
        return null;
    }

    /** Gets the secondary large icon. */
    public ImageIcon getSecondaryLargeIcon() {
        if (secondaryIconId != null) {
            return getLargeIcon(secondaryIconId);
        }
        return null;
    }

    /**
     * Stores the icon corresponding to the specified oid in the internal cache.
     * If the supplied icon is larger than 16x16, it is stored in the large icon cache.
     * Otherwise, it is directly inserted in the small icon cache.
     */
    public void storeIcon(HexId iconId, ImageIcon icon) {
        if (icon != null) {
            // Either dimension over 16 selects the large cache, e.g. 32x16 is large and 16x16 is
            // small. A null icon stores nothing.
            if (icon.getIconWidth() > 16 || icon.getIconHeight() > 16) {
                largeIcons.put(iconId, icon);
            } else {
                smallIcons.put(iconId, icon);
            }
        }
    }

    /**
     * Requests a node's icon from the server. Has no effect if an icon is already present in the
     * cache, or if no icon was specified for the node.
     */
    public void requestNodeIcon(ResourceTreeNode node) {
        HexId iconId = node.getPrimaryValue();

        if (getSmallIcon(iconId) == null) {
            // An id whose high part is 0 means the node has no icon; it is never requested.
            if (iconId.getHigh() == 0) {
                return;
            }
            requestIcon(iconId, new NodeRefreshListener(this, node));
        }
    }

    /** Gets the icon associated with a field. If it is not present, a request is issued. */
    public boolean requestIconIfAbsent(HexId iconId, IconSetter field) {
        // Returns true when a request was sent or the field was queued on an outstanding one.
        if (getSmallIcon(iconId) == null && iconId.getHigh() != 0) {
            requestIcon(iconId, field);
            return true;
        }
        return false;
    }

    /** Sends out a request for the specified icon. */
    public synchronized boolean requestIcon(HexId iconId, IconSetter field) {
        if (null == iconId) {
            return false;
        }

        // While a request for this id is outstanding, the field is only queued, once, and no
        // second command is sent.
        Vector v = (Vector) pendingRequests.get(iconId);
        if (v != null) {
            if (!v.contains(field)) {
                v.add(field);
            }
        } else {
            CommandBuffer commandBody = new CommandBuffer();

            // Command signature: count | icon1 | icon2 | ...
            commandBody.writeShort((short) 1);

            // Write the oid.
            commandBody.writePayload(iconId);

            // The reply is routed to IconReplyHandler, which forwards it to getIconReply.
            ImaEvent command = session.createMessageWithHandler((short) 22, ICON_REQUEST_ID, commandBody,
                    new IconReplyHandler(this));

            command.setTimeout(180);
            // A failure reply carries no icon id; the payload tells getIconReply which request failed.
            command.setPayload(iconId);
            session.sendEvent(command);

            v = new Vector();
            v.add(field);
            pendingRequests.put(iconId, v);

            // The counter is static, so it is guarded by the class lock rather than this instance;
            // the timer starts when the count goes from 0 to 1.
            synchronized (this.getClass()) {
                if (pendingRequestCount == 0) {
                    Profiler.startTimer("RequestIcons");
                }
                ++pendingRequestCount;
            }
        }

        return true;
    }

    /** Callback for GET_ICON responses. */
    private int getIconReply(ImaEvent reply) {
        // We've got a reply
        synchronized (this.getClass()) {
            --pendingRequestCount;
            // The timer stops when the last outstanding request is answered.
            if (pendingRequestCount == 0) {
                Profiler.stopTimer("RequestIcons");
            }
        }

        // On a failure status nothing is stored; the request is dropped from pendingRequests so a
        // later request for the id is sent again.
        if (reply.getStatus() != 0) {
            pendingRequests.remove(reply.getPayload());
            return OperationResult.IMA_RESULT_FAILURE;
        }

        try {
            // Expected reply: count_icons | icon1 | icon2 | ...
            short iNumIcons = reply.readShort();

            // Each entry is an id and a size type; size type 0 is followed by a 640-byte bitmap.
            for (short i = 0; i < iNumIcons; ++i) {
                // Read the oid and size type.
                HexId iconId = reply.readBoValue();
                short iconSize = reply.readShort();

                // Read 32x32 bitmap or fall back to primary icon.
                ImageIcon icon = null;
                // Only size type 0 carries bitmap data. Any other type falls back to the primary
                // small icon, or null if there is none, and storeIcon then stores nothing.
                if (iconSize == 0) {
                    final int cbMem = 640;
                    byte[] buffer = new byte[cbMem];
                    reply.readBytes(buffer, cbMem);

                    Image bitmap = IconCodec.toImage(buffer, 32);
                    icon = new ImageIcon(bitmap);
                }

                if (icon == null) {
                    icon = getPrimarySmallIcon();
                }

                storeIcon(iconId, icon);

                // Set the icon for all requesting fields.
                Vector pendingFields = (Vector) pendingRequests.remove(iconId);
                // Waiting fields are removed before they are notified, and each receives the icon
                // even when it is null.
                if (pendingFields != null) {
                    for (int j = 0; j < pendingFields.size(); ++j) {
                        IconSetter field = (IconSetter) pendingFields.elementAt(j);
                        field.setIcon(iconId, icon);
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            // An out-of-bounds read ends the loop; entries handled before it stay stored and
            // notified.
            return OperationResult.IMA_RESULT_UNKNOWN_FAILURE;
        }

        return OperationResult.IMA_RESULT_SUCCESS;
    }

    public String toString() {
        return "IMAIconManager";
    }

    /** Forwards a GET_ICON reply to the given manager. */
    static int handleIconReply(IconManager manager, ImaEvent reply) {
        return manager.getIconReply(reply);
    }

}
