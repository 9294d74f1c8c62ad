/*
 * A holder for one check index's id, name, type, tick state and score, all as text, with getters
 * and setters.
 */
package com.evmenia.myschool.dormitory.repository.entity;

/**
 * A check index: indexType "1" service, "2" safety, else health; state "1" means not ticked.
 */
public class HouseCheckingOptionsEntity {
    private String indexId;
    private String indexName;
    private String indexType;
    /**
     * Text, so compare it with "1" using equals; it stays null until set.
     */
    private String state;
    /**
     * The score is a String, unlike the numeric scores of AdminSelfCheckEntity and
     * ExamineGatherDetailEntity, so it needs parsing before any arithmetic.
     */
    private String indexScore;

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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getIndexScore() {
        return indexScore;
    }

    public void setIndexScore(String indexScore) {
        this.indexScore = indexScore;
    }
}
