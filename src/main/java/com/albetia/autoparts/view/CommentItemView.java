/*
 * Renders a vertical stack of TextViews, one per comment, each built as spannable text of the form
 * "name [reply word + target name]:content". The names open a user profile, and the content opens
 * either a delete dialog or a reply dialog. Callers configure the view through the chained setters
 * and must then call init, which rebuilds every row from the list. The inner Clickable spans read
 * keyId, posi, listener and onlyClickUserId when the user taps, not when init runs, so values set
 * after init still take effect on the next tap.
 */
package com.albetia.autoparts.view;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.autoparts.fragment.CommentDialogFragment;
import com.albetia.autoparts.fragment.NewsInfoVideoFragment;
import com.albetia.autoparts.imp.CommentImp;
import com.albetia.autoparts.imp.OnSendClickListener;
import com.albetia.autoparts.ui.NewsCommentListActivity;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.R;
import com.albetia.hhbaseutils.ui.HHActivity;

import java.util.List;

public class CommentItemView extends LinearLayout {
	/**
	 * The name ForegroundColorSpans read this color when init builds them, while
	 * Clickable.updateDrawState reads it at each draw.
	 */
	private int clicklableColor = getContext().getResources().getColor(
			R.color.main_base_color); // 可点击颜色
	private List<? extends CommentImp> list;
	private String keyId = "0";
	private int posi = 0;
	private OnSendClickListener listener;
	/**
	 * An empty value lets every comment's content be tapped; otherwise only comments whose author
	 * or reply target equals this id respond.
	 */
	private String onlyClickUserId = ""; // 这个id的用户才能点击
	private String shopUserId = "";

	public CommentItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommentItemView(Context context) {
		super(context);
	}

	public CommentItemView setClicklableColor(int clicklableColor) {
		this.clicklableColor = clicklableColor;
		return this;
	}

	public CommentItemView setPosition(int posi) {
		this.posi = posi;
		return this;
	}

	public CommentItemView setList(List<? extends CommentImp> list) {
		this.list = list;
		return this;
	}

	public CommentItemView setKeyId(String keyId) {
		this.keyId = keyId;
		return this;
	}

	public CommentItemView setOnlyClickUserId(String onlyClickUserId) {
		this.onlyClickUserId = onlyClickUserId;
		return this;
	}

	public CommentItemView setCommentShopUserId(String shopUserId) {
		this.shopUserId = shopUserId;
		return this;
	}

