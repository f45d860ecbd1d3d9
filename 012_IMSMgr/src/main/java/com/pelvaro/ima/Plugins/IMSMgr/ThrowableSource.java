package com.pelvaro.ima.Plugins.IMSMgr;

/**
  * An interface to designate objects that can supply a throwable object.
  */
public interface ThrowableSource
{
    /**
     * The interface sets no rule on null, so callers should check the result.
     */
    public abstract Throwable getThrowable();
}
