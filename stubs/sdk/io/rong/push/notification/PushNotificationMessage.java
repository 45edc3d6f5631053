// Stand-in for the RongCloud push SDK 2.x (io.rong.push.notification.PushNotificationMessage): one pushed chat event.
package io.rong.push.notification;

/**
 * Holds only these five fields, without the SDK class's conversation type, push title and sender
 * name.
 */
public class PushNotificationMessage {

	private String objectName;
	private String pushContent;
	private String extra;
	private String senderId;
	private String targetId;

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getPushContent() {
		return pushContent;
	}

	public void setPushContent(String pushContent) {
		this.pushContent = pushContent;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}
}
