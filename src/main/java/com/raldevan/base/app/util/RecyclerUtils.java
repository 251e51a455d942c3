package com.raldevan.base.app.util;

/**
 * Other name of RecyclerScroller.
 */
public class RecyclerUtils extends RecyclerScroller {
}
