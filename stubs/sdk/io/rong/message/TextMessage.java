// Stand-in for the RongCloud IM SDK 2.x (io.rong.message.TextMessage): a text message body.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class TextMessage extends MessageContent {

	private final String content;

	private TextMessage(String content) {
		this.content = content;
	}

	public static TextMessage obtain(String text) {
		return new TextMessage(text);
	}

	@Override
	public String getDigest() {
		return content;
	}
}
