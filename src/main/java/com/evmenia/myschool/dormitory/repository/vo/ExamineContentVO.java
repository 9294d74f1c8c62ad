/*
 * Serializable holder with plain getters and setters and no checks. Code elsewhere reads index to
 * decide which part the item belongs to.
 */
package com.evmenia.myschool.dormitory.repository.vo;

import java.io.Serializable;

/**
 * One tickable check item; index 1 safety, 2 service, 3 health.
 */
public class ExamineContentVO implements Serializable {
    private String id;
    private String content;
    private String contentType;
    /**
     * Defaults to false, so a new item starts unticked until setSelect(true) is called.
     */
    private boolean select;
    private int index;
    /**
     * Kept as text. Turning it into a number is left to whoever reads it.
     */
    private String score;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
