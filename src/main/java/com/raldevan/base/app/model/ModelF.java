/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.raldevan.base.app.model;

public class ModelF {
}
