/*
 * Rethrows an exception as a new instance of a matching standard type whose message is the given
 * text, usually a full stack trace. The new object has no cause and a fresh trace of its own.
 * Branches are tested top to bottom and the first instanceof that matches decides the type, so
 * where a branch sits relative to its supertypes decides what comes out. Any other
 * RuntimeException becomes a plain RuntimeException, and checked exceptions and Errors become
 * CrashToolException.
 */
package com.tool.crashtool;

import android.content.ActivityNotFoundException;
import android.database.sqlite.SQLiteException;

public class ExceptionUtil {

    //异常转换
    public static void throwException(Throwable throwable, String errorSt) {
        if (errorSt == null) {
            // A null message is replaced by a fixed placeholder, so the thrown exception always
            // has a message.
            errorSt = "异常信息->null";
        }
        if (throwable == null) {
            // A null throwable makes this return without throwing, so a caller cannot count on it
            // always throwing.
            return;
        } else if (throwable instanceof NullPointerException) {
            throw new NullPointerException(errorSt);
        } else if (throwable instanceof ClassCastException) {
            throw new ClassCastException(errorSt);
        } else if (throwable instanceof IllegalArgumentException) {
            throw new IllegalArgumentException(errorSt);
        } else if (throwable instanceof ArithmeticException) {
            throw new ArithmeticException(errorSt);
        } else if (throwable instanceof ArrayStoreException) {
            throw new ArrayStoreException(errorSt);
        } else if (throwable instanceof IndexOutOfBoundsException) {
            throw new IndexOutOfBoundsException(errorSt);
        } else if (throwable instanceof NegativeArraySizeException) {
            throw new NegativeArraySizeException(errorSt);
        } else if (throwable instanceof NumberFormatException) {
            throw new NumberFormatException(errorSt);
        } else if (throwable instanceof SecurityException) {
            throw new SecurityException(errorSt);
        } else if (throwable instanceof UnsupportedOperationException) {
            throw new UnsupportedOperationException(errorSt);
        } else if (throwable instanceof ArrayIndexOutOfBoundsException) {
            throw new ArrayIndexOutOfBoundsException(errorSt);
        } else if (throwable instanceof SQLiteException) {
            throw new SQLiteException(errorSt);
        } else if (throwable instanceof StringIndexOutOfBoundsException) {
            throw new StringIndexOutOfBoundsException(errorSt);
        } else if (throwable instanceof UnsupportedOperationException) {
            throw new UnsupportedOperationException(errorSt);
        } else if (throwable instanceof ActivityNotFoundException) {
            throw new ActivityNotFoundException(errorSt);
        } else if (throwable instanceof RuntimeException) {
            throw new RuntimeException(errorSt);
        } else {
            throw new CrashToolException(errorSt);
        }
    }

}
