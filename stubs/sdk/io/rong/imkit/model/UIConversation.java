// Stand-in for the RongCloud IM SDK 2.x (io.rong.imkit.model.UIConversation): a row of the conversation list.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;

public class UIConversation {

	private final Conversation conversation;
	private final String title;

	public UIConversation(Conversation conversation, String title) {
		this.conversation = conversation;
		this.title = title;
	}

	public Conversation.ConversationType getConversationType() {
		return conversation.getConversationType();
	}

	public String getConversationTargetId() {
		return conversation.getTargetId();
	}

	public String getUIConversationTitle() {
		return title;
	}

	public int getUnReadMessageCount() {
		return conversation.getUnreadMessageCount();
	}

	public boolean isTop() {
		return conversation.isTop();
	}

	/** 最后一条消息的摘要 */
	public String getConversationContent() {
		return conversation.getLatestMessage() == null ? "" : conversation.getLatestMessage().getContent().getDigest();
	}
}
