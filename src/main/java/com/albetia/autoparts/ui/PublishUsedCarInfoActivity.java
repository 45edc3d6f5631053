/*
 * Drives a form that either publishes a new used-car listing or edits one passed in as the "model"
 * extra; a null model means publish mode. Six photo slots are keyed "1" to "6": tapping a slot
 * stores its key in carPart and opens the image picker, and onImageSelectFinish files the picked
 * path in imgMap under that key. In edit mode it also records the slot's old server image id in
 * delIdMap. The top save button validates the fields in a fixed order and sends them to
 * ZsjDataManager on a worker thread. The result comes back through the handler to
 * processHandlerMsg, which closes the page with RESULT_OK on success.
 */
package com.albetia.autoparts.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ZsjDataManager;
import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.model.UsedCarGalleryListModel;
import com.albetia.autoparts.model.UsedCarInfoModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.wheelview.TimePopupWindow;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 发布爱车
 */
public class PublishUsedCarInfoActivity extends HHBaseImageActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterClickListener {

    /**
     * PUBLISH_CAR and EDIT_CAR are message "what" values posted by the worker threads, and ADDRESS
     * is the request code of the area picker. processHandlerMsg switches on these alongside
     * HandlerUtils.ERROR_MESSAGE, so they must stay distinct from it.
     */
    private static final int PUBLISH_CAR = 0;
    private static final int EDIT_CAR = 1;
    private static final int ADDRESS = 2;

    /**
     * Each of the six slot views is tied to one key: the onClick switch sets the key, and the
     * Glide switches draw into the matching view. A new slot must be added in all three switches.
     */
    private ImageView frontImageView;
    private ImageView degreeImageView;
    private ImageView sideImageView;
    private ImageView engineImageView;
    private ImageView centerCtrlImageView;
    private ImageView seatImageView;
    private EditText carModelEditText;
    private TextView licenseTimeTextView;
    private TextView cityTextVeiw;
    private EditText distanceEditText;
    private EditText damagedEditText;
    private EditText barePriceEditText;
    private EditText displacementEditText;
    private EditText salePriceEditText;
    private EditText descEditText;
    private EditText nameEditText;
    private EditText telEditText;
    /**
     * A yyyy-MM-dd string, filled from the model or from the time picker; saving is blocked while
     * it is empty.
     */
    private String licenseTime;
    /**
     * In edit mode this is the model's gallery list, searched by getCarPartId for a slot's
     * existing image id; in publish mode it is empty, so that lookup returns "".
     */
    private ArrayList<UsedCarGalleryListModel> mList;//爱车标识图集合
    /**
     * Holds only newly picked images, one per slot; picking again for a slot overwrites its entry.
     * publishUsedCar needs at least one entry, editUsedCar needs none.
     */
    private Map<String, String> imgMap;//图片集合{"carPart","choosePath"}
    /**
     * Null selects publish mode, non-null selects edit mode, both for the page title and for which
     * method the save button calls.
     */
    private UsedCarInfoModel model;//爱车信息model，编辑时有用
    /**
     * Written by onClick just before getImage and read back in onImageSelectFinish, so a picked
     * image goes to the slot tapped last.
     */
    private String carPart = "1";//照片位置 1 车俩正前方 2 车辆四分之三 3 车辆侧后方 4 发动机机舱 5 中控台及显示信息 6 座椅
    /**
     * A value is "" when the slot had no server image; editUsedCar skips those when it builds the
     * delete list.
     */
    private Map<String, String> delIdMap;//删除图片id {"carPart","id"},编辑时用
    /**
     * Filled from the model or from the area picker; province and city are required to save, and
     * an empty district from the picker becomes "0".
     */
    private String provinceId, cityId, districtId;

