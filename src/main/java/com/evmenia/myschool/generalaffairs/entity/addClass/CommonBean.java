package com.evmenia.myschool.generalaffairs.entity.addClass;

/**
 * The answer to a write: status "1" means done, message is shown to the user.
 */
public class CommonBean {
    public String status;
    public String message;
}
