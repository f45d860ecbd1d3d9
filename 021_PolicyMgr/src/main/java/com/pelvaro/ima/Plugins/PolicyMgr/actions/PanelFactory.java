package com.pelvaro.ima.Plugins.PolicyMgr.actions;

// ---------------------------------------------------------------------------
/**
 * This interface defines a generic creation function for creating panels for
 * items in a list.
 */
public interface PanelFactory
{
    /**
     * Callers read isSelected on the returned panel to decide whether the named item is included.
     */
    RulePanel createPanel(String name);
}
