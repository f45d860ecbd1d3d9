package com.pelvaro.ima.Ext.UserSAL;

/**
 * The three values sent with each account entry that is pushed to the server, and read back with
 * it, in the order first, second, third. The administrator plug-in keeps an administrator's alert
 * e-mail address, SMS number and SMS gateway in them. A new set has every value empty.
 */
public class EntryFlags
{

    public EntryFlags()
    {
    }

    public EntryFlags(String firstValue, String secondValue, String thirdValue)
    {
        setFirstValue(firstValue);
        setSecondValue(secondValue);
        setThirdValue(thirdValue);
    }

    public String getFirstValue()
    {
        return firstValue;
    }

    public String getSecondValue()
    {
        return secondValue;
    }

    public String getThirdValue()
    {
        return thirdValue;
    }

    public void setFirstValue(String value)
    {
        firstValue = value;
    }

    public void setSecondValue(String value)
    {
        secondValue = value;
    }

    public void setThirdValue(String value)
    {
        thirdValue = value;
    }

    private String firstValue = "";
    private String secondValue = "";
    private String thirdValue = "";
}
