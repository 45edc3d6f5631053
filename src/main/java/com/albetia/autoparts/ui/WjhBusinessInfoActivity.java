/*
 * Shows a merchant's shop profile and lets the merchant edit it: gallery photos, phone numbers,
 * city, business class, addresses, a spend-and-save discount and a paid VIP level order. Each
 * server call runs on a new background thread that parses the JSON reply and posts a Message
 * tagged with one of the int constants below. processHandlerMsg then updates the views on the
 * handler side. The fields model, imgList, telList, vipLevelList, monthNum, vip_level, loadding
 * and hint are shared between those threads, the popups and the handler. The screen is filled only
 * after onPageLoad's fetch reports code 100. Other activities are started for results, and
 * onActivityResult either saves the returned value through an upload call or writes it straight
 * into model and the views.
 */
package com.albetia.autoparts.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.albetia.autoparts.adapter.ShopPhotoAdapter;
import com.albetia.autoparts.adapter.WjhBusinessInfoTelAdapter;
import com.albetia.autoparts.adapter.WjhBusinessInfoVipLevelAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.LydDataManager;
import com.albetia.autoparts.data.WjhDataManager;
import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.imp.ProductOrderImp;
import com.albetia.autoparts.model.WjhBusinessInfoGalleryListModel;
import com.albetia.autoparts.model.WjhBusinessInfoModel;
import com.albetia.autoparts.model.WjhBusinessInfoModelVipLevelListModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.autoparts.view.DragGridView;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHFormatUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.albetia.hhbaseutils.view.HHSelectCircleView;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家信息页面
 */
