package com.evmenia.myschool.generalaffairs.entity.leave;

import java.io.Serializable;

/**
 * A student of a class to tick.
 */
public class StuItem implements Serializable {
    public String stuname;
    public boolean isCheck;
}
