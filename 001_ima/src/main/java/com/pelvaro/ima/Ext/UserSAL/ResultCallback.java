/*
 * Receives the final outcome of a lookup chain: a name and a result list, with null for the list
 * on failure.
 */
package com.pelvaro.ima.Ext.UserSAL;

import java.util.Vector;

public interface ResultCallback
{

    public abstract void onResult(String s, Vector vector);
}
