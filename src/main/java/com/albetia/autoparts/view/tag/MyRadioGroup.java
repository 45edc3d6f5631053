/*
 * Makes every RadioButton anywhere in its inflated subtree act as one group. Checking one button
 * unchecks all others, however deeply nested, and then the listener gets the checked button's id.
 * Buttons are found once, in onFinishInflate, so only buttons present after inflation take part.
 */
package com.albetia.autoparts.view.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以嵌套布局的单选组：子布局里的 RadioButton 也互斥
 */
public class MyRadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}

	private OnCheckedChangeListener listener;
	private boolean changing;

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		watch(this);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets a new listener on each button, replacing any OnCheckedChangeListener already set on it.
	 */
	private void watch(View view) {
		if (view instanceof RadioButton) {
			((RadioButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					// Unchecking the other buttons fires their listeners too; those calls return
					// here because isChecked is false, and changing stops any check made during
					// the sweep from starting a second sweep.
					if (!isChecked || changing) {
						return;
					}
					changing = true;
					uncheckOthers(MyRadioGroup.this, button);
					changing = false;
					if (listener != null) {
						listener.onCheckedChanged(MyRadioGroup.this, button.getId());
					}
				}
			});
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				watch(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * Walks the same tree as watch and leaves the newly checked button untouched.
	 */
	private void uncheckOthers(View view, View checked) {
		if (view instanceof RadioButton && view != checked) {
			((RadioButton) view).setChecked(false);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				uncheckOthers(((ViewGroup) view).getChildAt(i), checked);
			}
		}
	}
}
