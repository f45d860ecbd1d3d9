package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import java.awt.event.ActionListener;

import javax.swing.JComponent;

/**
 * A root editor exposes its value as a string, together with its Swing component, name, action and
 * description.
 */
public interface RootsEditor
{
    public void setValue(String newValue);

    public String getValue();

    public void reset();

    public boolean isValid();

    public void addActionListener(ActionListener listener);

    public JComponent getComponent();

    public String getName();

    public BoundAction getAction();

    public String getDescription();
}
