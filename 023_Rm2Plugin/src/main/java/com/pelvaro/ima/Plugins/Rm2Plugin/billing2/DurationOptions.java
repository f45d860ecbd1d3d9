package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

/**
 * The billing report options as the billing service stores them: one int of option bits. Bit 1
 * is set when the report covers the full duration, bit 2 when costs are given in the local
 * currency.
 */
public class DurationOptions
{
    private int value;

    public int getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }

    public boolean isOptionSet(int option)
    {
        return (value & option) != 0;
    }

    public boolean isFullDuration(int option)
    {
        return isOptionSet(option);
    }

    public void setDuration(int option, boolean full)
    {
        setOption(option, full);
    }

    void setOption(int option, boolean set)
    {
        if (set)
            value |= option;
        else
            value &= ~option;
    }

    /**
     * A copy, so a dialog can change it and compare it with these options.
     */
    public DurationOptions getOptions()
    {
        DurationOptions copy = new DurationOptions();
        copy.value = value;
        return copy;
    }

    public boolean equals(Object other)
    {
        return other instanceof DurationOptions && ((DurationOptions) other).value == value;
    }

    public int hashCode()
    {
        return value;
    }
}
