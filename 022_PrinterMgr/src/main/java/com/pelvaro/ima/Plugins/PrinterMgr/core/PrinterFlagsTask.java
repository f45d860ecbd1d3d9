/*
 * Edits two printer flag words through PrinterSal. flags holds the duplex and colour bits, encoded
 * from and decoded to the duplex and color fields, and otherFlags holds the bits behind the
 * boolean options. onActivate sends both queries, and onUpdate, while busy, encodes and sends both
 * words, each request with a handler object built around this task. The handlers reach the
 * service, the decoders, DataUpdated and setServiceBusy through the static accessors.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.core;

import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterSal;

/**
 * Reads and writes the printer flag settings.
 */
public class PrinterFlagsTask extends BaseDocument
{
    /**
     * The defaults DUPLEX_4 and COLOR_3 encode to no bits, so writing them unchanged clears both
     * groups.
     */
    public int duplex = DUPLEX_4, color = COLOR_3;
    public int flags;
    public int otherFlags;
    /**
     * option4 is stored inverted: its bit is set when option4 is false.
     */
    public boolean otherOption1 = false, otherOption2 = false, otherOption3 = false, option6 = false, option4 = true, option5 = false;
    private PrinterSal printerSal;

    private static final int FLAG_1 = 0x01;
    private static final int FLAG_2 = 0x02;
    private static final int FLAG_4 = 0x04;

    private static final int FLAG_128 = 0x80;
    private static final int FLAG_256 = 0x100;
    private static final int FLAG_512 = 0x200;
    private static final int FLAG_1024 = 0x400;

    private static final int FLAG_65536 = 0x10000;

    private static final int FLAG_131072 = 0x20000;
    private static final int FLAG_262144 = 0x40000;
    private static final int FLAG_524288 = 0x80000;
    private static final int FLAG_1048576 = 0x100000;
    private static final int FLAG_2097152 = 0x200000;

    public static final int DUPLEX_0 = 0;
    public static final int DUPLEX_1 = 1;
    public static final int DUPLEX_2 = 2;
    public static final int DUPLEX_3 = 3;
    public static final int DUPLEX_4 = 4;

    public static final int COLOR_0 = 0;
    public static final int COLOR_1 = 1;
    public static final int COLOR_2 = 2;
    public static final int COLOR_3 = 3;


    public PrinterFlagsTask(PrinterSal printerSal)
    {
        super(null);
        this.printerSal = printerSal;
    }

    protected void setupViews()
    {
    }

    public void onActivate()
    {
        printerSal.queryPrinterFlag(new GetFlagHandler(this));
        increment("Get Flag");
        increment("Get Other Settings Flag");
        setServiceBusy(true);
        setServiceBusy(true);
        printerSal.queryPrinterFlag2(new GetFlag2Handler(this));
    }

    /**
     * Does nothing unless isBusy() is true; the flag word is encoded and sent before otherFlags is
     * rebuilt.
     */
    public void onUpdate()
    {
        if (isBusy())
        {
            flags = encodeFlags(duplex, color);
            printerSal.setPrinterFlag(flags, new SetFlagHandler(this));
            increment("Set Flag");
            increment("Set Other Settings Flag");
            setServiceBusy(true);
            setServiceBusy(true);

            // Only these six bits change, and every other bit read into otherFlags is written back
            // as it was; 65536 equals FLAG_65536.
            otherFlags = applyFlag(otherFlags, FLAG_131072, otherOption1);
            otherFlags = applyFlag(otherFlags, FLAG_262144, otherOption2);
            otherFlags = applyFlag(otherFlags, 65536, otherOption3);
            otherFlags = applyFlag(otherFlags, FLAG_524288, !option4);
            otherFlags = applyFlag(otherFlags, FLAG_1048576, option5);
            otherFlags = applyFlag(otherFlags, FLAG_2097152, option6);
            printerSal.setPrinterFlag2(otherFlags, new SetFlag2Handler(this));
        }
    }

