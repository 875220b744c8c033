/*
 * Declares one factory method that turns a Request into a Call.
 */
package com.ishumei.util.retry;

public interface RequestFactory {
    Call<?> create(Request<?> request);
}
