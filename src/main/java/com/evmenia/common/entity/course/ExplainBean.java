/*
 * Holds one answer to a question: who answered and when, its text and pictures, its type, and
 * approval, recommend, remove and appoint flags, all as strings. It is Serializable, so its fields
 * must stay serializable.
 */
package com.evmenia.common.entity.course;

import java.io.Serializable;

public class ExplainBean implements Serializable {
    public String isSolution;//":1,    是否要解答：1是
    public String personCard;
    public String approvalNum;//":2,
    public String avatarUrl;//":null,
    public String pictureNum;//":2,
    public String addTime;//":"2017-04-13 19:48:35"
    public String solutionContent;//":"这是老师解答的文字内容",
    public String personName;
    public String questionId;//":"ed1b46a9018c4f6785ec619fb69a0bab",
    public String isRecommend;//":"1",
    public String isRemove;//":0,
    public String solutionPicture;
    public String solutionName;
    public String solutionTime;//":"2017-04-13 19:48:35",
    public String solutionId;//":"2d078140cadf46f6aee82572a2fa0413",
    public String solutionType;//":1,
    public String isPublish;//字段无效
    public String isAppoint;//":1,
}
