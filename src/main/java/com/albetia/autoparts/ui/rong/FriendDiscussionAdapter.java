/*
 * Draws each friend in the pick list as a row with a letter header, avatar, name and checkbox, and
 * keeps the checkbox state on the FriendsListModel itself so recycled rows show the right tick.
 * Tapping an optional row asks FriendAddDiscussionActivity whether another pick fits, updates the
 * model and checkbox, and reports the change through checkedChage.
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

import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.HashMap;
import java.util.List;

public class FriendDiscussionAdapter  extends HHBaseAdapter<FriendsListModel> {
	private FriendAddDiscussionActivity activity;

	/**
	 * Maps each letter to the first row that has it; filled once in the constructor from the list
	 * as passed.
	 */
	private HashMap<String, Integer> indexMap = new HashMap<String, Integer>();
	public int getIndexPosition (String indexLetter) {
		return indexMap.containsKey(indexLetter) ? indexMap.get(indexLetter) : -1;
	}
	public FriendDiscussionAdapter(Context context, List<FriendsListModel> list, FriendAddDiscussionActivity activity) {
		super(context, list);
		this.activity = activity;
		// Only the first row per spell is stored, e.g. rows with spells [A, A, B] give A→0 and
		// B→2.
		for (int i = 0;i < list.size();i ++) {
			FriendsListModel item = list.get(i);
			if (!indexMap.containsKey(item.getSpell())) {
				indexMap.put(item.getSpell(), i);
			}
		}
	}
	/**
	 * A letter header is shown on row 0 and on any row whose spell differs from the row above, so
	 * each letter group gets exactly one header.
	 */
	private void showPinYin(TextView textView, int posi) {
		if (posi == 0) {
			textView.setVisibility(View.VISIBLE);
		}else {
			FriendsListModel model = getList().get(posi);
			FriendsListModel model0 = getList().get(posi - 1);
			if (model.getSpell().equals(model0.getSpell())) {
				textView.setVisibility(View.GONE);
			}else {
				textView.setVisibility(View.VISIBLE);
			}
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_liao_friend_list, null);
			holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_car_name);
			holder.indexTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_index);
			holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.imageview);
			holder.checkBox = (CheckBox) HHViewHelper.getViewByID(convertView, R.id.cb_friend_discussion);
			holder.layout = (RelativeLayout) HHViewHelper.getViewByID(convertView, R.id.rl_friend_discussion);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Final copies let the row's click listener reach this row's checkbox and model.
		final  CheckBox checkBox = holder.checkBox;
		checkBox.setVisibility(View.VISIBLE);
		final FriendsListModel model = getList().get(position);
		showPinYin(holder.indexTextView, position);
		holder.indexTextView.setText(model.getSpell());
		// A non-empty remark is shown in place of the nickname.
		if (TextUtils.isEmpty(model.getRemarks())) {
			holder.nameTextView.setText(getList().get(position).getNick_name());
		}else {
			holder.nameTextView.setText(getList().get(position).getRemarks());
		}
		CommonUtils.setGildeCircleImage(getContext(), R.drawable.default_head, model.getUser_img(),  holder.imageView);
		// A fresh listener is set on every bind, so a recycled row always toggles the model it
		// currently shows.
		if (model.isOptional()) {
			// 复用的行需显示当前数据的选中状态
			checkBox.setChecked(model.isChecked());
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (model.isChecked()) {
						model.setChecked(false);
						checkBox.setChecked(false);
						activity.checkedChage(false);
					}else {
						// Adding is refused with a toast once the activity's cap is reached;
						// removing is always allowed.
						if (activity.isBoxOptional()) {
							model.setChecked(true);
							checkBox.setChecked(true);
							activity.checkedChage(true);
						}else {
							HHTipUtils.getInstance().showToast(getContext(), R.string.number_has_reached_the_upper_limit);
						}

					}
				}
			});
		}else {
			// Non-optional rows are existing group members: always shown ticked and made not
			// clickable.
			checkBox.setChecked(true);
			holder.layout.setClickable(false);
		}
		return convertView;
	}
	private class ViewHolder {
		TextView nameTextView,indexTextView;
		ImageView imageView;
		CheckBox checkBox;
		RelativeLayout layout;
	}
}
