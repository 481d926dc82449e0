/*
 * Stand-in for flexbox's FlexDirection (com.google.android.flexbox): the direction in which
 * FlexboxLayoutManager places items.
 */
package com.google.android.flexbox;

public @interface FlexDirection {
    /** Items run left to right and wrap onto the next row. */
    int ROW = 0;
}
