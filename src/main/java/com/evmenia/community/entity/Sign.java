/*
 * Holds a result flag and a message, both Strings; not Serializable.
 */
package com.evmenia.community.entity;

public class Sign {
    public String isSuccess;
    public String message;
}
