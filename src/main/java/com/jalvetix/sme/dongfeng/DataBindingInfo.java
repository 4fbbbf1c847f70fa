/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalvetix.sme.dongfeng;

public class DataBindingInfo {
}
