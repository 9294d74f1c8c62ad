/*
 * Builds download URLs for dormitory-check pictures by splicing the current user's token and a
 * picture id into a JSON params query. The list methods split a comma-separated id string and
 * build one URL per piece. The single-id methods build one URL, and their two-argument overloads
 * use the caller's path instead of the fixed downloadAttach path. Each LS variant puts LS in front
 * of the id.
 */
package com.evmenia.myschool.dormitory.util;

import com.evmenia.common.GlobalParams;

import java.util.ArrayList;
import java.util.List;

public class DormitoryUitl {
	
	/**
	 * 
	 * @param imgIds 图片id集合用,号分隔
	 */
	public static List<String> imgGetLSUris(String imgIds){
		List<String> uris=new ArrayList<String>();
		// imgIds must not be null. An empty string returns an empty list, while "12,34" gives two
		// URLs, one for id 12 and one for id 34.
		if(!imgIds.isEmpty()){
			String[] strings=imgIds.split(",");
			for (String item : strings) {
				String uriLS = "http://app.dorm.example:8891/magus/dromcheck/downAttach?params={\"token\":\"" +GlobalParams.getUserPassword()+
						"\",\"pictureId\":\"LS"+item+"\"}";
				uris.add(uriLS);
			}
		}
		return uris;
	}
	/**
	 * 
	 * @param imgIds 图片id集合用,号分隔
	 */
	public static List<String> imgGetUris(String imgIds){
		List<String> uris=new ArrayList<String>();
		if(!imgIds.isEmpty()){
			String[] strings=imgIds.split(",");
			for (String item : strings) {
				String uriLS = "http://app.dorm.example:8891/magus/dromcheck/downAttach?params={\"token\":\"" +GlobalParams.getUserPassword()+
						"\",\"pictureId\":\""+item+"\"}";
				uris.add(uriLS);
			}
		}
		return uris;
	}
	public static String imgGetUri(String imgId){
		String uriLS = "http://app.dorm.example:8891/magus/dromcheck/downAttach?params={\"token\":\"" +GlobalParams.getUserPassword()+
				"\",\"pictureId\":\"" +imgId+"\"}";
		return uriLS;
	}
	public static String imgGetLSUri(String imgId){
		String uriLS = "http://app.dorm.example:8891/magus/dromcheck/downAttach?params={\"token\":\"" +GlobalParams.getUserPassword()+
				"\",\"pictureId\":\"LS" +imgId+"\"}";
		return uriLS;
	}
	
	
	/**
	 * uri is appended directly after /magus, so it needs its own leading slash, for example
	 * "/dromcheck/downAttach".
	 */
	public static String imgGetUri(String imgId,String uri){
		String uriLS = "http://app.dorm.example:8891/magus" +uri+ "?params={\"token\":\"" +GlobalParams.getUserPassword()+
				"\",\"pictureId\":\"" +imgId+"\"}";
		return uriLS;
	}
	public static String imgGetLSUri(String imgId,String uri){
		String uriLS = "http://app.dorm.example:8891/magus" +uri+ "?params={\"token\":\"" +GlobalParams.getUserPassword()+
				"\",\"pictureId\":\"LS" +imgId+"\"}";
		return uriLS;
	}
}
