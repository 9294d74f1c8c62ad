package com.evmenia.common.entity;

/**
 * Base of the beans that carry the server's error beside their data.
 */
public class ErrorVO {
    private Error error;

    public Error getError() {
        return error;
    }

    public void setError(Error error) {
        this.error = error;
    }
}
