/*
 * Binds group members to cells that show an avatar and a display name, for viewing a group. Two
 * member ids act as markers rather than people: "-1" shows the add-member icon and "-2" shows the
 * remove-member icon, both with the name hidden. Any other id loads the head image and shows the
 * user name, else remarks, else nickname.
 */
package com.albetia.autoparts.ui.rong;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 功能:群组成员查看
 */
public class FriendGroupMemberAdapter extends HHBaseAdapter<FriendGroupMemberModel> {
    private HHImageUtils imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);

    public FriendGroupMemberAdapter(Context c, List<FriendGroupMemberModel> list) {
        super(c, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_liao_friend_member, null);
            holder.imageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_friend_member);
            holder.titleText = (TextView) HHViewHelper.getViewByID(view, R.id.tv_friend_member);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ImageView imageView = holder.imageView;
        FriendGroupMemberModel model = getList().get(i);
        if (model.getMember_id().equals("-1")) {
            imageView.setImageResource(R.drawable.liao_add_member);
            // INVISIBLE rather than GONE keeps the text's space in the layout, so marker cells lay
            // out like member cells.
            holder.titleText.setVisibility(View.INVISIBLE);
        } else if (model.getMember_id().equals("-2")) {
            imageView.setImageResource(R.drawable.liao_reduce_member);
            holder.titleText.setVisibility(View.INVISIBLE);
        } else {
            // Visibility must be set again here because a recycled cell may have been a marker
            // cell that hid the name.
            holder.titleText.setVisibility(View.VISIBLE);
            imageUtils.loadImage(R.drawable.default_head, model.getHead_image(), imageView);
            // Takes the first non-empty of user name, remarks and nickname.
            String remarks = model.getUser_name();
            if (TextUtils.isEmpty(remarks))
                remarks = model.getRemarks();
            if (TextUtils.isEmpty(remarks))
                remarks = model.getNick_name();
            holder.titleText.setText(remarks);
        }
        return view;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView titleText;
    }
}
