package com.pelvaro.ima.Ext.Framework.callbacks;

/**
 * Marks a value object that lists and combo boxes show by its toString.
 */
public interface DisplayItem {
}
