package com.raldevan.base.app.listener;

/**
 * Other name of MultiClickListener.
 */
public abstract class OnMultiClickListener extends MultiClickListener {
}
