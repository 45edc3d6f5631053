/*
 * Binds blacklisted friends to rows showing a circular avatar, login name and nickname, reusing
 * recycled rows through a ViewHolder kept in the view's tag.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.albetia.autoparts.ui.rong.FriendsListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * Describe: 黑名单列表的适配器
 */

public class BlackListAdapter extends HHBaseAdapter<FriendsListModel> {
    public BlackListAdapter(Context context, List<FriendsListModel> list) {
        super(context, list);

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Rows are inflated only when no recycled view is offered; a recycled one already carries
        // its holder as its tag.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_blact_list, null);
            viewHolder.headImageView = HHViewHelper.getViewByID(convertView, R.id.img_head_img_black);
            viewHolder.loginTextView = HHViewHelper.getViewByID(convertView, R.id.tv_login_name_black);
            viewHolder.nickNameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_nickname_black);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        FriendsListModel model = getList().get(position);
        // A final copy so the anonymous Glide target can reach the holder.
        final ViewHolder holder = viewHolder;
        // Only an exactly empty image string picks the bundled default head; any other value, null
        // included, goes to the network branch.
        if ("".equals(model.getUser_img())) {
            Glide.with(getContext()).load(R.drawable.default_head).into(holder.headImageView);
        } else {
            // Loads the image as a centre-cropped bitmap. setResource then wraps it in a
            // RoundedBitmapDrawable set to circular instead of letting the target set the bitmap
            // directly, which gives the round avatar.
            Glide.with(getContext()).load(model.getUser_img()).asBitmap().centerCrop().into(new BitmapImageViewTarget(holder.headImageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    holder.headImageView.setImageDrawable(circularBitmapDrawable);
                }
            });
        }


        // Both texts are set on every bind so a recycled row never keeps an earlier friend's
        // names.
        holder.loginTextView.setText(model.getLogin_name());
        holder.nickNameTextView.setText(model.getNick_name());
        return convertView;
    }

    private class ViewHolder {
        ImageView headImageView;
        TextView loginTextView, nickNameTextView;

    }
}
