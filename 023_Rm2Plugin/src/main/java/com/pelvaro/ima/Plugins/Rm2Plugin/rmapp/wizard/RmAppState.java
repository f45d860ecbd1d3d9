package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

/**
 * The names under which the RM application documents count their requests in flight (increment
 * when sent, decrement when the reply is read).
 */
public class RmAppState
{
    public static final String CREATE_PENDING = "CreateRmApp";
    public static final String ICON_PENDING = "ExtractIcon";
    public static final String DELETE_PENDING = "DeleteRmApp";
    public static final String GETTING = "GetRmApp";
    public static final String WRITING = "WriteRmApp";
    public static final String RENAMING = "RenameRmApp";
}
