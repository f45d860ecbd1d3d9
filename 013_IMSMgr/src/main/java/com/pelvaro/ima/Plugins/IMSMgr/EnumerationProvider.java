package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Enumeration;

/**
 * Raw Enumeration, so callers must cast each element they read.
 */
public interface EnumerationProvider 
{
	Enumeration getEnumeration();
}
