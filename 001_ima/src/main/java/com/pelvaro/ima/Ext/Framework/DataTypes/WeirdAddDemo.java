package com.pelvaro.ima.Ext.Framework.DataTypes;

/**
 * Shows that a mutable holder passed to a method can carry a result
 * back, while reassigning an Integer parameter cannot.
 */

public class WeirdAddDemo {

    /**
     * The caller sees the sum because the holder's field is changed in place.
     */
    public static void addToValue(int a, int b, IntValue c) {
        c.value = a + b;
    }

    /**
     * Only the local parameter is reassigned; the caller's Integer keeps its value.
     */
    public static void addToInteger(int a, int b, Integer c) {
        c = new Integer(a + b);
    }

    public static void main(String[] args) {
        int a = 234;
        int b = 357;
        Integer addToIntegerResult = new Integer(0);
        IntValue addToValueResult = new IntValue(0);
        addToValue(a, b, addToValueResult);
        addToInteger(a, b, addToIntegerResult);
        // Prints 591 (234 + 357); the next line still prints 0.
        System.out.println("weirdAdd returned " + addToValueResult);
        System.out.println("doesntWorkAdd returned " + addToIntegerResult);
    }
}
