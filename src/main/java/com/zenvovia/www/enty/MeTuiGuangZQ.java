/*
 * Holds one private img string; no accessors or constructors are declared.
 */
package com.zenvovia.www.enty;

public class MeTuiGuangZQ {
    private String img;
}
