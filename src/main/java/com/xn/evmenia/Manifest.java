package com.xn.evmenia;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    /**
     * The permission name is prefixed with the APPLICATION_ID value.
     */
    public static final String JPUSH_MESSAGE = "com.xx.evmenia.permission.JPUSH_MESSAGE";
  }
}
