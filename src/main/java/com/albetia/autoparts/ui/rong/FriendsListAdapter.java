/*
 * A list adapter for the friend contact list, built on BaseIndexAdapter. Each row shows an avatar,
 * a display name, and an index header that is visible only where isShowNextType allows it for the
 * position. Items are cast to FriendsListModel, so the list must hold only that type.
 */
package com.albetia.autoparts.ui.rong;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.autoparts.adapter.BaseIndexAdapter;
import com.albetia.autoparts.imp.Indexables;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.huilian365.autoparts.R;

import java.util.HashMap;
import java.util.List;

/** 
 * 功能描述：通讯录好友列表Adapter <br>
 */
public class FriendsListAdapter extends BaseIndexAdapter {

	public FriendsListAdapter(Context context, List<Indexables> list) {
		super(context, list);
	}

	private HashMap<String, Integer> indexMap=new HashMap<>();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Each row is inflated once and its views are cached in a ViewHolder tag. Recycled rows
		// reuse the holder and only rebind contents.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View
					.inflate(getContext(), R.layout.item_liao_friend_list, null);
			holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView,R.id.tv_car_name);
			holder.indexTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_index);
			holder.imageView=(ImageView)HHViewHelper.getViewByID(convertView, R.id.imageview);
			holder.imageView.setImageResource(R.drawable.default_head);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		FriendsListModel model = (FriendsListModel) getList().get(position);
			// Visibility is set in both branches because a recycled row may still carry the header
			// state of the row it showed before.
			if (isShowNextType(position)) {
				holder.indexTextView.setVisibility(View.VISIBLE);
			} else {
				holder.indexTextView.setVisibility(View.GONE);
			}
		holder.indexTextView.setText(model.getSpell());
		// A non-empty remark wins over the nickname. An empty or null remark falls back to the
		// nickname.
		if(TextUtils.isEmpty(model.getRemarks())){
			holder.nameTextView.setText(model.getNick_name());
		}else{
			holder.nameTextView.setText(model.getRemarks());
		}
		
		
		// The avatar is loaded as a circle, with default_head passed as the default image.
		CommonUtils.setGildeCircleImage(getContext(), R.drawable.default_head, model.getUser_img(), holder.imageView);
		return convertView;
	}
	/** 
	 * 名字被修改  刷新索引
	 */
	public void notifyIndexChanged(){
		init();
	}

	private class ViewHolder {
		TextView indexTextView,nameTextView;
		ImageView imageView;
	}
}
