package com.pelvaro.ima.Ext.FileSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.IconCodec;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;

import java.awt.Image;
import java.util.Vector;

import javax.swing.ImageIcon;

/********************************************************************
    FileSalClient
 *******************************************************************/
public final class FileSalClient extends ServiceAccessLayer {

    /****************************************************************
        Constants
     ***************************************************************/
    public static final int TIMEOUT_SECONDS = 300;

    /****************************************************************
        Public Members
     ***************************************************************/
    public static boolean   traceEnabled    = false;

    /****************************************************************
        Constructors
     ***************************************************************/

    public FileSalClient(EventPlugin owner) {
        super(owner, (short) 39);
    }

    public String toString() {
        return "IMA_FileSAL";
    }

    /****************************************************************
        Public Methods
     ***************************************************************/

    /****************************************************************
        requestFileIcon
        @param  token           tag to use
        @param  fileName        The name of the path to read
        @param  isDirectory     Type of command
        @param  cookie          cookie value sent with the request
        @param  resultCallback  callback to be run when reply arrives
        @return OperationResult, indication of success or failure 
     ***************************************************************/
    public OperationResult requestFileIcon(
        int token,
        String fileName,
        boolean isDirectory,
        int cookie,
        Scorer resultCallback) 
    {
        // Same request with noRetry false.
        return requestFileIcon(token,fileName,isDirectory,cookie,
            resultCallback,false);
    }

    /****************************************************************
        requestFileIcon
        @param  token           token to use
        @param  fileName        The name of the path to read.
        @param  isDirectory     Type of command
        @param  cookie          cookie value sent with the request
        @param  resultCallback  callback to be run when reply arrives
        @param  noRetry         flag set on the outgoing request
        @return OperationResult, indication of success or failure 
     ***************************************************************/
    public OperationResult requestFileIcon(
        int token,
        String fileName,
        boolean isDirectory,
        int cookie,
        Scorer resultCallback,
        boolean noRetry) 
    {
        // Payload order is name, directory flag, cookie. sendCredentials writes the same three
        // first, so the resent request matches this one.
        CommandBuffer buffer = new CommandBuffer();

        buffer.writeString(fileName);
        buffer.writeBoolean(isDirectory);
        buffer.writeInt(cookie);

        // The reply goes through ReplyRetryHandler. It keeps these arguments so it can resend them
        // with credentials before resultCallback sees any reply.
        ImaEvent2 fileIconCommand = createNotificationWithHandle(
            RequestCodes.FILE_ICON_COMMAND,
            new ReplyRetryHandler(
                this,
                token,
                fileName,
                isDirectory,
                cookie,
                resultCallback,
                noRetry    
            ),
            buffer
        );

        // A token of 0 means no deadline is set.
        if(token != 0) {
            fileIconCommand.setDeadline(token);
        }

        fileIconCommand.setTimeout(TIMEOUT_SECONDS);
        fileIconCommand.setExpired(noRetry);
        return new OperationResult(sendMessage(fileIconCommand));
    }         

