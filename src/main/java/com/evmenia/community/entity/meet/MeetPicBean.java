/*
 * Serializable photo entry of an activity. Its datingId is a String here but an int in the
 * activity beans.
 */
package com.evmenia.community.entity.meet;

import java.io.Serializable;

/**
 * 活动相册实体
 */
public class MeetPicBean implements Serializable {

    public String pictureId;
    public String datingId;
    public String picturePath;
    public String oldFileName;
    public String userId;
    public String addTime;

}
