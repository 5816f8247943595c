/*
 * Declares an empty class with no members.
 */
package com.zenvovia.www.utils;

public class TypefaceUtil {
}
