/*
 * Pairs an IntegerField with a ValueAdjuster in a left-aligned row and registers itself as the
 * adjuster's step listener. The current value lives only in the field, while min, max, step and
 * wrap here govern stepping.
 */
package com.pelvaro.ima.Ext.Widgets.numeric;

import com.pelvaro.ima.Ext.Widgets.spinner.StepListener;
import com.pelvaro.ima.Ext.Widgets.spinner.ValueAdjuster;

import java.awt.FlowLayout;
import java.text.NumberFormat;

import javax.swing.JPanel;
import javax.swing.text.Document;

/**
 * A class with a custom editor for formatted integers, stepped up and down
 * by an attached value adjuster.
 */
public class NumericSpinner extends JPanel implements StepListener
{
    protected IntegerField spinner;
    protected ValueAdjuster adjuster;

    protected int min = 0, max = Integer.MAX_VALUE, step = 1;
    protected boolean wrap = true;

    protected int target = 0;

    /**
     * Only applicable to the subclasses that build their own GUI.
     */
    protected NumericSpinner()
    {
	// Leaves spinner and adjuster null, so a subclass must assign both before any method here is
	// called.
	;
    }

/**
 * Construct a numeric spinner with value 0 and range {min...max}.
 */

    public NumericSpinner(int min, int max, int step)
    {
	this(0, 2, min, max, step, true);
    }

/**
 * Construct a numeric spinner.
 */

    public NumericSpinner(int value, int maxDigits, int min, int max, 
			  int step, boolean wrap)
    {
	this.min = min;
	this.max = max;
	this.step = step;
	this.wrap = wrap;

        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

	NumberFormat nf = NumberFormat.getInstance();
	// Makes getValue's parse stop at a decimal separator.
	nf.setParseIntegerOnly(true);

	spinner = new IntegerField(value, maxDigits, nf, min, max);
	adjuster = new ValueAdjuster(18, 200, 100);
	adjuster.setStepListener(this);

	add(spinner);
	add(adjuster);
    }

    public void increment()
    {
	int next = spinner.getValue() + step;
	if (wrap) {
	    // Wrapping jumps to min, not by the overshoot: with min 0, max 10 and step 3, the value 9
	    // gives 12 and then 0.
	    if (next > max) { next = min; }
	    spinner.setValue(next);
	} else {
	    // Without wrap an overshooting step is dropped, so 9 stays 9.
	    if (next <= max) { spinner.setValue(next); }
	}
    }

    public void decrement()
    {
	int next = spinner.getValue() - step;
	if (wrap) {
	    // Mirrors increment: an undershoot lands on max.
	    if (next < min) { next = max; }
	    spinner.setValue(next);
	} else {
	    if (next >= min) { spinner.setValue(next); }
	}
    }

    public void setValue(int value)
    {
	spinner.setValue(value);
    }

    public int getValue()
    {
	// An empty field reads as the document minimum.
	return spinner.getValue();
    }

    public boolean isAtTarget()
    {
	return spinner.getValue() == target;
    }

    public void setTarget(int t)
    {
	target = t;
    }

    public void setEnabled(boolean e)
    {
	// applyEnabled also sets editability and background, which setEnabled alone would not.
	spinner.applyEnabled(e);
	adjuster.setEnabled(e);
    }

    public Document getDocument()
    {
        return spinner.getDocument();
    }

    public void requestFocus()
    {
        spinner.requestFocus();
    }

}