    private int encodeFlags(int duplex, int color)
    {
        int duplexMask = 0x87; // 0x01|0x02|0x04|0x80
        int newDuplexFlags = 0;
        switch (duplex)
        {
            case DUPLEX_0: // 0x84 -> 0x80|0x04 -> 100 001 00, replaces all flags
                return FLAG_128 | FLAG_4;
            case DUPLEX_1: // 0x81 -> 0x80|0x01 -> 100 000 01
                newDuplexFlags = FLAG_128 | FLAG_1;
                break;
            case DUPLEX_2: // 0x82 -> 0x80|0x02 -> 100 000 10
                newDuplexFlags = FLAG_128 | FLAG_2;
                break;
            case DUPLEX_3: // 0x80 -> 0x80 -> 100 000 00
                newDuplexFlags = FLAG_128;
                break;
            case DUPLEX_4: // 0x00
                newDuplexFlags = 0;
        }

        int colorMask = FLAG_512 | FLAG_1024 | FLAG_256; // 0x700
        int newColorFlags = 0;
        switch (color)
        {
            case COLOR_0:
                newColorFlags = FLAG_512; // 0x200
                break;
            case COLOR_1:
                newColorFlags = FLAG_512 | FLAG_1024 | FLAG_256; // 0x700
                break;
            case COLOR_2:
                newColorFlags = FLAG_1024 | FLAG_512; // 0x600
                break;
            case COLOR_3:
                newColorFlags = 0;
        }

        // Bits outside 0x787 are kept. Example: flags 0x1003 with DUPLEX_2 and COLOR_2 gives
        // (0x1003 & ~0x787) | 0x82 | 0x600 = 0x1682. A duplex or colour value outside the
        // constants matches no case and just clears its group.
        return (flags & ~(duplexMask | colorMask)) | newDuplexFlags | newColorFlags;
    }

    /**
     * Sets or clears one mask; applyFlag(0x30000, 0x20000, false) returns 0x10000.
     */
    private int applyFlag(int flags, int flag, boolean value)
    {
        return value ? flags | flag : flags & ~flag;
    }

    /**
     * Decodes by priority: 0x04 wins whatever else is set, then a missing 0x80 gives DUPLEX_4,
     * then 0x01 is checked before 0x02, so 0x83 decodes to DUPLEX_1.
     */
    private int decodeDuplex(int flags)
    {
        if ((flags & FLAG_4) != 0)
        {
            return DUPLEX_0;
        }

        if ((flags & FLAG_128) == 0)
        {
            return DUPLEX_4;
        }

        if ((flags & FLAG_1) != 0)
        {
            return DUPLEX_1;
        }

        if ((flags & FLAG_2) != 0)
        {
            return DUPLEX_2;
        }

        return DUPLEX_3;
    }

    /**
     * The four busy accessors all call the same setServiceBusy, and both view updates call the
     * same DataUpdated.
     */
    static PrinterSal getFlagService(PrinterFlagsTask task) { return task.printerSal; }
    static int duplexOf(PrinterFlagsTask task, int flags) { return task.decodeDuplex(flags); }
    static int colorOf(PrinterFlagsTask task, int flags) { return task.decodeColor(flags); }
    static void updateFlagView(PrinterFlagsTask task) { task.DataUpdated(); }
    static void updateOtherView(PrinterFlagsTask task) { task.DataUpdated(); }
    static void setGetFlagBusy(PrinterFlagsTask task, boolean busy) { task.setServiceBusy(busy); }
    static void setGetOtherBusy(PrinterFlagsTask task, boolean busy) { task.setServiceBusy(busy); }
    static void setSetFlagBusy(PrinterFlagsTask task, boolean busy) { task.setServiceBusy(busy); }
    static void setSetOtherBusy(PrinterFlagsTask task, boolean busy) { task.setServiceBusy(busy); }

    private int decodeColor(int flags)
    {
        // Needs an exact match of the three colour bits; any other combination, such as 0x100 or
        // 0x300, reads as COLOR_3.
        int masked = flags & (FLAG_512 | FLAG_1024 | FLAG_256);
        if (masked == (FLAG_512 | FLAG_1024 | FLAG_256))
        {
            return COLOR_1;
        }


        if (masked == (FLAG_512 | FLAG_1024))
        {
            return COLOR_2;
        }

        if (masked == FLAG_512)
        {
            return COLOR_0;
        }
        return COLOR_3;

    }

}
