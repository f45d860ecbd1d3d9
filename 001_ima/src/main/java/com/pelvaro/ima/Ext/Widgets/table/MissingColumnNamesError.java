package com.pelvaro.ima.Ext.Widgets.table;

/**
 <i>Use of this class by external clients is unsupported.</i>
 */

class MissingColumnNamesError extends Error
{
    public MissingColumnNamesError (String classname)
    {
        // The message names the row class lacking the static getColumnNames method.
        super ("Your implementation of IMATableRow,\n"+classname+", must implement\n"
            + "public static String[] getColumnNames ().");

    }
}
