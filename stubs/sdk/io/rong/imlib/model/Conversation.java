// Stand-in for the RongCloud IM SDK 2.x (io.rong.imlib.model.Conversation): one conversation of the in-memory chat store.
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		/**
		 * There are only three types here, while the SDK's enum also has others such as CHATROOM
		 * and SYSTEM, so those cannot be represented.
		 */
		PRIVATE("private"), DISCUSSION("discussion"), GROUP("group");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		/** 小写名，用在会话 Uri 里 */
		public String getName() {
			return name;
		}
	}

	public enum ConversationNotificationStatus {
		DO_NOT_DISTURB, NOTIFY
	}

	private final ConversationType conversationType;
	private final String targetId;
	private boolean top;
	private ConversationNotificationStatus notificationStatus = ConversationNotificationStatus.NOTIFY;
	private int unreadMessageCount;
	private Message latestMessage;

	public Conversation(ConversationType conversationType, String targetId) {
		this.conversationType = conversationType;
		this.targetId = targetId;
	}

	public ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public ConversationNotificationStatus getNotificationStatus() {
		return notificationStatus;
	}

	public void setNotificationStatus(ConversationNotificationStatus notificationStatus) {
		this.notificationStatus = notificationStatus;
	}

	public int getUnreadMessageCount() {
		return unreadMessageCount;
	}

	public void setUnreadMessageCount(int unreadMessageCount) {
		this.unreadMessageCount = unreadMessageCount;
	}

	/** 最后一条消息，没有消息时为 null */
	public Message getLatestMessage() {
		return latestMessage;
	}

	public void setLatestMessage(Message latestMessage) {
		this.latestMessage = latestMessage;
	}
}
