package com.evmenia.myschool.cslgbookborrowing.entity;

/**
 * 读者信息（/csust-libraryapi/querReaderInfo）
 */
public class LibraryAccountBean {
	public String zjhm; // 证件号
	public String dzxm; // 姓名
	public String dzlx; // 读者类型
	public String zjzt; // 有效状态
	public String bzrq; // 办证日期
	public String qkje; // 欠款金额
	public String yjcs; // 借阅状态
	public String ljcc; // 累计借书
}
