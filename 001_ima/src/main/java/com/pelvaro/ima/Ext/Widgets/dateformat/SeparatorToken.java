/*
 * Holds the literal text between pattern fields built by PatternTokenizer.nextToken, quotes
 * stripped and '' kept as one quote: "'o''clock'" gives "o'clock".
 */
package com.pelvaro.ima.Ext.Widgets.dateformat;

/**
 * Determines the pattern separator
 */
class SeparatorToken extends PatternToken
{

    String text;
    private final PatternTokenizer tokenizer;

    SeparatorToken(PatternTokenizer owner, String text)
  {
        super(owner);
        this.tokenizer = owner;

        if (text == null) {
            throw new RuntimeException("null separator string");

        } else {
            this.text = text;
        }
    }
}