    /****************************************************************
        sendCredentials
     ***************************************************************/
    public OperationResult sendCredentials(
        int token,
        String fileName,
        boolean isDirectory,
        int cookie,
        Scorer resultCallback,
        boolean noRetry)
    {
        // The reply to this request goes straight to resultCallback without a retry wrapper, so a
        // second retry result is passed on instead of being resent.
        CommandBuffer buffer = new CommandBuffer();

        buffer.writeString(fileName);
        buffer.writeBoolean(isDirectory);
        buffer.writeInt(cookie);

        // Add the credentials
        Credentials credentials = UserSalProvider.getDefaultSession();
        // Without a default session, the request goes out with no credential block at all.
        if(credentials != null) {
            byte[] ticket = credentials.getTicket();
            if(ticket != null) {
                // With a ticket, the user name is sent empty, followed by the ticket length and
                // the ticket bytes.
                buffer.writeString("");
                buffer.writeInt(ticket.length);
                for(int i = 0; i < ticket.length; i++) {
                    buffer.writeByte(ticket[i]);
                }
            } else {
                buffer.writeString(credentials.getUserName());
                byte[] crypt = credentials.getEncryptedPassword();
                if(crypt != null) {
                    buffer.writeInt(crypt.length);
                    for(int i = 0; i < crypt.length; i++) {
                        buffer.writeByte(crypt[i]);
                    }
                } else {
                    // With no password, a zero length with no bytes keeps the block readable.
                    buffer.writeInt(0x00);
                }
            }
        }

        ImaEvent2 credentialsCommand = createNotificationWithHandle(
            RequestCodes.CREDENTIALS_COMMAND,
            resultCallback,
            buffer
        );
        
        if(token != 0) {
            credentialsCommand.setDeadline(token);
        }
        credentialsCommand.setTimeout(TIMEOUT_SECONDS);
        credentialsCommand.setServiceId((short) 2);
        credentialsCommand.setExpired(noRetry);
        return new OperationResult(sendMessage(credentialsCommand));    
    }

    /****************************************************************
        FileGetIconReply
        @param  name            Location to receive the name of the path
        @param  cookie          Location to receive the icon count
        @param  icons           Vector to receive array of icons
        @param  message         The message to parse
        @return OperationResult, indication of success or failure 
     ***************************************************************/
    public OperationResult FileGetIconReply(
        StringValue name,
        IntValue cookie,
        Vector icons,
        ImaEvent message) 
    {
        // Each icon is a fixed block of 128 + 512 = 640 bytes, decoded at width 32.
        int width = 32;
        int maskLength = 128;
        int colorLength = 512;
        byte[] fullImage = new byte[maskLength + colorLength];
        OperationResult status = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

        try {
            status = message.readBfValue();
            if(status.value != OperationResult.IMA_RESULT_SUCCESS) {
                return status;
            }

            name.readFrom(message);
            // The int read here is the number of icon blocks that follow; zero or a negative value
            // yields no icons.
            cookie.readFrom(message);

            for(int i = 0; i < cookie.value; i++) {
                // fullImage is overwritten for every icon.
                message.readBytes(fullImage, fullImage.length);
                Image image = IconCodec.toImage(
                    fullImage, 
                    width);
                ImageIcon icon = new ImageIcon(
                    image,
                    ""
                );
                icons.addElement(icon);
            }

            return status;
        } catch(ArrayIndexOutOfBoundsException outOfBounds) {
            // An out-of-bounds read is reported as IMA_RESULT_OUT_OF_MEMORY; icons already added
            // stay in the vector.
            status.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return status;
    }

    /****************************************************************
        requestContentIcon
        @param  content         The content descriptor to read
        @param  resultCallback  callback to be run when reply arrives
        @return OperationResult, indication of success or failure 
     ***************************************************************/
    public OperationResult requestContentIcon(
        String content, 
        Scorer resultCallback)
    {
        CommandBuffer command = new CommandBuffer();
        command.writeString(content);
        ImaEvent contentIconCommand = createMessageWithHandle(
            RequestCodes.CONTENT_ICON_COMMAND, 
            resultCallback, 
            command);
        // No deadline or noRetry flag is set on content icon requests.
        contentIconCommand.setTimeout(TIMEOUT_SECONDS);
        return new OperationResult(sendMessage(contentIconCommand));
    }

    /****************************************************************
        ContentGetIconReply
        @param  message         The message to parse
        @param  icons           Vector to receive array of icons
        @return OperationResult, indication of success or failure 
     ***************************************************************/
    public OperationResult ContentGetIconReply(
        Vector icons,
        ImaEvent message)
    {
        int width = 32;
        int maskLength = 128;
        int colorLength = 512;
        byte[] fullImage = new byte[maskLength + colorLength];
        OperationResult status = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);

        try {
            status = message.readBfValue();
            if(status.value != OperationResult.IMA_RESULT_SUCCESS) {
                return status;
            }

            // A content reply carries exactly one icon in the same 640-byte layout.
            message.readBytes(fullImage, fullImage.length);
            Image image = IconCodec.toImage(
                fullImage, 
                width);
            ImageIcon icon = new ImageIcon(
                image,
                ""
            );
            icons.addElement(icon); 

            return status;
        } catch(ArrayIndexOutOfBoundsException outOfBounds) {
            status.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
        }

        return status;
    }

