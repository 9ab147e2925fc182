/*
 * Declares an empty class with no fields or methods.
 */
package com.zalderel.Taurus.util;

public class WXPay {

}
