/*
 * Holds the permission items an admin tool can pick from, kept in one PermissionList field. The
 * constructor fills that list with three entries in a fixed order (read-only, read-write, custom),
 * taking each name and description from a resource bundle through ResourceUtils. Callers can
 * append more entries with addPermission and read the list back through getPermissions. That list
 * is the registry's own object, so changes a caller makes to it are seen by every later caller.
 */
package com.pelvaro.ima.Ext.Framework.permissions;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

import java.util.ResourceBundle;

public class PermissionRegistry
{

    /**
     * The permission code for read-only permission.
     */
    public static final int PERMISSION_READ_ONLY = 0x00000001;
    /**
     * The permission code for full (read-write) permission.
     */
    public static final int PERMISSION_READ_WRITE = 0x00000003;
    /**
     * Permission code alias
     */
    public static final int PERMISSION_CODE_1_ALT = 0x00000001;
    /**
     * Permission code alias
     */
    public static final int PERMISSION_CODE_3_ALT = 0x00000003;
    /**
     * The permission code for custom permissions.
     */
    public static final int PERMISSION_CUSTOM = 0x00000010;
    /**
     * Permission code 0.
     */
    public static final int PERMISSION_NONE = 0x00000000;

    /**
     * The numbered codes below are plain decimal values grouped by tens. They don't clash with the
     * hex codes above: PERMISSION_CODE_10 is 10, while PERMISSION_CUSTOM is 0x10, which is 16.
     */
    public static final int PERMISSION_CODE_10 = 10;
    public static final int PERMISSION_CODE_11 = 11;
    public static final int PERMISSION_CODE_12 = 12;
    public static final int PERMISSION_CODE_13 = 13;
    public static final int PERMISSION_CODE_14 = 14;

    public static final int PERMISSION_CODE_20 = 20;
    public static final int PERMISSION_CODE_21 = 21;
    public static final int PERMISSION_CODE_22 = 22;
    public static final int PERMISSION_CODE_23 = 23;
    public static final int PERMISSION_CODE_24 = 24;

    public static final int PERMISSION_CODE_30 = 30;
    public static final int PERMISSION_CODE_31 = 31;
    public static final int PERMISSION_CODE_32 = 32;
    public static final int PERMISSION_CODE_33 = 33;
    public static final int PERMISSION_CODE_34 = 34;
    public static final int PERMISSION_CODE_35 = 35;

    public static final int PERMISSION_CODE_40 = 40;
    public static final int PERMISSION_CODE_41 = 41;
    public static final int PERMISSION_CODE_42 = 42;
    public static final int PERMISSION_CODE_43 = 43;

    public static final int PERMISSION_CODE_50 = 50;
    public static final int PERMISSION_CODE_51 = 51;
    public static final int PERMISSION_CODE_52 = 52;
    public static final int PERMISSION_CODE_53 = 53;

    public static final int PERMISSION_CODE_60 = 60;
    public static final int PERMISSION_CODE_61 = 61;
    public static final int PERMISSION_CODE_62 = 62;
    public static final int PERMISSION_CODE_63 = 63;
    public static final int PERMISSION_CODE_64 = 64;

    public static final int PERMISSION_CODE_70 = 70;
    public static final int PERMISSION_CODE_71 = 71;
    public static final int PERMISSION_CODE_72 = 72;
    public static final int PERMISSION_CODE_73 = 73;
    public static final int PERMISSION_CODE_74 = 74;
    public static final int PERMISSION_CODE_75 = 75;
    public static final int PERMISSION_CODE_76 = 76;

    public static final int PERMISSION_CODE_80 = 80;
    public static final int PERMISSION_CODE_81 = 81;
    public static final int PERMISSION_CODE_82 = 82;
    public static final int PERMISSION_CODE_83 = 83;
    public static final int PERMISSION_CODE_84 = 84;
    public static final int PERMISSION_CODE_85 = 85;
    public static final int PERMISSION_CODE_86 = 86;
    public static final int PERMISSION_CODE_87 = 87;

    public static final int PERMISSION_CODE_90 = 90;
    public static final int PERMISSION_CODE_91 = 91;
    public static final int PERMISSION_CODE_92 = 92;
    public static final int PERMISSION_CODE_93 = 93;
    public static final int PERMISSION_CODE_94 = 94;

