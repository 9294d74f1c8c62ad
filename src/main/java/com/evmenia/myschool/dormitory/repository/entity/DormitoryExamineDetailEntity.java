/*
 * Declares an empty class with no fields, accessors or behaviour beyond what Object provides.
 */
package com.evmenia.myschool.dormitory.repository.entity;

public class DormitoryExamineDetailEntity {
}
