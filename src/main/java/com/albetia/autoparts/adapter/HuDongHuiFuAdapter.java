/*
 * Binds HuDongHuiFuModel replies to item_hu_dong_hui_fu rows for HuDongHuiFuFragment, which must
 * implement both OnSendClickListener and PingLunAdapterClicklistener. Each row shows the topic
 * thumbnail, the publisher's name and time, and the commenter's head image, name and content. When
 * the reply carries nested comments, it also shows a CommentItemView with a divider and a view-all
 * label. Taps on the thumbnail, the post block or the view-all label open HuaTiXiangQingActivity
 * for the topic. The reply label reports the position to the fragment, and sends from the nested
 * comments go to the fragment's send listener.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.fragment.HuDongHuiFuFragment;
import com.albetia.autoparts.imp.OnSendClickListener;
import com.albetia.autoparts.imp.PingLunAdapterClicklistener;
import com.albetia.autoparts.model.HuDongHuiFuModel;
import com.albetia.autoparts.ui.HuaTiXiangQingActivity;
import com.albetia.autoparts.utils.EmotionUtils;
import com.albetia.autoparts.view.CommentItemView;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.view.roundimageview.CircleImageView;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 互动的回复
 */
public class HuDongHuiFuAdapter extends HHBaseAdapter<HuDongHuiFuModel>{
    /**
     * Handed to each row's CommentItemView; it is the same fragment instance as
     * adapterClickListener.
     */
    private OnSendClickListener listener;
    private PingLunAdapterClicklistener adapterClickListener;
    private HHImageUtils imageUtils;
    /**
     * Both casts throw ClassCastException if the fragment lacks either interface.
     */
    public HuDongHuiFuAdapter(Context context, List<HuDongHuiFuModel> list, HuDongHuiFuFragment fuFragment) {
        super(context, list);
        listener = (OnSendClickListener) fuFragment;
        adapterClickListener = (PingLunAdapterClicklistener) fuFragment;
        imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // ViewHolder reuse: children are looked up only when a row is first inflated, then read
        // back from the tag.
        if (view == null){
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_hu_dong_hui_fu,null);
            //头
            holder.touImage = HHViewHelper.getViewByID(view,R.id.civ_hdhf_tou);
            //名
            holder.mingText = HHViewHelper.getViewByID(view,R.id.tv_hdhf_ming);
            //时
            holder.shiText = HHViewHelper.getViewByID(view,R.id.tv_hdhf_shi);
            //回
            holder.huiText = HHViewHelper.getViewByID(view,R.id.tv_hdhf_hui);
            //帖
            holder.layout = HHViewHelper.getViewByID(view,R.id.ll_hdhf_tie);
            //图
            holder.imageView = HHViewHelper.getViewByID(view,R.id.iv_hdhf_tu);
            //人
            holder.renText = HHViewHelper.getViewByID(view,R.id.tv_hdhf_ren);
            //内
            holder.neiText = HHViewHelper.getViewByID(view,R.id.tv_hdhf_nei);
            //线
            holder.xianView = HHViewHelper.getViewByID(view,R.id.view_hdhf_xian);
            //全
            holder.quanText = HHViewHelper.getViewByID(view,R.id.tv_hdhf_quan);
            //二
            holder.commentItemView = HHViewHelper.getViewByID(view,R.id.civ_hdhf_er);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        final HuDongHuiFuModel model = getList().get(position);
        //头
        holder.touImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(getContext(),HuaTiXiangQingActivity.class);
                intent.putExtra("id",model.getTopic_id());
                getContext().startActivity(intent);
            }
        });
        imageUtils.loadImage(R.drawable.default_img,model.getThumb_img(),holder.touImage);
        //名
        holder.mingText.setText(model.getPublish_nick_name());
        //时
        holder.shiText.setText(model.getPublish_time());
        //图
        imageUtils.loadImage(R.drawable.default_head,model.getHead_img(),holder.imageView);

        //人
        holder.renText.setText(model.getComment_nick_name());
        //内
        EmotionUtils.replaceEmotion(holder.neiText,model.getContent(),true);
        // The divider, nested list and view-all label are shown or hidden together on both
        // branches, so a recycled row never keeps another reply's nested comments visible.
        if (model.getComment_list().size() > 0){
            holder.xianView.setVisibility(View.VISIBLE);
            holder.commentItemView.setVisibility(View.VISIBLE);
            holder.quanText.setVisibility(View.VISIBLE);
            // The chain sets the link colour, nested comments, topic id and this row's position
            // before calling init(); the send listener is attached after that.
            holder.commentItemView
                    .setClicklableColor(ContextCompat.getColor(getContext(),com.albetia.hhbaseutils.R.color.prise_count))
                    .setList(model.getComment_list())
                    .setKeyId(model.getTopic_id())
                    .setPosition(position)
                    .init();
            holder.commentItemView.setSendListener(listener);
        }else {
            holder.xianView.setVisibility(View.GONE);
            holder.commentItemView.setVisibility(View.GONE);
            holder.quanText.setVisibility(View.GONE);
        }

        // A tap on the reply label reports the position with action code 0 to the fragment.
        holder.huiText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapterClickListener.onAdapterClick(position,0);
            }
        });
        //帖
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(getContext(),HuaTiXiangQingActivity.class);
                intent.putExtra("id",model.getTopic_id());
                getContext().startActivity(intent);
            }
        });
        //全
        holder.quanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(getContext(),HuaTiXiangQingActivity.class);
                intent.putExtra("id",model.getTopic_id());
                getContext().startActivity(intent);
            }
        });
        return view;
    }
    /**
     * Child views of one reply row, cached in its tag.
     */
    private class ViewHolder{
        private ImageView touImage;
        private CircleImageView imageView;
        private TextView mingText,shiText,huiText,renText,neiText,quanText;
        private LinearLayout layout;
        private View xianView;
        private CommentItemView commentItemView;
    }
}
