/*
 * Holds one run of repeated pattern letters cut by PatternTokenizer.nextToken, such as "MM" from
 * "dd/MM/yyyy"; firstChar gives the letter and length its count.
 */
package com.pelvaro.ima.Ext.Widgets.dateformat;

/**
 * Determines the pattern field
 */
class FieldToken extends PatternToken
{

    String text;
    private final PatternTokenizer tokenizer;

    FieldToken(PatternTokenizer owner, String text)
  {
        super(owner);
        this.tokenizer = owner;

        if (text == null) {
            throw new RuntimeException("null field string");

        } else {
            this.text = text;
        }
    }

    char firstChar()
  {
        return text.charAt(0);
    }

    int length()
  {
        return text.length();
    }
}
