package com.evmenia.schoollife.food.entivity;

import java.io.Serializable;

/**
 * Parsed through a Gson TypeToken in FoodHotActivity and FoodHotDetailActivity. Each field name
 * must equal its JSON key, or that field stays null after parsing.
 */
public class CsgradingEntity implements Serializable{
		//"id": "234759580d1e43b68f85a0d9bf55beb7", 
		public String id;
		//"mcId": "2424", 
		public String mcId;
		public String mcName;
		//"csId": "ce9f761f-dc47-4103-96b3-dc065e36d05b", 
		public String csId;
		//"csName": "宫保鸡丁", 
		public String csName;
		//"csAddress": "1", 
		public String csAddress;
		//"csPrice": "123.0", 
		public String csPrice;
		//"csPicaddr": "upload2/data/2015/08/0511/43d3e95f41.png", 
		public String csPicaddr;
		//"csPicaddrb": "upload2/data/2015/08/0511/799de7a0e0.png", 
		public String csPicaddrb;
		public String csgPeople;
		//"csgScore": 2, 
		public Integer csgScore;
		//"csgAvgScore": 2, 
		public Integer csgAvgScore;
		//"csgCount": 1, 
		public Integer csgCount;
		//"csgMsg": "1", 
		public String csgMsg;
		//"createtime": "2016-04-18", 
		public String createtime;

}
