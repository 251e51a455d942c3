package com.raldevan.base.app.util;

/**
 * Other name of JsonUtil.
 */
public class JsonUtils extends JsonUtil {
}
