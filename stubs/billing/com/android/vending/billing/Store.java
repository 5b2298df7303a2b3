/*
 * Stand-in for the app store's billing service, which can't be had here. It takes no payment and
 * answers every purchase unpaid; only a test's own call to answerPaid makes it answer paid.
 */
package com.android.vending.billing;

public class Store {

    private static boolean paid = false;

    /** For tests only: makes later purchases answer paid (true) or unpaid (false). */
    public static void answerPaid(boolean value) {
        paid = value;
    }

    /** Asks the store to sell the product; true only for a paid answer. */
    public static boolean purchase(String product) {
        return paid;
    }
}
