/*
 * Shows a splash image, then after a delay calls the subclass's onSplashImageFinish once.
 * Subclasses supply the image resource and can change the delay or choose a locally saved image
 * path. A Timer drives the delay and is cancelled either after its first run or when the activity
 * is destroyed.
 */
package com.albetia.autoparts.base;

import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHConfigUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseSplashActivity extends HHBaseActivity {
	private ImageView mSplashImageView;
	private Animation mAnimation;
	private RelativeLayout mSplashLayout;
	private Timer timer;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.hh_activity_splash, null);
		mSplashImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.hh_img_splash);
		mSplashLayout = (RelativeLayout) HHViewHelper.getViewByID(view, R.id.hh_rl_splash);
		return view;
	}

	@Override
	public void initValues() {
		timer = new Timer();
		setSplashImage();
		// The task is given a 1000 ms period, but it cancels the timer on its first run, so the
		// finish callback fires once, on the Timer's own thread and not the UI thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				onSplashImageFinish();
				timer.cancel();
				timer = null;
			}
		}, getSplashLastTime(), 1000);
	}

	@Override
	protected void onDestroy() {
		// The field is copied to a local first because the timer thread may set it to null at the
		// same time.
		Timer t = timer;
		if (t != null) {
			t.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	private SharedPreferences getSharedPreferences() {
		// 0 is Context.MODE_PRIVATE.
		return getSharedPreferences("preference_file", 0);
	}

	private void setSplashImage() {
		if (isUseLocalFile()){
			String path = UserInfoUtils.getUserInfo(getPageContext(),"preference_splash_drawable_local_path");
			// An empty saved path is written back as "" and the bundled resource is shown instead.
			if (TextUtils.isEmpty(path)){
				HHConfigUtils.setConfigInfo(this,"preference_file","preference_splash_drawable_local_path","");
				mSplashImageView.setImageResource(getSplashImageID());
			}else {
				// Glide shows the resource as a placeholder while the image at the saved path
				// loads.
				Glide.with(this).load(path)
						.placeholder(getSplashImageID())
						.into(mSplashImageView);
			}
		}else{
			mSplashImageView.setImageResource(getSplashImageID());
		}
	}

	protected int getSplashLastTime(){
		// Delay in milliseconds before onSplashImageFinish runs.
		return 1500;
	}

	protected boolean isUseLocalFile(){
		return false;
	}

	protected final RelativeLayout getSplashLayout() {
		return mSplashLayout;
	}

	protected abstract int getSplashImageID();

	protected abstract void onSplashImageFinish();

}
