/*
 * Shows shop images, or video covers, as square cells, with a title rendered from HTML and a play
 * overlay. The type string passed at construction decides whether the overlay is hidden. Rows are
 * reused through a ViewHolder held in the view tag.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.model.ShopImgModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * [店铺图片和视频]<br/>
 */
public class ShopProduceAdapter extends HHBaseAdapter<ShopImgModel> {

	/**
	 * Replaced by the constructor argument; it is checked on every bind to decide the play
	 * overlay.
	 */
	private String type = "0";
	public ShopProduceAdapter(Context context, List<ShopImgModel> list,String type) {
		super(context, list);
		this.type = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(), R.layout.item_shop_img,
					null);
			holder.imageView = HHViewHelper.getViewByID(convertView,
					R.id.img_shop_img);
			holder.playImageView = HHViewHelper.getViewByID(convertView,
					R.id.img_shop_play);
			holder.titleTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_shop_img_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShopImgModel model = getList().get(position);

		// Three cells fit in the screen width minus 40dp, e.g. 1080px at density 3 gives (1080 -
		// 120) / 3 = 320px square.
		int w = (HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 40))/3;
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(w, w);
		holder.imageView.setLayoutParams(fl);
		// "1".endsWith(type) is true for type "1", and in that case the play overlay is hidden.
		if("1".endsWith(type)){
			holder.playImageView.setVisibility(View.GONE);
		}
		Glide.with(getContext()).load(model.getBig_img())
				.placeholder(R.drawable.default_img)
				.error(R.drawable.default_img).into(holder.imageView);

		// The video description is parsed as HTML, so its tags show as styled text instead of raw
		// markup.
		holder.titleTextView.setText(Html.fromHtml(model.getVideo_desc()
				));
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		ImageView playImageView;
		TextView titleTextView;
	}
}
