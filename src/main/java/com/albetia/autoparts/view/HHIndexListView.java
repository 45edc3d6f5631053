/*
 * ListView that paints a vertical index strip along its right edge, "*" and A to Z by default.
 * Touching the strip picks an entry, scrolls to the adapter's first matching row, highlights the
 * entry and shows a small centered dialog with its text. dispatchDraw computes indexHeight and
 * textWidth, and checkPoint and onTouchEvent reuse them, so hit testing depends on a draw having
 * already happened. The adapter set on it must be a BaseIndexAdapter.
 */
package com.albetia.autoparts.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.albetia.autoparts.adapter.BaseIndexAdapter;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHSystemUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 带索引的ListView
 */
public class HHIndexListView extends ListView {
    private static final String tag = HHIndexListView.class.getName();
    private static final int defaultTextColor = Color.BLACK;
    private static final int defaultTextPadding = 20;
    private int textColor = defaultTextColor;
    private int textBgColor = Color.GREEN;
    private static final int defaultTextSize = 16;
    private int textSize = defaultTextSize;
    private int textPadding = 10;

    /**
     * Both values are recomputed on every draw and stay 0 until the first draw.
     */
    private float textWidth = 0;
    private float indexHeight = 0;

    /**
     * -1 means no entry is selected; checkPoint sets this value and ACTION_UP or ACTION_CANCEL
     * resets it.
     */
    private int indexPosition = -1;

    //接口
    public interface OnIndexSelectedListener {
        void onIndexSelect(int position);
    }

    private Dialog indexDialog = null;
    private TextView indexTextView;
    private BaseIndexAdapter adapter;

    /**
     * init wraps this array with Arrays.asList, so the default index is a fixed-size list backed
     * by the shared array.
     */
    public static final String[] letters = {
            "*", "A", "B", "C", "D", "E",
            "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P",
            "Q", "R", "S", "T",
            "U", "V", "W", "X",
            "Y", "Z"};
    private List<String> bodyIndex;
    private Context dialogContext;

    public HHIndexListView(Context context) {
        super(context);
        init();
    }

    public HHIndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HHIndexListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        this.bodyIndex = Arrays.asList(letters);
    }

    //设置弹出dialog的显示
    public void setDialogContext(Context dialogContext) {
        this.dialogContext = dialogContext;
    }

    /**
     * The list must be non-empty: with an empty list, checkPoint clamps the position to 0 and then
     * get(0) throws.
     */
    public void setIndex(List<String> index) {
        this.bodyIndex = index;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSelectBgColor(int selectBgColor) {
        this.textBgColor = selectBgColor;
    }

    public void setTextPadding(int textPadding) {
        this.textPadding = textPadding;
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(textColor);
        paint.setStrokeWidth(1);
        this.textSize = defaultTextSize;
        paint.setTextSize(this.textSize);
        paint.setAntiAlias(true);

        float x = getWidth();
        float height = getHeight();
        indexHeight = height / bodyIndex.size();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float fontHeight = fm.bottom - fm.top;
        // The width of "M" is used as the column width for every entry.
        textWidth = paint.measureText("M");
        while (fontHeight < indexHeight) {
            this.textSize += 2;
            paint.setTextSize(this.textSize);
            fm = paint.getFontMetrics();
            fontHeight = fm.bottom - fm.top;
            textWidth = paint.measureText("M");
        }
        // Only the paint size steps back here; fm and fontHeight still hold the larger size's
        // metrics, which the centering below uses.
        paint.setTextSize(this.textSize - 2);

        if (indexPosition != -1) {
            // draw select index
            Paint indexPaint = new Paint();
            indexPaint.setColor(this.textBgColor);
            indexPaint.setAntiAlias(true);
            //指示的绘制区域宽度是字母宽度的2倍
            RectF targetRect = new RectF(getWidth() - textWidth - (this.textPadding * 2), indexPosition * indexHeight, getWidth(), (indexPosition + 1) * indexHeight);
            canvas.drawRoundRect(targetRect, 5, 5, indexPaint);

            // The dialog is shown from the draw pass, so every redraw while an entry is selected
            // refreshes it with the current text.
            showIndexDialog();

        }

        //draw index
        for (int i = 0; i < bodyIndex.size(); i++) {
            // 使文字居中显示在坐标中
            canvas.drawText(bodyIndex.get(i), x - textWidth - (textPadding * 1), i * indexHeight + ((indexHeight - fontHeight) / 2) - fm.top, paint);
        }
    }

    @Override
    public void setAdapter(android.widget.ListAdapter adapter) {
        super.setAdapter(adapter);
        // The cast requires a BaseIndexAdapter; any other adapter throws a ClassCastException
        // here.
        this.adapter = (BaseIndexAdapter) adapter;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        // checkPoint also selects the entry and scrolls the list, and that happens even on
        // ACTION_UP, just before the selection is cleared below.
        boolean isOnIndex = checkPoint(x, y);

        if ((ev.getAction() == MotionEvent.ACTION_UP) || (ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            indexPosition = -1;
            //如果弹窗存在则关闭弹窗
            if(indexDialog != null && indexDialog.isShowing()){
                indexDialog.dismiss();
            }
        }

        if (isOnIndex) {
            // Only the strip area is redrawn, and returning true keeps the ListView from scrolling
            // under the finger.
            invalidate((int) (getWidth() - textWidth - (this.textPadding * 2)), 0, getWidth(), getHeight());
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    //展示弹窗
    private void showIndexDialog(){
        // A context supplied through setDialogContext takes precedence over the view's own
        // context.
        Context targetContext = getContext();
        if(dialogContext != null){
            targetContext = dialogContext;
        }
        // The dialog is built once and reused, and its theme is looked up by the style name
        // "albetia_index_dialog".
        if(indexDialog == null){
            int resTheme = HHSystemUtils.getResourceID(getContext(), "albetia_index_dialog", "style");
            indexDialog = new Dialog(targetContext, resTheme);
            indexTextView = new TextView(targetContext);
            indexTextView.setTextColor(Color.WHITE);

            indexTextView.setTextSize(24);

            LinearLayout linearLayout = new LinearLayout(targetContext);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.addView(indexTextView);

            indexDialog.setContentView(linearLayout);


            WindowManager.LayoutParams params =  indexDialog.getWindow().getAttributes();
            // The dialog window is a fixed 75dp square.
            params.width = HHDensityUtils.dip2px(targetContext, 75);
            params.height = HHDensityUtils.dip2px(targetContext, 75);
            indexDialog.getWindow().setAttributes(params);
        }
        // Called only while indexPosition is not -1, so the lookup stays in range.
        indexTextView.setText(bodyIndex.get(indexPosition));
        indexDialog.show();
    }

    private boolean checkPoint(float x, float y) {
        boolean result = false;
        if (x >= (getWidth() - textWidth - (this.textPadding * 2))) {
            // The touched slot is y / indexHeight, so y=105 with 20px slots gives 5, which is "E"
            // in the default list; the result is then clamped into the list's range.
            indexPosition = (int) (y / indexHeight);
            if (indexPosition >= bodyIndex.size()) {
                indexPosition = bodyIndex.size() - 1;
            }
            if (indexPosition < 0) {
                indexPosition = 0;
            }

            if(adapter != null) {
                // getSelectItem returns -1 when no row matches, and in that case the list is not
                // moved.
                int position = adapter.getSelectItem(bodyIndex.get(indexPosition));
                Log.i(tag, "position is===" + position);
                if (position != -1) {
                    setSelectionFromTop(position, 0);
                }
            }
            result = true;
        }
        return result;
    }
}
