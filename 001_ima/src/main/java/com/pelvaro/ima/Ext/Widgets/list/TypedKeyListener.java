/*
 * Hands each key-typed event, not presses or releases, to its TypeAheadList's selectByTypedKey.
 */
package com.pelvaro.ima.Ext.Widgets.list;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TypedKeyListener
    extends KeyAdapter
{
    private final TypeAheadList keyList;

    TypedKeyListener(TypeAheadList list)
    {
        keyList = list;
    }

    public void keyTyped(KeyEvent evt)
    {
        keyList.selectByTypedKey(evt);
    }
}
