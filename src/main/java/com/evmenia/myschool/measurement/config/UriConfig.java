/*
 * Holds the server paths used by the measurement screens; ClassEvaluationActivity and
 * MeasurementActivity hand QUERY_CLASSLIST, QUERY_MANAGER and QUERY_COMPLEXTERM to NetParam.
 */
package com.evmenia.myschool.measurement.config;

public class UriConfig {
    //获取用户信息
    public static final String QUERY_INFO = "/aboutUserCherk/aboutUserInfoQuery";
    public static final String QUERY_CLASSLIST = "/evaluationapi/queryClassList";
    public static final String QUERY_SUBJECTLIST = "/evaluationapi/querySubjectList";
    public static final String QUERY_COMPLEXTERM = "/evaluationapi/queryComplexTerm";
    public static final String QUERY_SELFSUBMITEVALUATION = "/evaluationapi/selfSubmitEvaluation";
    public static final String QUERY_CLASSSUBMITEVALUATION = "/evaluationapi/classSubmitEvaluation";
    public static final String QUERY_MANAGER = "/evaluationapi/queryManager";

}
