/*
 * Lets the user choose labels by moving them between two grids: the upper grid holds selected
 * labels after fixed leading entries, and the lower grid holds the rest. Labels are fetched on a
 * worker thread that posts GET_DATA; initValues splits them by is_select, and setData builds both
 * adapters. A tap animates a snapshot of the cell toward the other grid and updates both adapters
 * when the animation ends, with isMove blocking further taps. Saving posts the selected ids from
 * another worker thread, and a successful SAVE_IDS returns the selection with result code 555.
 */
package com.albetia.autoparts.ui.label;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.autoparts.data.HuDongShuJuGuanLi;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.NewsDataManger;
import com.albetia.autoparts.model.HuaTiLeiBieLieBiaoModel;
import com.albetia.autoparts.model.HuaTiLeiBieModel;
import com.albetia.autoparts.model.NewsClazzModel;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的标签编辑
 */
public class MyTagActivity extends HHBaseDataActivity implements AdapterView.OnItemClickListener {

    /**
     * 用户栏目的GRIDVIEW
     */
    private DragGrid userGridView;
    /**
     * 其它栏目的GRIDVIEW
     */
    private OtherGridView otherGridView;
    /**
     * 用户栏目对应的适配器，可以拖动
     */
    private DragAdapter userAdapter;
    /**
     * 其它栏目对应的适配器
     */
    private OtherAdapter otherAdapter;

    /**
     * Replaced wholesale by the worker thread in getData on a 100 response; initValues reads it to
     * fill the two channel lists.
     */
    private ArrayList<? extends LabelClassListModel> list = new ArrayList<LabelClassListModel>();//总集合

    /**
     * otherChannelList feeds otherAdapter and userChannelList feeds userAdapter; saveChannel later
     * swaps userChannelList for the adapter's current list.
     */
    private ArrayList<LabelClassListModel> otherChannelList = new ArrayList<LabelClassListModel>();//可操作集合
    private ArrayList<LabelClassListModel> userChannelList = new ArrayList<LabelClassListModel>();//用户所有频道
    /**
     * 是否在移动，由于这边是动画结束后才进行的数据更替，设置这个变量为了组织操作
     */
    private boolean isMove = false;

    /**
     * Written by the worker threads and shown by processHandlerMsg; it keeps its previous value
     * when the response code is -1.
     */
    private String message;
    private Context context;
    private String userid;
    /**
     * Message what values that tell processHandlerMsg which worker finished.
     */
    private final int GET_DATA = 111;
    private final int SAVE_IDS = 112;
    private HHTipUtils tipUtils;
    /**
     * Also used in arithmetic: with type 0 or 1, type + 1 is the number of fixed entries at the
     * head of the selected list (1 for topics, 2 for news).
     */
    private int type;//判断是互动页面跳过来的还是要闻列表页面跳过来的

    @Override
    public void onPageLoad() {
        getData();
    }

    @Override
    public boolean initOnCreate() {
        setPageTitle(getString(R.string.my_lable));
        context = getPageContext();
        tipUtils = HHTipUtils.getInstance();
        userid = UserInfoUtils.getUserId(context);
        // Any value other than 0 takes the news branches throughout.
        type = getIntent().getIntExtra("type", 0);// 0互动页面，1要闻页面
        return false;
    }

