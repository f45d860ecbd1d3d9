package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources;

import com.pelvaro.ima.Ext.Framework.Tools.StringLoader;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;

import java.util.Locale;
import java.util.ResourceBundle;

/**
* This class manages the localized resources of the published application
* plugin
*/
public
class ResourceManager
{
    /**
     * Both fields are static, so every instance shares them. The static lookups below use whatever
     * the most recent constructor stored.
     */
    private static PublishedAppPlugin pubAppMgr;
    private static ResourceBundle bundle;

    /**
    * This creates an instance of the resource manager
    *
    * @param pubAppMgr - Reference to the Published Application Management plugin
    * @param bundle    - Resource bundle containing the localized resources
    */
    public ResourceManager(PublishedAppPlugin pubAppMgr, ResourceBundle bundle)
    {
        this.pubAppMgr = pubAppMgr;
        this.bundle    = bundle;
    }

    /**
    * Locale changes are not applied; this does nothing.
    *
    * @param inloc - Input locale of preference
    */
    public
    void setLocale(Locale inloc)
    {
    }


    /**
    * This returns a localized string associated with the key
    *
    * @param key - Unique identifier of the string the caller is interested in
    *              obtaining. If this key is not available in the resource
    *              bundle the value -'Unable to load this string', will be
    *              returned
    */
    public static String getString(String key)
    {
            // Callers use this text as is. Captions that carry mnemonic markers come from getText
            // instead.
            return StringLoader.getString(bundle, key, "Unable to load this string");
    }

    /**
    * This returns a localized text associated with the key
    *
    * @param key - Unique identifier of the string the caller is interested in
    *              obtaining. If this key is not available in the resource
    *              bundle the value -'Unable to load this string', will be
    *              returned
    */
    public static String getText(String key)
    {
            // Callers pass this text through Mnemonics to strip or apply the marker, as for the
            // checkbox and label captions.
            return StringLoader.getText(bundle, key, "Unable to load this string");
    }

    public String toString()
    {
        return("ResourceManager");
    }

} // End class ResourceManager