public class WjhBusinessInfoActivity extends HHBaseImageActivity implements AdapterView.OnItemClickListener, AdapterClickListener, View.OnClickListener, ProductOrderImp {
    /**
     * These codes serve two channels. GET_MERCHANT_INFO, ADD_MERCHANT_GALLERY,
     * DELETE_MERCHANT_GALLERY, EDIT_DISCOUNT, UPLOAD_USER_INFO, EDIT_SHOP_ADDRESS,
     * GET_VIP_LEVEL_LIST, ORDER_PRODUCT and PAY tag worker messages in processHandlerMsg.
     * CHOOSE_AREA, CHOOSE_ADDRESS, EDIT_MAJOR, EDIT_RANGE, EDIT_COMPANY_DETAILS, EDIT_TYPE,
     * CHOOSE_CLASS and EDIT_DETAILS_ADDRESS are matched as request codes in onActivityResult.
     * Within each channel the values must stay distinct, because Java rejects a switch with
     * repeated case labels.
     */
    private static final int GET_MERCHANT_INFO = 0;
    private static final int ADD_MERCHANT_GALLERY = 1;
    private static final int DELETE_MERCHANT_GALLERY = 2;
    private static final int EDIT_DISCOUNT = 3;
    private static final int UPLOAD_USER_INFO = 5;
    private static final int CHOOSE_AREA = 4;
    private static final int CHOOSE_ADDRESS = 6;
    private static final int EDIT_MAJOR = 7;
    private static final int EDIT_RANGE = 8;
    private static final int EDIT_COMPANY_DETAILS = 9;
    private static final int EDIT_SHOP_ADDRESS = 10;
    private static final int EDIT_TYPE = 11;
    private static final int GET_VIP_LEVEL_LIST = 12;
    private static final int CHOOSE_CLASS = 13;
    private static final int EDIT_DETAILS_ADDRESS = 14;
    private static final int ORDER_PRODUCT = 15;
    private static final int PAY = 16;
    private DragGridView gridView;
    private TextView nameTextView;
    private LinearLayout detailsAddressLayout;
    private ImageView locationImageView;
    private TextView detailsAddressTextView;
    private TextView marjorTextView;
    private TextView rangeTextView;
    private TextView companyDetailsTextView;
    private TextView discountTextView;
    private TextView openVipTextView;
    private TextView areaTextView;
    /**
     * Rebuilt and reattached to gridView each time imgList changes shape: on the first load, after
     * an upload and after a delete. Each new instance gets this activity as its order listener
     * again.
     */
    private ShopPhotoAdapter adapter;
    /**
     * Holds the gallery cells in display order: the real photos first, then at most one
     * placeholder built with empty strings, which is always the last cell. The placeholder is
     * present only while there are fewer than nine cells. onItemClick and the add/delete paths
     * rely on it sitting at the end.
     */
    private List<WjhBusinessInfoGalleryListModel> imgList;
    /**
     * Assigned on the background thread in getMerchantInfo, then read and changed by the handler,
     * the click handlers and the editDiscount thread. Code that runs before the first successful
     * load sees it as null.
     */
    private WjhBusinessInfoModel model;
    private WjhBusinessInfoTelAdapter telAdapter;
    private HHAtMostGridView telGridVeiw;
    private TextView editMajorTextView;
    private TextView editRangeTextView;
    private TextView editCompanyDetailsTextView;
    private TextView editDetailsAddressTextView;
    private LinearLayout openVipLayout;
    private LinearLayout areaLayout;
    private LinearLayout chooseClassLayout;
    private LinearLayout discountLayout;
    private TextView chooseClassTextView;
    /**
     * Parsed from the comma-separated contact_number. telAdapter keeps this same list object, so
     * later updates clear and refill it in place instead of replacing it.
     */
    private List<String> telList;
    private TextView addTelTextView;
    /**
     * Month count sent with the VIP order, as one of "1", "3", "6" or "12". The popup's radio
     * group sets it, and it is reset to "1" each time the popup opens.
     */
    private String monthNum = "1";
    /**
     * VIP level sent with the order, equal to the selected pager page plus one.
     */
    private String vip_level = "1";
    /**
     * Price and date rows for each level and month pair, filled by getVipLevelList's thread before
     * it posts GET_VIP_LEVEL_LIST.
     */
    private List<WjhBusinessInfoModelVipLevelListModel> vipLevelList;
    /**
     * True while a VIP order request is in flight. addorderinfo sets it and the PAY branch of
     * processHandlerMsg clears it, so a second tap cannot start a second request.
     */
    private boolean loadding = false;
    /**
     * Written by the order thread and read in the PAY branch for failure toasts. It is a field
     * only because that branch gets no text through the message.
     */
    private String hint = "";
    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.bi_bussiness_info);
        return false;
    }

    @Override
    public void onPageLoad() {
        // Loading the page only starts the network fetch. The views stay empty until the
        // GET_MERCHANT_INFO message arrives with code 100.
        getMerchantInfo();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.wjh_activity_business_info, null);
        gridView = (DragGridView) getViewByID(view,R.id.gv_bi_shop_photo);
        nameTextView = (TextView) getViewByID(view,R.id.tv_bi_name);
        detailsAddressLayout = (LinearLayout) getViewByID(view,R.id.ll_bi_details_address);
        locationImageView = (ImageView) getViewByID(view,R.id.img_bi_location);
        editDetailsAddressTextView = (TextView) getViewByID(view,R.id.tv_bi_edit_details_address);
        detailsAddressTextView = (TextView) getViewByID(view,R.id.tv_bi_details_address);
        editMajorTextView = (TextView) getViewByID(view,R.id.tv_bi_edit_major);
        marjorTextView = (TextView) getViewByID(view,R.id.tv_bi_marjor);
        editRangeTextView = (TextView) getViewByID(view,R.id.tv_bi_edit_range);
        rangeTextView = (TextView) getViewByID(view,R.id.tv_bi_range);
        editCompanyDetailsTextView = (TextView) getViewByID(view,R.id.tv_bi_edit_company_details);
        companyDetailsTextView = (TextView) getViewByID(view,R.id.tv_bi_company_details);
        discountLayout = (LinearLayout) getViewByID(view,R.id.ll_bi_discount);
        discountTextView = (TextView) getViewByID(view,R.id.tv_bi_discount);
        openVipLayout = (LinearLayout) getViewByID(view,R.id.ll_bi_open_vip);
        openVipTextView = (TextView) getViewByID(view,R.id.tv_bi_open_vip);
        areaLayout = (LinearLayout) getViewByID(view,R.id.ll_bi_area);
        areaTextView = (TextView) getViewByID(view,R.id.tv_bi_area);
        chooseClassLayout = (LinearLayout) getViewByID(view,R.id.ll_bi_choose_class);
        chooseClassTextView = (TextView) getViewByID(view,R.id.tv_bi_choose_class);
        telGridVeiw = (HHAtMostGridView) getViewByID(view,R.id.gv_bi_tel);
        addTelTextView = (TextView) getViewByID(view,R.id.tv_bi_add_tel);
        return view;
    }

    @Override
    public void initValues() {
        // Shows the phone grid only when the contact string is non-empty. Because it reads model,
        // it needs model to be assigned already when it runs.
        if (TextUtils.isEmpty(model.getContact_number())){
            telGridVeiw.setVisibility(View.GONE);
        }else {
            telGridVeiw.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListeners() {
        // The activity is the single click listener for every editable row. onClick tells the rows
        // apart by view id, so any new clickable row also needs a case there.
        gridView.setOnItemClickListener(this);
        detailsAddressLayout.setOnClickListener(this);
        editMajorTextView.setOnClickListener(this);
        editRangeTextView.setOnClickListener(this);
        editCompanyDetailsTextView.setOnClickListener(this);
        discountLayout.setOnClickListener(this);
        openVipLayout.setOnClickListener(this);
        areaLayout.setOnClickListener(this);
        chooseClassLayout.setOnClickListener(this);
        addTelTextView.setOnClickListener(this);
        editDetailsAddressTextView.setOnClickListener(this);
    }

    /**
     * 设置gridview高度
     */
    private void setGridViewHeight() {
        // Sizes the four-column photo grid to fit all its rows, since the grid does not scroll by
        // itself. The row count is the cell count divided by four, rounded up, with at least one
        // row. For example, 5 cells give n = 2. On a 1080 px wide screen with a 30 px spacing,
        // itemWidth = (1080 - 150) / 4 = 232 after integer division, and height = 232 * 2 + 30 * 3
        // = 554 px.
        int n;
        Log.i("wenlan", "si--" + imgList.size());
        if (imgList.size() % 4 == 0) {
            n = imgList.size() / 4;
            Log.i("wenlan", "n-" + n);
        } else {
            n = (imgList.size() / 4) + 1;
            Log.i("wenlan", "n+1==" + n);
        }
        if (n == 0) {//没有数据时至少保留一行
            n = 1;
        }

        int verticalSpacing = HHDensityUtils.dip2px(getPageContext(), 10);//每条的间隔
        int width = HHScreenUtils.getScreenWidth(getPageContext());//屏幕宽度
        int itemWidth = (width - verticalSpacing * 5) / 4;//每个item的宽度=（屏幕宽度-间距*5）/4
        //总高度=每个item的宽度*行数+(行数+1)*间距
        int height = itemWidth * n + verticalSpacing * (n + 1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.topMargin = 2;
        gridView.setLayoutParams(params);
    }

    /**
     * 获取商家信息
     */
    private void getMerchantInfo() {
        // The user id is read on the UI thread and captured as a final local before the thread
        // starts. The same pattern is used in every method below that starts a request.
        final String userId = UserInfoUtils.getUserId(getPageContext());
        new Thread(new Runnable() {

            @Override
            public void run() {
                String json = WjhDataManager.getMerchantInfo(userId);
               // Assigns model on the worker thread before posting the message. The handler branch
               // then reads model only when arg1 carries code 100; -1 and any other code are
               // mapped to the failed and no-data load states.
               model = HHModelUtils.getModel("code", "result", WjhBusinessInfoModel.class, json, true);
                int code = JsonParse.getResponceCode(json);
                Message msg = getNewHandlerMessage();
                msg.what = GET_MERCHANT_INFO;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 设置商家信息
     */
    private void setMerchantInfo() {
        // Builds imgList from scratch out of the gallery in model. With no gallery, the list is
        // just the placeholder. With 1 to 8 photos, a placeholder is appended after them. With 9
        // or more, no placeholder is added, so the add cell disappears.
        imgList = new ArrayList<>();
        WjhBusinessInfoGalleryListModel addModel = new WjhBusinessInfoGalleryListModel("", "");
        if (model.getGallery_list() == null || model.getGallery_list().size() == 0) {
            imgList.add(addModel);
        } else {
            imgList.addAll(model.getGallery_list());
            if (model.getGallery_list().size()<9){
                imgList.add(addModel);
            }
        }
        adapter = new ShopPhotoAdapter(getPageContext(), imgList);
        adapter.setOrderListener(this);
        gridView.setAdapter(adapter);
        // Hands the grid the index of its last cell, which is the placeholder whenever one exists.
        // The same call is repeated after every rebuild of imgList.
        gridView.setPosi(imgList.size() - 1);
        setGridViewHeight();
        nameTextView.setText(model.getMerchant_name());
        detailsAddressTextView.setText(model.getShop_address_detail());
        marjorTextView.setText(model.getBusiness_major());
        rangeTextView.setText(model.getBusiness_range());
        companyDetailsTextView.setText(model.getCompany_details());
        // The format receives the spend threshold first and the reduction second. Html.fromHtml
        // renders any markup in the format string.
        String disCount = String.format(getString(R.string.bi_format_discount), model.getFull_limit_prcie(), model.getReduce_prcie());
        discountTextView.setText(Html.fromHtml(disCount));
        // The trailing switch icon follows is_discount: "1" shows the on drawable, and any other
        // value, including null, shows the off drawable.
        if ("1".equals(model.getIs_discount())) {
            discountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.liao_set_up_on, 0);
        }else {
            discountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.liao_set_up_off, 0);
        }
        if ("1".equals(model.getIs_open_vip())){
            openVipTextView.setText(R.string.bi_is_open);
        }else {
            openVipTextView.setText(R.string.bi_is_not_open);
        }
        areaTextView.setText(model.getOpen_city_name());
        chooseClassTextView.setText(model.getMerchant_class_name());
        // The contact string is split on commas, so "111,222" becomes two grid entries. An empty
        // or null string leaves the list empty.
        telList = new ArrayList<String>();
        if (!TextUtils.isEmpty(model.getContact_number())){
            String[] telArr = model.getContact_number().split(",");
            for (int i = 0; i < telArr.length; i++) {
                telList.add(telArr[i]);
            }
        }
        // The adapter keeps telList itself. The handler's mark "14" branch therefore refills that
        // same list and calls notifyDataSetChanged.
        telAdapter = new WjhBusinessInfoTelAdapter(getPageContext(),telList);
        telGridVeiw.setAdapter(telAdapter);
    }

    /**
     * 添加商家相册图片
     *
     * @param selectPhotoList 选中的图片路径
     */
    private void addMerchantGallery(final ArrayList<String> selectPhotoList) {
        final String userId = UserInfoUtils.getUserId(getPageContext());
        // Every progress dialog in this class is closed at the top of processHandlerMsg, whichever
        // message arrives. That includes error messages.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.uploading);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = WjhDataManager.addMerchantGallery(userId, selectPhotoList.get(0));
                int code = JsonParse.getResponceCode(json);
                String hint = JsonParse.getParamInfo(json, "msg");
                String galleryId = JsonParse.getResult(json, "result", "merchant_gallery_id");
                // On code 100, imgList is changed on this worker thread before the message is
                // posted. The trailing cell is dropped, the selected paths are appended with the
                // returned gallery id, and a new placeholder is added only while fewer than nine
                // cells remain. arg1 = 11 tells the handler that a placeholder exists.
                if (code == 100) {
                    Message msg = getNewHandlerMessage();
                    // The last cell is the placeholder at this point, because onItemClick starts a
                    // photo pick only when the tapped cell has no image.
                    imgList.remove(imgList.size() - 1);
                    for (int i = 0; i < selectPhotoList.size(); i++) {
                        imgList.add(new WjhBusinessInfoGalleryListModel(selectPhotoList.get(i), galleryId));
                    }
                    if (imgList.size()<9){
                        imgList.add(new WjhBusinessInfoGalleryListModel("", ""));
                        msg.arg1 = 11;
                    }
                    msg.what = ADD_MERCHANT_GALLERY;
                    msg.obj = hint;
                    sendHandlerMessage(msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
                }
            }
        }).start();
    }

    /**
     * 删除商家相册
     *
     * @param posi 选中的图片位置
     */
    private void deleteMerchantGallery(final int posi) {
        // The gallery id is read on the UI thread. The cell itself is removed later by the
        // handler, using the position passed back in arg2.
        final String galleryId = imgList.get(posi).getMerchant_gallery_id();
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.deling);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = WjhDataManager.deleteMerchantGallery(galleryId);
                int code = JsonParse.getResponceCode(json);
                String hint = JsonParse.getParamInfo(json, "msg");
                if (code == 100) {
                    Message msg = getNewHandlerMessage();
                    msg.what = DELETE_MERCHANT_GALLERY;
                    msg.arg2 = posi;
                    msg.obj = hint;
                    sendHandlerMessage(msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
                }
            }
        }).start();
    }

    /**
     * 设置额度
     *
     * @param reducePrice 满减金额
     * @param limitPrice  满限制额度
     * @param isDiscount  是否设置
     */
    private void editDiscount(final String reducePrice, final String limitPrice, final String isDiscount) {
        final String userId = UserInfoUtils.getUserId(getPageContext());
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.dealing);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The argument order is reduce, limit, flag, user. On success, model is updated
                // here on the worker thread before posting, so the EDIT_DISCOUNT branch redraws
                // from model and not from the message.
                String json = WjhDataManager.editDiscount(reducePrice, limitPrice, isDiscount, userId);
                int code = JsonParse.getResponceCode(json);
                String hint = JsonParse.getParamInfo(json, "msg");
                if (code == 100) {
                    model.setFull_limit_prcie(limitPrice);
                    model.setReduce_prcie(reducePrice);
                    model.setIs_discount(isDiscount);
                    Message msg = getNewHandlerMessage();
                    msg.what = EDIT_DISCOUNT;
                    msg.obj = hint;
                    sendHandlerMessage(msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
                }
            }
        }).start();
    }

    /**
     * 打开满减弹窗
     */
    private void openDiscountPopupWindow() {
        // Opens a bottom sheet where the merchant enters a spend threshold and a reduction amount.
        // While it is open, the activity window is dimmed to 0.7, and the dismiss listener
        // restores it to 1.0 however the popup closes.
        final PopupWindow popupWindow = new PopupWindow(getPageContext());
        View contentView = View.inflate(this, R.layout.wjh_activity_business_info_discount, null);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(HHScreenUtils.getScreenWidth(this));
        popupWindow.setOutsideTouchable(true);
        //        设置popupwindow可以获取焦点
        popupWindow.setFocusable(true);
        // A background drawable is set so that outside touches and the back key can dismiss a
        // PopupWindow on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.hh_window_share_anim);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                HHScreenUtils.setWindowDim(WjhBusinessInfoActivity.this, 1.0f);
            }
        });
        HHScreenUtils.setWindowDim(this, 0.7f);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The sheet is anchored to the bottom of the decor view. The window width is the full
        // screen width, and the height wraps the content.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ImageView cancelImagView = (ImageView) getViewByID(contentView,R.id.img_bid_cancel);
        final EditText fillPriceEditText = (EditText) getViewByID(contentView,R.id.et_bid_fill_price);
        final EditText reducePriceEditText = (EditText) getViewByID(contentView,R.id.et_bid_reduce_price);
        CommonUtils.decimalNumber(fillPriceEditText, 2);
        CommonUtils.decimalNumber(reducePriceEditText, 2);
        TextView submitTextView = (TextView) getViewByID(contentView,R.id.tv_bid_submit);
        cancelImagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fillPriceStr = fillPriceEditText.getText().toString().trim();
                String reducePriceStr = reducePriceEditText.getText().toString().trim();
                // Both fields must be filled, and the threshold must be strictly greater than the
                // reduction after TurnsUtils.getFloat parses them with 0 as the second argument.
                // For example, 100 and 20 pass, while 20 and 20 or 10 and 20 show the input toast
                // and keep the sheet open.
                if (TextUtils.isEmpty(fillPriceStr) || TextUtils.isEmpty(reducePriceStr) || TurnsUtils.getFloat(fillPriceStr, 0) <= TurnsUtils.getFloat(reducePriceStr, 0)) {
                    HHTipUtils.getInstance().showToast(getPageContext(),R.string.bi_input_discount_true);
                }else {
                    popupWindow.dismiss();
                    // The reduction goes first and the threshold second, matching editDiscount's
                    // parameters. The flag "1" turns the discount on.
                    editDiscount(reducePriceStr,fillPriceStr,"1");
                }
            }
        });
    }

    /**
     * 打开vip开通弹窗
     */
    private void openVipPopupWindow() {
        // Opens the VIP order sheet. It is opened only from the GET_VIP_LEVEL_LIST branch after a
        // successful fetch, so vipLevelList is already filled when the price lookups below run.
        final PopupWindow popupWindow = new PopupWindow(getPageContext());
        View contentView = View.inflate(this, R.layout.wjh_activity_business_info_vip, null);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(HHScreenUtils.getScreenWidth(this));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        //        设置popupwindow可以获取焦点
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.hh_window_share_anim);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                HHScreenUtils.setWindowDim(WjhBusinessInfoActivity.this, 1.0f);
            }
        });
        HHScreenUtils.setWindowDim(this, 0.7f);
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        final ViewPager levelViewPager = (ViewPager) getViewByID(contentView,R.id.vp_biv);
        final HHSelectCircleView circleView = (HHSelectCircleView) getViewByID(contentView,R.id.scv_biv);
        ImageView cancelImageView = (ImageView) getViewByID(contentView,R.id.img_biv_cancel);
        TextView nameTextView = (TextView) getViewByID(contentView,R.id.tv_biv_name);
        RadioGroup monthRadioGroup = (RadioGroup) getViewByID(contentView,R.id.rg_biv_month);
        final TextView moneyTextView = (TextView) getViewByID(contentView,R.id.tv_biv_money);
        final TextView startEndTimeTextView = (TextView) getViewByID(contentView,R.id.tv_biv_stat_end_time);
        TextView sureTextView = (TextView) getViewByID(contentView,R.id.tv_biv_sure);
        CheckBox protocolCheckBox = (CheckBox) getViewByID(contentView,R.id.cb_biv_protocol);
        TextView protocolTextView = (TextView) getViewByID(contentView,R.id.tv_biv_protocol);
        if ("1".equals(model.getIs_open_vip())){
            sureTextView.setText(R.string.bi_vip_contine);
        }else {
            sureTextView.setText(R.string.bi_vip_contine);
        }
        // The indicator gets exactly five dots, matching the five hard-coded levels "1" to "5"
        // paged in levelViewPager.
        circleView.removeAllViews();
        circleView.addChild(5);
        final List<String> levelList = new ArrayList<>();
        levelList.add("1");
        levelList.add("2");
        levelList.add("3");
        levelList.add("4");
        levelList.add("5");
        WjhBusinessInfoVipLevelAdapter levelAdapter = new WjhBusinessInfoVipLevelAdapter(levelList,getPageContext());
        levelViewPager.setAdapter(levelAdapter);
        nameTextView.setText(model.getMerchant_name());
        monthRadioGroup.check(R.id.rb_biv_month_1);
        // A reopened popup shows level 1 for 1 month again, so the order starts from those too.
        monthNum = "1";
        vip_level = "1";
        // The pager is freshly inflated, so its current item is the first page and the first price
        // shown is level "1" for one month.
        setVipInfoByLevelAndMonthNum(levelList.get(levelViewPager.getCurrentItem()),"1",moneyTextView,startEndTimeTextView);
        monthRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps each radio id to the month string sent with the order. An id not listed
                // here keeps the previous monthNum. The price and dates are then looked up again
                // for the current page.
                switch (checkedId){
                    case R.id.rb_biv_month_1:
                        monthNum = "1";
                        break;
                    case R.id.rb_biv_month_3:
                        monthNum = "3";
                        break;
                    case R.id.rb_biv_month_6:
                        monthNum = "6";
                        break;
                    case R.id.rb_biv_month_12:
                        monthNum = "12";
                        break;
                }
                setVipInfoByLevelAndMonthNum(levelList.get(levelViewPager.getCurrentItem()),monthNum,moneyTextView,startEndTimeTextView);
            }
        });
        levelViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page index is turned into a level string by adding one: page 0 gives "1",
                // and page 2 gives "3". The indicator dot and the price text follow the same
                // position.
                vip_level = (position+1)+"";
                circleView.setSelectPosition(position);
                setVipInfoByLevelAndMonthNum(levelList.get(position),monthNum,moneyTextView,startEndTimeTextView);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        protocolTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getPageContext(), WebViewHelperActivity.class);
                // The protocol page is shown by WebViewHelperActivity, selected with helper_id "4"
                // and given a title from resources.
                intent.putExtra("helper_id","4");
                intent.putExtra("title",getString(R.string.bi_vip_protocol_title));
                getPageContext().startActivity(intent);
            }
        });
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order uses whatever monthNum and vip_level hold at the moment of the tap.
                // The sheet is dismissed right after the request starts.
                addorderinfo();
                popupWindow.dismiss();
            }
        });
    }


    /**
     *
     * 调取上传用户信息接口
     *
     * @param mark           标记
     * @param userInfoStr    用户信息字符串
     * @param showValue      展示于界面的值
     */
    private void uploadUserInfo(final String mark, final String userInfoStr, final String showValue) {
        // Saves one profile field through LydDataManager.setMyInfo, where mark picks the field. In
        // this class the marks are "14" for the comma-joined phone list, "16" for type and "17"
        // for city. showValue is what the screen displays and userInfoStr is what is stored. On
        // success, all four values travel to the handler in a Bundle, and the handler changes
        // views only for marks "17" and "14".
        final String userId = UserInfoUtils.getUserId(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = LydDataManager.setMyInfo(userInfoStr, mark, userId);
                int code = JsonParse.getResponceCode(json);
                String hint = JsonParse.getParamInfo(json, "msg");
                if (code == 100) {
                    Bundle bundle = new Bundle();
                    bundle.putString("hint", hint);
                    bundle.putString("mark", mark);
                    bundle.putString("show", showValue);
                    bundle.putString("edit_content",userInfoStr);
                    Message msg = getNewHandlerMessage();
                    msg.what = UPLOAD_USER_INFO;
                    msg.obj = bundle;
                    sendHandlerMessage(msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
                }
            }
        }).start();
    }

    /**
     * 提交vip订单
     */
    private void addorderinfo() {
        // While a request is already running, a further tap only shows the progress dialog again
        // and sends nothing. loadding is cleared in the PAY branch of processHandlerMsg.
        if (loadding){
            HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        }else {
            loadding = true;
            HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);

            final String userId = UserInfoUtils.getUserId(getPageContext());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // monthNum and vip_level are read when the thread runs, not when the tap
                    // happened.
                    String json = LydDataManager.addorderinfo(monthNum, vip_level, userId);
                    int code = JsonParse.getResponceCode(json);
                    // The message goes into the hint field, so the PAY branch can show it when the
                    // order fails.
                    hint = JsonParse.getParamInfo(json, "msg");
                    Message msg = getNewHandlerMessage();
                    if (code == 100) {
                        String order_sn = JsonParse.getResult(json,"result","order_sn");
                        String total_fees = JsonParse.getResult(json,"result","total_fees");
                        Bundle bundle = new Bundle();
                        bundle.putString("hint", hint);
                        bundle.putString("order_sn", order_sn);
                        bundle.putString("money", total_fees);
                        // This Bundle is passed unchanged to PayActivity under the extra "bundle".
                        // It carries the order number, the amount as "money", the hint and mark
                        // "2".
                        bundle.putString("mark","2");
                        msg.obj = bundle;
                        msg.arg1 = code;
                    }
                    // PAY is posted whether or not the call succeeded, and arg1 and obj are set
                    // only on code 100. The handler therefore clears loadding in every case.
                    msg.what = PAY;
                    sendHandlerMessage(msg);
                }
            }).start();
        }

    }

    /**
     * 获取vip等级列表
     */
    private void getVipLevelList() {
        // Fetches the price table first. The VIP sheet opens only when this fetch returns code
        // 100; -1 and other codes show a toast instead.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        final String userId = UserInfoUtils.getUserId(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = WjhDataManager.getVipLevelList(userId);
                 vipLevelList = HHModelUtils.getModelList("code", "result", WjhBusinessInfoModelVipLevelListModel.class, json, true);
                int code = JsonParse.getResponceCode(json);
                Message msg = getNewHandlerMessage();
                msg.what = GET_VIP_LEVEL_LIST;
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     *设置vip信息
     * @param level 几级会员
     * @param monthNum 开通月份数
     * @param moneyTextView 显示金钱
     * @param startEndTimeTextView 显示开始结束时间
     */
    private void setVipInfoByLevelAndMonthNum(String level,String monthNum,TextView moneyTextView,TextView startEndTimeTextView){
        // Finds the first entry whose month_num and vip_level equal the given strings, then writes
        // its formatted total fee and its start and expiration times. For example, level "2" with
        // month "3" needs an entry holding exactly "2" and "3". With no match, or with an empty or
        // null list, both text views keep their previous text.
        if (vipLevelList == null || vipLevelList.size()==0){
            return;
        }
        for (int i = 0; i < vipLevelList.size(); i++) {
            WjhBusinessInfoModelVipLevelListModel model = vipLevelList.get(i);
            if (monthNum.equals(model.getMonth_num()) && level.equals(model.getVip_level())){
                String vipMoney = String.format(getString(R.string.bi_format_vip_money),model.getTotal_fees());
                moneyTextView.setText(Html.fromHtml(vipMoney));
                String startEndTimeStr = String.format(getString(R.string.bi_format_start_end_time),model.getStart_time(),model.getExpiration_time());
                startEndTimeTextView.setText(startEndTimeStr);
                return;
            }
        }
    }
    /**
     * 选择业务类型的弹窗
     */
    private void showBusinessClassDialog() {
        // The dialog spans the screen width minus 30 dp. Both choices start their picker with the
        // same CHOOSE_CLASS request code, so onActivityResult handles them in one branch.
        final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
        View view = View.inflate(getPageContext(), R.layout.wjh_activity_business_info_dialog_business_class, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 30);
        dialog.getWindow().setAttributes(attributes);
        dialog.show();
        TextView normalBusinessTextView = (TextView) getViewByID(view,R.id.tv_bidbc_normal);
        TextView wuLiuTextView = (TextView) getViewByID(view,R.id.tv_bidbc_wu_liu);
        normalBusinessTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getPageContext(), WjhBusinessInfoChooseNormalClassActivity.class);
                startActivityForResult(intent, CHOOSE_CLASS);
            }
        });
        wuLiuTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getPageContext(), WjhBusinessInfoChooseWuLiuClassActivity.class);
                startActivityForResult(intent, CHOOSE_CLASS);
            }
        });

    }
    /**
     * 修改商家地址
     */
    private void editShopAddress(String lat,String lng,String address,String type){
        // Copies the parameters into finals so the worker thread can capture them. type "0" means
        // a map pick with real coordinates, and "1" means a detail-text edit sent with "0.00"
        // coordinates.
        final String la = lat;
        final String lo = lng;
        final String addr = address;
        final String typeStr = type;
        final String userId = UserInfoUtils.getUserId(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The data manager takes the user, then the address, latitude, longitude and type,
                // which differs from this method's parameter order.
                String json = WjhDataManager.editMerchantAddress(userId, addr, la, lo,typeStr);
                int code = JsonParse.getResponceCode(json);
                String hint = JsonParse.getParamInfo(json, "msg");
                if (code == 100) {
                    Bundle bundle = new Bundle();
                    bundle.putString("hint",hint);
                    bundle.putString("la",la);
                    bundle.putString("lo",lo);
                    bundle.putString("address",addr);
                    // The type is echoed back so the handler knows whether to store coordinates or
                    // the detail text.
                    bundle.putString("type",typeStr);
                    Message msg = getNewHandlerMessage();
                    msg.what = EDIT_SHOP_ADDRESS;
                    msg.obj = bundle;
                    sendHandlerMessage(msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
                }
            }
        }).start();
    }

    /**
     * 添加联系方式
     */
    private void addTelDialog(){
        // Asks for one more phone number and saves the whole list again as one comma-joined
        // string. The dialog stays open on an empty, badly formatted or duplicate input.
        final Dialog dialog = new Dialog(getPageContext(), R.style.albetia_dialog);
        View view = View.inflate(getPageContext(), R.layout.wjh_activity_business_info_dialog_add_tel, null);
        dialog.setContentView(view);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 30);
        dialog.getWindow().setAttributes(attributes);
        final EditText telEditText = (EditText) getViewByID(view,R.id.et_bidat_tel);
        TextView cancelTextView = (TextView) getViewByID(view,R.id.tv_bidat_cancel);
        TextView sureTextView = (TextView) getViewByID(view,R.id.tv_bidat_sure);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tel = telEditText.getText().toString().trim();
                String tels = "";
                if (TextUtils.isEmpty(tel)){
                    HHTipUtils.getInstance().showToast(getPageContext(),R.string.bi_add_tel_hint);
                }else {
                    if (HHFormatUtils.isPhone(tel)){
                        // Rebuilds the existing numbers as a comma-joined string and checks each
                        // one for an exact match. Any duplicate returns early with a toast. For
                        // example, the list "111","222" plus a new "333" gives "111,222,333", and
                        // with an empty list the result is just the new number.
                        for (int i = 0; i < telList.size(); i++) {
                            if(tel.equals(telList.get(i))){
                                HHTipUtils.getInstance().showToast(getPageContext(),R.string.bi_add_same_tel);
                                return;
                            }else {
                                if (TextUtils.isEmpty(tels)){
                                    tels = telList.get(i);
                                }else {
                                    tels = tels + "," + telList.get(i);
                                }
                            }
                        }
                        if (TextUtils.isEmpty(tels)){
                            tels = tel;
                        }else {
                            tels = tels + ","+tel;
                        }
                        dialog.dismiss();
                        // Mark "14" stores the full string. On success, the handler re-splits it
                        // into telList, so the screen shows what was sent.
                        uploadUserInfo("14",tels,tel);
                    }else {
                        HHTipUtils.getInstance().showToast(getPageContext(),R.string.tel_farmat_error);
                    }

                }
            }
        });
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A cell with no image is the placeholder, so tapping it starts a photo pick whose result
        // arrives in onImageSelectFinish. Tapping a real photo opens the large-image viewer.
        if (TextUtils.isEmpty(imgList.get(position).getBig_img())) {
            CommonUtils.creatFileDirs();
            getImage(ADD_MERCHANT_GALLERY);
        } else {
            // Only cells with images are passed to the viewer. Because the placeholder is always
            // last, each photo keeps the same index in newList as in imgList, so the position
            // still points to the tapped photo.
            List<WjhBusinessInfoGalleryListModel> newList = new ArrayList<>();
            for (int i = 0; i < imgList.size(); i++) {
                if (!TextUtils.isEmpty(imgList.get(i).getBig_img())) {
                    newList.add(imgList.get(i));
                }
            }
            if (newList.size() != 0) {
                CommonUtils.LookBigImg(getPageContext(), newList, position);
            }
        }
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> selectPhotoList) {
        // The paths chosen in the picker go straight to the upload. The placeholder and the grid
        // are refreshed when the ADD_MERCHANT_GALLERY message arrives.
        addMerchantGallery(selectPhotoList);
    }

    @Override
    public void onAdapterClick(final int position, View view) {
        // The adapters report delete taps here with the view that was tapped. The photo delete
        // icon removes a gallery entry on the server, and the phone delete icon saves the list
        // without that number.
        switch (view.getId()) {
            case R.id.img_vcpg_delete://删除图片
              deleteMerchantGallery(position);
                break;
            case R.id.img_biit_delete://删除电话号码
                // Joins every number except the one at position. For example, removing position 1
                // from "111","222","333" sends "111,333". The empty show value is not displayed
                // for mark "14".
                String tels = "";
                for (int i = 0; i < telList.size(); i++) {
                    if (i!=position){
                        if (TextUtils.isEmpty(tels)){
                            tels = telList.get(i);
                        }else {
                            tels = tels + "," + telList.get(i);
                        }
                    }
                }
                uploadUserInfo("14", tels,"");
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers are ignored, and data is read only after RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_AREA://选择区域
                    // The city id is stored under mark "17", while the city name is what the
                    // handler writes into areaTextView.
                    String cityId = data.getStringExtra("city_id");
                    String cityName = data.getStringExtra("city_name");
                    uploadUserInfo("17", cityId, cityName);
                    break;
                case CHOOSE_ADDRESS://选择商家地址
                    final String address = data.getStringExtra("addr");
                    final String la = data.getStringExtra("la");
                    final String lo = data.getStringExtra("lo");
                    // The new map address must be confirmed in a dialog before anything is saved.
                    // Declining only closes the dialog.
                    String hint = String.format(getString(R.string.bi_format_edit_address_hint),address);
                    DialogUtils.showOptionDialog(getPageContext(),hint, new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            // Type "0" sends the picked coordinates. On success, the handler
                            // stores only the lat and lng in model.
                            editShopAddress(la,lo,address,"0");

                        }
                    }, new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }, true);
                    break;

                case EDIT_MAJOR://修改主营
                    // These three edits set model and the text view directly and send no request
                    // from this class.
                    model.setBusiness_major(data.getStringExtra("content"));
                    marjorTextView.setText(model.getBusiness_major());
                    break;
                case EDIT_RANGE://修改经营范围
                    model.setBusiness_range(data.getStringExtra("content"));
                    rangeTextView.setText(model.getBusiness_range());
                    break;
                case EDIT_COMPANY_DETAILS://修改公司简介
                    model.setCompany_details(data.getStringExtra("content"));
                    companyDetailsTextView.setText(model.getCompany_details());
                    break;
                case EDIT_TYPE://修改商家类型
                    String typeName = data.getStringExtra("name");
                    String typeId = data.getStringExtra("id");
                    uploadUserInfo("16", typeId, typeName);
                    break;
                case CHOOSE_CLASS://选择业务类型
                    // Only the label is updated from the "names" extra. Nothing is sent or stored
                    // in model here.
                    String classNames = data.getStringExtra("names");
                    chooseClassTextView.setText(classNames);
                    break;
                case  EDIT_DETAILS_ADDRESS://修改详细地址
                    final String content = data.getStringExtra("content");
                    String editDetailsHint = String.format(getString(R.string.bi_format_edit_details_address_hint),content);
                    DialogUtils.showOptionDialog(getPageContext(),editDetailsHint, new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                            // A detail-address edit sends placeholder coordinates with type "1",
                            // so on success the handler updates only the detail text.
                            editShopAddress("0.00","0.00",content,"1");
                        }
                    }, new HHDialogListener() {
                        @Override
                        public void onClick(Dialog dialog, View view) {
                            dialog.dismiss();
                        }
                    }, true);
                    break;
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dispatches by view id. Each editor is started for a result whose request code
            // selects the branch in onActivityResult, and the text editors get the current value
            // plus a mark string as extras.
            case R.id.ll_bi_details_address://修改地址
                Intent intent = new Intent(getPageContext(), MapActivity.class);
                intent.putExtra("chooseAddress", true);
                intent.putExtra("choosePosi", true);
                startActivityForResult(intent, CHOOSE_ADDRESS);
                break;
            case R.id.tv_bi_edit_details_address://修改详细地址
                Intent detailsAddressIntent = new Intent(getPageContext(), EditPersonInfoActivity.class);
                detailsAddressIntent.putExtra("mark", "16");
                detailsAddressIntent.putExtra("content",model.getShop_address_detail());
                startActivityForResult(detailsAddressIntent, EDIT_DETAILS_ADDRESS);
                break;
            case R.id.tv_bi_edit_major://修改主营
                Intent majorIntent = new Intent(getPageContext(), EditPersonInfoActivity.class);
                majorIntent.putExtra("mark", "11");
                majorIntent.putExtra("content",model.getBusiness_major());
                startActivityForResult(majorIntent, EDIT_MAJOR);
                break;
            case R.id.tv_bi_edit_range://修改经营范围
                Intent rangeIntent = new Intent(getPageContext(), EditPersonInfoActivity.class);
                rangeIntent.putExtra("mark", "12");
                rangeIntent.putExtra("content",model.getBusiness_range());
                startActivityForResult(rangeIntent, EDIT_RANGE);
                break;
            case R.id.tv_bi_edit_company_details://修改公司简介
                Intent companyIntent = new Intent(getPageContext(), EditPersonInfoActivity.class);
                companyIntent.putExtra("mark", "13");
                companyIntent.putExtra("content",model.getCompany_details());
                startActivityForResult(companyIntent, EDIT_COMPANY_DETAILS);
                break;
            case R.id.ll_bi_discount://满减
                // The discount row works as a toggle. When it is on, a tap turns it off straight
                // away and resends the current amounts with "0". When it is off, a tap opens the
                // entry sheet.
                if ("1".equals(model.getIs_discount())){
                    editDiscount(model.getReduce_prcie(),model.getFull_limit_prcie(),"0");
                }else {
                    openDiscountPopupWindow();
                }
                break;
            case R.id.ll_bi_open_vip://开通vip
                // The price list is fetched before the VIP sheet opens, so the first tap shows a
                // progress dialog.
                getVipLevelList();
                break;
            case R.id.ll_bi_area://所在城市
                Intent areaIntent = new Intent(getPageContext(), ChooseCityActivity.class);
                areaIntent.putExtra("is_choose", true);
                startActivityForResult(areaIntent, CHOOSE_AREA);
                break;
            case R.id.ll_bi_choose_class://业务类型
                showBusinessClassDialog();
                break;
            case R.id.tv_bi_add_tel://添加电话
                // The limit is counted on the saved contact string, not on telList. When it
                // already holds nine or more comma-separated numbers, the add dialog is not shown.
                String[] telArr = model.getContact_number().split(",");
                if (telArr.length >= 9){
                    HHTipUtils.getInstance().showToast(getPageContext(),R.string.bi_tel_max_9);
                }else {
                    addTelDialog();
                }
                break;
        }
    }

    @Override
    public void productOrder() {
        Log.i("wenlan","productOrder");
        // Joins the gallery id of every cell in imgList, in grid order and separated by commas.
        // The joined ids are then sent to orderMerchantProduct.
        String ids = "";
        for (int i = 0; i < imgList.size(); i++) {
            if (TextUtils.isEmpty(ids)){
                ids = imgList.get(i).getMerchant_gallery_id();
            }else {
                ids = ids +","+imgList.get(i).getMerchant_gallery_id();
            }

        }
        final String orderIds = ids;

        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.pmplf_ordering);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = WjhDataManager.orderMerchantProduct(orderIds,"2");
                int code = JsonParse.getResponceCode(json);
                String hint = JsonParse.getParamInfo(json, "msg");
                if (code == 100) {
                    Message msg = getHandler().obtainMessage();
                    msg.what = ORDER_PRODUCT;
                    msg.obj = hint;
                    sendHandlerMessage(msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog is closed before any branch runs. This covers every message type,
        // including ERROR_MESSAGE.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_MERCHANT_INFO:
                // In the fetch result, -1 marks the failed state, 100 shows the data, and any
                // other code shows the no-data state.
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        setMerchantInfo();
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
            case ADD_MERCHANT_GALLERY://增加相册
                // The upload cache directory is deleted once the upload has succeeded. imgList was
                // already updated by the worker thread, so only the adapter, the last-cell index
                // and the height are refreshed here.
                HHFileUtils.deleteDir(ConstantParam.UPLOAD_CACHE_DIR);
                adapter = new ShopPhotoAdapter(getPageContext(), imgList);
                adapter.setOrderListener(this);
                gridView.setAdapter(adapter);
                // With a placeholder (arg1 == 11), the grid gets the last index. A full grid of
                // nine photos has indexes 0 to 8, and it gets 10, which is past its end.
                if (msg.arg1 == 11){
                    gridView.setPosi(imgList.size() - 1);
                }else {
                    gridView.setPosi(10);
                }

                setGridViewHeight();
                break;
            case DELETE_MERCHANT_GALLERY://删除相册图片
                // Removes the deleted cell by the position from arg2. If that leaves fewer than
                // nine cells and the last one still has an image, a placeholder is appended. For
                // example, deleting one of nine photos leaves eight and brings the add cell back.
                imgList.remove(msg.arg2);
                if (imgList.size()<9 && !TextUtils.isEmpty(imgList.get(imgList.size() - 1).getBigImage())){
                    imgList.add(new WjhBusinessInfoGalleryListModel("", ""));
                }
                adapter = new ShopPhotoAdapter(getPageContext(), imgList);
                adapter.setOrderListener(this);
                gridView.setPosi(imgList.size() - 1);
                gridView.setAdapter(adapter);
                setGridViewHeight();
                break;
            case EDIT_DISCOUNT://设置满减状态
                // The text is reformatted only when the discount is on. Turning it off swaps just
                // the icon and keeps the last amounts on screen.
                if ("1".equals(model.getIs_discount())){
                    String disCount = String.format(getString(R.string.bi_format_discount), model.getFull_limit_prcie(), model.getReduce_prcie());
                    discountTextView.setText(Html.fromHtml(disCount));
                    discountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.liao_set_up_on, 0);
                }else {
                    discountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.liao_set_up_off, 0);
                }
                break;
            case UPLOAD_USER_INFO://上传信息
                Bundle bundle = (Bundle) msg.obj;
                String showContent = bundle.getString("show");
                String editContent = bundle.getString("edit_content");
                // The mark is always one of the string literals passed in by this class's callers,
                // so the string switch never gets null. Mark "16" has no case and changes nothing
                // on screen.
                switch (bundle.getString("mark")) {
                    case "17"://地区
                        areaTextView.setText(showContent);
                        break;
                    case "14"://联系电话
                        // The saved string becomes the new contact number, and telList is refilled
                        // in place so that telAdapter, which holds that same list, can redraw. The
                        // grid is made visible in case it was hidden as empty.
                        model.setContact_number(editContent);
                        String[] telArr = model.getContact_number().split(",");
                        telList.clear();
                        for (int i = 0; i < telArr.length; i++) {
                            telList.add(telArr[i]);
                        }
                        telGridVeiw.setVisibility(View.VISIBLE);
                        telAdapter.notifyDataSetChanged();
                        break;
                }
                break;
            case EDIT_SHOP_ADDRESS://编辑商家地址
                Bundle addressBundle = (Bundle) msg.obj;
                String address = addressBundle.getString("address");
                String la = addressBundle.getString("la");
                String lo = addressBundle.getString("lo");
                String type = addressBundle.getString("type");
                // Type "0" updates only the stored coordinates, and type "1" updates the stored
                // and shown detail address.
                if ("0".equals(type)){
                    model.setShop_lat(la);
                    model.setShop_lng(lo);
                }else {
                    model.setShop_address_detail(address);
                    detailsAddressTextView.setText(address);
                }
                break;
            case GET_VIP_LEVEL_LIST://获取vip列表
                // On code 100 the sheet opens. -1 shows the network error toast, and any other
                // code shows the no-data toast.
                switch (msg.arg1){
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(),R.string.hh_net_error);
                        break;
                    case 100:
                        openVipPopupWindow();
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(),R.string.hh_no_data);
                        break;
                }
                break;
            case ORDER_PRODUCT://产品订购
                HHTipUtils.getInstance().showToast(getPageContext(),(String)msg.obj);
                break;
            case PAY:
                // Cleared before the result is checked, so the next tap on the order button can
                // start a new request whatever this one returned.
                loadding = false;
                switch (msg.arg1){
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(),R.string.hh_net_error);
                        break;
                    case 100:
                        Bundle bundle2 = (Bundle)msg.obj;
                        HHTipUtils.getInstance().showToast(getPageContext(),bundle2.getString("hint"));
                        Intent payIntent = new Intent(getPageContext(),PayActivity.class);
                        payIntent.putExtra("bundle",bundle2);
                        startActivity(payIntent);
                        break;
                    default:
                        // Failure text comes from the hint field that the order thread wrote,
                        // because the message carries no obj on failure.
                        HHTipUtils.getInstance().showToast(getPageContext(),hint);
                        break;
                }
                break;
            case HandlerUtils.ERROR_MESSAGE:
                // Errors posted by HandlerUtils.sendHandlerErrorMsg are read here: arg1 -1 gives
                // the network error toast, and any other value shows the server message from obj.
                switch (msg.arg1){
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(),R.string.hh_net_error);
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(),(String)msg.obj);
                        break;
                }
                break;
        }
    }

}
