/*
 * Shows a video news item full screen without a title bar. The top area is a cn.jzvd player that
 * plays the model's link_url inside a frame 3/5 of the screen width tall, with the model's big
 * image loaded by Glide as its thumbnail. Below it, a NewsInfoVideoFragment in fl_video receives
 * the collect, share, praise and comment updates from the base class. The back key first goes to
 * the player, and every video is released when the activity pauses.
 */
package com.albetia.autoparts.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jzvd.CustomView.MyJZVideoPlayerStandard;
import cn.jzvd.JZUserActionStandard;
import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.base.BaseNewsInfoActivity;
import com.albetia.autoparts.fragment.NewsInfoVideoFragment;
import com.albetia.autoparts.model.NewsInfoModel;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.huilian365.autoparts.R;

import java.util.ArrayList;

/**
 * 视频
 */
public class NewsInfoVedioActivity extends BaseNewsInfoActivity {
    private MyJZVideoPlayerStandard myJZVideoPlayerStandard;
    private ImageView backImageView;
    private NewsInfoVideoFragment fragment;
    private FrameLayout vedioLayout;

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        // The no-title feature and full-screen flags are set before super.onCreate, because
        // requestWindowFeature must come before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceBundle);
    }

    @Override
    public boolean initOnCreate() {
        // Empties the base class's top bar before base setup runs; the layout's own back image
        // closes the page instead.
        getBaseTopLayout().removeAllViews();
        return super.initOnCreate();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_vedio_detail, null);
        myJZVideoPlayerStandard = (MyJZVideoPlayerStandard) HHViewHelper.getViewByID(view, R.id.jz_video);
        vedioLayout = (FrameLayout) HHViewHelper.getViewByID(view, R.id.fl_vedio);
        backImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_back);
        return view;
    }

    @Override
    public void initValues() {
        super.initValues();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        fragment = new NewsInfoVideoFragment();
        ft.add(R.id.fl_video, fragment);
        ft.commit();
        // Binds the player to the news link URL with an empty title.
        myJZVideoPlayerStandard.setUp(getModel().getLink_url(), 0, "");
        int width = HHScreenUtils.getScreenWidth(getPageContext());
        // The height is 3/5 of the screen width, so a 1080 px width gives 648
        // px. The multiplication comes first, so little is lost to integer division.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (width * 3) / 5);
        vedioLayout.setLayoutParams(ll);
        NewsInfoModel model = getModel();
        // The same default drawable is shown while the thumbnail loads and if it fails to load.
        Glide.with(this).load(model.getBig_img()).placeholder(R.drawable.default_img_53)
                .error(R.drawable.default_img_53).into(myJZVideoPlayerStandard.thumbImageView);
    }

    @Override
    protected void collectSu() {
        // Each hook passes the model's current values to the fragment created in initValues.
        fragment.setCollectCount(getModel().getCollect_count(), getModel().getIs_collect());
    }

    @Override
    protected void shareSu() {
        fragment.setShareCount(getModel().getShare_count());
    }

    @Override
    protected void priceSu() {
        fragment.setPriceCount(getModel().getPraise_count(), getModel().getIs_praise());
    }

    @Override
    protected void commentSu() {
        fragment.setComment();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registers a player-wide user-action listener; MyUserActionStandard takes no action on
        // any event.
        JZVideoPlayer.setJzUserAction(new MyUserActionStandard());

    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> photoList) {

    }

    @Override
    protected void onShareFinishListener(int type, int state) {
        HHTipUtils.getInstance().dismissProgressDialog();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the back press itself, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing all players on pause stops playback once the page is no longer in front.
        JZVideoPlayer.releaseAllVideos();
    }


    /**
     * Every listed event type only breaks, so this listener has no effect on playback.
     */
    class MyUserActionStandard implements JZUserActionStandard {

        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
            switch (type) {
                case JZUserActionStandard.ON_CLICK_START_ICON:
                    break;
                case JZUserActionStandard.ON_CLICK_START_ERROR:
                    break;
                case JZUserActionStandard.ON_CLICK_START_AUTO_COMPLETE:
                    break;
                case JZUserActionStandard.ON_CLICK_PAUSE:
                    break;
                case JZUserActionStandard.ON_CLICK_RESUME:
                    break;
                case JZUserActionStandard.ON_SEEK_POSITION:
                    break;
                case JZUserActionStandard.ON_AUTO_COMPLETE:
                    break;
                case JZUserActionStandard.ON_ENTER_FULLSCREEN:
                    break;
                case JZUserActionStandard.ON_QUIT_FULLSCREEN:
                    break;
                case JZUserActionStandard.ON_ENTER_TINYSCREEN:
                    break;
                case JZUserActionStandard.ON_QUIT_TINYSCREEN:
                    break;
                case JZUserActionStandard.ON_TOUCH_SCREEN_SEEK_VOLUME:
                    break;
                case JZUserActionStandard.ON_TOUCH_SCREEN_SEEK_POSITION:
                    break;
                case JZUserActionStandard.ON_CLICK_START_THUMB:
                    break;
                case JZUserActionStandard.ON_CLICK_BLANK:
                    break;
            }
        }
    }
}
