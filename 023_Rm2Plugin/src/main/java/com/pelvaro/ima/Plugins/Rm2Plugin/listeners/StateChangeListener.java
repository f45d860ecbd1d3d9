package com.pelvaro.ima.Plugins.Rm2Plugin.listeners;

/**
 * Notified of changes in the enabled and disabled state.
 */
public interface StateChangeListener
{
    /**
     * This method is invoked when the enabled state changes.
     * @param state if true, the component is now enabled; if false,
     *              the component is now disabled.
     */
    public void enabledChanged(boolean state);
}
