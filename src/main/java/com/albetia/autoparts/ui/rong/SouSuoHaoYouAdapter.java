package com.albetia.autoparts.ui.rong;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 搜索好友列表
 */
public class SouSuoHaoYouAdapter extends HHBaseAdapter<FriendsListModel> {

	public SouSuoHaoYouAdapter(Context context, List<FriendsListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row looks up its child views; a recycled row reuses the holder
		// from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_liao_friend_list, null);
			holder.nameTextView = HHViewHelper.getViewByID(convertView, R.id.tv_car_name);
			holder.indexTextView = HHViewHelper.getViewByID(convertView, R.id.tv_index);
			holder.imageView = HHViewHelper.getViewByID(convertView, R.id.imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FriendsListModel model = getList().get(position);
		// The shared row layout's index letter is always hidden in this list.
		holder.indexTextView.setVisibility(View.GONE);
		holder.nameTextView.setText(getList().get(position).getNick_name());
		// R.drawable.default_head is passed together with the model's avatar URL for the holder's
		// ImageView.
		CommonUtils.setGildeCircleImage(getContext(), R.drawable.default_head, model.getUser_img(), holder.imageView);
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView, indexTextView;
		ImageView imageView;
	}

}
