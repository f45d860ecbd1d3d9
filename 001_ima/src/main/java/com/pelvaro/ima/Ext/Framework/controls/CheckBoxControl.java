package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import com.pelvaro.ima.Ext.Framework.callbacks.LifecycleHandler;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

/**
 * Check box that, between start and stop, marks its view dirty on each action through the single
 * CheckBoxListener built in the constructor.
 */
class CheckBoxControl extends JCheckBox
    implements LifecycleHandler
{
    public CheckBoxControl(BaseView modelIn)
    {
        model = modelIn;
        listener = new CheckBoxListener(this);
    }

    public void start()
    {
        addActionListener(listener);
    }

    public void stop()
    {
        removeActionListener(listener);
    }

    /**
     * The view is released first. stop then runs while the listener field still holds the instance
     * that start registered, so that instance is the one removed before the reference is dropped.
     */
    public void pause()
    {
        model = null;
        stop();
        listener = null;
    }

    /**
     * Static accessor that lets CheckBoxListener reach the private view field.
     */
    static BaseView getModel(CheckBoxControl box)
    {
        return box.model;
    }

    private BaseView model;
    private ActionListener listener;
}
