/*
 * Serves as the Gson target for the student detail reply. The outer object wraps a single
 * studentInfo object, and InfoByStudentActivity reads every field it shows through
 * getStudentInfo(). Every field is a string except isReport, which is an int. Gson fills the
 * private fields by reflection, so the JSON key names must match the field names exactly. The
 * accessors only read and write those fields.
 */
package com.evmenia.myschool.welcomemodule.volunteer.entity;

public class StudentInfoModel {
		/**
		 * Stays null when the reply has no studentInfo key. In that case setHeadData throws a
		 * NullPointerException, and the handler's catch only prints it.
		 */
		private StudentInfoBean studentInfo;
	
		public StudentInfoBean getStudentInfo() {
			return studentInfo;
		}
	
		public void setStudentInfo(StudentInfoBean studentInfo) {
			this.studentInfo = studentInfo;
		}

		/**
		 * Declared static so Gson can create it without an outer instance. No field carries a name
		 * annotation, so each JSON key must equal its field name, and a key spelled differently is
		 * silently skipped.
		 */
		public static class StudentInfoBean {
			/**	学号

**/
			private String studentId;
			/**	学生中文姓名

**/
			private String studentName;
			/**	所在系编号

**/
			private String unitBh;
			/**	所在年级编号

**/
			private String gradeBh;
			/**	所在专业编号

**/
			private String majorBh;
			/**	身份证号

**/
			private String sfzh;
			/**	所在系名称

**/
			private String unitName;
			/**	所在年级名称

**/
			private String gradeName;
			/**	所在专业名称

**/
			private String majorName;
			/**	考生号

**/
			private String ksh;
			/**	民族
 **/
			private String studentMz;
			/**	籍贯

**/
			private String studentAddress;
			/**	学生照片

**/
			private String studentImg;
			/**	家庭地址

**/
			private String familyList;
			/**	备注

**/
			private String remark;
			/**	学生手机

**/
			private String studentPhone;
			/**	政治面貌

**/
			private String studentZzmm;
			/**	社交工具(二维码图片)

**/
			private String socialIm;
			/**	生日

**/
			private String birthday;
			/**	性别
 **/
			private String studentSex;
			/**	是否已报到，0 为未报到

**/
			private int isReport;
			/**	宿舍地址

**/
			private String dormitoryAddress;
			
			public String getDormitoryAddress() {
				return dormitoryAddress;
			}
	
			public void setDormitoryAddress(String dormitoryAddress) {
				this.dormitoryAddress = dormitoryAddress;
			}
			/**
			 * Gson leaves this at 0 when the key is absent. InfoByStudentActivity reads 0 as not
			 * yet reported and then shows the confirm button, so a missing key and an explicit 0
			 * look the same.
			 */
			public int getIsReport() {
				return isReport;
			}
	
			public void setIsReport(int isReport) {
				this.isReport = isReport;
			}
			public String getStudentSex() {
				return studentSex;
			}
	
			public void setStudentSex(String studentSex) {
				this.studentSex = studentSex;
			}
			public String getBirthday() {
				return birthday;
			}
	
			public void setBirthday(String birthday) {
				this.birthday = birthday;
			}
			public String getSocialIm() {
				return socialIm;
			}
	
			public void setSocialIm(String socialIm) {
				this.socialIm = socialIm;
			}
			public String getStudentZzmm() {
				return studentZzmm;
			}
	
			public void setStudentZzmm(String studentZzmm) {
				this.studentZzmm = studentZzmm;
			}
			/**
			 * InfoByStudentActivity reveals the phone row only when this is non-empty, and appends
			 * it after "tel:" when the volunteer taps to call.
			 */
			public String getStudentPhone() {
				return studentPhone;
			}
	
			public void setStudentPhone(String studentPhone) {
				this.studentPhone = studentPhone;
			}
			public String getRemark() {
				return remark;
			}
	
			public void setRemark(String remark) {
				this.remark = remark;
			}
			public String getFamilyList() {
				return familyList;
			}
	
			public void setFamilyList(String familyList) {
				this.familyList = familyList;
			}
			/**
			 * Passed unchanged to ImageLoader as the image URI for the header picture.
			 */
			public String getStudentImg() {
				return studentImg;
			}
	
			public void setStudentImg(String studentImg) {
				this.studentImg = studentImg;
			}
			public String getSfzh() {
				return sfzh;
			}
	
			public void setSfzh(String sfzh) {
				this.sfzh = sfzh;
			}
			public String getStudentAddress() {
				return studentAddress;
			}
	
			public void setStudentAddress(String studentAddress) {
				this.studentAddress = studentAddress;
			}
			public String getGradeName() {
				return gradeName;
			}
	
			public void setGradeName(String gradeName) {
				this.gradeName = gradeName;
			}
			public String getStudentId() {
				return studentId;
			}
	
			public void setStudentId(String studentId) {
				this.studentId = studentId;
			}
			public String getUnitName() {
				return unitName;
			}
	
			public void setUnitName(String unitName) {
				this.unitName = unitName;
			}
			public String getStudentMz() {
				return studentMz;
			}
	
			public void setStudentMz(String studentMz) {
				this.studentMz = studentMz;
			}
			public String getStudentName() {
				return studentName;
			}
	
			public void setStudentName(String studentName) {
				this.studentName = studentName;
			}
			public String getKsh() {
				return ksh;
			}
	
			public void setKsh(String ksh) {
				this.ksh = ksh;
			}
			public String getGradeBh() {
				return gradeBh;
			}
	
			public void setGradeBh(String gradeBh) {
				this.gradeBh = gradeBh;
			}
			public String getUnitBh() {
				return unitBh;
			}
	
			public void setUnitBh(String unitBh) {
				this.unitBh = unitBh;
			}
			public String getMajorName() {
				return majorName;
			}
	
			public void setMajorName(String majorName) {
				this.majorName = majorName;
			}
			public String getMajorBh() {
				return majorBh;
			}
	
			public void setMajorBh(String majorBh) {
				this.majorBh = majorBh;
			}
		}
}
