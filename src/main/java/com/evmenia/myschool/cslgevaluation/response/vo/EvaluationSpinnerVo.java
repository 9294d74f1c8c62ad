package com.evmenia.myschool.cslgevaluation.response.vo;

/**
 * A spinner entry: the id sent to the server and the text shown.
 */
public class EvaluationSpinnerVo {
    private String id;
    private String value;

    public EvaluationSpinnerVo() {
    }

    public EvaluationSpinnerVo(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
