/*
 * A holder for one checked index's id, name, type and score, with a getter and setter for each.
 */
package com.evmenia.myschool.dormitory.repository.entity;

/**
 * One checked index with its score; indexType "1" service, "2" safety, else health.
 */
public class ExamineGatherDetailEntity {
    private String indexId;
    private String indexName;
    private String indexType;
    /**
     * A boxed Double, so an unset score is null, and unboxing it into a double would throw
     * NullPointerException.
     */
    private Double score;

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

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }
}
