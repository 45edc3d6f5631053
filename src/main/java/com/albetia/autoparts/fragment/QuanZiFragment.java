/*
 * Shows the community page: a header with a background image and avatar, a tab strip of topic
 * categories paired with a ViewPager of HuaTiFragment pages, and a floating button for posting.
 * initValues starts getData, which fetches the user's category list on a worker thread, stores it
 * in model and posts GET_DATA. processHandlerMsg then runs setData, which fills the header and
 * calls setLabel to rebuild the tabs. setLabel builds list and fragments in step, so index i of
 * one matches index i of the other, and refreshTopic and shuaXin rely on that. A userid of "0" is
 * treated as signed out: the header hides personal views, every category is shown as a tab, and
 * each click handled by onClick opens the login screen.
 */
package com.albetia.autoparts.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.albetia.autoparts.adapter.SlidingAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.HuDongShuJuGuanLi;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.imp.ItemClickListener;
import com.albetia.autoparts.model.HuaTiLeiBieLieBiaoModel;
import com.albetia.autoparts.model.HuaTiLeiBieModel;
import com.albetia.autoparts.ui.FaBuHuaTIActivity;
import com.albetia.autoparts.ui.LoginActivity;
import com.albetia.autoparts.ui.WoDeHuDongActivity;
import com.albetia.autoparts.ui.label.MyTagActivity;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.albetia.hhbaseutils.ui.HHSelectPhotoActivity;
import com.albetia.hhbaseutils.view.roundimageview.CircleImageView;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

