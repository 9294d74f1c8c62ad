package com.evmenia.common.entity;

/**
 * The server's error object: {"errorCode": ..., "errorMessage": ...}.
 */
public class Error {
    public String errorCode;
    public String errorMessage;
}
