package com.pelvaro.ima.Ext.UserSAL;

// Argument type of OrderedGroup's package-level constructor.
class Token
{

    /**
     * Holds no state. Only its type is used.
     */
    public Token()
    {
    }
}
