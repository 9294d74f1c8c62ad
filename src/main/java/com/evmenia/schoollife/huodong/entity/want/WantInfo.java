package com.evmenia.schoollife.huodong.entity.want;

/**
 * 微心愿列表实体
 *
 */
public class WantInfo
{

    /**
     * info_id 是 string 信息id
     * content 是 string 内容
     * submit_time 是 string 提交时间
     * user_name 是 string 提交人
     * user_id 是 string 提交人Id
     * approve 是 string 赞
     * oppose    是   string  反对
     * title    是   string  标题
     * isSuccess 是   string 请求是否成功
     * infoId        是   string 带入信息id
     * pagenum   是   string 上次最后一条的id
     */

    public String info_id;
    public String content;
    public String submit_time;
    public String user_name;
    public String user_id;
    public String approve;
    public String oppose;
    public String title;
    public String isSuccess;
    /**
     * info_id and infoId are separate fields. Per the table above, info_id is the record id and
     * infoId is the id that was passed in.
     */
    public String infoId;
    public String pagenum;
}
