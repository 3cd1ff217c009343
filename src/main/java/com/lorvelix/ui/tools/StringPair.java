/*
 * Plain mutable pair of strings with public fields, both null until set.
 */
package com.lorvelix.ui.tools;

public class StringPair {
    public String first;
    public String second;
}
