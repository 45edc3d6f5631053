/*
 * Binds each comment in a list to a row showing avatar, nickname, floor number, time,
 * emoticon-rendered text, praise count and a nested reply view. Rows are recycled through a
 * ViewHolder kept in the view's tag, so getView rewrites every shown field on each call to avoid
 * leftovers from an earlier comment. Taps on the praise count go to the AdapterViewClickListener
 * with the row position, while the nested reply view receives the OnSendClickListener passed to
 * the constructor.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.imp.AdapterViewClickListener;
import com.albetia.autoparts.imp.OnSendClickListener;
import com.albetia.autoparts.model.NewsCommentModel;
import com.albetia.autoparts.utils.EmotionUtils;
import com.albetia.autoparts.view.CommentItemView;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 评论适配器
 */
public class NewsCommentAdapter extends HHBaseAdapter<NewsCommentModel> {

    private AdapterViewClickListener listener;
    private OnSendClickListener sendClickListener;

    public NewsCommentAdapter(Context context, List<NewsCommentModel> list, AdapterViewClickListener listener, OnSendClickListener
            sendClickListener) {
        super(context, list);
        this.listener = listener;
        this.sendClickListener = sendClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means a fresh row, so its child views are looked up once and cached
        // in the holder; a recycled row reuses the cached holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_news_comment, null);
            holder.headImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_news_comment);//头像
            holder.nickNameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_comment_name);//昵称
            holder.flowerTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_comment_flower);//楼层
            holder.timeTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_comment_time);//时间
            holder.contentTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_comment_content);//文字评论
            holder.priseTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_comment_praise_count);//点赞数
            holder.commentItemView = (CommentItemView) HHViewHelper.getViewByID(convertView, R.id.civ_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsCommentModel model = getList().get(position);
        // A new listener is made on every bind so that a recycled row reports its current
        // position, not the position it was first built for.
        OnSingleClickListener click = new OnSingleClickListener(position);
        Glide.with(getContext()).load(model.getHead_img()).placeholder(R.drawable
                .default_head).error(R.drawable.default_head).into(holder.headImageView);
        holder.nickNameTextView.setText(model.getUser_nick_name());
        // The floor label is 1-based: position 0 shows "1" followed by the flower string, position
        // 4 shows "5".
        holder.flowerTextView.setText((position + 1) + getContext().getString(R.string.flower));
        holder.timeTextView.setText(model.getAdd_time());
        EmotionUtils.replaceEmotion(holder.contentTextView, model.getComment_content(), true);
        holder.priseTextView.setText(model.getComment_praise_count());
        // Only "1" marks an already praised comment; any other value shows the not-yet-praised
        // icon, and both branches set an icon so a recycled row never keeps the previous row's
        // icon.
        if (model.getIs_praise().equals("1")) {
            holder.priseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                    .htlb_yi_zan, 0, 0, 0);
        } else {
            holder.priseTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                    .htlb_dian_zan, 0, 0, 0);
        }
        // Old reply views are removed even when the reply area is about to be hidden, so a
        // recycled row never shows another comment's replies.
        holder.commentItemView.removeAllViews();
        holder.priseTextView.setOnClickListener(click);
        // The reply view is rebuilt only for a non-empty reply list, with key id, list and
        // position set through the chained setters before init is called.
        if (model.getReply_comment_list().size() > 0) {
            holder.commentItemView.setVisibility(View.VISIBLE);
            holder.commentItemView.setKeyId(model.getComment_id()).setList(model
                    .getReply_comment_list())
                    .setPosition(position).init();
            holder.commentItemView.setSendListener(sendClickListener);

        } else {
            holder.commentItemView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView headImageView;
        TextView nickNameTextView;
        TextView flowerTextView;
        TextView timeTextView;
        TextView contentTextView;
        TextView priseTextView;
        CommentItemView commentItemView;
    }

    private class OnSingleClickListener implements View.OnClickListener {
        /**
         * Defaults to 0 when the no-argument constructor is used.
         */
        private int posi = 0;

        public OnSingleClickListener() {
        }

        public OnSingleClickListener(int posi) {
            super();
            this.posi = posi;
        }

        @Override
        public void onClick(View view) {
            // Forwards the captured row position together with the tapped view.
            listener.adapterViewClick(posi, view);
        }
    }
}
