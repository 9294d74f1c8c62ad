package com.evmenia.myschool.cslgbookborrowing.entity;

/**
 * 书目详情的一项。BookDetailActivity 持有其列表，但按键读取应答，不填此列表。
 */
public class Detail {
}
