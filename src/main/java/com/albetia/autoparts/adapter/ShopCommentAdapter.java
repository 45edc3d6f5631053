/*
 * Binds shop comment records to rows of the item_shop_comment layout. A row is inflated once and
 * then reused through a ViewHolder kept in the view's tag. Each bind fills the avatar, nickname,
 * time, rating, text, an optional image grid and the reply count from the ShopCommentListModel at
 * that position. The avatar's click listener reads the same list by position to open the
 * commenter's profile, so the list must still hold that index when the click arrives.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.model.ShopCommentListModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.view.CommentItemView;
import com.albetia.autoparts.view.GlideCircleTransform;
import com.albetia.autoparts.view.MultiImageView;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * [店铺评论适配器]<br/>
 */
public class ShopCommentAdapter extends HHBaseAdapter<ShopCommentListModel> {

	public ShopCommentAdapter(Context context, List<ShopCommentListModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only for a newly inflated row. The reply item view and report
		// text are hidden once here, and binding never makes them visible, so recycled rows keep
		// them hidden.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(getContext(),
					R.layout.item_shop_comment, null);
			holder.userHeadImageView = HHViewHelper.getViewByID(convertView,
					R.id.img_comment_user);
			holder.bar = HHViewHelper.getViewByID(convertView,
					R.id.rat_shop_comment);
			holder.userNameTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_comment_nick_name);
			holder.contenTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_shop_comment_contnt);
			holder.mMultiImageView = HHViewHelper.getViewByID(convertView,
					R.id.mtimg_topic_comment);
			holder.timeTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_shop_comment_time);
			holder.reportTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_comment_jubao);
			holder.commenTextView = HHViewHelper.getViewByID(convertView,
					R.id.tv_comment_huifu);

			holder.commentItemView = HHViewHelper.getViewByID(convertView,
					R.id.ctv_shop_comment);
			holder.commentItemView.setVisibility(View.GONE);
			holder.reportTextView.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopCommentListModel model = getList().get(position);
		// A new listener is made on every bind with the current position, so a recycled row's
		// avatar opens the profile for the item that row now shows.
		OnSingleClickListener listener = new OnSingleClickListener(position);
		// 头像
		Glide.with(getContext()).load(model.getHead_img())
				.error(R.drawable.default_tou)
				.placeholder(R.drawable.default_tou)
				.transform(new GlideCircleTransform(getContext()))
				.into(holder.userHeadImageView);
		holder.userNameTextView.setText(model.getNick_name());
		holder.timeTextView.setText(model.getAdd_time());
		// The score comes from the model and is converted to a float by TurnsUtils.getFloat before
		// it is given to the rating bar.
		holder.bar.setRating(TurnsUtils.getFloat(model.getScore(), 1));
		holder.contenTextView.setText(model.getContent());
		// The gallery list must be non-null; an empty list hides the grid. The grid width is the
		// screen minus 20dp, e.g. 1080px at density 3 gives 1080 - 60 = 1020px.
		if (model.getComment_gallery_list().size() > 0) {
			holder.mMultiImageView.setVisibility(View.VISIBLE);
			int width = HHScreenUtils.getScreenWidth(getContext())
					- HHDensityUtils.dip2px(getContext(), 20);
			holder.mMultiImageView.setList(model.getComment_gallery_list(),
					width);
		} else {
			holder.mMultiImageView.setVisibility(View.GONE);
		}
		holder.userHeadImageView.setOnClickListener(listener);
		// The count is turned into a String first, because setText(int) would treat the number as
		// a string resource id.
		holder.commenTextView.setText(model.getReply_list().size() + "");
		holder.commenTextView.setTextSize(12);
		holder.commenTextView.setTextColor(ContextCompat.getColor(getContext(),
				com.albetia.hhbaseutils.R.color.gray_text));
		return convertView;
	}

	private class ViewHolder {
		ImageView userHeadImageView;
		TextView userNameTextView;
		TextView contenTextView;
		TextView timeTextView;
		TextView reportTextView;
		TextView commenTextView;

		RatingBar bar;
		MultiImageView mMultiImageView;
		CommentItemView commentItemView;
	}
	private class OnSingleClickListener implements View.OnClickListener {
		private int posi;
		/**
		 * With this constructor posi stays 0, so a click opens the first item's user.
		 */
		public OnSingleClickListener() {
		}

		public OnSingleClickListener(int posi) {
			this.posi = posi;
		}
		/**
		 * Looks up the user id at the captured position in the current list and opens the friend
		 * info screen, passing an empty string as the second argument.
		 */
		@Override
		public void onClick(View v) {
				CommonUtils.startFriendInfoActivity(getContext(),"",getList().get(posi).getUser_id());
		}
	}

}
