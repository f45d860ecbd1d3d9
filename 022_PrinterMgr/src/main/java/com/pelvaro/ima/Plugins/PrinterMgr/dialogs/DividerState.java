package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

/**
 * Whether the drivers page's split divider is being dragged, shared by the listeners that move the
 * divider and set its cursor.
 */
class DividerState {
    boolean dragging;
}
