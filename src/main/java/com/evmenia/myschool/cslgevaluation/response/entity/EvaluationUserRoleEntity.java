/*
 * Keeps only teacher; TeacherBean holds the role fields.
 */
package com.evmenia.myschool.cslgevaluation.response.entity;

/**
 * The queryUserRole reply.
 */
public class EvaluationUserRoleEntity {
    public TeacherBean teacher;
}
