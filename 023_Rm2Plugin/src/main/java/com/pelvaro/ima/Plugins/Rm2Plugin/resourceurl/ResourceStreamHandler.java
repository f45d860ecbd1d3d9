package com.pelvaro.ima.Plugins.Rm2Plugin.resourceurl;

import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

//Stream handler whose connections read the resource from memory
public class ResourceStreamHandler extends URLStreamHandler {

    /**
     * Every URL opened through this handler gets a ResourceConnection, so its bytes are read from
     * the image cache rather than a socket.
     */
    protected URLConnection openConnection(URL u) {
        return new ResourceConnection(u);
    }

    public String toString() {
        return "The Marvellous, Mechanical, Mouse-Organ!";
    }
}
