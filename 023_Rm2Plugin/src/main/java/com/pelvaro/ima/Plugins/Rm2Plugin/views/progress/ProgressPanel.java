/*
 * Pairs a label with a progress bar and runs the subclass's run method on its own worker thread.
 * start creates and starts a new thread on each call; stop interrupts the current thread and
 * forgets it, so a second stop does nothing. Bar changes from advance, setValueLater, reset and
 * complete are queued to the event thread as PanelValueSetter objects.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.views.progress;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Component -- a Progress Panel.
 */
public abstract class ProgressPanel extends JPanel implements Runnable
{
    protected JLabel label;
    private JProgressBar bar = new JProgressBar();
    protected int step = 1;
    protected Thread worker;

    public ProgressPanel(String text, int min, int max)
    {
        label = new JLabel(text);
        bar.setMaximumSize(new Dimension(this.getMaximumSize().width, this.getPreferredSize().height));
        setLayout(new BorderLayout(5,5));
        // A FlowLayout alignment of 0 is FlowLayout.LEFT.
        JPanel p = new JPanel(new FlowLayout(0,5,5));
        p.add(label);
        p.add(bar);
        add(p,BorderLayout.CENTER);
        bar.setMaximum(max);
        bar.setMinimum(min);
    }

    public void setLabelText(String l)
    {
        label.setText(l);
    }

    /**
     * Enables or disables just the label and the bar.
     */
    public void setEnabled(boolean state)
    {
        label.setEnabled(state);
        bar.setEnabled(state);
    }

    public abstract void run();

    public void start()
    {
        worker = new Thread(this);
        worker.start();
    }

    public void stop()
    {
        if (worker!=null)
        {
            worker.interrupt();
            worker = null;
        }
    }

    /**
     * Reads the bar's current value now and queues that value plus step, e.g. a value of 3 with
     * step 2 queues 5.
     */
    public void advance()
    {
        SwingUtilities.invokeLater(new PanelValueSetter(this,bar.getValue()+step));
    }

    public void setStep(int value)
    {
        step = value;
    }

    public void setValueLater(int value)
    {
        SwingUtilities.invokeLater(new PanelValueSetter(this,value));
    }

    public void reset()
    {
        SwingUtilities.invokeLater(new PanelValueSetter(this,bar.getMinimum()));
    }

    public void complete()
    {
        SwingUtilities.invokeLater(new PanelValueSetter(this,bar.getMaximum()));
    }

    public int getMaximum()
    {
        return bar.getMaximum();
    }

    public String toString()
    {
        return "ProgressPanel : ";
    }

    // gives PanelValueSetter access to the private progress bar
    static JProgressBar getBar(ProgressPanel panel) {
        return panel.bar;
    }
}
