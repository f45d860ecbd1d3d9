package com.pelvaro.ima.Ext.Framework.Tools;

import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import com.pelvaro.ima.Ext.Framework.callbacks.ScrollHandler;
import com.pelvaro.ima.Ext.Widgets.list.DualListPanel;

/**
 * Helpers for localized labels that carry a mnemonic marker.
 * <p>
 * An ampersand marks the character after it as the mnemonic, as in "&amp;Add" or "C&amp;olumn";
 * a doubled ampersand stands for one literal ampersand, and an ampersand before white space or at
 * the end is plain text. Only the first marker counts; every marker is removed from the shown
 * text. East Asian labels put the mnemonic in an accelerator suffix such as "File(&amp;F)" or
 * "Open(&amp;O)...": the shown text keeps "(F)" with F underlined, and stripAcceleratorSuffix drops
 * the whole suffix where no mnemonic is shown.
 */
public class MnemonicUtil
{
    /**
     * Returns the text with its mnemonic markers removed, or null for null.
     */
    public static String stripMnemonics(String text)
    {
        if (text == null || text.indexOf('&') < 0)
            return text;
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Drops a marker, keeps the character after it; "&&" keeps one ampersand.
            if (c == '&' && i + 1 < text.length() && !Character.isWhitespace(text.charAt(i + 1)))
                c = text.charAt(++i);
            buf.append(c);
        }
        return buf.toString();
    }

    /**
     * Returns the text with its mnemonic markers and any trailing accelerator suffix, "(&amp;X)" or
     * "(X)" with X a capital letter or a digit, removed. Dots, colons and spaces after the suffix
     * stay; spaces before it go.
     */
    public static String stripAcceleratorSuffix(String text)
    {
        text = stripMnemonics(text);
        if (text == null)
            return null;
        int end = text.length();
        while (end > 0 && ".: \u2026\uff1a".indexOf(text.charAt(end - 1)) >= 0)
            end--;
        if (end >= 3 && text.charAt(end - 1) == ')' && text.charAt(end - 3) == '('
            && (Character.isUpperCase(text.charAt(end - 2)) || Character.isDigit(text.charAt(end - 2)))) {
            int start = end - 3;
            while (start > 0 && text.charAt(start - 1) == ' ')
                start--;
            // A label that is nothing but the suffix is left as it is.
            if (start > 0)
                return text.substring(0, start) + text.substring(end);
        }
        return text;
    }

    /**
     * Returns the index of the mnemonic character in the stripped text, or -1 when the text has
     * no marker.
     */
    public static int getMnemonicIndex(String text)
    {
        if (text == null)
            return -1;
        int shown = 0;
        for (int i = 0; i < text.length(); i++, shown++) {
            if (text.charAt(i) == '&' && i + 1 < text.length() && !Character.isWhitespace(text.charAt(i + 1))) {
                if (text.charAt(i + 1) != '&')
                    return shown;
                i++;
            }
        }
        return -1;
    }

    /**
     * Returns the mnemonic character in upper case, or ' ' when the text has no marker.
     */
    public static char getMnemonicChar(String text)
    {
        int index = getMnemonicIndex(text);
        return index < 0 ? ' ' : Character.toUpperCase(stripMnemonics(text).charAt(index));
    }

    /**
     * Returns the key code of the mnemonic, or KeyEvent.VK_UNDEFINED (0) when the text has no
     * marker.
     */
    public static int getMnemonic(String text)
    {
        int index = getMnemonicIndex(text);
        return index < 0 ? KeyEvent.VK_UNDEFINED
                         : KeyEvent.getExtendedKeyCodeForChar(stripMnemonics(text).charAt(index));
    }

    /**
     * Gives a button or menu the mnemonic of the text and underlines the marked character. The
     * button should already show the stripped text. Text without a marker clears the mnemonic.
     */
    public static void setHotKey(AbstractButton button, String text)
    {
        button.setMnemonic(getMnemonic(text));
        // After setMnemonic, which resets the underline to the first match of the key.
        int index = getMnemonicIndex(text);
        if (index >= 0 && button.getText() != null && index < button.getText().length())
            button.setDisplayedMnemonicIndex(index);
    }

    /**
     * Gives a label the mnemonic of the text and underlines the marked character. The label moves
     * focus to the component set with setLabelFor.
     */
    public static void setHotKey(JLabel label, String text)
    {
        label.setDisplayedMnemonic(getMnemonic(text));
        int index = getMnemonicIndex(text);
        if (index >= 0 && label.getText() != null && index < label.getText().length())
            label.setDisplayedMnemonicIndex(index);
    }

    /**
     * Stores the mnemonic key (moveUp) and the index of the marked character (moveDown) on an
     * action or form control; the buttons and menu items built from it apply them.
     */
    public static void setHotKey(ScrollHandler target, String text)
    {
        target.moveUp(getMnemonic(text));
        target.moveDown(getMnemonicIndex(text));
    }

    /**
     * Gives the two list captions of a dual list their mnemonics, from the available and the
     * configured caption texts.
     */
    public static void setHotKeyPair(DualListPanel panel, String availableText, String configuredText)
    {
        // A char of 0 leaves a caption without a mnemonic; ' ' would bind the space key.
        char available = getMnemonicChar(availableText), configured = getMnemonicChar(configuredText);
        panel.swapChars(available == ' ' ? 0 : available, configured == ' ' ? 0 : configured);
        panel.swapItems(getMnemonicIndex(availableText), getMnemonicIndex(configuredText));
    }
}
