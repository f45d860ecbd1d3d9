package com.pelvaro.ima.Ext.Framework.DataTypes;

/**
 unchecked exception for data type errors */
public class DataTypeException extends RuntimeException {
    /**
     * Unchecked, so it can be thrown without a throws clause.
     */
    public DataTypeException() {
        super();
    }
    /**
     *
     * @param message the string to wrap
     */
    public DataTypeException(String message) {
        super(message);
    }
    /**
     *
     * @param message the string to wrap
     * @param cause the error to include with this exception
     */
    public DataTypeException(String message, Throwable cause) {
        super(message, cause);
    }
    /**
     *
     * @param cause the error to include with this exception
     */
    public DataTypeException(Throwable cause) {
        super(cause);
    }
}
