/*
 * Draws each chat group as a row with its photo, falling back to the default group portrait, and
 * its name, reusing row views through a ViewHolder kept in the view's tag.
 */
package com.albetia.autoparts.ui.rong;

import android.content.Context;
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

public class FriendGroupAdapter extends HHBaseAdapter<FriendGroupModel> {
	public FriendGroupAdapter(Context context, List<FriendGroupModel> list) {
		super(context, list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_liao_friend_group, null);
			holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.iv_friend_group);
			holder.titleText = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_friend_group);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		FriendGroupModel model = getList().get(position);
		// The image loader is fetched for the shared image cache path and loads the group photo
		// into the row, with the default portrait as its placeholder.
		HHImageUtils instance = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE);
		instance.loadImage(R.drawable.rc_default_group_portrait,model.getGroup_photo(),holder.imageView);
		holder.titleText.setText(model.getGroup_name());
		return convertView;
	}
	private class ViewHolder {
		TextView titleText;
		ImageView imageView;
	}
}
