package com.pelvaro.ima.Plugins.Rm2Plugin.combo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.ComboBoxModel;

/**
 * Extension of the JComboBox that fits its width to the entries of its model.
 */

public class AutoSizeComboBox extends EscapeAwareComboBox
{

    /**
     * The size computed by fitWidth(). getSize() returns the larger of this
     * size and the component's actual size.
     */
    protected Dimension cachedSize;

    /**
     * Width applied at the start of every fitWidth() call, before any entries are measured.
     */
    protected int fixedWidth;

    /**
     * Constructs an empty combo with the given base width.
     */
    public AutoSizeComboBox(int baseWidth)
    {
        super();
        cachedSize = new Dimension(0, 0);
        fixedWidth = baseWidth;

    }

    /**
     * Constructs instance of the combo with the given combo box model.
     */
    public AutoSizeComboBox(ComboBoxModel model, int baseWidth)
    {
        super(model);
        cachedSize = new Dimension(0, 0);
        fixedWidth = baseWidth;

    }

    /**
     * Constructs an instance of the combo with an array of objects in the
     * combo box.
     */
    public AutoSizeComboBox(Object[] items, int baseWidth)
    {
        super(items);
        cachedSize = new Dimension(0, 0);
        fixedWidth = baseWidth;

    }

    /**
     * Constructs instance of the combo with a vector in the combo box.
     */
    public AutoSizeComboBox(Vector items, int baseWidth)
    {
        super(items);
        cachedSize = new Dimension(0, 0);
        fixedWidth = baseWidth;

    }

    /**
     * Helper method that applies the given width, and the readjusts the
     * preferred sizes to be the current height of the combo.
     */
    protected void applyWidth(int width)
    {
        // Height is kept from the current preferred size; only the width changes.
        Dimension d = new Dimension(width, getPreferredSize().height);
        setPreferredSize(d);
        setMaximumSize(d);

        setSize(d);
        setLightWeightPopupEnabled(false);
    }

    /**
     * fit the width of the JComboBox from the current data model. Entries
     * that are Strings or Components are measured.
     */
    public void fitWidth()
    {
        // The base width is applied even when the model is null or empty. In that case cachedSize
        // is left as it was.
        applyWidth(fixedWidth);

        ComboBoxModel model = this.getModel();

        if (model == null)
        {
            return;
        }
        int count = model.getSize();

        // there is no data loaded yet...
        if (count == 0)
        {
            return;
        }

        // go thru the data model to get the String Length, and adjust
        // comboBox size.
        FontMetrics fontMetrics = this.getFontMetrics(this.getFont());
        int pixels = 0;

        int maxPixels = 0;
        // Entries that are neither Strings nor Components, null included, are not measured.
        for (int index = 0; index < count; index++)
        {
            Object entry = model.getElementAt(index);

            if (entry instanceof String)
            {
                String entryString = (String) entry;
                pixels = fontMetrics.stringWidth(entryString);
                if (maxPixels < pixels)
                {
                    maxPixels = pixels;
                }
            }
            else if (entry instanceof Component)
            {
                pixels = ((Component) entry).getPreferredSize().width;
                if (maxPixels < pixels)
                {
                    maxPixels = pixels;
                }
            }
        } // for all the elements loop ends

        // 16 pixel for the drop down arrow
        maxPixels += fontMetrics.charWidth(' ');
        // Example: a widest entry of 120 pixels with a 4-pixel space gives 120 + 4 + 16 = 140.
        maxPixels += 16;
        double fcwComboBoxHeight = this.getPreferredSize().getHeight();
        // Only the maximum size and cachedSize take the fitted width; the preferred size stays at
        // the base width set above.
        cachedSize = new Dimension(maxPixels, (int) fcwComboBoxHeight);
        setMaximumSize(cachedSize);
    }

    /**
     * Only widths are compared. When the actual width is not larger, cachedSize is returned whole,
     * including its height.
     */
    public synchronized Dimension getSize()
    {
        Dimension superSize = super.getSize();
        if ((superSize != null) && (superSize.getWidth() > cachedSize.getWidth()))
        {
            return superSize;
        }
        else
        {
            return cachedSize;
        }
    }

    /**
     * Returns a string naming this kind of combo box.
     *
     * @return string value for the class name.
     */
    public String toString()
    {
        return "JDynamicComboBox : "; //$NON-NLS-1$

    }
}
