/*
 * A plain holder for an index's id, name, type and tick state, with a getter and setter for each.
 */
package com.evmenia.myschool.dormitory.repository.entity;

/**
 * One index of a self-check being edited; state "1" means not ticked.
 */
public class AdminUpDataEntity {
    private String indexId;
    private String indexName;
    private String indexType;
    /**
     * The state is kept as text, so compare it with "1" using equals; == would compare references.
     * It is null until set.
     */
    private String state;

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
}
