package com.pelvaro.ima.Ext.Widgets.dateformat;

/**
 * Tokens for the SimpleDateFormat.  A token is either a pattern field or a separator
 *
 */
abstract class PatternToken
{

    /**
     * Every token keeps the tokenizer that produced it.
     */
    private final PatternTokenizer owner;

    PatternToken(PatternTokenizer owner)
  {
        this.owner = owner;
    }
}
