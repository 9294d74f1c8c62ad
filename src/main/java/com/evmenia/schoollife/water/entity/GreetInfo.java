package com.evmenia.schoollife.water.entity;

/**
 * One student's dormitory placement. Every field is a string, including numeric ones such as
 * floorCode and chargeNorm, so callers must parse them.
 */
public class GreetInfo {
	
	public String buildName; // 楼栋名称
	public String floorCode; // "floorCode": "4",
	public String chargeNorm; // "chargeNorm": "0.5",
	public String campusCode; // "campusCode": "gw",
	public String roomCode; // "roomCode": "109",
	public String bedNum; // "bedNum": "11",
	public String studenSfzh; // 学生身份证号
	public String campusName; // 校区名称
	public String bedId; // "bedId": "E0644D86230D6BFA99D9DEEC30BB77DD",
	public String floorId; // "floorId": "836B7A2E86B2D1EDCD7014C9E7784E73",
	public String roomId; // "roomId": "E29B00FCB4210041AD2261A1742D194C",
	public String buildId; // "buildId": "5EBB871265349F6A796CE31031587D21",
	public String bedCode; // "bedCode": "c"
	public String campusId; // "campusId": "EB0572DD85D0366A0185EEB9D80D5E45",

}
