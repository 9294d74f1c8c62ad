/*
 * A holder for one room record's index: its id, name, type, tick state and score, all as text.
 */
package com.evmenia.myschool.dormitory.repository.entity;

/**
 * One index of a room record: its type, whether it was ticked and its score.
 */
public class StudentRoomProblemEntity {
    private String indexId;
    private String indexName;
    private String indexType;
    /**
     * Text, so compare it with equals rather than ==; null until set.
     */
    private String state;
    /**
     * The score is text, so a total over several indexes needs each value parsed first; a null or
     * non-numeric score would fail that parse.
     */
    private String score;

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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