	/**
	 * The list must be set before this call; a null list makes the for-each throw a
	 * NullPointerException.
	 */
	public void init() {
		removeAllViews();
		setOrientation(VERTICAL);
		// pad is 1dp in pixels and is doubled for line spacing and padding, so on a 3x density
		// screen pad is 3 and each gap is 6px.
		int pad = HHDensityUtils.dip2px(getContext(), 1);
		for (CommentImp model : list) {
			TextView tvShowComment = new TextView(getContext());
			tvShowComment.setLineSpacing(pad * 2, 1.0f);
			tvShowComment.setPadding(pad * 2, pad * 2, pad * 2, pad * 2);
			//主题
			String subjectName = model.getUserName();
			SpannableString subjectSpanText = new SpannableString(subjectName);
			subjectSpanText.setSpan(new ForegroundColorSpan(clicklableColor), 0, subjectSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Type 0 marks a user-name span, and its user id is what the profile screen is opened
			// with.
			subjectSpanText.setSpan(new Clickable(model.getUserId(), model, 0), 0, subjectSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(subjectSpanText);
			//回复id不为空 
			String replyid = model.getPUserId();
			// The reply segment is added only when the reply-to id is non-empty, not "0", and
			// different from the author, so a reply to oneself shows just the author's name.
			if (!TextUtils.isEmpty(replyid) && !"0".equals(replyid) && !replyid.equals(model.getUserId())) {
				builder.append(getResources().getString(com.huilian365.autoparts.R.string.huifu));
				SpannableString objectSpanText = new SpannableString(model.getPUserName());
				objectSpanText.setSpan(new Clickable(model.getPUserId(), model, 0), 0, objectSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				objectSpanText.setSpan(new ForegroundColorSpan(clicklableColor), 0, objectSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(objectSpanText);
			}
			builder.append(":");
			SpannableString commentSpanText = new SpannableString(model.getContent());
			int colorValue = getResources().getColor(R.color.gray_text);
			// Type 1 with an empty id marks the content span, which takes the comment branch in
			// Clickable.onClick.
			commentSpanText.setSpan(new Clickable("", model, 1), 0, commentSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			commentSpanText.setSpan(new ForegroundColorSpan(colorValue), 0, commentSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(commentSpanText);
			tvShowComment.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			// LinkMovementMethod is what routes taps to the ClickableSpans; without it none of the
			// spans would react.
			tvShowComment.setMovementMethod(LinkMovementMethod.getInstance());
			LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tvShowComment.setLayoutParams(param);
			tvShowComment.setText(builder);
			LayoutParams ll = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// A zero (transparent) highlight color hides the default background on a pressed span.
			tvShowComment.setHighlightColor(0);
			addView(tvShowComment, ll); // 添加进linearLayout
		}

	}

	public CommentItemView setSendListener(OnSendClickListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Each span carries its comment and a type: 0 opens the profile for user_id, and 1 handles the
	 * comment content.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {

		private CommentImp model;
		private String user_id;
		private int type = 0;

		public Clickable() {
			super();
		}

		public Clickable(String user_id, CommentImp model, int type) {
			this.model = model;
			this.user_id = user_id;
			this.type = type;
		}

		@Override
		public void onClick(android.view.View widget) {
			// The context must be an HHActivity; the cast runs before the type check, so it
			// applies to name taps too.
			HHActivity activity = (HHActivity) getContext();
			if (type == 0) {
				// 被点击的用户id
				CommonUtils.startFriendInfoActivity(getContext(), "", user_id);
			} else { // 评论的内容
				if (canClickAble()) {
					String hint = "";
					String replyName = model.getUserName();
					// Tapping one's own comment uses the plain hint_comment text; otherwise
					// fc_huifu is formatted with the author's name.
					if (UserInfoUtils.getUserID(getContext()).equals(model.getUserId())) {
						hint = activity.getString(com.huilian365.autoparts.R.string.hint_comment);
					} else {
						hint = String.format(getContext().getString(
								com.huilian365.autoparts.R.string.fc_huifu), replyName);
					}

					// These bundle keys are what the delete dialog or reply dialog receives.
					Bundle bundle = new Bundle();
					bundle.putString("hint", hint);
					bundle.putSerializable("model", model);
					bundle.putString("keyId", keyId);
					bundle.putInt("posi", posi);
					String userid = UserInfoUtils.getUserId(getContext());
					// 评论人
					if (model.getUserId().equals(userid)) {
						if (listener instanceof NewsInfoVideoFragment)
							NewsInfoVideoFragment.getFragment().showDeleteDialog(posi, bundle);// 删除
						if (listener instanceof NewsCommentListActivity)
							NewsCommentListActivity.getActivity().showDeleteDialog(posi, bundle);// 删除
					} else {
						// Another user's comment opens a reply dialog that sends through the same
						// listener.
						CommentDialogFragment commentDialogFragment = CommentDialogFragment.newInstance(bundle);
						commentDialogFragment.setSendClickListener(listener);
						if (!commentDialogFragment.isAdded()) {
							commentDialogFragment.show(activity.getSupportFragmentManager(), "tag");
						}
					}
				}
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The underline that ClickableSpan draws by default is turned off, and the color is
			// set by span type.
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			ds.setColor(type == 0 ? clicklableColor : getResources().getColor(
					R.color.gray_text));
		}

		/**
		 * True when no restriction is set, or when the restricting id matches the comment's reply
		 * target or its author.
		 */
		private boolean canClickAble() {
			return TextUtils.isEmpty(onlyClickUserId)
					|| onlyClickUserId.equals(model.getPUserId())
					|| onlyClickUserId.equals(model.getUserId());
		}
	}
}
