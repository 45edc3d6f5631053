/*
 * Binds each nearby-user model to a row: avatar, nickname with a sex icon, distance, last online
 * time, and a marker that shows unless user_type is "0". The layout's index header and divider are
 * always hidden here.
 */
package com.albetia.autoparts.ui.rong;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.albetia.hhbaseutils.view.roundimageview.CircleImageView;
import com.huilian365.autoparts.R;

import java.util.List;

public class FuJinRenAdapter extends HHBaseAdapter<FuJinRenModel>{

	public FuJinRenAdapter(Context context,
			List<FuJinRenModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Views are looked up once per inflated row and cached in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View
					.inflate(getContext(),R.layout.item_liao_hao_you, null);
			holder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_hao_you_ming);
			holder.indexTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_hao_you_index);
			holder.shiText=(TextView)HHViewHelper.getViewByID(convertView, R.id.tv_hao_you_shi);
			holder.juText=(TextView)HHViewHelper.getViewByID(convertView, R.id.tv_hao_you_ju);
			holder.dianText= (TextView) HHViewHelper.getViewByID(convertView,R.id.tv_hao_you_dian);
			holder.imageView=(CircleImageView)HHViewHelper.getViewByID(convertView,R.id.civ_hao_you);
			holder.xianView=HHViewHelper.getViewByID(convertView,R.id.view_hao_you);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		FuJinRenModel model=getList().get(position);
		// Both views are hidden on every bind, so recycled rows never show them.
		holder.xianView.setVisibility(View.GONE);
		holder.indexTextView.setVisibility(View.GONE);
		// The avatar loads through HHImageUtils with the IMAGE_SAVE_CACHE setting, and
		// default_head is passed as the default image.
		HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_head,model.getUser_img(),holder.imageView);
		holder.nameTextView.setText(getList().get(position).getNick_name());
		// "0" shows the man icon, "1" the woman icon and "2" or any other value no icon.
		switch (model.getSex()) {
		case "0":
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.man, 0);
			break;
		case "1":
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.woman, 0);
			break;
		case "2":
		default:
			// All four compound drawables are cleared because a recycled row may still hold the
			// icon of a previous user.
			holder.nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			break;
		}
		// Distance and last online time are shown exactly as the model holds them, with no
		// formatting.
		holder.juText.setText(model.getDistance());
		holder.shiText.setText(model.getLast_online_time());
		// equals is called on user_type, so it must be non-null. "0" hides the marker and any
		// other value shows it.
		if (model.getUser_type().equals("0")) {
			holder.dianText.setVisibility(View.GONE);
		} else {
			holder.dianText.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder{
		TextView indexTextView,nameTextView,shiText,juText,dianText;
		CircleImageView imageView;
		View xianView;
	}
}
