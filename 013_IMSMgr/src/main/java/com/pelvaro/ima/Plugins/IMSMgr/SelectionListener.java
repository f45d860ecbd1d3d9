/*
 * Callback taking a result code and a ServerRequest; KeyShortcutListener calls it with a success
 * code and a request whose result holds the selected item.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public interface SelectionListener
{
    int processReply(int p0, ServerRequest p1);
}
