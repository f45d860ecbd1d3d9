/*
 * Builds a settings panel with two drop-down lists, one for a minutes value and one for a seconds
 * value. Their entries come from fixed start, end and step constants and are formatted through the
 * localized MinSecLabel pattern. The constructor picks each list's starting entry by turning the
 * given value into an index. The static getters expose the start and step, so that mapping can be
 * reversed.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataObject;
import com.pelvaro.ima.Ext.Framework.Tools.MessageUtil;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

class MinSecSettingsPanel extends SettingsBasePanel
{
    PluginSession messages;
    JComboBox minsCombo, secsCombo;
    /**
     * The minutes list runs 15, 30, ... 600, which gives (600 - 15) / 15 + 1 = 40 entries.
     */
    private static int MIN_START = 15;
    private static int MIN_END = 600;
    private static int MIN_STEP = 15;
    /**
     * The seconds list runs from 60 to 300 in steps of 15, which gives 17 entries.
     */
    private static int SEC_START = 1 * 60;
    private static int SEC_END = 5 * 60;
    private static int SEC_STEP = 15;

    MinSecSettingsPanel( PluginSession _messages,
                         int minutesValue,
                         int secondsValue)
    {
        Vector minuteOptions;
        Vector secsOptions;

        String formatPattern = _messages.localizeString("MinSecLabel");
        String translatedLabel;
        JLabel minLabel;
        JLabel secLabel;
        Object formatArgs[] = new Object[2];

        messages = _messages;
        setLayout(new GridBagLayout());

        // Minutes selector
        translatedLabel = _messages.localizeString("NUMMINSFORCP");
        minLabel = new JLabel(MnemonicUtil.stripMnemonic(translatedLabel), JLabel.CENTER);
        MnemonicUtil.setMnemonic(minLabel, translatedLabel);
        minuteOptions = new Vector( );
        int i;
        for (i = MIN_START; i <= MIN_END; i += MIN_STEP)
        {
            // Each entry passes the value split by 60 into quotient and remainder to the pattern;
            // for example, 90 gives arguments 1 and 30.
            formatArgs[0] = new Integer(i / 60);
            formatArgs[1] = new Integer(i % 60);
            minuteOptions.add( MessageUtil.format(
                                    formatPattern, formatArgs) );
        }
        minsCombo = new JComboBox(minuteOptions);
        // minutesValue is not clamped, so it has to lie in 15..600. A value between steps
        // truncates to the lower entry: 100 gives (100 - 15) / 15 = 5, which is the 90 entry.
        minsCombo.setSelectedIndex( (minutesValue - MIN_START) / MIN_STEP);
        minLabel.setLabelFor(minsCombo);

        // Seconds selector
        translatedLabel = _messages.localizeString("NUMSECSFORMON");
        secLabel = new JLabel(MnemonicUtil.stripMnemonic(translatedLabel), JLabel.CENTER);
        MnemonicUtil.setMnemonic(secLabel, translatedLabel);

        // Clamping keeps the computed index within 0..16; for example, 30 becomes 60 and selects
        // the first entry.
        if(secondsValue < SEC_START)
            secondsValue = SEC_START;

        if(secondsValue > SEC_END)
            secondsValue = SEC_END;
            
        secsOptions = new Vector( );
        for (i = SEC_START; i <= SEC_END; i += SEC_STEP)
        {
            formatArgs[0] = new Integer(i / 60);
            formatArgs[1] = new Integer(i % 60);
            secsOptions.add( MessageUtil.format(
                                    formatPattern, formatArgs) );
        }
        secsCombo = new JComboBox(secsOptions);
        // For example, 135 gives (135 - 60) / 15 = 5, the entry formatted from 2 and 15.
        secsCombo.setSelectedIndex((secondsValue - SEC_START) / SEC_STEP);
        secLabel.setLabelFor(secsCombo);
        
        // The panel has two rows of label and list. The labels take the spare width, the lists
        // fill only their own column, and the second row adds a bottom inset of 5.
        add(minLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(5, 8, 0, 0), 0, 0));
        add(minsCombo, new GridBagConstraints(1, 0, 1, 1, 0, 1.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(5, 5, 0, 5), 0, 0));
        add(secLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.NONE,
                                             new Insets(5, 8, 5, 0), 0, 0));
        add(secsCombo, new GridBagConstraints(1, 1, 1, 1, 0, 1.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.HORIZONTAL,
                                              new Insets(5, 5, 5, 5), 0, 0));
    }

    public String getPanelName()
    {
        return "LMSSettings";
    }

    public DataObject getDataType()
    {
        // Passes this panel and a fixed type code.
        return new SettingsDataType(this, 0x14);
    }

    /**
     * Paired with getMinStart, a selected index maps back as start + index × step; index 5 gives
     * 15 + 5 × 15 = 90.
     */
    static int getMinStep()
    {
        return MIN_STEP;
    }

    static int getMinStart()
    {
        return MIN_START;
    }

    /**
     * Paired with getSecStart, index 5 maps back to 60 + 5 × 15 = 135.
     */
    static int getSecStep()
    {
        return SEC_STEP;
    }

    static int getSecStart()
    {
        return SEC_START;
    }

}
