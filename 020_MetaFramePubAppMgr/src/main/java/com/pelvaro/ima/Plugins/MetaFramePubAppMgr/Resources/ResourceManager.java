package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;

import java.util.ResourceBundle;

/** ResourceManager is a small class that provides a single access point for
* string retrieval.  This allows the strings to be obtained from anywhere
* without the need for a direct reference to the resource objects.
*
* Use the getString() or getFallbackString() methods to retrieve a string value.
* Example1:  String fileOpenString = ResourceManager.getString("file_open");
* Example2:  String fileOpenString = ResourceManager.getFallbackString("file_open");
*
*/


public class ResourceManager{

    /**
     * Both fields are static, so each new instance replaces the owner and bundle that every static
     * getter reads. Until one is constructed the bundle is null.
     */
    private static MetaFramePubAppPlugin owner;
    private static ResourceBundle bundle;

    /**
     * This must run before getString or getFallbackString are used, since both read the bundle
     * stored here.
     */
    public ResourceManager(MetaFramePubAppPlugin appPlugin, ResourceBundle bundle) {
        owner = appPlugin;
        this.bundle = bundle;
    }

    /**
    *   Does nothing; the strings are always taken from the bundle given
    *   to the constructor.
    **/
    public void setLocale(java.util.Locale newLocale) {
    }

    /**
    *   getString retrieves the string stored under the given key.
    **/
    public static String getString(String key) {
        return ResourceUtils.getLocalizedString( bundle, key, "Unable to load this string");
    }

    /**
    *   getFallbackString is used to get the fallback text for the label-field string pair.  Before using
    *	this method ask yourself, is this string pair a pair.  That is is one of them a label.
    *	if you are answering no then this function is not what you are looking for.
    **/
    public static String getFallbackString(String key) {
        return ResourceUtils.getStringOrDefault( bundle, key, "Unable to load this string");
    }

    public String toString() {
        return "ResourceManager";
    }

}
