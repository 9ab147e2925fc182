/*
 * Declares an empty class with no fields or methods.
 */
package com.zalderel.Taurus.bean;

public class PublicFunction {

}
