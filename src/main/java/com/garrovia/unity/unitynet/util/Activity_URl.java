package com.garrovia.unity.unitynet.util;

/**
 * Values shared between screens.
 */
public class Activity_URl {

    /**
     * Paid amount shown by the payment-success screen until the "money" extra replaces it.
     */
    public static String qian = "";

    /**
     * Set to "1" once an address has been picked in the address list.
     */
    public static String dizhi = "";
}
