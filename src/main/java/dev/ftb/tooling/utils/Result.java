/*
 * Holds either a value or an error; isError looks only at the error slot, so ok(null) counts as
 * success, and unwrap just returns null on an error instead of throwing.
 */
package dev.ftb.tooling.utils;

/**
 * Either a value or an expected error.
 */
public record Result<T, E>(T value, E error) {
    public static <T, E> Result<T, E> ok(T value) {
        return new Result<>(value, null);
    }

    public static <T, E> Result<T, E> error(E error) {
        return new Result<>(null, error);
    }

    public boolean isError() {
        return error != null;
    }

    public T unwrap() {
        return value;
    }

    public E unwrapError() {
        return error;
    }
}
