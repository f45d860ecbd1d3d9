/*
 * Holds one mission-critical level, stores it as a single short, and copies it to and from the
 * combo box the panel keeps under the key "Level". The level is 0 until loadState or readFromPanel
 * assigns it.
 */
package com.pelvaro.ima.Ext.LMSRules;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.swing.JComboBox;

public class MissionCritical extends RuleBase
{

    short level;

    public MissionCritical()
    {
        ruleName = "MissionCritical";
    }

    public String getPanelClassName()
    {
        return "com.pelvaro.ima.Ext.LMSRules.MissionCriticalPanel";
    }

    /**
     * Output is two bytes: the level passed through swapShort. loadState applies swapShort when
     * reading, so the two must stay paired. If writing throws, null is returned.
     */
    public byte[] saveState()
    {
        byte data[] = null;
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream(2);
        DataOutputStream dataStream = new DataOutputStream(byteStream);
        try
        {
            dataStream.writeShort(swapShort(level));
            data = byteStream.toByteArray();
        }
        catch(IOException e) { }
        return data;
    }

    /**
     * Null data leaves the level unchanged. Data shorter than two bytes ends in a caught
     * EOFException, which also leaves the level as it was.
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
                level = swapShort(dataStream.readShort());
            }
            catch(EOFException e) { }
            catch(IOException e) { }
        }
    }

    /**
     * If nothing is selected, the index is -1, which is stored as level 0.
     */
    public void readFromPanel()
    {
        Object obj = panel.getValue((Object) "Level");
        // levels are stored one-based, combo box indices are zero-based
        if(obj != null)
        level = (short)(((JComboBox)obj).getSelectedIndex() + 1);
    }

    /**
     * A level of 0 becomes index -1, which clears the combo box selection.
     */
    public void writeToPanel()
    {
        Object obj = panel.getValue((Object) "Level");
        if(obj != null)
        ((JComboBox)obj).setSelectedIndex(level - 1);
    }
}
