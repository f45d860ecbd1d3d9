/*
 * Vector of menu items that attaches a handler to each item as it is added; null items are ignored
 * by both register and unregister.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import java.util.Vector;

public class ListenerList extends Vector
{
    public void register(MenuActionItem item, ActionHandler handler)
    {
        if (item != null)
        {
            item.setHandler(handler);
            // Duplicates are kept, and unregister removes only the first match.
            super.add(item);
        }
    }

    public void unregister(MenuActionItem item)
    {
        if (item != null)
        {
            super.remove(item);
        }
    }

    public ListenerList()
    {
    }

    public ListenerList(int capacity)
    {
        super(capacity);
    }
}
