/*
 * Shows a list of users as comma-style clickable nick names with a trailing phrase, and opens each
 * user's profile on tap. init builds the whole text at once, so it must be called again after the
 * list changes. It expects a non-null list.
 */
package com.albetia.autoparts.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.albetia.autoparts.model.HuaTiZanModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.hhbaseutils.R;

import java.util.List;

/**
 * 话题点赞列表上自定义TextView
 */

public class PraiseTextView extends AppCompatTextView {
    /**
     * Read in a field initializer, after the super constructor has set the context.
     */
    private int clicklableColor = ContextCompat.getColor(getContext(),R.color.prise_count);
    private List<HuaTiZanModel> list;

    public PraiseTextView(Context context) {
        super(context);
    }

    public PraiseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraiseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(List<HuaTiZanModel> arrayLists) {
        this.list = arrayLists;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < list.size(); i++) {
            HuaTiZanModel model = list.get(i);
            String subjectName;
            // The last name gets no "、" separator, so two users give "A、B" followed by the suffix.
            if(i == list.size() -1){
                subjectName = model.getNick_name();
            }else{
                subjectName = model.getNick_name() + "、";
            }
            SpannableString subjectSpanText = new SpannableString(subjectName);
            // Both spans cover the whole name including its separator, so the "、" is tappable and
            // coloured too.
            subjectSpanText.setSpan(new Clickable(model), 0, subjectSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            subjectSpanText.setSpan(new ForegroundColorSpan(clicklableColor), 0, subjectSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(subjectSpanText);
        }
        // Over three users, the deng_jue_de_hen_zan string is formatted with the user count. Three
        // or fewer, including an empty list, append jue_de_hen_zan unchanged.
        if(list.size() > 3){
            builder.append(String.format(getResources().getString(com.huilian365.autoparts.R.string.deng_jue_de_hen_zan),list.size()+""));
        }else{
            builder.append(getResources().getString(com.huilian365.autoparts.R.string.jue_de_hen_zan));
        }
        int nomalColor = getResources().getColor(R.color.gray_text);
        setTextColor(nomalColor);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        // Without LinkMovementMethod, taps on ClickableSpan text are not delivered to onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(builder);

    }

    class Clickable extends ClickableSpan implements OnClickListener {
        private HuaTiZanModel model;
        public Clickable() {
        }

        public Clickable(HuaTiZanModel model) {
            this.model = model;
        }

        /**
         * One onClick(View) method satisfies both ClickableSpan and OnClickListener. It opens the
         * profile using the user's nick name and user id.
         */
        @Override
        public void onClick(View v) {
            CommonUtils.startFriendInfoActivity(getContext(),model.getNick_name(),model.getUser_id());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // super.updateDrawState turns on the underline, so it is switched off afterwards.
            ds.setUnderlineText(false);
        }
    }
}
