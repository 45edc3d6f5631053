// Stand-in for the RongCloud IM SDK 2.x (io.rong.message.ImageMessage): an image message body.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

	private final Uri remoteUri;

	private ImageMessage(Uri remoteUri) {
		this.remoteUri = remoteUri;
	}

	public static ImageMessage obtain(Uri remoteUri) {
		return new ImageMessage(remoteUri);
	}

	public Uri getRemoteUri() {
		return remoteUri;
	}

	@Override
	public String getDigest() {
		return "[图片]";
	}
}
