package com.evmenia.myschool.coursetable.entity;

import java.io.Serializable;

/**
 * One file of a courseware; courseAttachType is its extension.
 */
public class AttachmentBean implements Serializable {

	public String courseAttachId;
	public String courseAttachName;
	public String courseAttachType;
}
