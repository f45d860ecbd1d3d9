package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * PlainDocument with restricted length and (optional) character
 * filtering. The filtering works by replacing characters that match
 * the filter pattern, with an empty string. So if the filter pattern
 * were "-" and the user typed "-a-b-", the contents here would end
 * up as "ab".
 *
 *
 */
class FilteredDocument extends PlainDocument {

   /**
    * Regex alternation: each listed character is removed on its own. PATH_FILTER also removes ':'
    * and '\'.
    */
   public static final String FILENAME_FILTER = "\\;|\\*|\\?|\\\"|\\<|\\>|\\||\\/";
   public static final String PATH_FILTER = FILENAME_FILTER + "|\\:|\\\\";

   protected int maxLength;
   protected String filterPattern = null;

   /**
    * Constructs the document with the default maximum length (255
    * characters) and no filter pattern.
    */
   public FilteredDocument() {
      // Default limit of 255 characters; no filter.
      maxLength = 255;
   }

   public FilteredDocument(int length) {
      this.maxLength = length;
   }

   public FilteredDocument(String filterPattern) {
      // Chains to the no-argument constructor so the 255 limit applies.
      this();
      this.filterPattern = filterPattern;
   }

   /**
    * A null pattern turns filtering off. The pattern is a regex, so an invalid one fails only when
    * text is inserted.
    */
   public void setFilterPattern(String pattern) {
      this.filterPattern = pattern;
   }

   public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
      if (str == null) {
         return;
      }
      if (filterPattern != null) {
         // Filtering runs before the length check, so only the characters that remain count toward
         // the limit.
         str = str.replaceAll(filterPattern, "");
      }
      // An insert that would exceed the limit is dropped whole, not truncated. With a limit of 80
      // and 78 characters present, pasting "a;b;c" under a ';' filter leaves "abc"; 78+3=81, so
      // nothing is inserted.
      if ((getLength() + str.length()) <= maxLength) {
         super.insertString(offset, str, a);
      }
   }
}
