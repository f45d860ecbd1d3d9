package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

/**
 * Four values in one table cell: the metric tables keep the shown name, an icon flag and the two
 * names behind the row in one cell.
 */
public class Tuple4
{
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    public Tuple4(Object first, Object second, Object third, Object fourth)
    {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public String toString()
    {
        return String.valueOf(first);
    }
}
