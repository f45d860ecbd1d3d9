/*
 * Lists the command codes for requests and their replies, plus the result code that triggers a
 * credentials resend. Each reply code is its request code plus 0x0100; for example,
 * FOLDER_ENUM_COMMAND 0x0002 pairs with FOLDER_ENUM_REPLY 0x0102.
 */
package com.pelvaro.ima.Ext.FileSAL;

/********************************************************************
    RequestCodes
 *******************************************************************/
public class RequestCodes {

    /****************************************************************
        Constants
     ***************************************************************/

    // Reply result on which a file icon request is retried after
    // sending the user's credentials.

    public static final int     RETRY_RESULT_CODE = 0x8027001E;
   

    // Request commands

    public static final short   FILE_ICON_COMMAND               = 0x0001;
    /**
     * Sent by requestFolderEnum with the full path and the filename mask.
     */
    public static final short   FOLDER_ENUM_COMMAND             = 0x0002;
    public static final short   FILE_INFO_COMMAND               = 0x0003;
    public static final short   SET_PATH_COMMAND                = 0x0004;
    /**
     * Sent by requestContentIcon with only the content string.
     */
    public static final short   CONTENT_ICON_COMMAND            = 0x0005;
    /**
     * Used by sendCredentials, which also sets service id 2 on that request.
     */
    public static final short   CREDENTIALS_COMMAND             = 0x0006;

    // Reply commands

    public static final short   FILE_ICON_REPLY                 = 0x0101;
    public static final short   FOLDER_ENUM_REPLY               = 0x0102;
    public static final short   FILE_INFO_REPLY                 = 0x0103;
    public static final short   SET_PATH_REPLY                  = 0x0104;
    public static final short   CONTENT_ICON_REPLY              = 0x0105;
}
