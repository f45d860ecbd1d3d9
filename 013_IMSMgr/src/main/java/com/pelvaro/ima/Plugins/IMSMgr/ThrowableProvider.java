/*
 * Single-method interface for objects that can supply a Throwable.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public interface ThrowableProvider
{
	Throwable getThrowable();
}
