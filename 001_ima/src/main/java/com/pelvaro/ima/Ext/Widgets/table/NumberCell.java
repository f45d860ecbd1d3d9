package com.pelvaro.ima.Ext.Widgets.table;

import java.text.NumberFormat;

import javax.swing.SwingConstants;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * An object which represents a numeric value on the screen, in a
 * TableSorter.
 *
 */

public class NumberCell implements Comparable
{
    /** The value of this cell. */
    protected int value;
    /** The text that will be put in the table cell. */
    protected String text;
    /** The alignment of the cell - default is right */
    protected int alignment = SwingConstants.RIGHT;

    /**
     * Construct a NumberCell, with the text formatted as a number
     * for the locale of ImaContext.
     * @param value the value of this item.
     */
    public NumberCell (int value)
    {
        this.value = value;
        // Formatted with the locale's grouping, e.g. 1234567 becomes "1,234,567" in an English
        // locale.
        text = NumberFormat.getNumberInstance (ImaContext.getLocale()).format (value);
    }

    /**
     * Constructs a NumberCell, with an arbitrary text message.
     * @param value the numeric value of this table cell
     * @param textMsg the text to represent the value
     */
    public NumberCell (int value, String textMsg)
    {
        this.value = value;
        // The text is free-form; comparisons between NumberCells still use value, not text.
        this.text = textMsg;
    }

    /**
     * Construct a NumberCell, with the text formatted as a number
     * for the locale of ImaContext.
     * @param value the value of this item.
     * @param alignment LEFT, CENTER, RIGHT

     */
    public NumberCell (int value, int alignment)
    {
        this (value);
        // Set after the delegated constructor, so it overrides the RIGHT default.
        this.alignment = alignment;
    }

    /**
     * Constructs a NumberCell, with an arbitrary text message.
     * @param value the numeric value of this table cell
     * @param textMsg the text to represent the value
     * @param alignment LEFT, CENTER, RIGHT
     */
    public NumberCell (int value, String textMsg, int alignment)
    {
        this (value, textMsg);
        this.alignment = alignment;
    }

    /**
     * Compares two table cells, based on their numerical value.
     * Any other object is compared by its string form.
     * @param o the object to compare with
     * @return whether one value is less than, equal to or greater than the other.
     */
    public int compareTo (Object o)
    {
        // Two NumberCells compare numerically, so 9 sorts before 10, unlike their strings.
        if (o instanceof NumberCell)
        {
            int otherCell = ((NumberCell) o).value;
            // Explicit comparison instead of subtraction, which can overflow, e.g.
            // Integer.MIN_VALUE minus 1 wraps to positive.
            return this.value < otherCell ? -1 : this.value == otherCell ? 0
                : +1;
        }
        // Mixed comparisons use string forms, including the two trailing spaces of right-aligned
        // cells; a null argument throws NullPointerException.
        return toString ().compareTo (o.toString ());
    }
    
    /** Returns the current alignment.  One of
     * LEFT, CENTER or RIGHT, constants defined on SwingConstants.
     * @return  the current alignment */
    public int getAlignment ()
    {
        return alignment;
    }

    /** Sets the alignment.  alignment is one of
     * LEFT, CENTER or RIGHT, constants defined on SwingConstants.
     * @param alignment the new alignment
     */
    public void setAlignment (int alignment)
    {
        // Not checked against LEFT, CENTER or RIGHT; it also changes toString and so string
        // comparisons.
        this.alignment = alignment;
    }
    
    /** Return the text of this cell.
     *
     * @return text of this cell
     */
    public String getText ()
    { return text; }

    /**
     * The padding applies only to RIGHT alignment; a null text is returned as null.
     */
    public String toString ()
    { 
        // a right aligned cell gets two trailing spaces
        if (alignment == SwingConstants.RIGHT && this.text != null)
            return text+"  ";
        else
            return text;
    }
}
