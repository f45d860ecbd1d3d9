/*
 * Wraps a name so it sorts by plain String order, and carries two flags, explicit and active, that
 * isFlagged combines with a logical or.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

public class OrderableName
    implements Orderable
{

    String name;
    boolean explicit = false;
    boolean active = false;

    public OrderableName(String msg)
    {
        name = msg;
    }

    public OrderableName(String name, boolean explicit)
    {
        this(name);
        this.explicit = explicit;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    public void setExplicit(boolean explicit)
    {
        this.explicit = explicit;
    }

    public boolean isFlagged()
    {
        return explicit || active;
    }

    public boolean isActive()
    {
        return active;
    }

    public String getName()
    {
        return name;
    }

    public String toString()
    {
        return name;
    }

    /**
     * Both comparisons cast the argument to OrderableName, so another Orderable type throws
     * ClassCastException. Order is case-sensitive: "Zeta" sorts before "alpha".
     */
    public boolean isLessThan(Orderable o)
    {
        return name.compareTo(((OrderableName)o).name) < 0;
    }

    public int compareTo(Orderable o)
    {
        return name.compareTo(((OrderableName)o).name);
    }
}
