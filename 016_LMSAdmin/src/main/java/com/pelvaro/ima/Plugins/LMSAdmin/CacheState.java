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
        // Starts neither dirty nor loaded, with zero elements. Every map, index and list starts
        // null, so readers must check for null before use.
        dirty      = false;
        loaded     = false;

        byName     = null;
        bySort     = null;
        byKey      = null;

        nameIndex  = null;
        keyIndex   = null;
        
        listA = null;
        listB = null;

        count = 0;

        // The collator is taken for the default locale at construction time.
        collator = Collator.getInstance();
    }

    /***********************
    * Data
    */

    boolean dirty = false;

    boolean loaded = false;

    TreeMap byName = null;

    TreeMap bySort = null;

    TreeMap byKey  = null;

    HashMap nameIndex = null;
    HashMap keyIndex  = null;

    Vector listA = null;
    Vector listB = null;

        // Number of elements
    int count = 0;

    Collator collator = null;
}
