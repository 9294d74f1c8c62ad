package com.evmenia.myschool.coursetable.entity;

/**
 * One course comment as public fields without accessors; the trailing notes give each field's
 * meaning.
 */
public class CommentBean {
	public int commentId;
	public String avatarUrl;//":":"头像URL"
	public String studentId;//":":"座位号"
	public String xm;//":":"学生中文名"
	public String age;//":":"年龄"
	public String sex;//":":"性别"
	public String subjectCode;//":":"项目代码"
	public String discussContent;//":":"评论内容"
	public String discussId;//":":"评论人用户ID"
	public String discussTime;//":":"评论时间"
}
