package com.norrerex.app.bean;

/**
 * A recommended trademark or patent on sale (hot index): the same fields as a mall trademark.
 */
public class HotBrandAndPatent extends BrandsBean {
}
