/*
 * Binds each group member to a row with name, avatar and checkbox for the removal screen, and
 * keeps the selection in the member models themselves. A row click flips the model's checked flag
 * and the checkbox, then calls FriendGroupKickActivity.checkedChage so the activity's count
 * follows the change. The logged-in user's id is read from UserInfoUtils at construction. That
 * user's row gets no checkbox and ignores clicks, so the user cannot select themselves.
 */
package com.albetia.autoparts.ui.rong;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 功能:群组剔除成员Adapter
 */
public class FriendGroupKickAdapter extends HHBaseAdapter<FriendGroupMemberModel> {
    private FriendGroupKickActivity activity;
    private String userid;

    public FriendGroupKickAdapter(Context c, List<FriendGroupMemberModel> list, FriendGroupKickActivity ac) {
        super(c, list);
        this.activity = ac;
        userid = UserInfoUtils.getUserInfo(c, "user_id");
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_liao_friend_kick, null);
            holder.nameTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_friend_kick_name);
            holder.imageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_friend_kick);
            holder.checkBox = (CheckBox) HHViewHelper.getViewByID(view, R.id.cb_friend_kick_discussion);
            holder.layout = (RelativeLayout) HHViewHelper.getViewByID(view, R.id.rl_friend_kick_discussion);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // These final copies let the click listener reach this position's checkbox and model. The
        // listener is replaced on each bind, so a recycled row acts on its current model.
        final CheckBox checkBox = holder.checkBox;
        final FriendGroupMemberModel model = getList().get(i);
        String memberId = model.getUser_id();
        if (userid.equals(memberId))
            checkBox.setVisibility(View.GONE);
        else
            checkBox.setVisibility(View.VISIBLE);
        // Restored from the model on every bind because the row view may have been reused from
        // another position.
        checkBox.setChecked(model.isChecked());
        // The shown name falls back from user name to remarks to nickname, taking the first
        // non-empty one.
        String remarks = model.getUser_name();
        if (TextUtils.isEmpty(remarks))
            remarks = model.getRemarks();
        if (TextUtils.isEmpty(remarks))
            remarks = model.getNick_name();
        holder.nameTextView.setText(remarks);
        HHImageUtils imageUtils = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
        String url = model.getHead_image();
        imageUtils.loadImage(R.drawable.default_head, url, holder.imageView);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on the logged-in user's own row do nothing, which matches the hidden
                // checkbox.
                if (!userid.equals(model.getUser_id())) {
                    if (model.isChecked()) {
                        model.setChecked(false);
                        checkBox.setChecked(false);
                        activity.checkedChage(false);
                    } else {
                        model.setChecked(true);
                        checkBox.setChecked(true);
                        activity.checkedChage(true);
                    }
                }
            }
        });
        return view;
    }

    private class ViewHolder {
        CheckBox checkBox;
        TextView nameTextView;
        ImageView imageView;
        RelativeLayout layout;
    }
}
