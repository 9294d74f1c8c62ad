/*
 * One campus-scenery entry with text content, a picture reference and a picture flag.
 */
package com.evmenia.myschool.newstudentwelcome.entity;

public class SchoolSence {
    public String id;
    public String meetContent;
    public String meetPicture;
    public String pictureNum;//是否有图片
}
