package com.pelvaro.ima.Plugins.LMSAdmin;

import java.text.Collator;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

// Holds the context details for the cache.
public class CacheState {

    // Constructor
    CacheState()
    {
        // Starts neither dataValid nor loading, with zero elements. Every map, index and list starts
        // null, so readers must check for null before use.
        dataValid      = false;
        loading     = false;

        evaluatorNodes     = null;
        serverNodes     = null;
        appNodes      = null;

        appEntries  = null;
        serverEntries   = null;
        
        unresolvedAppIds = null;
        unresolvedServerIds = null;

        loadCount = 0;

        // The collator is taken for the default locale at construction time.
        collator = Collator.getInstance();
    }

    /***********************
    * Data
    */

    boolean dataValid = false;

    boolean loading = false;

    TreeMap evaluatorNodes = null;

    TreeMap serverNodes = null;

    TreeMap appNodes  = null;

    HashMap appEntries = null;
    HashMap serverEntries  = null;

    Vector unresolvedAppIds = null;
    Vector unresolvedServerIds = null;

        // Number of elements
    int loadCount = 0;

    Collator collator = null;
}
