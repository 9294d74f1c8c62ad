package com.evmenia.schoollife.water.entity;

import java.io.Serializable;

/**
 * Serializable, so an order can be put whole into an Intent extra. The two time fields are kept as
 * strings and are not parsed here.
 */
public class WaterInfo implements Serializable {
   
	
	public int carrierId; // 送客人唯一标识
	public String carrierMobile; // 送客人电话
	public String imagePath; // 图片路径
	public String orderId; // 订单唯一标识
	public String orderTime; // 预约送达时间
	public int prodId; // 产品唯一标识
	public String prodName; // 产品名称
	public long prodPrice; // 产品价格
	public String receiverTime; // "yyyyMMDDHHmm"
	public String schoolArea; // 进水地点
	public String schoolBan; // 班级
	public String schoolFloor; // 楼号
	public String schoolRoom; // 宿舍号
	public int status; // 订单状态
	public String userId; // 订单所属人id
	public String userRealName; // 订单所属人姓名
	public ProductInfo productInfo; // 该订单所属产品信息
	public String wantTime;//"yyyyMMDDHHmm"

}
