package com.pelvaro.ima.Ext.Widgets.labeltext;

import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.BreakIterator;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.accessibility.AccessibleContext;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.plaf.TextUI;

/**
 * A read-only text area styled as a label that wraps its text
 * over multiple lines.
 */
public class LabelTextArea
        extends JTextArea
        implements FocusListener {

    /**
     * Used for sub-classed label components that prefer not to take
     * advantage of Swings default label font.
     */
    public boolean useDefaultFont = true;

    /**
     * The number of lines required to fully display the text in
     * the label without clipping.
     */
    private int lineCount;

    /**
     * The minimal size the label is allowed to be.
     */
    private Dimension minimumSize;

    /**
     * Sets the look and feel for this object"s label peer.
     */
    public LabelTextArea() {
        super();

        // setup the label look and feel
        setUI(new LabelTextAreaUI());
        // updateUI is overridden to only invalidate, so this keeps the LabelTextAreaUI installed
        // above.
        updateUI();

        // check if we should override if the labels should get focus
        boolean labels_get_focus = ImaContext.getProfile().getBoolean("labelsGetFocus", false);
        setLineWrap(true);
        setWrapStyleWord(true);

        // keep the label from taking focus or highlighting unless configured
        super.setEnabled(labels_get_focus);
        if (labels_get_focus) {
            setFocusable(true);
        }
        setEditable(false);
        setRequestFocusEnabled(false);
        // With no highlighter, no selection is ever painted.
        setHighlighter(null);
        setCaret(new NoDragCaret(this));
        // No caret is shown, so the text UI keeps no width for one and the text wraps as counted.
        putClientProperty("caretWidth", 0);
        setBorder(new FocusDashedBorder(this));
        addFocusListener(this);

        applyLabelStyle();
    }

    public LabelTextArea(String text) {
        this(); // setup look and feel
        // Taken before any text is set, so it is the size of the empty area in the default font.
        // The sizing constructor uses it as a floor.
        minimumSize = getMinimumSize();
        setText(text);
    }

    public LabelTextArea(String text, int maxWidth) {
        this(text, maxWidth, null);
    }

    /**
     * Creates a multiline swing label with proper line wrapping.
     *
     * @param text         - The text to display in the label.
     * @param maxLineWidth - The maximum width for the widest line.
     * @param font         - The font to use on the label
     */
    public LabelTextArea(String text, int maxLineWidth, Font font) {
        this(text);

        if (font != null) {
            useDefaultFont = false;
            // useDefaultFont is cleared first, so later applyLabelStyle calls from setUI or
            // addNotify keep this font.
            setFont(font);
        }

        int width = 0;
        int height = 0;

        // Empty text leaves lineCount at 0 and sets no preferred size. Null text throws here.
        if (text.length() <= 0) {
            return;
        }


        FontMetrics fontMetrics = getFontMetrics(getFont());
        lineCount = 0;
        String[] lines;
        int widestLineWidth = 0;
        int character_length = 0;
        BreakIterator lineBreaker = BreakIterator.getLineInstance(Locale.getDefault());

        // Determine how many carriage returns and track where they are
        int charIter = 0;
        int returnCount = 1; // always at least whole string
        charIter = text.indexOf('\n');
        // Every newline is found, including one at index 0. Both loops share this test,
        // so the count and the split stay in step.
        while (charIter >= 0) {
            returnCount++;
            charIter = text.indexOf('\n', charIter + 1);
        }

        lines = new String[returnCount];

        int index = 0;
        int oldIndex = 0;
        charIter = text.indexOf('\n');
        while (charIter >= 0) {
            lines[index++] = text.substring(oldIndex, charIter);
            // Moves both the slice start and the search position past the newline.
            oldIndex = charIter += 1;
            charIter = text.indexOf('\n', charIter);
        }
        lines[index] = text.substring(oldIndex);

        // leave 10 pixels for the border
        maxLineWidth = maxLineWidth - 10;

        for (int i = 0; i < returnCount; i++) {
            lineBreaker.setText(lines[i]);
            int start = lineBreaker.first();
            int end = lineBreaker.next();
            lineCount++;
            int current_line_length = 0;
            while (end != BreakIterator.DONE) {

                // Measures one break-iterator segment, usually a word with its trailing space.
                int current_char_length = fontMetrics.stringWidth(lines[i].substring(start, end));
                if (current_line_length > 0) {
                    // A segment that would reach the limit starts a new line, unless the current
                    // line is still empty.
                    if (current_line_length + current_char_length >= maxLineWidth) {
                        widestLineWidth = Math.max(widestLineWidth, current_line_length);
                        lineCount++;
                        current_line_length = 0;
                    }
                }

                // This runs at most once because of the break. A segment wider than the line adds
                // width / limit extra lines and keeps the remainder. Example: a 400 px segment
                // with a 190 px limit adds 2 lines and leaves 20.
                while (current_line_length + current_char_length >= maxLineWidth) {
                    // Once any segment overflows, the widest line is pinned to the full width.
                    widestLineWidth = maxLineWidth + 10;
                    lineCount += (current_char_length / maxLineWidth);
                    current_line_length = current_char_length % maxLineWidth;
                    break;
                }

                // A segment is only added when it fits.
                if (current_line_length + current_char_length < maxLineWidth) {
                    current_line_length += current_char_length;
                }

                start = end;
                end = lineBreaker.next();
            }
            widestLineWidth = Math.max(widestLineWidth, current_line_length);
        }

        // restore the full width
        maxLineWidth = maxLineWidth + 10;
        // Example: 3 lines at font height 16 give 48.
        int totalHeight = lineCount * fontMetrics.getHeight();

        // don't allow the label to be smaller than the minimum width
        width = Math.max(widestLineWidth, minimumSize.width);
        height = Math.max(totalHeight, minimumSize.height);

        // Add the insets to the calculated width and height
        Insets defaultInsets = getBorder().getBorderInsets(this);
        width += defaultInsets.left + defaultInsets.right;
        height += defaultInsets.top + defaultInsets.bottom;

        // The preferred size is fixed from this one measurement. Later setText calls do not
        // recompute it.
        setPreferredSize(new Dimension(width, height));
    }

    public void addNotify() {
        super.addNotify();
        // Label style is reapplied here and in setUI, because installing a UI or peer can reset
        // the font and colors.
        applyLabelStyle();
    }

    public void setUI(TextUI ui) {
        super.setUI(ui);
        applyLabelStyle();
    }


    private void applyLabelStyle() {
        if (useDefaultFont) {
            setFont(UIManager.getFont("Label.font"));
        }
        setDisabledTextColor(UIManager.getColor("Label.foreground"));

        // Non-opaque, so the parent background shows through as for a label.
        setOpaque(false);
    }

    /**
     * Intentionally ignored. The enabled state is fixed in the constructor through
     * super.setEnabled.
     */
    public void setEnabled(boolean enabled) {
        // do nothing
    }

    public void updateUI() {
        // Look-and-feel changes only invalidate. They do not replace the custom UI.
        invalidate();
    }

    /**
     * Returns the number of lines required to accurately display this
     * label component without any clipping.
     */
    public int getWrappedLineCount() {
        return lineCount;
    }


    public void focusGained(FocusEvent e) {
        // Repaints so the dashed focus border appears or disappears.
        repaint();
    }


    public void focusLost(FocusEvent e) {
        repaint();
    }

    public void setText(String text) {
        super.setText(text);
        // The accessible name always mirrors the full current text.
        getAccessibleContext().setAccessibleName(getText());
    }

    public void append(String str) {
        super.append(str);
        getAccessibleContext().setAccessibleName(getText());
    }

    /**
     * Get the AccessibleContext of this object
     *
     * @return the AccessibleContext of this object
     */
    public AccessibleContext getAccessibleContext() {
        // Created lazily so the area reports itself with the LABEL role.
        if (accessibleContext == null) {
            accessibleContext = new LabelAccessibleContext(this);
        }
        return accessibleContext;
    }

    // static methods

    /**
     * Utility method to convert original string with & characters
     * to HTML with <u> tag.
     */
    public static String toHtmlWithMnemonic(String original, boolean showMnemonics) {
        String htmlString = MnemonicUtil.stripMnemonics(original);
        int index;
        // The mnemonic index is applied to the stripped text, and the character at that index is
        // underlined. Both branches open html and p with no closing tags.
        if (showMnemonics && ((index = MnemonicUtil.getMnemonicIndex(original)) >= 0)) {
            StringBuffer sb = new StringBuffer(htmlString.substring(0, index));
            sb.append("<u>");
            sb.append(htmlString.substring(index, index + 1));
            sb.append("</u>");
            if (index + 1 < htmlString.length()) {
                sb.append(htmlString.substring(index + 1));
            }
            htmlString = sb.toString();
            htmlString = "<html><p>" + htmlString;
        } else {
            htmlString = "<html><p>" + htmlString;
        }
        return htmlString;
    }

    /**
     * Breaks down long lines and replaces spaces with appropriate
     * line feed characters.
     */
    public static String wrapToWidth(String original, int maxWidth) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // Widths are measured with the default label font, not any custom font on the component.
        FontMetrics metrics = toolkit.getFontMetrics(UIManager.getFont("Label.font"));
        // StringTokenizer drops empty tokens, so runs of spaces collapse to one. Each word is
        // measured with one trailing space.
        StringTokenizer tokenizer = new StringTokenizer(original, " ");
        String word;
        String newString = "";
        IntValue spaceLeftOnLine = new IntValue(maxWidth);
        int wordLength, spaceLeftAfterWord;

        while (tokenizer.hasMoreElements()) {
            word = tokenizer.nextToken() + " ";
            wordLength = metrics.stringWidth(word);

            // A word wider than a whole line is split per character. It continues from the space
            // left on the current line.
            if (wordLength > maxWidth) {
                // the word is wider than a line: break it character by character
                newString += breakLongWord(word, spaceLeftOnLine, maxWidth,
                                           metrics);
            } else if (wordLength > spaceLeftOnLine.value) { // wrap word
                // The trailing space is trimmed before the newline. The new line's remaining space
                // is maxWidth minus this word. Example: maxWidth 100 and words 40, 40, 40 wide put
                // the third word on line two, with 60 left.
                newString = newString.trim() + "\n";
                spaceLeftAfterWord = maxWidth;
                newString += word;
                spaceLeftOnLine.value = spaceLeftAfterWord - wordLength;
            } else {
                newString += word;
                spaceLeftAfterWord = spaceLeftOnLine.value - wordLength;
                spaceLeftOnLine.value = spaceLeftAfterWord;
            }
        }

        // The trim removes the last word's trailing space and any leading newline.
        return newString.trim();
    }


    /**
     * Breaks down long words and returns string with appropriate newlines,
     * starting with the space still available on the current line.
     */
    private static String breakLongWord(String longWord,
                                        IntValue spaceAvailableOnLine,
                                        int lineWidth,
                                        FontMetrics metrics) {
        String brokenPiece = "";
        char character;
        int charLength, spaceLeft;

        // spaceAvailableOnLine is shared with the caller, so the space left after the word carries
        // over to the next word.
        for (int i = 0; i < longWord.length(); i++) {
            character = longWord.charAt(i);
            charLength = metrics.stringWidth(Character.toString(character));

            // A newline goes before any character that does not fit. A character wider than the
            // whole line still gets its own line.
            if (charLength > spaceAvailableOnLine.value) { // wrap character
                spaceLeft = lineWidth;
                brokenPiece += ("\n");
                spaceAvailableOnLine.value = spaceLeft;
            }
            brokenPiece += character;
            spaceAvailableOnLine.value = spaceAvailableOnLine.value - charLength;
        }

        return brokenPiece;
    }
}
