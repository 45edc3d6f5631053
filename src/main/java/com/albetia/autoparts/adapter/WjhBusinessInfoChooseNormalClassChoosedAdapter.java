/*
 * Lists the merchant classes already chosen, each with a delete icon; taps on the icon are passed
 * to the hosting context with the row position. The constructor casts the context to
 * AdapterClickListener, so it must implement that interface. A row whose name equals the
 * qing_xuan_ze string resource hides its delete icon.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.model.WjhChooseNormalClassMerchatClassChoosedModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class WjhBusinessInfoChooseNormalClassChoosedAdapter
		extends HHBaseAdapter<WjhChooseNormalClassMerchatClassChoosedModel> {

	private AdapterClickListener listener;

	public WjhBusinessInfoChooseNormalClassChoosedAdapter(Context context,
			List<WjhChooseNormalClassMerchatClassChoosedModel> list) {
		super(context, list);
		// The cast throws ClassCastException when the context does not implement
		// AdapterClickListener.
		listener = (AdapterClickListener) context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(getContext(),
					R.layout.wjh_activity_business_info_choose_normal_class_item_choosed, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_bicncic_name);
			viewHolder.delImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_bicncic_del);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WjhChooseNormalClassMerchatClassChoosedModel model = getList().get(position);
		viewHolder.nameTextView.setText(model.getMerchant_class_name());
		// The resource string is the receiver of equals, so a null class name is tolerated. Both
		// branches set visibility, so a recycled row never keeps an earlier item's icon state.
		if (getContext().getString(R.string.qing_xuan_ze).equals(model.getMerchant_class_name())) {
			viewHolder.delImageView.setVisibility(View.GONE);
		} else {
			viewHolder.delImageView.setVisibility(View.VISIBLE);
		}
		// A new listener per bind keeps the position current for recycled rows.
		viewHolder.delImageView.setOnClickListener(new MyClickListener(position));
		return convertView;
	}

	private class ViewHolder {
		TextView nameTextView;
		ImageView delImageView;
	}

	private class MyClickListener implements View.OnClickListener {

		private int posi;

		public MyClickListener(int posi) {
			this.posi = posi;
		}

		@Override
		public void onClick(View v) {
			// Only the delete icon gets this listener, so only its id is matched and passed on.
			switch (v.getId()) {
			case R.id.img_bicncic_del:
				listener.onAdapterClick(posi, v);
				break;
			}
		}
	}
}
