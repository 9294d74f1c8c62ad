package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * The student's own details as the front desk sees them.
 */
public class UserInfoModel {
}