    public static final int PERMISSION_CODE_100 = 100;
    public static final int PERMISSION_CODE_101 = 101;
    public static final int PERMISSION_CODE_102 = 102;
    public static final int PERMISSION_CODE_103 = 103;
    public static final int PERMISSION_CODE_104 = 104;
    public static final int PERMISSION_CODE_105 = 105;
    public static final int PERMISSION_CODE_106 = 106;
    public static final int PERMISSION_CODE_107 = 107;
    public static final int PERMISSION_CODE_108 = 108;
    public static final int PERMISSION_CODE_109 = 109;
    public static final int PERMISSION_CODE_110 = 110;
    public static final int PERMISSION_CODE_111 = 111;
    public static final int PERMISSION_CODE_112 = 112;
    public static final int PERMISSION_CODE_115 = 115;
    public static final int PERMISSION_CODE_116 = 116;
    public static final int PERMISSION_CODE_117 = 117;
    public static final int PERMISSION_CODE_118 = 118;
    public static final int PERMISSION_CODE_119 = 119;
    public static final int PERMISSION_CODE_120 = 120;
    public static final int PERMISSION_CODE_121 = 121;
    public static final int PERMISSION_CODE_122 = 122;
    public static final int PERMISSION_CODE_123 = 123;
    public static final int PERMISSION_CODE_124 = 124;

    public static final int PERMISSION_CODE_130 = 130;
    public static final int PERMISSION_CODE_131 = 131;
    public static final int PERMISSION_CODE_132 = 132;

    /**
     * The list starts with room for three elements. Its order matters, because
     * PermissionList.indexOfCode and findByCode scan from index 0. After construction the entries
     * are read-only at 0, read-write at 1 and custom at 2, so indexOfCode(PERMISSION_CUSTOM)
     * returns 2.
     */
    private PermissionList permissions = new PermissionList();

    /**
     * Builds the registry with the read-only, read-write and custom
     * permissions, using localized names and descriptions.
     */
    public PermissionRegistry()
    {
        // One bundle is loaded once and reused for all six lookups. Each lookup passes a resource
        // key together with the English text written beside it.
        ResourceBundle bundle = ResourceUtils.loadBundle(this,
            "com.pelvaro.ima.Ext.Framework.Resources.bundle");

        // Only this entry is created with FLAG_ENABLED, so isEnabled() is true for read-only and
        // isDefault() is false. The other two entries get flags 0 and report false for both checks
        // until setEnabled or setDefault changes them.
        Permission2 permission = new Permission2(
            PERMISSION_READ_ONLY,
            ResourceUtils.getLocalizedString(bundle, "ReadOnly", " View Only"),
            ResourceUtils
                .getLocalizedString(bundle, "ReadOnlyDesc",
                    "Admin Tool Users with Read-Only Permission"),
            com.pelvaro.ima.Ext.Framework.permissions.Permission2.FLAG_ENABLED);
        // Adding here first places read-only at index 0. Reordering these add calls changes the
        // indexes that indexOfCode reports.
        this.permissions.add(permission);
        // The same local variable is reused for the next entry. This is safe because the list
        // already holds a reference to the previous object.
        permission = new Permission2(
            PermissionRegistry.PERMISSION_READ_WRITE,
            ResourceUtils.getLocalizedString(bundle, "ReadWrite",
                "Full Admin"),
            ResourceUtils
                .getLocalizedString(bundle, "ReadWriteDesc",
                    "Admin Tool Users with Read-Write Permission"), 0);
        this.permissions.add(permission);

        permission = new Permission2(
            PermissionRegistry.PERMISSION_CUSTOM,
            ResourceUtils.getLocalizedString(bundle, "Custom", "Custom"),
            ResourceUtils
                .getLocalizedString(bundle, "CustomDesc",
                    "Admin Tool Users with Custom Permissions"), 0);

        this.permissions.add(permission);
    }

    /**
     * This uses add rather than addIfAbsent, so the same object or a second entry with an existing
     * code is appended again. findByCode and indexOfCode then return only the earliest entry with
     * that code.
     */
    public void addPermission(Permission2 permission)
    {
        permissions.add(permission);
    }

    /**
     * Returns a list of permissions in the registry.
     * 
     * @return The list of permissions.
     */
    public PermissionList getPermissions()
    {
        // The live field is returned, not a copy, so adding or removing through the result changes
        // this registry.
        return permissions;
    }
}
