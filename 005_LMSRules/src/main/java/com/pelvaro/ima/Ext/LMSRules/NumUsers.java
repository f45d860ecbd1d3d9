/*
 * User-count rule with id 11 and a default of 100. It reads the count from the text field the
 * panel registers as "UserCount", accepts 1..10000 and stores it.
 */
package com.pelvaro.ima.Ext.LMSRules;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JTextField;

public class NumUsers extends RuleBase
{

    short userCount;

    public NumUsers()
    {
        super("NumUsers");
        ruleId = 11;
        userCount = 100;
    }

    public String getPanelClassName()
    {
        return "com.pelvaro.ima.Ext.LMSRules.NumUsersPanel";
    }

    /**
     * Writes four bytes: the count passed through swapShort, then a zero short. loadState reads
     * back only the first two.
     */
    public byte[] saveState()
    {
        byte data[] = null;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(4);
        DataOutputStream dataStream = new DataOutputStream(byteStream);
        try
        {
            dataStream.writeShort(swapShort(userCount));
            dataStream.writeShort(0);
            data = byteStream.toByteArray();
        }
        catch(IOException e) { }
        return data;
    }

    /**
     * Null data, or data under two bytes, leaves userCount unchanged.
     */
    public void loadState(short type, byte data[])
    {
        if(data != null)
        {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream dataStream = new DataInputStream(byteStream);
            int i = data.length;
            try
            {
                userCount = swapShort(dataStream.readShort());
            }
            catch(EOFException e) { }
            catch(IOException e) { }
        }
    }

    /**
     * Empty text, non-numeric text, or a value outside the short range such as "40000" throws
     * NumberFormatException and stores -1. getExtraData then rejects that value.
     */
    public void readFromPanel()
    {
        Object obj = panel.getValue((Object) "UserCount");
        if(obj != null)
        {
            String s = ((JTextField)obj).getText();
            try
            {
                userCount = Short.parseShort(s);
            }
            catch(NumberFormatException e)
            {
                userCount = -1;
            }
        }
    }

    public void writeToPanel()
    {
        Object obj = panel.getValue((Object) "UserCount");
        if(obj != null)
        ((JTextField)obj).setText(String.valueOf(userCount));
    }

    /**
     * Counts 1 through 10000 pass and return null. A count such as 0, -1 or 10001 adds
     * APPUSERERRMSG and returns the UserCount field.
     */
    public Object getExtraData(Vector vector)
    {
        Object obj = null;
        if(userCount <= 0 || userCount > 10000)
        {
            obj = panel.getValue((Object) "UserCount");
            vector.addElement(RuleBase.translate("APPUSERERRMSG"));
        }
        return obj;
    }
}
