/*
 * Binds HuaTiModel topic posts to item_hua_ti_lie_biao rows for a topic feed, optionally topped by
 * a new-message banner on the first row. The constructor keeps a head image URL and a count string
 * for that banner, caches an image loader and computes the media width. getView reuses rows
 * through a ViewHolder and decides the banner for position 0. It then fills in the author, time,
 * merchant type and text, then either a video frame or an image grid, then the counters. Tapping
 * the banner opens WoDeHuDongActivity, clears the count and refreshes the list.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.fragment.HuaTiFragment;
import com.albetia.autoparts.model.HuaTiModel;
import com.albetia.autoparts.ui.VedioActivity;
import com.albetia.autoparts.ui.WoDeHuDongActivity;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.glide.GlideImageUtils;
import com.albetia.autoparts.view.MultiImageView;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class HuaTiLieBiaoAdapter extends HHBaseAdapter<HuaTiModel> {
    /**
     * tou is the image URL shown in the banner; shu is the message count as text, set to "" once
     * the banner is tapped.
     */
    private String tou, shu;
    private HHImageUtils imageUtils;
    private int width;
    private HuaTiFragment fragment;
    public HuaTiLieBiaoAdapter(Context context, List<HuaTiModel> list,String head,String count) {
        super(context, list);
        tou = head;
        shu = count;
        imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
        // Pixel width available for media: screen width minus dip2px(82). Grid items and the video
        // frame are sized from it.
        width = HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context,82);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_hua_ti_lie_biao, null);
            holder.xinLayout = (LinearLayout) HHViewHelper.getViewByID(view,R.id.ll_htlb_zui_xin);
            holder.xinImage = (ImageView) HHViewHelper.getViewByID(view,R.id.civ_htlb_zui_xin);
            holder.xinText = (TextView) HHViewHelper.getViewByID(view,R.id.tv_htlb_zui_xin);
            //头
            holder.touImage = HHViewHelper.getViewByID(view, R.id.civ_htlb_tou);
            //点
            holder.dianText = HHViewHelper.getViewByID(view, R.id.tv_htlb_dian);
            //名
            holder.mingText = HHViewHelper.getViewByID(view, R.id.tv_htlb_ming);
            //时
            holder.shiText = HHViewHelper.getViewByID(view, R.id.tv_htlb_shi);
            //类
            holder.leiText = HHViewHelper.getViewByID(view, R.id.tv_htlb_biao_qian);
            //内
            holder.neiText = HHViewHelper.getViewByID(view, R.id.tv_htlb_nei);
            //视频
            holder.relativeLayout = HHViewHelper.getViewByID(view,R.id.rl_htlb_shi);
            //视频图
            holder.shiImage = (ImageView) HHViewHelper.getViewByID(view,R.id.iv_htlb_shi);
            //图
            holder.multiImageView = HHViewHelper.getViewByID(view, R.id.miv_htlb_tu);

            //点赞
            holder.zanText = HHViewHelper.getViewByID(view, R.id.tv_htlb_dian_zan);
            //评论
            holder.pingText = HHViewHelper.getViewByID(view, R.id.tv_htlb_ping_lun);
            //浏览
            holder.liuText = HHViewHelper.getViewByID(view, R.id.tv_htlb_liu);
            //收藏
            holder.shouText = HHViewHelper.getViewByID(view, R.id.tv_htlb_shou_cang);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            // A recycled row's avatar is reset to the default head before the new load starts, so
            // it does not show the previous item's picture in the meantime.
            holder.touImage.setImageResource(R.drawable.default_head);
        }
        final HuaTiModel model = getList().get(position);
        // The banner appears only on row 0 and only when shu parses to a non-zero int, with 0 as
        // the fallback argument. Every other case takes the else branch, which also hides the
        // banner on recycled rows.
        if (TurnsUtils.getInt(shu,0) != 0 && position == 0){
            holder.xinLayout.setVisibility(View.VISIBLE);
            GlideImageUtils.getInstance().loadCircleImage(getContext(),R.drawable.default_head ,tou,holder.xinImage);
            // The colour span covers the first shu.length() characters, which requires the
            // formatted string to begin with the count. For example, shu "12" colours indices 0
            // and 1.
            String xin = String.format(getContext().getString(R.string.ji_tiao_xin_xi),shu);
            SpannableStringBuilder builder = new SpannableStringBuilder(xin);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(),com.albetia.hhbaseutils.R.color.main_base_color));
            builder.setSpan(blueSpan,0,shu.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.xinText.setText(builder);
            holder.xinLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens WoDeHuDongActivity with the boolean extra "san" set to true.
                    Intent intent = new Intent(getContext(),WoDeHuDongActivity.class);
                    intent.putExtra("san",true);
                    getContext().startActivity(intent);
                    // Clearing shu after the launch and calling notifyDataSetChanged makes row 0
                    // re-bind and re-test the banner condition against the cleared count.
                    shu = "";
                    notifyDataSetChanged();
                }
            });
        }else{
            holder.xinLayout.setVisibility(View.GONE);
        }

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
        // The null-safe comparison means a missing user_type simply hides the badge.
        if ("1".equals(leix)){
            holder.dianText.setVisibility(View.VISIBLE);
        }else {
            holder.dianText.setVisibility(View.GONE);
        }
        //名
        holder.mingText.setText(model.getNick_name());
        //时
        holder.shiText.setText(model.getPublish_time());
        //类
        holder.leiText.setText(model.getMerchant_type_name());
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
            // The frame is three quarters of width by nine twentieths, with integer division
            // first. For example, width 1000 gives 250*3 = 750 by 50*9 = 450.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width/4*3,width/20*9);
            params.topMargin = HHDensityUtils.dip2px(getContext(),10);
            holder.relativeLayout.setLayoutParams(params);
            imageUtils.loadImage(R.drawable.default_img_53,model.getVideo_img(),holder.shiImage);
            // Opens VedioActivity with the video URL, the detail-title string and the thumbnail
            // URL as extras.
            holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(),VedioActivity.class);
                    intent.putExtra("url",model.getVideo_url());
                    intent.putExtra("title",getContext().getString(R.string.hua_ti_xiang_qing));
                    intent.putExtra("img",model.getVideo_img());
                    getContext().startActivity(intent);
                }
            });
        }

        //浏览
        holder.liuText.setText(model.getVisit_count()+ getContext().getString(R.string.ci));
        //收藏
        holder.shouText.setText(model.getCollect_count());
        // Null-safe check: only Is_collect "1" shows the filled icon, left of the count.
        if ("1".equals(model.getIs_collect())){
            holder.shouText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_list_collected,0,0,0);
        }else{
            holder.shouText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.news_list_collect,0,0,0);
        }
        //赞
        holder.zanText.setText(model.getPraise_count());
        // Only Is_praise "1" shows the liked icon; null or any other value shows the outline one.
        if ("1".equals(model.getIs_praise())){
            holder.zanText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.htlb_yi_zan,0,0,0);
        }else{
            holder.zanText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.htlb_dian_zan,0,0,0);
        }
        //评论
        holder.pingText.setText(model.getComment_count());

        return view;
    }

    /**
     * Child views of one feed row, including the banner views that are used only on row 0.
     */
    private class ViewHolder {
        private ImageView touImage, shiImage,xinImage;
        private TextView dianText, leiText, shiText, zanText, neiText, liuText,xinText;
        //多图
        private MultiImageView multiImageView;
        //名称
        private TextView mingText;
        //评论
        private TextView pingText;
        //收藏
        private TextView shouText;
        RelativeLayout relativeLayout;
        private LinearLayout xinLayout;
    }
}