    /**
     * Reads the optional "model" extra and marks the page loaded right away, because onPageLoad
     * fetches nothing.
     */
    @Override
    public boolean initOnCreate() {
        model = (UsedCarInfoModel) getIntent().getSerializableExtra("model");
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public void onPageLoad() {
    }

    @Override
    public View initView() {
        // Inflates the form layout and keeps references to every input and photo view used later
        // by initValues, initListeners and the submit methods.
        View view = View.inflate(getPageContext(), R.layout.activity_public_used_car_info, null);
        frontImageView = (ImageView) getViewByID(view, R.id.iv_puci_front);
        degreeImageView = (ImageView) getViewByID(view, R.id.iv_puci_degree_45);
        sideImageView = (ImageView) getViewByID(view, R.id.iv_puci_side);
        engineImageView = (ImageView) getViewByID(view, R.id.iv_puci_engine);
        centerCtrlImageView = (ImageView) getViewByID(view, R.id.iv_puci_center_control);
        seatImageView = (ImageView) getViewByID(view, R.id.iv_puci_seat);
        carModelEditText = (EditText) getViewByID(view, R.id.et_puci_car_model);
        licenseTimeTextView = (TextView) getViewByID(view, R.id.tv_puci_license_time);
        cityTextVeiw = (TextView) getViewByID(view, R.id.tv_puci_city);
        distanceEditText = (EditText) getViewByID(view, R.id.et_puci_driven_distance);
        damagedEditText = (EditText) getViewByID(view, R.id.et_puci_damaged_parts);
        barePriceEditText = (EditText) getViewByID(view, R.id.et_puci_bare_price);
        displacementEditText = (EditText) getViewByID(view, R.id.et_puci_displacement);
        salePriceEditText = (EditText) getViewByID(view, R.id.et_puci_sale_price);
        descEditText = (EditText) getViewByID(view, R.id.et_puci_car_desc);
        nameEditText = (EditText) getViewByID(view, R.id.et_puci_name);
        telEditText = (EditText) getViewByID(view, R.id.et_puci_contact_tel);
        return view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initValues() {
        // Turns the top bar's "more" text into the save button; it and the back text both route to
        // onClick, as hh_tv_top_more and hh_tv_top_back.
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        manager.getMoreTextView().setText(getString(R.string.save));
        manager.getMoreTextView().setTextSize(12);
        manager.getMoreTextView().setCompoundDrawablePadding(HHDensityUtils.dip2px(getPageContext(), 3));
        manager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.top_save, 0, 0);
        manager.getMoreTextView().setTextColor(ContextCompat.getColor(getPageContext(), com.albetia.hhbaseutils.R.color.white));
        manager.getMoreTextView().setOnClickListener(this);
        manager.getBackTextView().setOnClickListener(this);

        // Three photos share one row: screen width minus 40dp, split in three, with height at 5/6
        // of the width. On a 1080px screen at density 3, 40dp is 120px, so width is (1080-120)/3 =
        // 320 and height is 320*5/6 = 266.
        int width = (HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 40)) / 3;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width * 5 / 6);
        frontImageView.setLayoutParams(lp);
        sideImageView.setLayoutParams(lp);
        engineImageView.setLayoutParams(lp);
        seatImageView.setLayoutParams(lp);
        // The middle column gets its own LayoutParams instance with side margins.
        lp = new LinearLayout.LayoutParams(width, width * 5 / 6);
        lp.setMargins(HHDensityUtils.dip2px(getPageContext(), 5), 0, HHDensityUtils.dip2px(getPageContext(), 5), 0);
        degreeImageView.setLayoutParams(lp);
        centerCtrlImageView.setLayoutParams(lp);
        imgMap = new HashMap<String, String>();
        delIdMap = new HashMap<String, String>();
        // Edit mode picks the title from the model's used_car_type ("1" or any other value) and
        // fills the form from the model.
        if (model != null) {
            if ("1".equals(model.getUsed_car_type())) {
                setPageTitle(R.string.edit_used_car_1);
            } else {
                setPageTitle(R.string.edit_used_car_2);
            }
            mList = model.getUsed_car_gallery_list();
            // Each gallery item is drawn into the slot that matches its order_num; items with
            // another order_num are ignored. These server images are not put into imgMap, so they
            // are only resent if the user picks a replacement.
            for (int i = 0; i < mList.size(); i++) {
                Log.i("zsj", "part==" + mList.get(i).getOrder_num());
                switch (mList.get(i).getOrder_num()) {
                    case "1":
                        Glide.with(getPageContext()).load(mList.get(i).getBig_img()).placeholder(R.drawable.upload_photo).error(R.drawable.upload_photo).into(frontImageView);
                        break;
                    case "2":
                        Glide.with(getPageContext()).load(mList.get(i).getBig_img()).placeholder(R.drawable.upload_photo).error(R.drawable.upload_photo).into(degreeImageView);
                        break;
                    case "3":
                        Glide.with(getPageContext()).load(mList.get(i).getBig_img()).placeholder(R.drawable.upload_photo).error(R.drawable.upload_photo).into(sideImageView);
                        break;
                    case "4":
                        Glide.with(getPageContext()).load(mList.get(i).getBig_img()).placeholder(R.drawable.upload_photo).error(R.drawable.upload_photo).into(engineImageView);
                        break;
                    case "5":
                        Glide.with(getPageContext()).load(mList.get(i).getBig_img()).placeholder(R.drawable.upload_photo).error(R.drawable.upload_photo).into(centerCtrlImageView);
                        break;
                    case "6":
                        Glide.with(getPageContext()).load(mList.get(i).getBig_img()).placeholder(R.drawable.upload_photo).error(R.drawable.upload_photo).into(seatImageView);
                        break;
                }
            }
            // When the model's damaged part is empty, the field shows the damaged_parts_null text
            // instead, which then passes the non-empty check on save.
            carModelEditText.setText(model.getUsed_car_name());
            licenseTime = model.getListing_time();
            licenseTimeTextView.setText(licenseTime);
            provinceId = model.getProvince_id();
            cityId = model.getCity_id();
            districtId = model.getDistrict_id();
            // Joins the names without separators, while a result from the area picker is joined
            // with spaces.
            cityTextVeiw.setText(model.getProvince_name() + model.getCity_name() + model.getDistrict_name());
            distanceEditText.setText(model.getRunning_miles());
            damagedEditText.setText(TextUtils.isEmpty(model.getDamaged_part()) ? getString(R.string.damaged_parts_null) : model.getDamaged_part());
            barePriceEditText.setText(model.getUsed_car_price());
            displacementEditText.setText(model.getCar_out_put());
            descEditText.setText(model.getUsed_car_desc());
            salePriceEditText.setText(model.getAdvance_price());
            nameEditText.setText(model.getContact_name());
            telEditText.setText(model.getContact_tel());
        } else {
            // Publish mode takes the type from the "used_car_type" extra, which publishUsedCar
            // reads again, and starts with an empty gallery list.
            String usedCarType = getIntent().getStringExtra("used_car_type");
            if ("1".equals(usedCarType)) {
                setPageTitle(R.string.publish_used_car_1);
            } else {
                setPageTitle(R.string.publish_used_car_2);
            }
            mList = new ArrayList<UsedCarGalleryListModel>();
        }
    }

    @Override
    public void initListeners() {
        // Only the slots, the license date and the city row are wired here; the top bar buttons
        // are wired in initValues.
        frontImageView.setOnClickListener(this);
        degreeImageView.setOnClickListener(this);
        sideImageView.setOnClickListener(this);
        engineImageView.setOnClickListener(this);
        centerCtrlImageView.setOnClickListener(this);
        seatImageView.setOnClickListener(this);
        licenseTimeTextView.setOnClickListener(this);
        cityTextVeiw.setOnClickListener(this);
    }

    /**
     * Asks before leaving: confirming finishes the page without saving, and cancelling only closes
     * the dialog. The back key and the top back button both use it.
     */
    private void showEditDialog() {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_to_exit_edit), new HHDialogListener() {

            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                PublishUsedCarInfoActivity.this.finish();
            }
        }, new HHDialogListener() {

            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * Consumes the back key so it cannot close the form without the confirm dialog; every other
     * key goes to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showEditDialog();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 年月日请选择
     */
    private void showSelectTimeWindow() {
        // The year-month-day wheel covers 1970 to 2030 and opens on today's date.
        TimePopupWindow pwTime = new TimePopupWindow(getPageContext(), TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwTime.setFocusable(true);
        pwTime.setRange(1970, 2030);
        pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                String time = HHFormatUtils.convertToString(date, "yyyy-MM-dd");
                Date nowDate = HHFormatUtils.getNowFormatDate("yyyy-MM-dd");
                // A date later than the value HHFormatUtils returns for now is rejected with a
                // toast, and the previous licenseTime is kept.
                if (nowDate.getTime() < date.getTime()) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.choose_time_error);

                } else {
                    licenseTime = time;
                    licenseTimeTextView.setText(licenseTime);

                }
            }
        });
        pwTime.showAtLocation(getBaseBottomLayout(), Gravity.BOTTOM, 0, 0, new Date());
    }


    private boolean checkCarInfo() {

        return true;
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns, so the user
     * sees one problem at a time. The photo check comes first, so a new listing needs at least one
     * picked image.
     */
    private void publishUsedCar() {
        //验证车辆信息
        if (imgMap == null || imgMap.size() == 0) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.opload_front);
            return;
        }
        final String carName = carModelEditText.getText().toString().trim();
        if (TextUtils.isEmpty(carName)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_car_model);
            return;
        }
        if (TextUtils.isEmpty(licenseTime)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_license_time);
            return;
        }
        if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_city);
            return;
        }
        final String runningMiles = distanceEditText.getText().toString().trim();
        if (TextUtils.isEmpty(runningMiles)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_driven_distance);
            return;
        }
        // Numbers are parsed with 0f as the fallback passed to TurnsUtils.getFloat; any value at
        // or below zero fails, so "0" or "-3" is rejected here.
        if (TurnsUtils.getFloat(runningMiles, 0f) <= 0.0f) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_confirm_driven_distance);
            return;
        }
        final String damagedPart = damagedEditText.getText().toString().trim();
        if (TextUtils.isEmpty(damagedPart)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_damaged_parts_dialog);
            return;
        }
        final String usedCarPrice = barePriceEditText.getText().toString().trim();
        if (TextUtils.isEmpty(usedCarPrice)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_bare_price);
            return;
        }
        if (TurnsUtils.getFloat(usedCarPrice, 0f) <= 0.0f) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_confirm_bare_price);
            return;
        }
        final String carOutPut = displacementEditText.getText().toString().trim();
        if (TextUtils.isEmpty(carOutPut)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_displacement);
            return;
        }
        if (TurnsUtils.getFloat(carOutPut, 0f) <= 0.0f) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_confirm_displacement);
            return;
        }
        final String advancePrice = salePriceEditText.getText().toString().trim();
        if (TextUtils.isEmpty(advancePrice)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_sale_price);
            return;
        }
        if (TurnsUtils.getFloat(advancePrice, 0f) <= 0.0f) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_confirm_sale_price);
            return;
        }

        // The bare price must be strictly above the sale price: bare 10 with sale 10 is rejected,
        // while bare 12 with sale 10 passes.
        if (TurnsUtils.getFloat(usedCarPrice, 0f) <= TurnsUtils.getFloat(advancePrice, 0f)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.bare_sale_price);
            return;
        }
        final String usedCarDesc = descEditText.getText().toString().trim();
        if (TextUtils.isEmpty(usedCarDesc)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_car_desc);
            return;
        }
        final String contactName = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(contactName)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_name);
            return;
        }
        final String contactTel = telEditText.getText().toString().trim();
        if (TextUtils.isEmpty(contactTel)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_number_hint);
            return;
        }
        // Only the length is checked, exactly 11 characters after trimming; the characters
        // themselves are not checked.
        if (contactTel.length() != 11) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_correct_phone);
            return;
        }
        // Everything the worker needs is read on the UI thread and held in final locals before the
        // thread starts; the publishing city comes from the user's stored info, not from the
        // picked city.
        final String userId = UserInfoUtils.getUserId(getPageContext());
        final String publishCityId = UserInfoUtils.getCityId(getPageContext());
        final String usedCarType = getIntent().getStringExtra("used_car_type");
        final String merchantTypeId = UserInfoUtils.getMerchantTypeId(getPageContext());
        // The progress dialog is shown non-cancelable and stays up until processHandlerMsg
        // dismisses it.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.publishing, false);
        // The network call runs off the main thread, and the result returns to the UI thread only
        // through the handler. The worker reads the fields licenseTime, provinceId, cityId,
        // districtId and imgMap directly rather than copies of them.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String json = ZsjDataManager.publishUsedCar(userId, publishCityId, usedCarType, carName, licenseTime, provinceId, cityId, districtId, runningMiles, damagedPart, usedCarPrice, carOutPut, advancePrice,
                        usedCarDesc, contactName, contactTel, merchantTypeId, imgMap);
                // Code 100 is posted as PUBLISH_CAR carrying the server msg; any other code goes
                // out as an error message, which processHandlerMsg reads through arg1 and obj.
                int code = JsonParse.getResponceCode(json);
                String msg = JsonParse.getParamInfo(json, "msg");
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), PUBLISH_CAR, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * Uses the same checks as publishUsedCar except that no picked photo is needed, since existing
     * server images remain. Here the damaged-part check runs before the mileage positivity check.
     */
    private void editUsedCar() {
        //验证车辆信息
        final String carName = carModelEditText.getText().toString().trim();
        if (TextUtils.isEmpty(carName)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_car_model);
            return;
        }
        if (TextUtils.isEmpty(licenseTime)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_license_time);
            return;
        }
        if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_city);
            return;
        }
        final String runningMiles = distanceEditText.getText().toString().trim();

        if (TextUtils.isEmpty(runningMiles)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_driven_distance);
            return;
        }
        final String damagedPart = damagedEditText.getText().toString().trim();
        if (TextUtils.isEmpty(damagedPart)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_damaged_parts_dialog);
            return;
        }
        if (TurnsUtils.getFloat(runningMiles, 0f) <= 0.0f) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_confirm_driven_distance);
            return;
        }
        final String usedCarPrice = barePriceEditText.getText().toString().trim();
        if (TextUtils.isEmpty(usedCarPrice)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_bare_price);
            return;
        }
        if (TurnsUtils.getFloat(usedCarPrice, 0f) <= 0.0f) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_confirm_bare_price);
            return;
        }
        final String carOutPut = displacementEditText.getText().toString().trim();
        if (TextUtils.isEmpty(carOutPut)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_displacement);
            return;
        }
        if (TurnsUtils.getFloat(carOutPut, 0f) <= 0.0f) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_confirm_displacement);
            return;
        }
        final String advancePrice = salePriceEditText.getText().toString().trim();
        if (TextUtils.isEmpty(advancePrice)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_sale_price);
            return;
        }
        if (TurnsUtils.getFloat(advancePrice, 0f) <= 0.0f) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_confirm_sale_price);
            return;
        }

        if (TurnsUtils.getFloat(usedCarPrice, 0f) <= TurnsUtils.getFloat(advancePrice, 0f)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.bare_sale_price);
            return;
        }
        final String usedCarDesc = descEditText.getText().toString().trim();
        if (TextUtils.isEmpty(usedCarDesc)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_car_desc);
            return;
        }
        final String contactName = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(contactName)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_name);
            return;
        }
        final String contactTel = telEditText.getText().toString().trim();
        if (TextUtils.isEmpty(contactTel)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_number_hint);
            return;
        }
        if (contactTel.length() != 11) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_correct_phone);
            return;
        }
        // Joins the ids to delete with commas, for example {"1":"12","3":"40"} gives "12,40". The
        // order follows HashMap iteration, not slot order. Empty ids are skipped, so no stray
        // comma is produced.
        String delIds = "";
        // Only slots that were re-picked have entries, so only the server images being replaced
        // are listed for deletion.
        for (String id : delIdMap.values()) {
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            if (TextUtils.isEmpty(delIds)) {
                delIds = id;
            } else {
                delIds = delIds + "," + id;
            }
        }
        final String deleteImgIds = delIds;
        final String userId = UserInfoUtils.getUserId(getPageContext());
        // The type and the id sent come from the model, not from the intent extras.
        final String usedCarType = model.getUsed_car_type();
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.edit_ing, false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                String json = ZsjDataManager.editUsedCar(userId, model.getUsed_car_id(), usedCarType, carName, licenseTime, provinceId, cityId, districtId, runningMiles, damagedPart, usedCarPrice, carOutPut,
                        advancePrice, usedCarDesc, contactName, contactTel, deleteImgIds, imgMap);
                int code = JsonParse.getResponceCode(json);
                String msg = JsonParse.getParamInfo(json, "msg");
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), EDIT_CAR, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * Returns the server image id of the first gallery item whose order_num equals carPart. It
     * returns "" when nothing matches, which always happens in publish mode because mList is empty
     * there.
     */
    private String getCarPartId() {
        String carPartId = "";
        for (int i = 0; i < mList.size(); i++) {
            if (carPart.equals(mList.get(i).getOrder_num())) {
                carPartId = mList.get(i).getId();
                break;
            }
        }
        return carPartId;
    }

    /**
     * Only a successful ADDRESS result that carries data is used; other results leave the stored
     * ids unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDRESS:
                    if (data != null) {
                        provinceId = data.getStringExtra("provinceId");
                        cityId = data.getStringExtra("cityId");
                        districtId = data.getStringExtra("districtId");

                        if (TextUtils.isEmpty(districtId))
                            districtId = "0";
                        // The label joins the province, city and district names with single
                        // spaces.
                        String strAddress = data.getStringExtra("provinceName") + " " + data.getStringExtra("cityName") + " " + data.getStringExtra("districtName");
                        cityTextVeiw.setText(strAddress);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Uses only the first selected path. The image is compressed to at most 1000 by 1000 at
     * quality 90 into a cache file named with the current milliseconds, and if compression fails
     * the original path is stored instead.
     */
    @Override
    protected void onImageSelectFinish(ArrayList<String> photoList) {
        String choosePath = photoList.get(0);
        // When the path is empty, imgMap is left as it was, but the preview and delIdMap steps
        // below still run.
        if (!TextUtils.isEmpty(choosePath)) {
            CommonUtils.creatFileDirs();
            String file_path = ConstantParam.IMAGE_SAVE_CACHE + System.currentTimeMillis() + ".jpg";
            boolean ya = HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).compressImageFile(photoList.get(0), 1000, 1000, file_path, 90);
            if (ya) {
                imgMap.put(carPart, file_path);
            } else {
                imgMap.put(carPart, photoList.get(0));
            }
        }

        int width = (HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 40)) / 3;

        // The preview loads the original path, not the compressed file, sized to the slot's width
        // and 5/6 height computed as in initValues.
        switch (carPart) {
            case "1":
                Glide.with(getPageContext()).load(choosePath).placeholder(R.drawable.upload_photo).error(R.drawable.upload_photo).override(width, width * 5 / 6).into(frontImageView);
                break;
            case "2":
                Glide.with(getPageContext()).load(choosePath).placeholder(R.drawable.upload_photo).error(R.drawable.upload_photo).override(width, width * 5 / 6).into(degreeImageView);
                break;
            case "3":
                Glide.with(getPageContext()).load(choosePath).placeholder(R.drawable.upload_photo).error(R.drawable.upload_photo).override(width, width * 5 / 6).into(sideImageView);
                break;
            case "4":
                Glide.with(getPageContext()).load(choosePath).placeholder(R.drawable.upload_photo).error(R.drawable.upload_photo).override(width, width * 5 / 6).into(engineImageView);
                break;
            case "5":
                Glide.with(getPageContext()).load(choosePath).placeholder(R.drawable.upload_photo).error(R.drawable.upload_photo).override(width, width * 5 / 6).into(centerCtrlImageView);
                break;
            case "6":
                Glide.with(getPageContext()).load(choosePath).placeholder(R.drawable.upload_photo).error(R.drawable.upload_photo).override(width, width * 5 / 6).into(seatImageView);
                break;
        }
        // Records the slot's old server id so that editUsedCar asks for its deletion. Picking
        // again for the same slot overwrites the same key, so each id is listed at most once.
        delIdMap.put(carPart, getCarPartId());
    }

    /**
     * No action on list item clicks.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * No action on adapter clicks.
     */
    @Override
    public void onAdapterClick(int position, View view) {

    }

    /**
     * Central click handler for the photo slots, the date and city rows, and the two top bar
     * buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each slot makes sure the cache folders exist, records its key in carPart, then
            // requests one image; the result arrives in onImageSelectFinish.
            case R.id.iv_puci_front:
                CommonUtils.creatFileDirs();
                carPart = "1";
                getImage(1);
                break;
            case R.id.iv_puci_degree_45:
                CommonUtils.creatFileDirs();
                carPart = "2";
                getImage(1);
                break;
            case R.id.iv_puci_side:
                CommonUtils.creatFileDirs();
                carPart = "3";
                getImage(1);
                break;
            case R.id.iv_puci_engine:
                CommonUtils.creatFileDirs();
                carPart = "4";
                getImage(1);
                break;
            case R.id.iv_puci_center_control:
                CommonUtils.creatFileDirs();
                carPart = "5";
                getImage(1);
                break;
            case R.id.iv_puci_seat:
                CommonUtils.creatFileDirs();
                carPart = "6";
                getImage(1);
                break;
            case R.id.tv_puci_license_time:
                // Hides the soft keyboard first so the bottom wheel is not drawn under it.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                showSelectTimeWindow();
                break;
            case R.id.tv_puci_city:
                // Opens the area picker at layerId 1 with pid "1"; its choice returns to
                // onActivityResult under ADDRESS.
                Intent intents = new Intent(getPageContext(), WjhChooseAreaActivity.class);
                intents.putExtra("layerId", 1);
                intents.putExtra("pid", "1");
                startActivityForResult(intents, ADDRESS);
                break;
            case R.id.hh_tv_top_back:
                showEditDialog();
                break;
            case R.id.hh_tv_top_more:
                // Save publishes when there is no model and edits otherwise.
                if (model == null) {
                    publishUsedCar();
                } else {
                    editUsedCar();
                }
                break;
        }
    }

    /**
     * Runs on the UI thread for messages posted by both workers and dismisses the progress dialog
     * first in every case. On success it toasts the server msg and finishes with RESULT_OK and an
     * empty intent. On error, arg1 of -1 shows hh_net_error and any other value shows the server
     * msg.
     */
    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case PUBLISH_CAR:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                Intent intent2 = new Intent();
                setResult(RESULT_OK, intent2);
                finish();
                break;
            case EDIT_CAR:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
                break;
            case HandlerUtils.ERROR_MESSAGE:
                switch (msg.arg1) {
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }
                break;
        }
    }
}
