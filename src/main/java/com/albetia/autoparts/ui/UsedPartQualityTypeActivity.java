/*
 * Lets the user pick one of three quality grades and returns the choice to the calling page. Each
 * option sets RESULT_OK with the grade code "1", "2" or "3" under "qualityType" and its localized
 * label under "qualityName", then closes the page. Leaving with back returns no such result.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.huilian365.autoparts.R;

/**
 * 质量类型选择页面
 */
public class UsedPartQualityTypeActivity extends HHBaseActivity implements View.OnClickListener {
    /**
     * One view per quality grade; each is bound in initView and given a click listener in
     * initListeners.
     */
    private TextView oneTextView, twoTextView, threeTextView;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(),
                R.layout.activity_used_part_quality, null);
        oneTextView = getViewByID(view, R.id.tv_upq_type_1);
        twoTextView = getViewByID(view, R.id.tv_upq_type_2);
        threeTextView = getViewByID(view, R.id.tv_upq_type_3);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.quality_type);
    }

    @Override
    public void initListeners() {
        oneTextView.setOnClickListener(this);
        twoTextView.setOnClickListener(this);
        threeTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The code and label in each branch are returned together, so changing one without the
        // other makes them disagree for the caller.
        switch (v.getId()) {
            case R.id.tv_upq_type_1:
                Intent intentone = new Intent();
                intentone.putExtra("qualityType", "1");
                intentone.putExtra("qualityName", getString(R.string.quality_type_1));
                setResult(RESULT_OK, intentone);
                finish();
                break;
            case R.id.tv_upq_type_2:
                Intent intenttwo = new Intent();
                intenttwo.putExtra("qualityType", "2");
                intenttwo.putExtra("qualityName", getString(R.string.quality_type_2));
                setResult(RESULT_OK, intenttwo);
                finish();
                break;
            case R.id.tv_upq_type_3:
                Intent intent = new Intent();
                intent.putExtra("qualityType", "3");
                intent.putExtra("qualityName", getString(R.string.quality_type_3));
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }
}
