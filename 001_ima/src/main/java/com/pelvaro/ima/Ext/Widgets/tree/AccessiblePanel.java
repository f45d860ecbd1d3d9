/*
 * Serves as a panel for the renderer that reports the renderer's accessibility context as its own,
 * so assistive tools get the renderer's details instead of the panel's.
 */
package com.pelvaro.ima.Ext.Widgets.tree;

import javax.accessibility.AccessibleContext;
import javax.swing.JPanel;

/**
 * accessible panel for renderer.
 */
 
class AccessiblePanel extends JPanel {
    private final DropdownTreeRenderer renderer;
    
    AccessiblePanel(DropdownTreeRenderer r) {
        renderer = r;    
    }
        
    public AccessibleContext getAccessibleContext() {
        return renderer.getAccessibleContext();    
    }        
}
