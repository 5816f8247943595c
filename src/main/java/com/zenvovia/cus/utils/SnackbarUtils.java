/*
 * Declares no members, so callers get no behaviour from it.
 */
package com.zenvovia.cus.utils;

public class SnackbarUtils {
}
