/*
 * Wraps a string so that equality and ordering follow the default-locale Collator rather than
 * plain character comparison. equals, isLessThan and compareTo each fetch Collator.getInstance and
 * compare the two names; hashCode hashes the name's collation key rather than the string.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import java.text.Collator;

/**
 * Wrap local (ui only) strings to give them collation.
 */

public class CollatedName
    implements Orderable
{
    public CollatedName (String string)
    {
        name = string;
    }

    public String getName ()
    {
        return name;
    }

    public boolean equals (Object o)
    {
        Collator collator = Collator.getInstance ();

        return ((o != null)
                && (o instanceof CollatedName)
                && collator.equals (name, ((CollatedName) o).name));
    }

    public boolean isLessThan (Orderable o)
    {
        Collator collator = Collator.getInstance ();

        // Casts the argument to CollatedName, so any other Orderable type throws
        // ClassCastException.
        return (collator.compare (name, ((CollatedName) o).name) < 0);
    }

    public int compareTo (Orderable o)
    {
        Collator collator = Collator.getInstance ();

        return (collator.compare (name, ((CollatedName) o).name));
    }

    public String toString ()
    {
        return name;
    }

    public int hashCode ()
    {
        return Collator.getInstance ().getCollationKey (name).hashCode ();
    }

    private String name;
}
