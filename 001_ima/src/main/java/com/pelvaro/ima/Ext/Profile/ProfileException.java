/*
 * An exception that keeps its message in its own field, read back through getErrorMessage.
 */
package com.pelvaro.ima.Ext.Profile;

/**
 * Exception carrying a profile error message.
 *
 */
public class ProfileException extends Exception
{
    private String message;
    public ProfileException(String message)
    {
        this.message = message;
    }    
    public String getErrorMessage()
    {
        return message;
    }
}
