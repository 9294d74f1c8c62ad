package com.evmenia.common;

/**
 * Week labels of a term: weekData[i] names week i + 1.
 */
public class NumberUtils {

    public static final String[] weekData = {"第1周", "第2周", "第3周", "第4周", "第5周", "第6周", "第7周",
            "第8周", "第9周", "第10周", "第11周", "第12周", "第13周", "第14周", "第15周", "第16周", "第17周",
            "第18周", "第19周", "第20周", "第21周", "第22周", "第23周", "第24周", "第25周"};
}
