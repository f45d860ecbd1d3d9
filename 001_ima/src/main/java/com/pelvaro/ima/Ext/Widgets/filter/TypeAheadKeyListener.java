/*
 * Handles keys typed in the popup list. Enter chooses the highlighted entry, and Backspace
 * shortens the typed prefix. A letter or digit extends the prefix, or starts a new one after a
 * pause. After each key other than Enter, the first value entry that collates at or after the
 * prefix is selected.
 */
package com.pelvaro.ima.Ext.Widgets.filter;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.CollationKey;
import java.text.Collator;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.ListModel;

class TypeAheadKeyListener extends KeyAdapter {
   String prefix;
   long lastKeyTime;

   private final JList list;
   private final JPopupMenu popupMenu;
   private final FilterPopupHandler owner;

   TypeAheadKeyListener(FilterPopupHandler owner, JList list, JPopupMenu popupMenu) {
      this.owner = owner;
      this.list = list;
      this.popupMenu = popupMenu;
      this.prefix = "";
      this.lastKeyTime = 0;
   }

   // Trigger Type-Ahead
   public void keyPressed(KeyEvent e) {
      if (e.getKeyCode() == KeyEvent.VK_ENTER) {
         owner.onItemChosen(list, popupMenu);
         return;
      }

      if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
         // Backspace on an empty prefix changes nothing, and it does not reset the timing.
         if (!prefix.equals("")) {
            prefix = prefix.substring(0, prefix.length() - 1);
         }
      } else {
         char keyChar = e.getKeyChar();

         try {
            if (!Character.isLetterOrDigit(keyChar)) {
               return;
            }
         } catch (Exception ex) {
            return;
         }

         String keyString = (new Character(keyChar)).toString().toLowerCase();
         long curTime = System.currentTimeMillis();
         // A gap of more than 2000 ms starts a new prefix. For example, typing "b" then "a" within
         // a second gives "ba", while waiting three seconds gives just "a".
         if (curTime - lastKeyTime > FilterPopupHandler.TYPE_AHEAD_TIMEOUT) {
            prefix = keyString;
         } else {
            prefix = prefix + keyString;
         }

         lastKeyTime = curTime;
      }

      Collator collator = ImaContext.getCollator();
      CollationKey prefixKey = collator.getCollationKey(prefix);

      ListModel model = list.getModel();
      // The search starts at index 2, skipping the All and Contains labels, and relies on the
      // values being in collation order. For example, prefix "b" over "apple" and "banana" selects
      // "banana". An empty prefix selects index 2, and nothing changes when no entry qualifies.
      for (int i=2; i<model.getSize(); i++) {
         String preceding = model.getElementAt(i).toString().toLowerCase();
         int cmp = prefixKey.compareTo(collator.getCollationKey(preceding));
         if (cmp <= 0) {
            list.setSelectedIndex(i);
            break;
         }
      }
   }
}
