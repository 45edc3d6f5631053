/*
 * Video player view with no behaviour of its own: both constructors forward to
 * JZVideoPlayerStandard, which supplies all of its look and playback.
 */
package cn.jzvd.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * 应用自己的视频播放控件，沿用饺子播放器的标准界面
 */
public class MyJZVideoPlayerStandard extends JZVideoPlayerStandard {

	public MyJZVideoPlayerStandard(Context context) {
		super(context);
	}

	/**
	 * Android layout inflation calls this two-argument form when the view is declared in XML.
	 */
	public MyJZVideoPlayerStandard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
