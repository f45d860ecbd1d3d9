package com.pelvaro.ima.Plugins.ViewMgr.search;

import com.pelvaro.ima.Ext.Framework.DataTypes.FieldDescriptor;
import com.pelvaro.ima.Ext.Framework.callbacks.SearchSession;
import com.pelvaro.ima.Ext.Framework.callbacks.SearchSource;

import java.util.Enumeration;
import java.util.Vector;

/**
 * One search run of an AccountResolver. Once the account is resolved, every search source of the
 * chosen result type is handed this session; each source reads the account DN (getQuery) and the
 * DNs of the account's groups (getMatches), reports its rows through setMatches and calls
 * searchCompleted when done. The resolver is told once the last source has completed.
 */
class SearchState implements SearchSession {

    /** The result type searched for. */
    FieldDescriptor source;

    /** The account name as typed. */
    String title;

    /** The resolved DN of the account, empty when it could not be resolved. */
    String key = "";

    /** The DNs of the groups the account belongs to. */
    Vector items = new Vector();

    private final AccountResolver resolver;
    private boolean cancelled = false;
    private boolean started = false;

    SearchState(AccountResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Hands this session to every search source of the result type. With no source the search
     * completes at once.
     */
    void beginSearch() {
        if (cancelled || started) {
            return;
        }
        started = true;

        Vector sources = (source != null) ? source.getSorters() : new Vector();
        resolver.pendingCount = sources.size();
        if (resolver.pendingCount == 0) {
            resolver.notifySearchCompleted();
            return;
        }

        // A copy, so a source that completes at once does not change the list being walked.
        Enumeration e = new Vector(sources).elements();
        while (e.hasMoreElements()) {
            ((SearchSource) e.nextElement()).addSearchListener(this);
        }
    }

    /** Detaches this session from the search sources of the result type. */
    void releaseListeners() {
        if (source == null) {
            return;
        }
        Enumeration e = new Vector(source.getSorters()).elements();
        while (e.hasMoreElements()) {
            ((SearchSource) e.nextElement()).removeSearchListener(this);
        }
    }

    /** The account DN, or null when the account could not be resolved. */
    public String getQuery() {
        return (key == null || key.length() == 0) ? null : key;
    }

    public FieldDescriptor getResults() {
        return source;
    }

    public String getStatus() {
        return title;
    }

    public Vector getMatches() {
        return items;
    }

    /** Adds rows found by a source; rows that arrive after a cancel are dropped. */
    public synchronized void setMatches(Vector matches) {
        if (!cancelled && matches != null) {
            resolver.results.addAll(matches);
        }
    }

    public synchronized void searchCompleted() {
        if (cancelled || resolver.pendingCount <= 0) {
            return;
        }
        resolver.pendingCount--;
        if (resolver.pendingCount == 0) {
            resolver.notifySearchCompleted();
        }
    }

    public synchronized void cancel() {
        if (!cancelled) {
            cancelled = true;
            releaseListeners();
        }
    }
}
