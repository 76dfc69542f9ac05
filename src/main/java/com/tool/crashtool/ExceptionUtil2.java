/*
 * Turns a caught exception into a fresh one of a matching type whose message is the supplied text,
 * such as a printed stack trace. The original is not attached as a cause. The first instanceof
 * check that succeeds, reading from the top, picks the class, so a subtype placed below one of its
 * supertypes is thrown as that supertype. Unlisted RuntimeExceptions come out as RuntimeException,
 * and everything else, checked exceptions and Errors alike, as CrashToolException.
 */
package com.tool.crashtool;

import android.content.ActivityNotFoundException;
import android.database.sqlite.SQLiteException;

public class ExceptionUtil2 {
    public static void throwException(Throwable throwable, String errorSt) {
        if (errorSt == null) {
            // Without a message a fixed placeholder is used, so the new exception is never built
            // with null text.
            errorSt = "异常信息->null";
        }
        if (throwable == null) {
            // Nothing is thrown for a null throwable; the method simply returns.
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
