/*
 * Declares an empty public class that holds no state or behavior.
 */
package com.pelvaro.ima.Ext.Framework.tabs;

public class ViewStub {
}
