/*
 * Plain holder for a push payload's title, content, type code and two ids, all strings as set. The
 * type is text, so branching on it means comparing strings such as "1", and id and logid stay null
 * unless set.
 */
package com.albetia.autoparts.utils.getui;

/**
 * 个推透传消息
 */
public class PushModel {
	private String title;// 标题
	private String content;// 内容
	private String type;// 类型 0:系统消息 1:订单消息 2、3:交易
	private String id;// 系统消息id
	private String logid;// 订单id

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}
}
