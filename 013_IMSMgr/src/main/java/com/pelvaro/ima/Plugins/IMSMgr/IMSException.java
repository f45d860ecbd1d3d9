package com.pelvaro.ima.Plugins.IMSMgr;

/**
 * Runtime exception that can carry a cause.
 */
public class IMSException extends RuntimeException implements ThrowableProvider {

    Throwable cause = null;

    /** Constructs an IMSException exception. */
    public IMSException(final String message) { super(message); }

    /** Constructs an IMSException exception. */
    public IMSException(final String message, final Throwable cause) {
        super(message);
        this.cause = cause;
    }
    
    public Throwable getThrowable() {
        return cause;
    }
}
