package com.pelvaro.ima.Ext.Widgets.labeltext;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.text.BreakIterator;
import java.util.Locale;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.TabExpander;
import javax.swing.text.Utilities;
import javax.swing.text.WrappedPlainView;

/**
 * Wrapped plain view that, when wrapping by words, breaks lines at
 * the line break boundaries of the default locale.
 */
public class WordWrapPlainView extends WrappedPlainView {
    private BreakIterator lineBreaker;
    private boolean wrapWords;
    /**
     * The x origin of the last painted allocation, used as the tab origin when measuring. It is 0
     * until the first paint.
     */
    private int lastX;

    /**
     * This constructor leaves wrapWords false, so lines break at any character.
     */
    public WordWrapPlainView(Element element) {
        super(element);
        lineBreaker = BreakIterator.getLineInstance(Locale.getDefault());
    }

    public WordWrapPlainView(Element element, boolean wordWrap) {
        super(element, wordWrap);
        this.wrapWords = wordWrap;
        lineBreaker = BreakIterator.getLineInstance(Locale.getDefault());
    }

    protected int calculateBreakPosition(int p0, int p1) {
        Component c = getContainer();
        FontMetrics fm = c.getFontMetrics(c.getFont());

        try {
            Document doc = getDocument();
            doc.getText(p0, p1 - p0, getLineBuffer());
        } catch (BadLocationException e) { //ignore
        }

        int nb;
        if(wrapWords) {
            // Both helpers return an offset relative to p0, so p0 is added back.
            nb = p0 + findWordBreak(getLineBuffer(), fm, lastX, lastX + getWidth(), this, p0);
        } else {
            nb = p0 + Utilities.getTabbedTextOffset(
                    getLineBuffer(), fm, lastX, lastX + getWidth(), this, p0, false);
        }
        return nb;
    }

    public void paint(Graphics g, Shape a) {
        lastX = ((Rectangle) a).x;
        super.paint(g, a);
    }


    private int findWordBreak(Segment s,
                              FontMetrics metrics,
                              int x0,
                              int wrapWidth,
                              TabExpander tabEx,
                              int startOffset) {
        //store the shared original index of the segment
        int startIndex= s.getIndex();

        //Getting supposed break position, which results in
        //whole characters.
        int nb = Utilities.getTabbedTextOffset(s,
                metrics, x0,
                wrapWidth,
                tabEx, startOffset, false);

        // getTabbedTextOffset without rounding counts only characters that fully fit. breakPos is
        // clamped to the last character of the segment.
        int breakPos = s.offset + Math.min(
                nb,
                s.count - 1);
        
        //load the text to the word breaker
        lineBreaker.setText(s);
        
        //iterate over every character from back to front and
        //check whether is boundary according to the word break
        //strategy. If true then break there.
        for( int i = breakPos; i >= s.offset ; i-- ){
            
            boolean isWordBoundary = false;
            // A boundary at i+1 means the line may end after character i.
            if ( i < s.offset + s.count -1 ) {
                isWordBoundary = lineBreaker.isBoundary(i+1);
            } else {
                //last character: break only after whitespace
                isWordBoundary = Character.isWhitespace(s.array[i]);
            }
            
            // At breakPos, the first character that does not fit, a break is taken only after
            // whitespace, which may overflow. If no boundary is found, nb keeps the character-fit
            // offset and the word is split.
            if ( isWordBoundary && 
                    ( i < breakPos || Character.isWhitespace(s.array[i])) ) {
                nb = i - s.offset + 1;
                break;
            }
        }
        
        // The line buffer is shared, and setText moves its index, so the caller's index is put
        // back.
        try{
            //restore the index to the initial one!
            s.setIndex(startIndex);
        }
        catch(IllegalArgumentException e) {
            //ignore
        }
        
        return nb;
    }
}
