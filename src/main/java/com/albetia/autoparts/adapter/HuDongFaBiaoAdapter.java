/*
 * Binds a list of HuaTiModel topic posts to item_hua_ti_lie_biao rows, reporting delete taps
 * either to a given fragment or, when that is null, to the hosting Context. The constructor
 * chooses that callback, caches an image loader and computes the media width once. getView reuses
 * rows through a ViewHolder stored in the view tag, then fills in the author, time and text, then
 * either a video frame or an image grid, then the counters. A delete label appears on every row
 * when the constructor flag is set, and its tap sends the row position back through
 * PingLunAdapterClicklistener.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.fragment.HuDongFaBiaoFragment;
import com.albetia.autoparts.imp.PingLunAdapterClicklistener;
import com.albetia.autoparts.model.HuaTiModel;
import com.albetia.autoparts.ui.VedioActivity;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.glide.GlideImageUtils;
import com.albetia.autoparts.view.MultiImageView;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class HuDongFaBiaoAdapter extends HHBaseAdapter<HuaTiModel>{
    /**
     * Gets delete taps. It is the fragment when one is passed, otherwise the Context, and
     * whichever is used must implement PingLunAdapterClicklistener or the constructor's cast
     * throws ClassCastException.
     */
    private PingLunAdapterClicklistener pingLunAdapterClicklistener;
    /**
     * Fixed at construction; controls the delete label's visibility on every row alike.
     */
    private boolean shan;
    private HHImageUtils imageUtils;
    /**
     * Pixel width available for media: screen width minus dip2px(82). For example, if dip2px(82)
     * gives 246 on a 1080px screen, width is 834. Both the grid and the video frame are sized from
     * it.
     */
    private int width;
    public HuDongFaBiaoAdapter(Context context, List<HuaTiModel> list, HuDongFaBiaoFragment fragment,boolean shanChu) {
        super(context, list);
        shan = shanChu;
        if (fragment == null){
            pingLunAdapterClicklistener = (PingLunAdapterClicklistener) context;
        }else {
            pingLunAdapterClicklistener = (PingLunAdapterClicklistener) fragment;
        }
        imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
        width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context,82);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh row is inflated and its children are looked up once, then stored as the tag so
        // recycled rows skip the lookups.
        if (view == null){
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_hua_ti_lie_biao,null);
            //头
            holder.touImage = HHViewHelper.getViewByID(view,R.id.civ_htlb_tou);
            //点
            holder.dianText = HHViewHelper.getViewByID(view,R.id.tv_htlb_dian);
            //名
            holder.mingText = HHViewHelper.getViewByID(view,R.id.tv_htlb_ming);
            //时
            holder.shiText = HHViewHelper.getViewByID(view,R.id.tv_htlb_shi);
            //类
            holder.leiText = HHViewHelper.getViewByID(view,R.id.tv_htlb_biao_qian);
            //删
            holder.shanText = HHViewHelper.getViewByID(view,R.id.tv_htlb_shan);
            //内
            holder.neiText = HHViewHelper.getViewByID(view,R.id.tv_htlb_nei);
            //视频
            holder.relativeLayout = HHViewHelper.getViewByID(view,R.id.rl_htlb_shi);
            //视频图
            holder.shiImage = HHViewHelper.getViewByID(view,R.id.iv_htlb_shi);
            //图
            holder.multiImageView = HHViewHelper.getViewByID(view,R.id.miv_htlb_tu);

            //点赞
            holder.zanText = HHViewHelper.getViewByID(view,R.id.tv_htlb_dian_zan);
            //评论
            holder.pingText = HHViewHelper.getViewByID(view,R.id.tv_htlb_ping_lun);
            //浏览
            holder.liuText = HHViewHelper.getViewByID(view,R.id.tv_htlb_liu);
            //收藏
            holder.shouText = HHViewHelper.getViewByID(view,R.id.tv_htlb_shou_cang);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        // Each condition below sets state on both branches because the row may be recycled from
        // another position and would otherwise keep that item's visibility and icons.
        final HuaTiModel model = getList().get(position);
        GlideImageUtils.getInstance().loadCircleImage(getContext(),R.drawable.default_head,model.getHead_img(),holder.touImage);
        //点击
        holder.touImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startFriendInfoActivity(getContext(),model.getNick_name(),model.getUser_id());
            }
        });
        //点
        String leix = model.getUser_type();
        // Only a user_type of exactly "1" shows the badge; any other value hides it.
        if (leix.equals("1")){
            holder.dianText.setVisibility(View.VISIBLE);
        }else {
            holder.dianText.setVisibility(View.GONE);
        }
        //名
        holder.mingText.setText(model.getNick_name());
        //时
        holder.shiText.setText(model.getPublish_time());
        //类
        holder.leiText.setVisibility(View.GONE);
        //删
        if (shan){
            holder.shanText.setVisibility(View.VISIBLE);
        }else {
            holder.shanText.setVisibility(View.GONE);
        }
        //内
        holder.neiText.setText(model.getTopic_content());
        //图
        if (TextUtils.isEmpty(model.getVideo_url())){
            holder.relativeLayout.setVisibility(View.GONE);
            if (model.getTopic_gallery_list().size() > 0){
                holder.multiImageView.setVisibility(View.VISIBLE);
                holder.multiImageView.setList(model.getTopic_gallery_list(),width);
                holder.multiImageView.setIsFour(false);
            }else {
                holder.multiImageView.setVisibility(View.GONE);
            }
        }else {
            holder.relativeLayout.setVisibility(View.VISIBLE);
            holder.multiImageView.setVisibility(View.GONE);
            // The frame is three quarters of width by nine twentieths, with integer division done
            // first. For example, width 834 gives 834/4*3 = 208*3 = 624 by 834/20*9 = 41*9 = 369.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width/4*3,width/20*9);
            params.topMargin = HHDensityUtils.dip2px(getContext(),10);
            holder.relativeLayout.setLayoutParams(params);
            imageUtils.loadImage(R.drawable.default_img_53,model.getVideo_img(),holder.shiImage);
            // Opens VedioActivity with the video URL, a fixed detail-title string and the
            // thumbnail URL as extras.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), VedioActivity.class);
                    intent.putExtra("url",model.getVideo_url());
                    intent.putExtra("title",getContext().getString(R.string.hua_ti_xiang_qing));
                    intent.putExtra("img",model.getVideo_img());
                    getContext().startActivity(intent);
                }
            });
        }

        //浏览
        holder.liuText.setText(model.getVisit_count() + getContext().getString(R.string.ci));
        //收藏
        holder.shouText.setText(model.getCollect_count());
        // Is_collect "1" picks the filled icon and anything else the outline icon, drawn to the
        // left of the count.
        if (model.getIs_collect().equals("1")){
            holder.shouText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_list_collected,0,0,0);
        }else{
            holder.shouText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_list_collect,0,0,0);
        }
        //赞
        holder.zanText.setText(model.getPraise_count());
        if (model.getIs_praise().equals("1")){
            holder.zanText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.htlb_yi_zan,0,0,0);
        }else{
            holder.zanText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.htlb_dian_zan,0,0,0);
        }
        //评论
        holder.pingText.setText(model.getComment_count());

        // Reports only the row position and action code 0, so the callback owner must resolve the
        // item from the same list.
        holder.shanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pingLunAdapterClicklistener.onAdapterClick(position,0);
            }
        });

        return view;
    }
    /**
     * One instance per inflated row, kept in the view tag so getView avoids repeated child
     * lookups.
     */
    private class ViewHolder{
        private ImageView touImage,shiImage;
        private TextView dianText,leiText,shiText,zanText,neiText,liuText;
        //多图
        private MultiImageView multiImageView;
        //名称
        private TextView mingText;
        //评论
        private TextView pingText;
        //收藏
        private TextView shouText;
        //删除
        private TextView shanText;
        RelativeLayout relativeLayout;
    }
}
