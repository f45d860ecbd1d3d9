package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

/**
 * Defining item which can be displayed on localized combo box
 *
 */
public class LocalizedIntItem {
    /**
     * Text string
     */
    String text;
    
    /**
     * Containing integer value
     */
    int value;

    /**
     * Constructor
     * @param translation display string
     * @param newValue display value
     */
    public LocalizedIntItem(String translation, int newValue) {
        // The display text is the localized form of the given key, not the key itself.
        text = com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize(translation);
        value = newValue;
    }

    /**
     * Overriding Object method to get text
     * @return the text for displaying
     */
    public String toString() {
        return text;
    }

    /**
     * Overriding Object method for comparison
     * @return the comparison result
     */
    public boolean equals(Object b) {
        // Equality depends only on the display text. The value is ignored, so two items with the
        // same text and different values are equal.
        return b != null && text.equals(b.toString());
    }
}
