package com.pelvaro.ima.Ext.Widgets.dateformat;

import java.text.CharacterIterator;
import java.text.SimpleDateFormat;
import java.text.StringCharacterIterator;

/**
 * Class for tokenising the SimpleDateFormat pattern.
 *
 */
class PatternTokenizer
{

    protected CharacterIterator chars;
    private final TimeSelector owner;

    /**
     * Constructor
     * @param owner specifies the owner of the pattern
     * @param sdf specifies the SimpleDateFormat to be used
     */
    PatternTokenizer(TimeSelector owner, SimpleDateFormat sdf)
  {

        this.owner = owner;
        String pattern = sdf.toPattern();
        chars = new StringCharacterIterator(pattern);

        // For an empty pattern current() is already DONE, so hasMore is false from the start.
        chars.first();
    }

    /**
     * Method to determine when there are more characters in the SimpleDateFormat pattern to be processed
     */
    boolean hasMore()
  {

        return (chars.current() != CharacterIterator.DONE);
    }

    /**
     * Returns the next token of the pattern, or null when the pattern is exhausted
     */
    PatternToken nextToken()
  {

        if (!hasMore()) {
            return null;
        }

        PatternToken token = null;
        StringBuffer tokenString = new StringBuffer();

        // A field is a run of one repeated letter: "yyyy-MM" yields "yyyy", "-", "MM".
        if (Character.isLetter(chars.current())) {

            char tempChar = chars.current();

            do {
                tokenString.append(tempChar);
            } while ((tempChar = chars.next()) == tokenString.charAt(0));

            token = new FieldToken(this, tokenString.toString());

        } else {

            char tempChar = chars.current();
            boolean inSpecialChunk = false;

            // A separator runs until the next letter outside quotes; quoted letters stay in the
            // separator.
            while (tempChar != CharacterIterator.DONE
                   && (! Character.isLetter(tempChar) || inSpecialChunk))
            {

                // A quote toggles quoting, and a doubled quote adds one literal quote without
                // toggling: "'o''clock'" gives o'clock.
                if (tempChar == '\'')
                {
                    inSpecialChunk = !inSpecialChunk;
                    tempChar = chars.next();

                    if (tempChar == '\'')
                    {
                        tokenString.append(tempChar);
                        tempChar = chars.next();
                        inSpecialChunk = !inSpecialChunk;
                    }

                } else {
                    tokenString.append(tempChar);
                    tempChar = chars.next();
                }

            }

            token = new SeparatorToken(this, tokenString.toString());
        }

        return token;
    }
}
