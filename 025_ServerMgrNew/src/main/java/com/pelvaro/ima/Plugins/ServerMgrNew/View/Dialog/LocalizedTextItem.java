package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

/**
 * Defining text item which can be displayed on localized combo box
 *
 */
public class LocalizedTextItem {
    /**
     * Text string
     */
    String text;
    
    /**
     * Key string
     */
    String key;

    /**
     * Constructor
     * @param translation display string
     * @param newValue display value
     */
    public LocalizedTextItem(String translation, String newValue) {
        // The display text is the localized form of the translation key. The key field keeps
        // newValue as given.
        text = com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize(translation);
        key = newValue;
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
        // Equality depends only on the display text. The key is ignored, so items that localize to
        // the same text compare equal.
        return b != null && text.equals(b.toString());
    }
}
