package com.pelvaro.ima.Plugins.Rm2Plugin.resourceurl;

import com.pelvaro.ima.Plugins.Rm2Plugin.renderer.ReportRendererImageCache;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

//Wrapper class with only methods required to read stream from memory
public class ResourceConnection extends URLConnection {

    /**
     * Connections of this kind return an InputStream that comes from
     * memory: the bytes for the resource path are read from the image cache.
     */

    private static ReportRendererImageCache loader = ReportRendererImageCache.getInstance();

    public ResourceConnection(URL u) {
        super(u);
    }

    public void connect(){
    }

    /**
     * getInputStream never calls connect(), so the stream is usable whether or not connect() ran.
     * The bytes come only from the image cache.
     */
    public InputStream getInputStream() {
        // The cache key joins getPath() and getFile() with a slash. getFile() also carries any
        // query, so keys must be stored in exactly this form.
        String path = url.getPath() + "/" + url.getFile();
        byte[] imageBytes = loader.getImageBytes(path);
        return new ByteArrayInputStream(imageBytes);
    }
}
