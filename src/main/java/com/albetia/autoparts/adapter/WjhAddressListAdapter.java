/*
 * Shows saved delivery addresses with consignee, phone, the joined full address and a default
 * marker. Taps on the set-default, edit and delete controls are forwarded to the hosting context
 * with the row position. Forwarding happens only when the context implements
 * AdapterViewClickListener; otherwise those taps do nothing. In choose mode the row's operation
 * bar is hidden.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.autoparts.imp.AdapterViewClickListener;
import com.albetia.autoparts.model.WjhAddressListModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class WjhAddressListAdapter extends HHBaseAdapter<WjhAddressListModel> {

	/**
	 * Set once in the constructor; when true, each newly inflated row has its operation bar
	 * hidden.
	 */
	private boolean isChoose = false;
	private AdapterViewClickListener listener;

	public WjhAddressListAdapter(Context context, List<WjhAddressListModel> list, boolean isChoose) {
		super(context, list);
		// The listener is optional: a context that does not implement the interface leaves it
		// null, and onSingleItemClickListener then ignores clicks.
		if (context instanceof AdapterViewClickListener) {
			listener = (AdapterViewClickListener) context;
		}
		this.isChoose = isChoose;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.item_user_address_manager_list, null);
			viewHolder = new ViewHolder();
			viewHolder.addressTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_address);
			viewHolder.operationLayout = (LinearLayout) HHViewHelper.getViewByID(convertView, R.id.ll_address_operation);
			viewHolder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_user_name);
			viewHolder.phoneTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_user_phone);
			viewHolder.defaultTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_address_default);
			viewHolder.editTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_address_edit);
			viewHolder.delTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_address_del);

			// Visibility is set only when a row is inflated; recycled rows keep it, which matches
			// because isChoose does not change after construction.
			if (isChoose) {
				viewHolder.operationLayout.setVisibility(View.GONE);
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		WjhAddressListModel model = getList().get(position);
		// equals is called on the flag itself, so Is_default must be non-null. "1" gets the
		// selected icon and main color, and anything else gets the plain icon and gray text. Both
		// branches set both, so a recycled row drops the earlier look.
		if (model.getIs_default().equals("1")) {
			viewHolder.defaultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.t_default_address_select, 0,
					0, 0);
			viewHolder.defaultTextView.setTextColor(getContext().getResources()
					.getColor(com.albetia.hhbaseutils.R.color.main_base_color));
		} else {
			viewHolder.defaultTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.t_default_address, 0, 0, 0);
			viewHolder.defaultTextView.setTextColor(getContext().getResources()
					.getColor(com.albetia.hhbaseutils.R.color.gray_text));
		}
		viewHolder.nameTextView.setText(String.format(getContext().getString(R.string.address_user_name),
				model.getConsignee()));
		viewHolder.phoneTextView.setText(model.getTelphone());
		// Province, city, district and street are concatenated with no separators before being
		// placed in the format string.
		String address = model.getProvince_name() + model.getCity_name() + model.getDistrict_name()
				+ model.getAddress();
		viewHolder.addressTextView.setText(String.format(getContext().getString(R.string.format_address_info), address));

		// 设为默认
		viewHolder.defaultTextView.setOnClickListener(new onSingleItemClickListener(position));
		// 编辑
		viewHolder.editTextView.setOnClickListener(new onSingleItemClickListener(position));
		// 删除
		viewHolder.delTextView.setOnClickListener(new onSingleItemClickListener(position));
		return convertView;
	}

	/**
	 * Hands the row position and the tapped view to the listener, so the host tells set-default,
	 * edit and delete apart by the view. A new instance is set on every bind, so a recycled row
	 * reports its current position.
	 */
	private class onSingleItemClickListener implements View.OnClickListener {

		private int position;

		public onSingleItemClickListener(int posi) {
			position = posi;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.adapterViewClick(position, v);
			}
		}
	}

	private class ViewHolder {
		TextView addressTextView, nameTextView, phoneTextView, defaultTextView, editTextView, delTextView;
		LinearLayout operationLayout;
	}
}
