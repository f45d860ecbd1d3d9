/*
 * Named short constants for entry types and flags. The type codes run from 1 to 16 and from 19 to
 * 25. The FLAG_ values are plain numbers rather than single bits, so they are compared as values
 * and are not combined with OR.
 */
package com.pelvaro.ima.Ext.UserSAL;

public class TypeFlags
{

    public TypeFlags()
    {
    }

    /**
     * Codes 17 and 18 are not defined between TYPE_ANY and TYPE_WELLKNOWN.
     */
    public static final short TYPE_USER = 1;
    public static final short TYPE_GROUP = 2;
    public static final short TYPE_COMPUTER = 3;
    public static final short TYPE_DOMAIN = 4;
    public static final short TYPE_OU = 5;
    public static final short TYPE_CONTACT = 6;
    public static final short TYPE_ALIAS = 7;
    public static final short TYPE_FOLDER = 8;
    public static final short TYPE_SERVICE = 9;
    public static final short TYPE_PRINTER = 10;
    public static final short TYPE_SHARE = 11;
    public static final short TYPE_LOCAL = 12;
    public static final short TYPE_ROLE = 13;
    public static final short TYPE_GLOBAL = 14;
    public static final short TYPE_BUILTIN = 15;
    public static final short TYPE_ANY = 16;
    public static final short TYPE_WELLKNOWN = 19;
    public static final short TYPE_ORG = 20;
    public static final short TYPE_SITE = 21;
    public static final short TYPE_ORGUNIT = 22;
    public static final short TYPE_LOCALITY = 23;
    public static final short TYPE_COUNTRY = 24;
    public static final short TYPE_ALIASED = 25;
    /**
     * FLAG_ENABLED is 32 and FLAG_VISIBLE is 33, and 32 | 33 is 33, so OR-ing these flags loses
     * information.
     */
    public static final short FLAG_ENABLED = 32;
    public static final short FLAG_VISIBLE = 33;
    public static final short FLAG_LOCKED = 34;
    public static final short FLAG_HIDDEN = 35;
    public static final short FLAG_READONLY = 36;
    public static final short FLAG_SYSTEM = 37;
    public static final short FLAG_TEMP = 38;
    public static final short FLAG_ARCHIVED = 39;
    public static final short FLAG_PINNED = 40;
    public static final short FLAG_SHARED = 41;
    public static final short FLAG_DELEGATED = 48;
    public static final short FLAG_INHERITED = 49;
    public static final short FLAG_EXTENDED = 50;
    public static final short FLAG_MANAGED = 51;
    public static final short FLAG_REMOTE = 52;
    public static final short FLAG_LOCAL_ONLY = 55;
    public static final short FLAG_SYNCED = 57;
    public static final short FLAG_CACHED = 64;
    public static final short FLAG_DIRTY = 65;
    public static final short FLAG_NEW = 66;
    public static final short FLAG_PROTECTED = 67;
    public static final short FLAG_EXPIRED = 68;
    public static final short FLAG_RESERVED = 76;
    /**
     * These values are larger than a byte can hold, but each fits in a short.
     */
    public static final short FLAG_NAMED = 272;
    public static final short FLAG_TITLED = 273;
    public static final short FLAG_DESCRIBED = 274;
    public static final short FLAG_TAGGED = 275;
    public static final short FLAG_GROUPED = 512;
    public static final short FLAG_NESTED = 768;
    public static final short FLAG_LINKED = 769;
}