public class QuanZiFragment extends HHBaseFragment implements
        View.OnClickListener {

    // 类别的实体类
    private HuaTiLeiBieLieBiaoModel model;
    // 背景图片
    private ImageView imageView, faImage, jiaImage;
    // 背景图片的高度
    private RelativeLayout bjLayout;
    private HHTipUtils tipUtils;
    // 上下文
    private Context context;
    // 用户头像
    private CircleImageView touImage;
    // 我的动态
    private LinearLayout woLayout;
    // 导航栏
    private TabLayout tabLayout;
    // 切换
    private ViewPager tabViewPager;
    // tablayout适配器
    private SlidingAdapter adapter;
    // 类别列表的实体类
    private List<HuaTiLeiBieModel> list;
    // fragment集合
    private List<Fragment> fragments;

    // 本页面实例
    private static QuanZiFragment fragment;
    // 消息类别
    private final int GET_DATA = 111, BEI_JING = 112;
    // 用户id
    private String userid, message, bj, head, image;
    // 数据请求是否成功
    private boolean succes = false, first = true;

    /**
     * Returns the instance most recently stored by initView, or null if no initView has run,
     * giving static access to chongLian and refreshTopic.
     */
    public static QuanZiFragment getFragment() {
        return fragment;
    }

    @Override
    public View initView() {
        // Stored statically so getFragment can reach this page; a later instance overwrites it.
        fragment = this;
        context = this.getPageContext();
        tipUtils = HHTipUtils.getInstance();
        View view = View.inflate(context, R.layout.fragment_quan_zi, null);
        imageView = getViewByID(view, R.id.iv_quan_zi_tu);
        bjLayout = getViewByID(view, R.id.rl_quan_zi_tu);
        touImage = getViewByID(view, R.id.iv_quan_zi);
        woLayout = getViewByID(view, R.id.ll_quan_zi_wo);
        tabLayout = getViewByID(view, R.id.tl_quan_zi);
        jiaImage = getViewByID(view, R.id.iv_quan_zi_jia);
        tabViewPager = getViewByID(view, R.id.id_stickynavlayout_viewpager);
        return view;
    }

    @Override
    public void initValues() {
        // Removes the base class's top bar views so only this page's own layout shows.
        getBaseTopLayout().removeAllViews();
        userid = UserInfoUtils.getUserId(context);
        // getData only starts the request; first is cleared right away, before the data arrives,
        // so from then on onResume reloads the avatar.
        getData();
        this.first = false;
        // 背景大小
        int kuan = HHScreenUtils.getScreenWidth(context);
        // The header height is two fifths of the screen width, with the integer division done
        // first: a 1080 px screen gives 1080 / 5 * 2 = 432 px, and a 1079 px screen gives 215 * 2
        // = 430 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(kuan,
                kuan / 5 * 2);
        bjLayout.setLayoutParams(params);

        // The post button is inflated separately and added to the base container, outside the view
        // returned by initView, pinned to the bottom-right corner 20 dp above the bottom edge.
        View view = View.inflate(context, R.layout.include_quan_zi_fa, null);
        faImage = getViewByID(view, R.id.iv_fa_bu_hua_ti);
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);

        params1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        params1.bottomMargin = HHDensityUtils.dip2px(context, 20);

        this.getBaseContainerLayout().addView(view, params1);
    }

    @Override
    public void initListeners() {
        // faImage exists only after initValues has inflated it, so listeners must be attached
        // after initValues.
        faImage.setOnClickListener(this);
        jiaImage.setOnClickListener(this);
        woLayout.setOnClickListener(this);
        touImage.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips resumes before initValues has run; after that each resume reloads the avatar from
        // the saved "head_image" value, so a change saved elsewhere shows up.
        if (!first) {
            setImage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dispatches on the result code set by the returning screen, not on the request code: 114
        // carries a category id in "lei" and refreshes that tab, while 555 carries a new category
        // list in "user" and rebuilds all tabs.
        switch (resultCode) {

            case 114:
                String id = data.getStringExtra("lei");
                shuaXin(id);
                break;
            case 555:
                // model may still be null if the first request has not finished or parsed nothing;
                // a fresh model then holds only the returned list, and the header images are left
                // as they are.
                if (model == null) {
                    model = new HuaTiLeiBieLieBiaoModel();
                }
                model.setTopic_class_list((ArrayList) data
                        .getSerializableExtra("user"));
                setLabel();
                break;
        }
    }

    /**
     * 重新连接
     */
    public void chongLian() {
        // Retries only while the page shows just the built-in "latest" tab and no request has
        // returned a code other than -1. Once succes is set it stays true, so later calls do
        // nothing.
        if (fragments != null && fragments.size() == 1 && !succes) {
            getData();
        }
    }

    /**
     * 话题列表刷新
     */
    public void refreshTopic() {
        // Relies on fragments and list sharing indexes; each page reloads with its category id and
        // the current user id. The cast holds because setLabel only adds HuaTiFragment pages.
        if (fragments != null && fragments.size() != 0) {
            for (int i = 0; i < fragments.size(); i++) {
                HuaTiFragment fragment = (HuaTiFragment) fragments.get(i);
                fragment.shuaxin(list.get(i).getTopic_class_id(), userid);
            }
        }

    }

    /**
     * 获取数据
     */
    private void getData() {
        // The request and the parsing run off the main thread, and only the handler message leads
        // to view updates. model, succes and message are written here and read later on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = HuDongShuJuGuanLi.usertopicclasslist(userid);
                model = HHModelUtils.getModel("code", "result",
                        HuaTiLeiBieLieBiaoModel.class, data, true);
                int code = JsonParse.getResponceCode(data);
                // -1 marks a failed request; any other code counts as a reply, so succes is set
                // and the server's "msg" text is kept.
                if (code != -1) {
                    succes = true;
                    message = JsonParse.getParamInfo(data, "msg");
                }
                Message msg = getHandler().obtainMessage();
                msg.what = GET_DATA;
                // The GET_DATA branch of processHandlerMsg does not read arg1 and calls setData
                // for failures too; setData then falls back to the cached images.
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 设置数据
     */
    private void setData() {
        // With the signed-out id "0", the avatar and the personal entry are hidden and the default
        // header image is shown.
        if (userid.equals("0")) {
            touImage.setVisibility(View.GONE);
            woLayout.setVisibility(View.GONE);
            imageView.setImageResource(R.drawable.default_img_52);
        } else {
            // A loaded model refreshes the cached background and avatar URLs. Without one, for
            // example after a failed request, the last cached values are shown instead.
            if (model != null) {
                bj = model.getBig_img();
                head = model.getHead_img();
                UserInfoUtils.saveUserInfo(context, "backgroud",
                        model.getBig_img());
                UserInfoUtils.saveUserInfo(context, "head_image",
                        model.getHead_img());
            } else {
                bj = UserInfoUtils.getUserInfo(context, "backgroud");
                head = UserInfoUtils.getUserInfo(context, "head_image");
            }

            HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(
                    R.drawable.default_img_52, bj, imageView);
            touImage.setVisibility(View.VISIBLE);
            HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(
                    R.drawable.default_head, head, touImage);

            woLayout.setVisibility(View.VISIBLE);
        }
        // Tabs are rebuilt in both branches, so a signed-out user still gets the "latest" tab,
        // plus every category when model is set.
        setLabel();

    }

    private void setImage() {
        // Reads the cached avatar rather than model, so it reflects whatever was saved last,
        // including by setData.
        String head = UserInfoUtils.getUserInfo(getPageContext(), "head_image");
        HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(
                R.drawable.default_head, head, touImage);
    }

    private void setLabel() {

        // Both lists are emptied before rebuilding and all tabs are removed, so no stale category,
        // page or tab survives a rebuild.
        if (list == null) {
            list = new ArrayList<HuaTiLeiBieModel>();
        } else {
            list.clear();
        }

        if (fragments == null) {
            fragments = new ArrayList<Fragment>();
        } else {
            fragments.clear();
        }
        tabLayout.removeAllTabs();
        // Position 0 is always a synthetic "latest" category with id "0", present even when model
        // is null, so the pager never has zero pages.
        HuaTiLeiBieModel m = new HuaTiLeiBieModel();
        m.setTopic_class_id("0");
        m.setTopic_class_name(getString(R.string.zui_xin));
        list.add(m);
        tabLayout.addTab(tabLayout.newTab().setText(
                list.get(0).getTopic_class_name()));
        HuaTiFragment huaTiFragment = new HuaTiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("class_id", list.get(0).getTopic_class_id());
        huaTiFragment.setArguments(bundle);
        fragments.add(huaTiFragment);

        if (model != null) {
            for (int i = 0; i < model.getTopic_class_list().size(); i++) {
                // Signed-in users get only categories whose is_select is "1"; for user "0" the
                // flag is ignored. For example, three categories flagged "1", "0" and "1" give the
                // tabs latest, first and third when signed in, and four tabs when signed out. Each
                // accepted category adds one list entry, one tab, and one page that gets its id
                // under "class_id".
                if (model.getTopic_class_list().get(i).getIs_select()
                        .equals("1") || userid.equals("0")) {
                    list.add(model.getTopic_class_list().get(i));
                    tabLayout.addTab(tabLayout.newTab().setText(
                            model.getTopic_class_list().get(i)
                                    .getTopic_class_name()));
                    HuaTiFragment fragment = new HuaTiFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("class_id", model.getTopic_class_list()
                            .get(i).getTopic_class_id());
                    fragment.setArguments(bundle1);
                    fragments.add(fragment);
                }
            }
        }
        // A new adapter is built on each rebuild, and setupWithViewPager repopulates the tab strip
        // from that adapter.
        adapter = new SlidingAdapter(getFragmentManager(), getPageContext(),
                fragments, list);
        tabViewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(tabViewPager);
    }

    /**
     * 刷新
     *
     * @param id
     */
    private void shuaXin(String id) {
        if (list != null) {
            // Finds the last index whose getNews_class_id equals id; if none match, t stays -1 and
            // nothing is refreshed.
            int t = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getNews_class_id().equals(id)) {
                    t = i;
                }
            }
            if (t > -1) {
                HuaTiFragment fragment = (HuaTiFragment) fragments.get(t);
                // A page whose list view has not been created yet is skipped.
                if (fragment.getListView() != null) {
                    fragment.shuaxin(list.get(t).getTopic_class_id(), userid);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // For a signed-out user, a tap on any of the registered views opens login instead of the
        // target screen.
        if (userid.equals("0")) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.ll_quan_zi_wo:
                case R.id.iv_quan_zi:
                    Intent intent = new Intent(context,
                            WoDeHuDongActivity.class);
                    startActivity(intent);
                    break;
                case R.id.iv_quan_zi_jia:
                    Intent intent1 = new Intent(context, MyTagActivity.class);
                    intent1.putExtra("type", 0);
                    startActivityForResult(intent1, 113);
                    break;
                case R.id.iv_fa_bu_hua_ti:
                    Intent intent2 = new Intent(context,
                            FaBuHuaTIActivity.class);
                    startActivityForResult(intent2, 114);
                    break;
            }
        }
    }

    /**
     * 改变背景图
     */
    private void beiJingDialog() {
        DialogUtils.showOperDialog(context, new String[]{getString(R.string
                .geng_huan_xiang_ce_feng_mian)}, new ItemClickListener() {

            @Override
            public void onItemClick(int posi) {
                // 从图库中选择照片
                Intent intent = new Intent(context,
                        HHSelectPhotoActivity.class);
                intent.putExtra("flag_select_count", 1);
                startActivityForResult(intent, 10000);
            }
        });
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Any message first closes the progress dialog, whatever its type.
        tipUtils.dismissProgressDialog();
        switch (msg.what) {
            case GET_DATA:
                setData();
                break;
            case BEI_JING:
                switch (msg.arg1) {
                    case -1:
                        tipUtils.showToast(context, R.string.net_error);
                        break;
                    case 100:
                        tipUtils.showToast(context, message);
                        HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE)
                                .loadImage(R.drawable.default_img_52, image,
                                        imageView);
                        break;
                    default:
                        tipUtils.showToast(context, message);
                        break;
                }
                break;
        }
    }
}
