package com.pelvaro.ima.Ext.Widgets.table;

/**
 <i>Use of this class by external clients is unsupported.</i>
 */

class TypeMismatchException extends RuntimeException
{
    private Class expected, actual;

    /** Construct an error with expected versus actual types */
    public TypeMismatchException (Class expected, Class actual)
    {
        this.expected = expected;
        this.actual = actual;
    }

    public String getMessage ()
    {
        // Built when read, e.g. "should be java.lang.String, but is java.lang.Integer"; both
        // classes must be non-null.
        return "should be "+expected.getName ()+", but is "+actual.getName ();
    }
}
