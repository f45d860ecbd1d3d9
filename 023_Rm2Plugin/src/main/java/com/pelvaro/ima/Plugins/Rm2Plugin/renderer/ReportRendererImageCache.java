/*
 * Keeps a process-wide list of ImageCacheEntry objects matched by URL, reached through
 * getInstance. The single instance is created on the first call with a null session, and its
 * constructor registers the image reply handler through setupViews. addImage appends entries and
 * findImage looks them up by exact URL string. Activating this document as a data view throws.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Cache uses to save image data fetched for a report document.
 */

public class
ReportRendererImageCache extends BaseDocument {

    /**
     * Set by getInstance on its first call and reused by every call after that.
     */
    private static ReportRendererImageCache instance;

    protected ResourceTreeNode session;
    protected RmReportSal resources = new RmReportSal(RmPlugin.getInstance());
    
    /**
     * Used only as the mask argument to createMapping in setupViews.
     */
    protected int reportId = 63;
    protected Hashtable byReportId = new Hashtable();
    protected Hashtable byPath = new Hashtable();
    protected Vector images = new Vector();

    private ReportRendererImageCache(ResourceTreeNode session) {
        super(session);
        this.session = session;
        setupViews();
    }

    public static ReportRendererImageCache getInstance() {
        if (instance == null) {
            instance = new ReportRendererImageCache(null);
        }
        return instance;
    }

    protected void setupViews() {
        createMapping(reportId, (short) 5, "getImageCompleted");
    }
    
    /**
     * Always throws, so this document is never used as an activated data view.
     */
    public void onActivate() {
        throw new RuntimeException("no readdata in this document");
    }
    
    public OperationResult fetchImage(URL url) {
        return new OperationResult(OperationResult.IMA_RESULT_NOT_IMPLEMENTED);
    }

    public void getImageCompleted(final ImaEvent message) {
    }

    
    /**
     * Linear scan by URL. If an entry with an equal url is already held, the method returns with
     * the list unchanged, so the first entry stored for a URL stays; otherwise the image is
     * appended.
     */
    void addImage(ImageCacheEntry image) {
        Iterator it = images.iterator();
        for (; it.hasNext(); ) {
            ImageCacheEntry ice = (ImageCacheEntry)it.next();
            if (ice.url.equals(image.url)) {
                ice = image;
                return;
            }
        }
        images.add(image);
    }
    /**
     * Returns a new ImageCacheEntry built from the first entry whose url equals the argument, or
     * null when none matches.
     */
    ImageCacheEntry findImage(String url) {
        Iterator it = images.iterator();
        for (; it.hasNext(); ) {
            ImageCacheEntry entry = (ImageCacheEntry)it.next();
            if (entry.url.equals(url)) {
                return new ImageCacheEntry(entry);
            }
        }
        return null;
    }


    public byte[] getImageBytes(String path) {
        return null;
    }

    public String toString() {
        return "ReportRendererImageCache[]";
    }
}
