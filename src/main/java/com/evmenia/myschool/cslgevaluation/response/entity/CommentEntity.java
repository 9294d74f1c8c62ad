/*
 * Only the appraiseInfoEntity record carries data; there are no other fields.
 */
package com.evmenia.myschool.cslgevaluation.response.entity;

/**
 * The queryAppraiseDetail reply.
 */
public class CommentEntity {
    public RecordingEntity appraiseInfoEntity;
}
