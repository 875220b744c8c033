/*
 * Carries the status code and body bytes of one response, and also holds static values for the
 * whole process, such as the Context that storage classes read when they are first built.
 */
package com.ishumei.storage;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ResponseData {
    private int statusCode;
    private int length;
    private byte[] body;
    private InputStream stream;
    public static Context context = null;
    public static String appName;
    public static volatile String cachedId;
    public static long lastUpdate;

    /**
     * Leaves body null, so getStream returns null and getLength returns 0.
     */
    public ResponseData(){

    }

    /**
     * A null body throws here, because its length is read at once.
     */
    public ResponseData(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.length = body.length;
        this.body = body;
        this.stream = null;
    }

    public static Context getContext() {
        return context;
    }

    public int getLength() {
        return length;
    }

    public byte[] getBytes() {
        return body;
    }

    public int getStatusCode() { return statusCode; }

    /**
     * Each call returns a new stream over the same array, starting at its first byte.
     */
    public InputStream getStream() {
        if (this.body != null) {
            return new ByteArrayInputStream(this.body);
        }
        return null;
    }
}
