package com.evmenia.myschool.generalaffairs.entity.scholarship;

import java.io.Serializable;

/**
 * A student picked for a scholarship selection or vote.
 */
public class StudentBean implements Serializable {
    public String zhName;
    public String CzhName;
}
