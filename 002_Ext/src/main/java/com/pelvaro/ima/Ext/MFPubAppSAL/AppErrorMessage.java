/*
 * Decodes an error reply and renders it as text. The base CommAppReply constructor reads the
 * common fields first, and only when the inherited version equals 6 are a server id and an int of
 * server flags read after them. toString maps a few error codes to localized messages from the
 * bundle, followed by a server name, and leaves every other code to the base class. An optional
 * NameResolver, set through setHandler, supplies that name.
 */
package com.pelvaro.ima.Ext.MFPubAppSAL;

import com.pelvaro.ima.Ext.CommAppSAL.CommAppReply;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Error message (minimal localizable message)
 */
public class AppErrorMessage extends CommAppReply
{
   private HexId serverInfo;
   private int serverFlags;
   private Vector extraItems;

   public AppErrorMessage(ImaEvent reader)
    {
        super(reader);
        // Any other version, including 5, reads nothing further, leaving serverInfo null and
        // serverFlags 0.
        switch (version)
        {
            case CODE_6:
                this.serverInfo = reader.readBoValue();
                this.serverFlags = reader.readInt();
                break;
            default:
                break;
        }
        messages=ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.MFPubAppSAL.Resources.bundle");
    }
    public void setHandler(NameResolver handler)
    {
        this.handler = handler;
    }
    public String toString()
    {
        String s= "";
        switch (code)
        {
            case ErrorCodes.ERROR_CODE_25:
                s+=ResourceUtils.getLocalizedString(messages, "Sound_Not_Supported", "");
                s+=" "+formatAddress(server);
                break;
            case ErrorCodes.ERROR_CODE_26:
                s+=ResourceUtils.getLocalizedString(messages, "Video_Not_Supported", "");
                s+=" "+formatAddress(server);
                break;
            case ErrorCodes.ERROR_CODE_27:
                s+=ResourceUtils.getLocalizedString(messages, "Encrypt_Not_Supported", "");
                s+=" "+formatAddress(server);
                break;
            // These five codes share one message; ERROR_CODE_35 is not in this group and falls to
            // the default branch.
            case ErrorCodes.ERROR_CODE_31:
            case ErrorCodes.ERROR_CODE_32:
            case ErrorCodes.ERROR_CODE_33:
            case ErrorCodes.ERROR_CODE_34:
            case ErrorCodes.ERROR_CODE_36:
                s+=ResourceUtils.getLocalizedString(messages, "Server_Info_Validation_Failed", "");
                s+=" "+formatAddress(server);
                break;

            default:
                s = super.toString();
                break;
        }
        return s;
    }
    private String formatAddress(HexId reference)
    {
        String text = reference.toString();
        // Without a handler, the text is the id's own toString.
        if (handler != null)
        {
            text = handler.resolveName(server);
        }
        return text;
    }
    private NameResolver handler = null;
    private ResourceBundle messages;
    private static final int CODE_5 = 5;
    private static final int CODE_6 = 6;
}
