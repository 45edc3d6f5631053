// Stand-in for the RongCloud IM SDK 2.x (io.rong.imlib.model.MessageContent): base of every message body.
package io.rong.imlib.model;

public abstract class MessageContent {

	/** 会话列表里显示的摘要 */
	public String getDigest() {
		return getClass().getSimpleName();
	}
}