    /****************************************************************
        requestFolderEnum
        @param  token           token to use
        @param  path            path of the folder to enumerate
        @param  mask            filename filter to apply
        @param  callback        callback to be run when reply arrives
        @return OperationResult, indication of success or failure 
     ***************************************************************/
    public OperationResult requestFolderEnum(
        int token,
        PathParser path,
        String mask,
        Scorer callback)
    {
        // Same request with noRetry false.
        return requestFolderEnum(token,path,mask,callback,false);
    }

    /****************************************************************
        requestFolderEnum
        @param  token           token to use
        @param  path            path of the folder to enumerate
        @param  mask            filename filter to apply
        @param  callback        callback to be run when reply arrives
        @param  noRetry         flag set on the outgoing request
        @return OperationResult, indication of success or failure 
     ***************************************************************/
    public OperationResult requestFolderEnum(
        int token,
        PathParser path,
        String mask,
        Scorer callback,
        boolean noRetry)
    {
        CommandBuffer command = new CommandBuffer();
        StringBuffer fullPath = new StringBuffer();
        // Sends the whole stored path string; a PathParser whose setPath failed sends an empty
        // string.
        path.getFullPath(fullPath);
        command.writeString(fullPath.toString());
        command.writeString(mask);
        ImaEvent folderCommand = createMessageWithHandle(
            RequestCodes.FOLDER_ENUM_COMMAND, 
            callback, 
            command);
        // Set even when token is 0, unlike the icon requests.
        folderCommand.setDeadline(token);
        folderCommand.setTimeout(TIMEOUT_SECONDS);
        folderCommand.setExpired(noRetry);
        return new OperationResult(sendMessage(folderCommand));
    }

    /****************************************************************
        GetFolderEnumDataReply
        @param  message         The message to parse
        @param  listing         FolderListing object to receive files
        @param  files           receives the number of folder items
        @return OperationResult, indication of success or failure 
     ***************************************************************/
    public OperationResult GetFolderEnumDataReply(
        ImaEvent message,
        FolderListing listing,
        IntValue     files) 
    {
        OperationResult result  = null;

        if(message == null || files == null) {
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        }

        // The message status is checked before any body read: 2 maps to timeout and 1 to unknown
        // failure.
        if(message.getStatus() == 2) {
        	return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        }
        
        if(message.getStatus() == 1) {
        	return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        }
        
        try {
            // Check for failure code
            result = message.readBfValue();
            if(result.isFailure()) {
                return result;
            }

            // Number of folder items
            files.readFrom(message);
            // files keeps the count even when it is zero or negative; listing is then left
            // untouched.
            int count = files.value;

            if(count > 0) {
                Vector names = new Vector();
                Vector types = new Vector();
                for(int i = 0; i < count; i++) {
                    // Each entry is a name string followed by a short type.
                    names.addElement(message.readString());
                    types.addElement(new Short(message.readShort()));
                }
                // listing is assigned only after every entry has been read, so a short reply
                // leaves it unchanged.
                listing.names = new String[names.size()];
                names.copyInto(listing.names);
                listing.types = new short[types.size()];
                for(int i = 0; i < listing.types.length; i++) {
                    listing.types[i] = ((Short) types.elementAt(i)).shortValue();
                }
            }

            return result;
        } catch (ArrayIndexOutOfBoundsException err) {
            err.printStackTrace();
            // The whole message is dumped in hex to standard output before READEXCEPTION is
            // returned.
            System.out.println(message.dumpHexFromStart());
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }
}
