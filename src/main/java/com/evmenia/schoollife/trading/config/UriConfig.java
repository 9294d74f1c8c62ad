package com.evmenia.schoollife.trading.config;

/**
 * 网络路径配置类
 */
public class UriConfig {

	// 二手交易模块: 获取二手交易列表
	public static final String QUERY_SECOND_GOODS_LSIT = "/sendhandapi/querySecondHandGoodsList";
	// 二手交易模块: 获取二手交易物品类型
	public static final String QUERY_SECOND_GOODS_TYPE = "/sendhandapi/querySecondHandGoodsType";
	// 二手交易模块: 根据查询条件获取商品列表
	public static final String QUERY_GOODS_LIST = "/sendhandapi/querySecondHandGoodsList";
	// 二手交易模块: 根据ID查看商品详情
	public static final String QUERY_GOODS_DETAIL = "/sendhandapi/querySecondHandGoodsDetail";
	// 二手市场发布
	public static final String SECOND_HAND_GOODS_SEND = "/sendhandapi/secondHandGoodsSend";
	// 获取推荐商品
	public static final String QUERY_RECOMMEND_GOODS_LIST = "/sendhandapi/queryRecommendSecondHandGoodsList";
	// 初始化分类标签
	public static final String QUERY_GOODS_TYPE = "/sendhandapi/querySecondHandGoodsType";
	// 获取热门分类标签  （细节分类）
	public static final String QUERY_HOT_SECOND_GOODS_TYPE = "/sendhandapi/queryHotSecondHandGoodsType";
	// 发表评论
	public static final String ADD_COMMENT = "/sendhandapi/secondHandGoodComment";
	// 根据商品ID查询评论
	public static final String QUERY_COMMENT_BY_GOODS = "/sendhandapi/querySecondHandGoodsCommentByGoodsId";
}
