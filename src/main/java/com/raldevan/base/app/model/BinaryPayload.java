/*
 * Wraps a byte array. getBytes returns the very array passed to the constructor, so changes made
 * to that array show through.
 */
package com.raldevan.base.app.model;

/**
 * 二进制数据体
 */
public class BinaryPayload {
    private byte[] bytes;

    public BinaryPayload(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
