/*
 * Stand-in for flexbox's JustifyContent (com.google.android.flexbox): how FlexboxLayoutManager
 * places items along a row.
 */
package com.google.android.flexbox;

public @interface JustifyContent {
    /** Items pack towards the start of the row. */
    int FLEX_START = 0;
}
