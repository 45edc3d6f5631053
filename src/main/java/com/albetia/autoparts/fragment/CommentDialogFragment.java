/*
 * A bottom comment box shown as a dialog, with a text field, an emoji panel toggled by a checkbox,
 * and a send button that passes the typed text to an OnSendClickListener. Both newInstance methods
 * hand out one shared static instance, so the same object and its arguments bundle are reused from
 * one showing to the next. onCreateView finds the views and then runs initValuse and initListener,
 * and initValuse reads the "hint" argument, so a bundle must be set before the view is built.
 * dismiss resets the text, checkbox and send color so the next showing starts empty.
 */
package com.albetia.autoparts.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albetia.autoparts.adapter.EmotionPagerAdapter;
import com.albetia.autoparts.imp.OnSendClickListener;
import com.albetia.autoparts.utils.EmotionUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.huilian365.autoparts.R;

public class CommentDialogFragment extends DialogFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener{
	/**
	 * Shared instance created lazily under the class lock; anything stored on it, such as the
	 * listener or arguments, carries over between showings.
	 */
	private static CommentDialogFragment fragment;
	private CheckBox  checkBox;
	private EditText editText;
	private InputMethodManager inputMethodManager;
	private RelativeLayout bgLayout;
	private TextView sendTextView;
	private LinearLayout pagerLayout;
	private HHSelectCircleView circleView;
	private OnSendClickListener sendClickListener;
	private ViewPager viewPager;
	public static CommentDialogFragment newInstance(Bundle bundle){
		synchronized (CommentDialogFragment.class) {
			if(fragment==null){
				fragment = new CommentDialogFragment();
			}
		}
		// While the instance is added, the new bundle is skipped and the caller gets the instance
		// back still holding its earlier arguments.
		if(!fragment.isAdded()){
			fragment.setArguments(bundle);
		}
		
		return fragment;
	}
	/**
	 * Returns the shared instance without setting arguments; initValuse later calls
	 * getArguments().getString("hint"), so a bundle must already have been set by the other
	 * factory or by setArguments.
	 */
	public static CommentDialogFragment newInstance(){
		synchronized (CommentDialogFragment.class) {
			if(fragment==null){
				fragment = new CommentDialogFragment();
			}
		}
		return fragment;
	}
	/**
	 * Clears only the text, leaving the checkbox and send color as they are; if the view has not
	 * been created yet, editText is null and nothing happens.
	 */
	public void clean() {
		if(editText!=null){
			editText.setText("");
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate
        // rather than in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment);
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The dialog gets no title bar, and ADJUST_RESIZE shrinks its window when the keyboard
		// opens so the input row stays visible; the transparent window background leaves only the
		// inflated layout's own background.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = View.inflate(getActivity(), R.layout.item_fc_bottom, null);
		bgLayout = (RelativeLayout) HHViewHelper.getViewByID(view, R.id.rl_comment_bg);
		editText = (EditText) HHViewHelper.getViewByID(view, R.id.et_comment);
		checkBox = (CheckBox) HHViewHelper.getViewByID(view, R.id.cb_biaoqing);
		sendTextView=(TextView) HHViewHelper.getViewByID(view, R.id.tv_send);
		viewPager=(ViewPager) HHViewHelper.getViewByID(view, R.id.viewpager);
		pagerLayout=(LinearLayout) HHViewHelper.getViewByID(view, R.id.ll_viewpager);
		circleView =(HHSelectCircleView) HHViewHelper.getViewByID(view, R.id.scv_viewpager);
		// Runs after every view lookup, because both methods use the fields assigned above.
		initValuse();
		initListener();
		return view;
	}

	private void initValuse() {
		inputMethodManager=(InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		editText.setHint(getArguments().getString("hint"));
	}
	private void initListener() {
		checkBox.setOnCheckedChangeListener(this);
		sendTextView.setOnClickListener(this);
		bgLayout.setOnClickListener(this);
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping into the text while the emoji panel is open closes the panel and
				// unchecks the box, so the box and the panel stay in step.
				if(pagerLayout.getVisibility()==View.VISIBLE){
					pagerLayout.setVisibility(View.GONE);
					checkBox.setChecked(false);
				}
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The send label turns gray when the text is empty and takes the main color
				// otherwise; any exception from the color lookup is caught and ignored.
				try{
					if(TextUtils.isEmpty(s)) {
						sendTextView.setTextColor(getResources().getColor(com.albetia.hhbaseutils.R.color.gray_text));
			        }else {
			        	sendTextView.setTextColor(getResources().getColor(com.albetia.hhbaseutils.R.color.main_base_color));
			        }
				}catch(Exception e){
					
				}
				
			}
		});
	}
	private void hideSoftInput(){
		// Fetched again here when initValuse has not run, so hiding the keyboard does not depend
		// on call order.
		if(inputMethodManager==null){
			inputMethodManager=(InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		}
		inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0); 
	}
	public void setSendClickListener(OnSendClickListener sendClickListener){
		this.sendClickListener=sendClickListener;
	}

	@Override
	public void dismiss() {
		// A null editText means the view was never built; otherwise text, checkbox and send color
		// are reset because the same instance is shown again later.
		if(editText!=null){
			editText.setText("");
			checkBox.setChecked(false);
			sendTextView.setTextColor(getResources().getColor(com.albetia.hhbaseutils.R.color.gray_text));
		}
		super.dismiss();
	}
	/**
	 * Unlike clean, there is no null check, so this needs the view to have been created.
	 */
	public void clearEditText() {
		editText.setText("");
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			// The keyboard is hidden before the panel appears; a fresh EmotionPagerAdapter is
			// built each time the box is checked.
			hideSoftInput();
			pagerLayout.setVisibility(View.VISIBLE);
			final EmotionPagerAdapter adapter = new EmotionPagerAdapter(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Cells carrying a tag are ignored; only untagged cells insert an emoji or
					// delete.
					if (view.getTag() == null) {
			            if (position != 20) {// 点击类型为表情，添加表情
		            		  // The drawable and its name come from the EmotionUtils tables
		            		  // indexed by current page and cell, for example page 1, cell 3 uses
		            		  // emotions[1][3] and entry 3 of the string array emotionNames[1].
		            		  int viewPosi=viewPager.getCurrentItem();
		            		  Drawable drawable = getResources().getDrawable(EmotionUtils.emotions[viewPosi][position]);
			                  // The image is drawn as a square 20 dp wide, for example 40 px at a
			                  // density of 2.0.
			                  drawable.setBounds(0, 0, HHDensityUtils.dip2px(getActivity(), 20), HHDensityUtils.dip2px(getActivity(), 20));
			                  ImageSpan imageSpan = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);
			                  String[] arrayStrings = getActivity().getResources().getStringArray(EmotionUtils.emotionNames[viewPosi]);
			                  SpannableString spannableString = new SpannableString(arrayStrings[position]);
			                  // The span covers the whole name, so the field stores the name as
			                  // text while showing the image in its place.
			                  spannableString.setSpan(imageSpan, 0, arrayStrings[position].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			                  editText.append(spannableString);
			            } else {// 点击类型为删除，响应按键事件
			                // Cell 20 is handled as the delete key: a DEL key-down is sent to the
			                // field so it deletes as a real key press would.
			                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL);
			                editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
			            }
			        }
				}
			});
			viewPager.setAdapter(adapter);
		}else{
			pagerLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_comment_bg:
			// Tapping the area around the input hides the keyboard and closes the dialog, which
			// also resets its contents.
			hideSoftInput();
			dismiss();
			break;
		case R.id.tv_send:
			String textString=editText.getText().toString();
			// Nothing is sent when the text is empty or no listener is set.
			if(!TextUtils.isEmpty(textString)&&sendClickListener!=null){
				// The text is written under "content" into the arguments bundle itself, so the
				// listener receives it together with the "hint" and any other arguments, and each
				// send overwrites the previous content.
				getArguments().putString("content", textString);
				sendClickListener.onSendClick(getArguments());
			}
			break;
		default:
			break;
		}
	}
	
}
