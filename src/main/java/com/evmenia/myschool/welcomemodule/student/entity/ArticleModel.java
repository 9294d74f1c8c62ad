package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * An article handed out to a student.
 */
public class ArticleModel {
}
