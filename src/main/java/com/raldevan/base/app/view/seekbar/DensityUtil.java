package com.raldevan.base.app.view.seekbar;

import com.raldevan.base.app.util.ScreenUtil;

/**
 * Other name of ScreenUtil.
 */
public class DensityUtil extends ScreenUtil {
}
