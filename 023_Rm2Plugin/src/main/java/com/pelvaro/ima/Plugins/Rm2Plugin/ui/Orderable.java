package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

/**
 * isLessThan (o) should agree with compareTo (o) returning a negative value, as CollatedName
 * implements it.
 */
public interface Orderable
{
    /**
     * Determines whether this Orderable is less than that specified.
     * @returns boolean   - less than specified Orderable.
     */
    boolean isLessThan (Orderable o);

    /**
     * Compares two Orderables for order.
     * @returns int       - negative, zero or positive
     */
    int compareTo (Orderable o);
}
