/*
 * A plain holder with getters and setters for an index's id, name, type and score.
 */
package com.evmenia.myschool.dormitory.repository.entity;

/**
 * One index of a self-check record with the score it got.
 */
public class AdminSelfCheckEntity {
    private String indexId;
    private String indexName;
    private String indexType;
    /**
     * A primitive double, so an unset score reads as 0.0 rather than null, unlike
     * ExamineGatherDetailEntity's boxed Double.
     */
    private double score;

    public String getIndexId() {
        return indexId;
    }

    public void setIndexId(String indexId) {
        this.indexId = indexId;
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public String getIndexType() {
        return indexType;
    }

    public void setIndexType(String indexType) {
        this.indexType = indexType;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
