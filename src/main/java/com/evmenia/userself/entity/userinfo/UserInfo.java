package com.evmenia.userself.entity.userinfo;

import java.io.Serializable;

/**
 * 个人信息实体类
 */
public class UserInfo implements Serializable{

	public String card; // 学号
	public String zhName; // 用户名
	public String userid; // 用户id
	public String nickName; // 昵称
	public String sex; // 性别
	public String phone; // 手机号
	public String personalSign; // 个性签名
	public String gradeName; // 年级名称
	public String avatarUrl; // 头像
	public String userType; // 用户类型
	public String dwbh; // 单位编号，年级
	public String interestHobbies; // 兴趣爱好
	public String isPosts; // 是否为老师
	public String ageNow; // 现在年龄
	public String checkState; // 核查状态
	public String id;
	public String age; // 年龄
	public String majorName; // 专业名称

	public String attentionCount;
	/**
	 * dynamicCount and isDynamic are int while attentionCount stays a String.
	 */
	public int dynamicCount; // 动态关注数量
	/**
	 * This is a string flag: "1" means following and "0" means not; compare it as text.
	 */
	public String isAtten; // 是否关注对方 1:关注 0:没有关注
	public int isDynamic; // 是否有此动态（对方的）

}
