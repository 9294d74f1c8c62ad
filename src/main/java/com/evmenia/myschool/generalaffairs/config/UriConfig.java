/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.evmenia.myschool.generalaffairs.config;

public class UriConfig {
}
