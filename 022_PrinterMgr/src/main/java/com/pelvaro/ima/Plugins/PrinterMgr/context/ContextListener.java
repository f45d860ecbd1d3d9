/*
 * Callback that Context.close() invokes on each registered listener.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.context;

public interface ContextListener
{

    public abstract void onClose(Context context);

}
