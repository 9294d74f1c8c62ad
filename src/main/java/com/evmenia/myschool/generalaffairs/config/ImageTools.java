/*
 * Turns leave-request image ids into query URLs that carry the current user's token. getImgUri
 * puts FDY in front of the id, and getBigImgUri uses the id unchanged. getImgListUri splits a
 * comma-separated id string and pairs each prefixed URL with its raw id.
 */
package com.evmenia.myschool.generalaffairs.config;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.generalaffairs.entity.leave.NetImageEntity;

import java.util.ArrayList;
import java.util.List;

public class ImageTools {

    public static String getImgUri(String imgId){

        String url = "http://www.leave.example:8086/magus/leaveapi/queryLeaveImage?params={\"token\":\"";
        String uri = url + GlobalParams.getUserPassword()+"\",\"applyLeaveImgId\":\"FDY"+imgId+"\"}" ;

        return  uri;
    }

    public static List<NetImageEntity> getImgListUri(String imgIds){
        List<NetImageEntity> list = new ArrayList<NetImageEntity>();
        // imgIds must not be null. Pieces rejected by StringTool.isNotNull produce no entry.
        String[] strings = imgIds.split(",");
        for (String string : strings){
            if (StringTool.isNotNull(string)){
                String uri = getImgUri(string);
                NetImageEntity entity = new NetImageEntity();
                entity.setNetUri(uri);
                entity.setNetId(string);
                list.add(entity);
            }
        }
        return list;
    }

    public static String getBigImgUri(String imgId){
        String url = "http://www.leave.example:8086/magus/leaveapi/queryLeaveImage?params={\"token\":\"";
        String uri = url + GlobalParams.getUserPassword()+"\",\"applyLeaveImgId\":\""+imgId+"\"}" ;
        return  uri;
    }
}
