package com.pelvaro.ima.Plugins.Rm2Plugin.alarm.properties;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Key listener that consumes tab, enter and F1 key events of the table panel,
 * and escape key events while the table is editing.
 */
class EditorKeyAdapter extends KeyAdapter  {
    private final ServerThresholdPanel panel;

    /** Creates the listener for the given panel; escape key events are
     * forwarded to the panel's table while it is editing.
     */
    EditorKeyAdapter(ServerThresholdPanel panel) {
        this.panel = panel;
    }

    /**
     * Only ESCAPE, ENTER, F1 and TAB are handled. Other keys pass through untouched.
     */
    public void keyPressed(KeyEvent e) {
        switch (e.getKeyCode()) {
            case KeyEvent.VK_ESCAPE: {
                // ESCAPE is forwarded and consumed only while a cell is being edited. Otherwise it
                // stays unconsumed for other listeners.
                if(panel.metricTable.isEditing()){
                    panel.metricTable.forwardKeyEvent(e);
                    e.consume();
                }
            }
            break;
            case KeyEvent.VK_ENTER: {
                e.consume();
                break;
            }
            case KeyEvent.VK_F1: {
                // Forward help invoked by key
                panel.getHelpAction().actionPerformed(null);
                e.consume();
            }
            break;
            case KeyEvent.VK_TAB:
                // Forward TAB out
                panel.currentPanel.requestFocus();
                e.consume();
                break;
        }
    }
}
