/*
 * A plain data holder for one leader instruction returned to mobile clients: its id, content,
 * author name and id, parent instruction id and time, each with a getter and setter.
 */
package net.garvolor.controller.mobile.pojo;

/**
 * 功能：领导批示返回集合
 */
public class InstructionResult {
	private Integer writtenId;// 批示ID
	private String writtenContent;// 批示内容
	private String writtenName;// 批示人
	private String writtenUserId;// 批示人标识
	private Integer parentWrittenId;// 父批示ID
	/**
	 * The time is kept as a String, so its format is whatever the code filling this object writes.
	 */
	private String writtenTime;// 写入时间

	public Integer getWrittenId() {
		return writtenId;
	}

	public void setWrittenId(Integer writtenId) {
		this.writtenId = writtenId;
	}

	public String getWrittenContent() {
		return writtenContent;
	}

	public void setWrittenContent(String writtenContent) {
		this.writtenContent = writtenContent;
	}

	public String getWrittenName() {
		return writtenName;
	}

	public void setWrittenName(String writtenName) {
		this.writtenName = writtenName;
	}

	public String getWrittenUserId() {
		return writtenUserId;
	}

	public void setWrittenUserId(String writtenUserId) {
		this.writtenUserId = writtenUserId;
	}

	public Integer getParentWrittenId() {
		return parentWrittenId;
	}

	public void setParentWrittenId(Integer parentWrittenId) {
		this.parentWrittenId = parentWrittenId;
	}

	public String getWrittenTime() {
		return writtenTime;
	}

	public void setWrittenTime(String writtenTime) {
		this.writtenTime = writtenTime;
	}
}
