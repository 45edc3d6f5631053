/*
 * Binds news items to rows showing a center-cropped thumbnail, a video marker, the title, publish
 * time, visit count and collect count. Views are found only when a row is inflated and are then
 * reused through a holder on the row's tag.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.model.NewsItemModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 新闻adapter
 * 
 * 
 */
public class NewsAdapter extends HHBaseAdapter<NewsItemModel> {

	public NewsAdapter(Context context, List<NewsItemModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// A recycled row returns its holder from the tag instead of searching the layout again.
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(getContext(), R.layout.item_news, null);
			holder.imageView = HHViewHelper.getViewByID(view, R.id.img_news);
			holder.vedioImageView = HHViewHelper.getViewByID(view, R.id.img_news_video);
			holder.titleTextView = HHViewHelper.getViewByID(view, R.id.tv_news_title);
			holder.timeTextView = HHViewHelper.getViewByID(view, R.id.tv_news_add_time);
			holder.lookTextView = HHViewHelper.getViewByID(view, R.id.tv_news_look);
			holder.collectTextView = HHViewHelper.getViewByID(view, R.id.tv_news_collect);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		NewsItemModel model = getList().get(position);
		// default_img_53 covers loading and failure, so a recycled row never keeps the previous
		// article's picture.
		Glide.with(getContext())
				.load(model.getThumb_img())
				.placeholder(R.drawable.default_img_53)
				.error(R.drawable.default_img_53)
				.centerCrop()
				.into(holder.imageView);
		//set image type
		if ("1".equals(model.getNews_type())) {
			// Only news type "1" shows the video marker.
			holder.vedioImageView.setVisibility(View.VISIBLE);
		} else {
			// Any other type, null included, uses GONE, which also frees the marker's layout
			// space.
			holder.vedioImageView.setVisibility(View.GONE);
		}
		//set title
		holder.titleTextView.setText(model.getNews_title());
		//set time
		holder.timeTextView.setText(model.getPublish_time());
		//set look count
		holder.lookTextView.setText(model.getVisit_count());
		//set collect count
		holder.collectTextView.setText(model.getCollect_count());

		return view;
	}

	/**
	 * Keeps a row's two images and four texts so each bind only sets values.
	 */
	private class ViewHolder {
		ImageView imageView, vedioImageView;
		TextView titleTextView, timeTextView, lookTextView, collectTextView;
	}
}
