package com.oblatia.eco.architect.vo;

/**
 * A value being loaded, with where its load stands: LOADING (the value so far, if any), SUCCESS or
 * ERROR (with its message).
 */
public class Resource<T> {

    public enum Status {
        LOADING, SUCCESS, ERROR
    }

    public final Status status;
    public final T data;
    public final String message;

    public Resource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String message, T data) {
        return new Resource<>(Status.ERROR, data, message);
    }

    public static <T> Resource<T> create(Status status, T data) {
        return new Resource<>(status, data, null);
    }

    public boolean isLoading() {
        return status == Status.LOADING;
    }

    public boolean isSuccessful() {
        return status == Status.SUCCESS;
    }
}
