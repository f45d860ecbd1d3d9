package com.pelvaro.ima.Ext.Widgets.table;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 *
 * A TextCell is a table Cell which may
 * have an associated icon, and has a text value.
 * Its string form is its text, and it is sorted on that text.
 */
public class TextCell extends IconCell
{

    private String text = "";
    public String getText () { return text; }
    /**
     * Null becomes "", so toString and compareTo never see null text.
     */
    public void setText (String text)
    { this.text = text == null ? "" : text; }
    
    private int width = 10;
    public int getWidth ()
    {
        return width;
    }
    
    public void setWidth(int w)
    {
        width = w;
    }

    
    /** Default constructor */
    public TextCell ()
    {
    }

    /** Construct a Icon cell with a given icon, and no text value */
    public TextCell (Icon icon)
    {
        // The text stays "" when only an icon is given.
        super (icon);
    }
    
    public TextCell (String text)
    {
        this ();
        setText (text);
    }
    
    /** Construct a Text Cell with an icon and a text value */
    public TextCell (Icon icon, String text)
    {
        this (icon);
        setText (text);
    }
    
    /** get object in string form.
     *
     * @return text which was used as a value for this table cell
     */
    public String toString () { return getText (); }

    /** Comparison defaults to textual comparison, using the
     * collator of ImaContext on the string forms of both objects.
     * @return 0 if equal, negative if this sorts before o, positive otherwise
     */
    public int compareTo (Object o)
    {
        // Collator order is locale-aware; any object is compared by its string form, and a null
        // argument throws.
        return ImaContext.getCollator ().compare (toString (), o.toString ());
    }

    public boolean equals (Object o)
    {
        // Equality follows the collator: objects whose string forms collate equal are equal,
        // whatever their class.
        return o != null && compareTo (o) == 0;
    }

    public int hashCode ()
    {
        return ImaContext.getCollator ().getCollationKey (toString ()).hashCode ();
    }
}