    @Override
    public View initView() {
        //实例化顶部栏操作
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        manager.getMoreTextView().setText(getString(R.string.bao_cun));
        manager.getMoreTextView().setTextColor(ContextCompat.getColor(context, com.albetia.hhbaseutils.R.color.white));
        int d = HHDensityUtils.dip2px(getPageContext(), 5);
        manager.getMoreTextView().setPadding(d, d, d, d);
        // The top bar's more text becomes a white, padded save button that calls saveChannel.
        manager.getMoreTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                saveChannel();
            }
        });
        View view = View.inflate(getPageContext(), R.layout.activity_my_label, null);
        userGridView = HHViewHelper.getViewByID(view, R.id.userGridView);//用户关心的
        otherGridView = HHViewHelper.getViewByID(view, R.id.otherGridView);//其他的
        return view;
    }

    @Override
    public void initValues() {

        // Only the news layout passes 2 to the selected grid; the topic layout leaves the grid's
        // default.
        if (type != 0) {//要闻则省去2个
            userGridView.setPosi(2);
        }
        //我的绑定标签，对我所有标签进行获取
        //要闻和互动不一样 type=0:互动 1:要闻
        //for循环主要是为了显示拖动时数据变换
        for (int i = 0; i < list.size(); i++) {
            // Labels flagged "1" start in the selected grid and every other value goes to the
            // other grid, keeping the server's order within each.
            if (list.get(i).getIs_select().equals("1")) {
                userChannelList.add(list.get(i));
            } else {
                otherChannelList.add(list.get(i));
            }
        }
        // setData then puts the fixed entries in front of the selected list, so they are never
        // part of the fetched data.
        setData();

    }

    @Override
    public void initListeners() {
        //设置GRIDVIEW的ITEM的点击监听
        otherGridView.setOnItemClickListener(this);
        userGridView.setOnItemClickListener(this);
    }


    /**
     * 获取频道相关信息
     */
    private void getData() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String json;
                // Topics and news use different endpoints and response shapes: topics wrap the
                // list in a model, while news returns the list directly.
                if (type == 0) {
                    json = HuDongShuJuGuanLi.usertopicclasslist(userid);
                } else {
                    json = NewsDataManger.getNewClazzForEdit(userid);
                }
                int code = JsonParse.getResponceCode(json);
                if (code != -1) {
                    message = JsonParse.getParamInfo(json, "msg");
                }
                // Only code 100 replaces list; otherwise the previous, initially empty, list stays
                // and only the code is posted.
                if (code == 100) {//成功
                    if (type == 0) {//互动
                        HuaTiLeiBieLieBiaoModel model = HHModelUtils.getModel("code", "result", HuaTiLeiBieLieBiaoModel.class, json, true);
                        list = model.getTopic_class_list();
                    } else {//要闻
                        List<NewsClazzModel> listModel = HHModelUtils.getModelList("code", "result", NewsClazzModel.class, json, true);
                        list = (ArrayList<NewsClazzModel>) listModel;
                    }
                }
                // The outcome goes back through the handler as GET_DATA, with the response code in
                // arg1.
                Message msg = getHandler().obtainMessage();
                msg.what = GET_DATA;
                msg.arg1 = code;
                sendHandlerMessage(msg);

            }

        }).start();


    }


    /**
     * GRIDVIEW对应的ITEM点击监听接口
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
        //如果点击的时候，之前动画还没结束，那么就让点击事件无效
        if (isMove) {
            return;
        }
        switch (parent.getId()) {
            case R.id.userGridView:
                //position为 >= type+1  的项可以进行上下线操作，类别选择是不可以操作的
                if (type == 0&&userChannelList.size()==2||position<=type) {//要闻则去掉全部的点击
                    break;
                }
                //获取要去移动的ImageView
                final ImageView moveImageView = getView(view);
                if (moveImageView != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    // The start point is the label text's window position, captured before either
                    // grid changes.
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final LabelClassListModel channel = ((DragAdapter) parent.getAdapter()).getItem(position);//获取点击的频道内容
                    // isMove is set before the delayed work, so taps during the 50 ms wait are
                    // also ignored.
                    isMove = true;
                    // The target adapter is switched with setVisible(false) and gets the item
                    // appended right away, so a destination cell exists when its position is read;
                    // the source item is only marked with setRemove and is removed in
                    // onAnimationEnd.
                    otherAdapter.setVisible(false);
                    //添加到最后一个
                    otherAdapter.addItem(channel);
                    // The 50 ms delay lets the grid lay out the appended item first; the end point
                    // is the last visible child, which is the new item only when the end of the
                    // grid is on screen.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                //获取终点的坐标
                                otherGridView.getChildAt(otherGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                MoveAnim(moveImageView, startLocation, endLocation, channel, userGridView);
                                userAdapter.setRemove(position);
                            } catch (Exception localException) {
                                Log.e("MyTagActivity", "move failed", localException);
                                otherAdapter.setVisible(true);
                                otherAdapter.notifyDataSetChanged();
                                userAdapter.setRemove(position);
                                userAdapter.remove();
                                isMove = false;
                            }
                        }
                    }, 50L);
                }

                break;
            case R.id.otherGridView:
                // Same sequence in the other direction, with no fixed-entry check: the tapped
                // label is appended to the selected grid and removed from this one after the
                // animation.
                final ImageView moveImageView2 = getView(view);
                if (moveImageView2 != null) {
                    TextView newTextView = (TextView) view.findViewById(R.id.text_item);
                    final int[] startLocation = new int[2];
                    newTextView.getLocationInWindow(startLocation);
                    final LabelClassListModel channel = ((OtherAdapter) parent.getAdapter()).getItem(position);
                    isMove = true;
                    userAdapter.setVisible(false);
                    //添加到最后一个
                    userAdapter.addItem(channel);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            try {
                                int[] endLocation = new int[2];
                                //获取终点的坐标
                                userGridView.getChildAt(userGridView.getLastVisiblePosition()).getLocationInWindow(endLocation);
                                MoveAnim(moveImageView2, startLocation, endLocation, channel, otherGridView);
                                otherAdapter.setRemove(position);
                            } catch (Exception localException) {
                                Log.e("MyTagActivity", "move failed", localException);
                                userAdapter.setVisible(true);
                                userAdapter.notifyDataSetChanged();
                                otherAdapter.setRemove(position);
                                otherAdapter.remove();
                                isMove = false;
                            }
                        }
                    }, 50L);
                }
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void setData() {
        // Fixed entries are inserted at index 0, so for news the second insert lands first: the
        // location entry (id "0") precedes the latest entry (id "-1"). For topics there is only
        // the latest entry (id "0").
        if (type == 0){//互动

            HuaTiLeiBieModel model = new HuaTiLeiBieModel();
            model.setTopic_class_id("0");
            model.setTopic_class_name(getString(R.string.zui_xin));
            userChannelList.add(0, model);
        }else {//要闻
            HuaTiLeiBieModel model = new HuaTiLeiBieModel();
            model.setTopic_class_id("-1");
            model.setTopic_class_name(getString(R.string.zui_xin));
            userChannelList.add(0, model);
            HuaTiLeiBieModel model2 = new HuaTiLeiBieModel();
            model2.setTopic_class_id("0");
            model2.setTopic_class_name(getString(R.string.news_loaction));
            userChannelList.add(0, model2);
        }
        // type + 1 matches the number of fixed entries just inserted.
        userAdapter = new DragAdapter(this, userChannelList, type+1);
        userGridView.setAdapter(userAdapter);
        otherAdapter = new OtherAdapter(this, otherChannelList);
        otherGridView.setAdapter(otherAdapter);
    }

    /**
     * 点击ITEM移动动画
     *
     * @param moveView
     * @param startLocation
     * @param endLocation
     * @param moveChannel
     * @param clickGridView
     */
    private void MoveAnim(View moveView, int[] startLocation, int[] endLocation, final LabelClassListModel moveChannel,
                          final GridView clickGridView) {
        // initLocation, read from the snapshot view, becomes the snapshot's margins inside the
        // overlay.
        int[] initLocation = new int[2];
        //获取传递过来的VIEW的坐标
        moveView.getLocationInWindow(initLocation);
        //得到要移动的VIEW,并放入对应的容器中
        final ViewGroup moveViewGroup = getMoveViewGroup();
        // The snapshot is drawn in a full-window overlay added to the decor view, so it can travel
        // across both grids; the overlay and snapshot are removed in onAnimationEnd.
        final View mMoveView = getMoveView(moveViewGroup, moveView, initLocation);
        //创建移动动画
        TranslateAnimation moveAnimation = new TranslateAnimation(
                startLocation[0], endLocation[0], startLocation[1],
                endLocation[1]);
        // The translation runs from the start to the end window coordinates in 300 ms.
        moveAnimation.setDuration(300L);//动画时间
        //动画配置
        AnimationSet moveAnimationSet = new AnimationSet(true);
        moveAnimationSet.setFillAfter(false);//动画效果执行完毕后，View对象不保留在终止的位置
        moveAnimationSet.addAnimation(moveAnimation);
        mMoveView.startAnimation(moveAnimationSet);
        // onAnimationEnd carries the real data change; until it runs, both adapters hold the moved
        // label.
        moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isMove = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                moveViewGroup.removeView(mMoveView);
                ((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
                // instanceof 方法判断2边实例是不是一样，判断点击的是DragGrid还是OtherGridView
                if (clickGridView instanceof DragGrid) {
                    // A move out of the selected grid reveals the appended item in the other grid
                    // and drops the marked source item; the else branch does the reverse.
                    otherAdapter.setVisible(true);
                    otherAdapter.notifyDataSetChanged();
                    userAdapter.remove();
                } else {
                    userAdapter.setVisible(true);
                    userAdapter.notifyDataSetChanged();
                    otherAdapter.remove();
                }
                // Clearing isMove here re-enables taps only after the data change is done.
                isMove = false;
            }
        });
    }

    /**
     * 创建移动的ITEM对应的ViewGroup布局容器
     *
     * @param viewGroup
     * @param view
     * @param initLocation
     * @return
     */
    private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
        // The margins place the snapshot at its initial window position inside the overlay's
        // LinearLayout.
        int x = initLocation[0];
        int y = initLocation[1];
        viewGroup.addView(view);
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mLayoutParams.leftMargin = x;
        mLayoutParams.topMargin = y;
        view.setLayoutParams(mLayoutParams);
        return view;
    }

    /**
     * 创建移动VIEW对应的布局
     *
     * @return
     */
    private ViewGroup getMoveViewGroup() {
        //window中最顶层的view
        ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
        // A match-parent LinearLayout is layered over the whole decor view to host the moving
        // snapshot.
        LinearLayout moveLinearLayout = new LinearLayout(this);
        moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        moveViewGroup.addView(moveLinearLayout);
        return moveLinearLayout;
    }

    /**
     * 获取移动的VIEW，放入对应ImageView中
     *
     * @param view
     * @return
     */
    private ImageView getView(View view) {
        // 清除旧图像的缓存，确保每次都是最直观的
        view.destroyDrawingCache();
        // destroyDrawingCache drops any stale cache, so getDrawingCache builds one from the cell's
        // current state; the cache is turned off again once the bitmap is taken.
        view.setDrawingCacheEnabled(true);
        Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        ImageView iv = new ImageView(this);
        iv.setImageBitmap(cache);
        return iv;
    }


    /**
     * 保存方法
     */
    private void saveChannel() {

        //用户重新选择之后重写新
        userChannelList = (ArrayList<LabelClassListModel>) userAdapter.getChannnelLst();
        // userChannelList now reflects the adapter's moves. Ids are joined with a trailing comma,
        // skipping the type + 1 fixed entries; e.g. the topic list [latest, 5, 7] gives "5,7,",
        // and no chosen labels give an empty string.
        String ids = "";
        for (int i = 1 + type; i < userChannelList.size(); i++) {
            ids += userChannelList.get(i).getNews_class_id() + ",";
        }
        saveUserSelectClass(ids);

    }

    /**
     * 保存用户选择
     *
     * @param ids 用户选择的标签的id，以逗号拼接
     */
    private void saveUserSelectClass(final String ids) {
        // The progress dialog stays up until processHandlerMsg dismisses it.
        tipUtils.showProgressDialog(context, R.string.loadding);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json;
                if (type == 0) {//互动
                    json = HuDongShuJuGuanLi.saveuserselectclass(userid, ids);
                } else {//要闻
                    json = NewsDataManger.saveuserselectclass(userid, ids);
                }
                Log.i("zhang", "mytag--" + json);
                // As in getData, msg is read only when the code is not -1, and the code goes back
                // as SAVE_IDS in arg1.
                int code = JsonParse.getResponceCode(json);
                if (code != -1) {
                    message = JsonParse.getParamInfo(json, "msg");
                }
                Message msg = getHandler().obtainMessage();
                msg.what = SAVE_IDS;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissal runs for every message, including GET_DATA, for which no dialog was shown.
        tipUtils.dismissProgressDialog();
        switch (msg.what) {
            case GET_DATA:
                switch (msg.arg1) {
                    // -1 shows the network error text; other codes besides 100 show the server
                    // msg.
                    case -1:
                        getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data, getString(R.string.net_error));
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    // Success only switches the load state here.
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    default:
                        getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data, message);
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
            case SAVE_IDS:
                switch (msg.arg1) {
                    case -1:
                        tipUtils.showToast(context, R.string.net_error);
                        break;
                    case 100:
                        tipUtils.showToast(context, message);
                        Intent intent = new Intent();
                        // Topic results keep the fixed latest entry, while news results drop the
                        // two entries at index 0 and 1 by removing index 0 twice.
                        if (type == 0){//互动
                            intent.putExtra("user", userChannelList);
                        }else {//要闻，去掉前两个固定项，然后返回
                            userChannelList.remove(0);
                            userChannelList.remove(0);
                            intent.putExtra("user", userChannelList);
                        }
                        // The caller receives result code 555 with the list under "user"; failed
                        // saves leave the screen open.
                        setResult(555, intent);
                        finish();
                        break;
                    default:
                        tipUtils.showToast(context, message);
                        break;
                }
                break;

            default:
                break;
        }
    }
}
