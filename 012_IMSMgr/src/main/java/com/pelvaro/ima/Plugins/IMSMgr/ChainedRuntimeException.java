package com.pelvaro.ima.Plugins.IMSMgr;

/**
 * Generic RuntimeException that chains its throwable from another exception
 * thus preserving the value of the chained exception's stack trace.
 *
 */
public class ChainedRuntimeException extends RuntimeException
implements ThrowableSource {
    
    /**
     * Kept here rather than passed to the superclass, so getCause() does not report it; callers
     * read it through getThrowable().
     */
    Throwable cause = null;
    
    /**
     * Create a new RuntimeException with no chained exception.
     */
    public ChainedRuntimeException (String message) {
        // With this constructor getThrowable() returns null.
        super ( message );
    }
    
    /**
     * Create a new RuntimeException that chains the stack trace
     * from another exception.
     */
    public ChainedRuntimeException (String message, Throwable cause) {
        super ( message );
        this.cause = cause;
    }
    
    /**
     * @see ThrowableSource
     */
    public Throwable getThrowable() {
        return cause;
    }
    
}
