/*
 * Publishes a new used part or edits an existing one, depending on whether the intent carries a
 * serialized "model" extra. The form and a photo grid are filled in initValues. The grid's list
 * keeps a trailing placeholder whose big_img is "add" while there are fewer than six photos, and
 * photo picks, deletions and grid taps all maintain it. Quality type and area come back from other
 * screens through onActivityResult into the shared fields. Save runs a fixed chain of checks,
 * submits on a background thread, and hands the outcome to processHandlerMsg, which closes the
 * progress dialog and, on success, clears the upload cache and finishes with RESULT_OK.
 */
package com.albetia.autoparts.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.albetia.autoparts.adapter.PublishGalleryAdapter;
import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ZsjDataManager;
import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.model.UsedPartGalleryListModel;
import com.albetia.autoparts.model.UsedPartInfoModel;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHFileUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseImageActivity;
import com.albetia.hhbaseutils.view.HHAtMostGridView;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布旧件
 * 编辑旧件也在此activity,通过model区分
 */
public class PublishUsedPartActivity extends HHBaseImageActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterClickListener {
    /**
     * Handler "what" codes for a successful publish (0) and edit (1); ADDRESS and QUALITY below
     * are instead request codes for startActivityForResult, so the two pairs are used on different
     * channels.
     */
    private static final int PUBLISH_PART = 0;
    private static final int EDIT_PART = 1;
    private static final int ADDRESS = 2;
    private static final int QUALITY = 3;
    /**
     * Non-null only when the screen was opened with a "model" extra; every branch between edit
     * mode and publish mode tests this field.
     */
    private UsedPartInfoModel model;//编辑
    /**
     * Backing list of the photo grid: photos first, then, while fewer than gallerySize photos
     * exist, one placeholder whose big_img is "add". A size of 1 therefore means no photo has been
     * chosen yet.
     */
    private List<UsedPartGalleryListModel> mList;
    private PublishGalleryAdapter adapter;
    /**
     * Maximum number of photos; once mList holds this many photos the placeholder is removed, so
     * the list never exceeds gallerySize + 1 items during an update.
     */
    private int gallerySize = 6;
    private HHAtMostGridView gridView;
    /**
     * Filled from the edit model or from onActivityResult; both submit methods require
     * qualityType, provinceId and cityId, while districtId may be empty or "0".
     */
    private String qualityType, provinceId, cityId, districtId;//质量类型，省id,城市id,区县id
    private TextView qualityTextVeiw, cityTextVeiw;//质量类型和城市
    private EditText partNameEditText, carTypeEditText, originalEditText, displacementEditText,
            currentEditText, descEditText, nameEditText, telEditText;
    /**
     * Comma-separated used_part_gallery_id values of photos removed while editing, for example
     * "12" and then "12,15"; sent with the edit request and left empty in publish mode.
     */
    private String deleteImgIds = "";//编辑时被删除的图片id
    @Override
    public boolean initOnCreate() {
        // A non-null model switches the whole screen into edit mode for every later decision.
        model = (UsedPartInfoModel) getIntent().getSerializableExtra("model");//编辑界面
        // The form needs no remote data before showing, so the page is marked as loaded straight
        // away.
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }

    @Override
    public void onPageLoad() {

    }

    @Override
    public View initView() {
        // Only looks up the form views into fields; nothing is filled or wired here.
        View view = View.inflate(getPageContext(), R.layout.activity_publish_used_part, null);
        gridView = (HHAtMostGridView) getViewByID(view, R.id.gv_pup_product_img);
        partNameEditText = (EditText) getViewByID(view, R.id.et_pup_product_name);
        carTypeEditText = (EditText) getViewByID(view, R.id.et_pup_car_type_name);
        qualityTextVeiw = (TextView) getViewByID(view, R.id.tv_pup_quality_type);
        cityTextVeiw = (TextView) getViewByID(view, R.id.tv_pup_city);
        originalEditText = (EditText) getViewByID(view, R.id.et_pup_original_price);
        displacementEditText = (EditText) getViewByID(view, R.id.et_pup_displacement);
        currentEditText = (EditText) getViewByID(view, R.id.et_pup_current_price);

        descEditText = (EditText) getViewByID(view, R.id.et_pup_product_desc);
        nameEditText = (EditText) getViewByID(view, R.id.et_pup_name);
        telEditText = (EditText) getViewByID(view, R.id.et_pup_contact_tel);
        return view;
    }

    /**
     * Sets up the title bar, then either prefills the form from the edit model or prepares an
     * empty form whose grid holds only the placeholder.
     */
    @Override
    public void initValues() {
        //初始化titlebar
        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        // Turns the title bar's right-hand text view into the save button: text size 12, the save
        // icon drawn above the text with 3dp padding converted to pixels, and white text. Clicks
        // on it and on the back view are handled in onClick.
        manager.getMoreTextView().setText(getString(R.string.save));
        manager.getMoreTextView().setTextSize(12);
        manager.getMoreTextView().setCompoundDrawablePadding(HHDensityUtils.dip2px(getPageContext(),3));
        manager.getMoreTextView().setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.top_save,0,0);
        manager.getMoreTextView().setTextColor(ContextCompat.getColor(getPageContext(),com.albetia.hhbaseutils.R.color.white));
        manager.getMoreTextView().setOnClickListener(this);
        manager.getBackTextView().setOnClickListener(this);
        // Edit mode. The title depends on the model's used_part_type: "1" gives edit_used_part_2
        // and anything else gives edit_used_part_1.
        if (model != null) {
            if ("1".equals(model.getUsed_part_type())) {
                setPageTitle(R.string.edit_used_part_2);
            } else {
                setPageTitle(R.string.edit_used_part_1);
            }
            // The model's gallery list is used as mList. With fewer than gallerySize photos, for
            // example 4, a placeholder is appended, giving a size of 5. With 6 photos none is
            // added, so the grid starts full.
            mList = model.getUsed_part_gallery_list();
            if (mList.size() < gallerySize) {
                UsedPartGalleryListModel addModel = new UsedPartGalleryListModel();
                addModel.setBig_img("add");
                mList.add(addModel);
            }
            adapter = new PublishGalleryAdapter(getPageContext(), mList);
            gridView.setAdapter(adapter);
            partNameEditText.setText(model.getProduct_name());
            carTypeEditText.setText(model.getCar_type_name());
            qualityType = model.getQuality_type();
            // Codes "1" to "3" map to their label strings. Any other code leaves the label as it
            // was, while qualityType still holds the code for submitting.
            switch (qualityType) {
                case "1":
                    qualityTextVeiw.setText(getString(R.string.quality_type_1));
                    break;
                case "2":
                    qualityTextVeiw.setText(getString(R.string.quality_type_2));
                    break;
                case "3":
                    qualityTextVeiw.setText(getString(R.string.quality_type_3));
                    break;

                default:
                    break;
            }
            provinceId = model.getProvince_id();
            cityId = model.getCity_id();
            districtId = model.getDistrict_id();
            // The three names are joined without separators here, unlike the space-separated label
            // built in onActivityResult after a new pick.
            cityTextVeiw.setText(model.getProvince_name() + model.getCity_name() + model.getDistrict_name());
            originalEditText.setText(model.getOriginal_price());
            displacementEditText.setText(model.getCar_out_put());
            currentEditText.setText(model.getCurrent_price());
            descEditText.setText(model.getProduct_desc());
            nameEditText.setText(model.getContact_name());
            telEditText.setText(model.getContact_tel());
        } else {
            // Publish mode. The part type comes from the "used_part_type" extra: "2" gives
            // publish_used_part_1 and anything else gives publish_used_part_2. The grid starts
            // with only the placeholder.
            String usedPartType = getIntent().getStringExtra("used_part_type");
            if ("2".equals(usedPartType)) {
                setPageTitle(R.string.publish_used_part_1);
            } else {
                setPageTitle(R.string.publish_used_part_2);
            }
            mList = new ArrayList<>();
            UsedPartGalleryListModel addModel = new UsedPartGalleryListModel();
            addModel.setBig_img("add");
            mList.add(addModel);
            adapter = new PublishGalleryAdapter(getPageContext(), mList);
            gridView.setAdapter(adapter);
        }
    }

    @Override
    public void initListeners() {
        // Grid taps go to onItemClick; the quality and city labels open picker screens through
        // onClick.
        gridView.setOnItemClickListener(this);
        qualityTextVeiw.setOnClickListener(this);
        cityTextVeiw.setOnClickListener(this);
    }

    /**
     * Exit confirmation: the first listener dismisses the dialog and finishes the activity, the
     * second only dismisses it, so the form input stays on screen.
     */
    private void showEditDialog() {
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.sure_to_exit_edit), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
                finish();
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        }, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every hardware back press is consumed and routed to the same confirmation as the title
        // bar's back view; other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showEditDialog();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /*
     * 发布旧件
     */
    private void publishUsedPart() {
        // Checks run in a fixed order and stop at the first failure with a toast. Size 1 means
        // mList holds only the "add" placeholder, so at least one photo is required.
        if (mList == null || mList.size() == 1) {//提示上传图片
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.publish_used_part_img);
        } else {
            final String productName = partNameEditText.getText().toString().trim();
            if (TextUtils.isEmpty(productName)) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_product_name);
            } else {
                final String carTypeName = carTypeEditText.getText().toString().trim();
                if (TextUtils.isEmpty(carTypeName)) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_car_type_name);
                } else if (TextUtils.isEmpty(qualityType)) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_quality_type);
                } else if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_city);
                } else {
                    final String originalPrice = originalEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(originalPrice)) {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_original_price);
                    } else if (TurnsUtils.getFloat(originalPrice, 0) <= 0) {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_confirm_original_price);
                    } else {
                        final String carOutPut = displacementEditText.getText().toString().trim();
                        if (TextUtils.isEmpty(carOutPut)) {
                            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_displacement);
                        } else if (TurnsUtils.getFloat(carOutPut, 0) <= 0) {
                            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_confirm_displacement);
                        } else {
                            final String currentPrice = currentEditText.getText().toString().trim();
                            if (TextUtils.isEmpty(currentPrice)) {
                                HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_current_price);
                            } else if (TurnsUtils.getFloat(currentPrice, 0) <= 0) {
                                HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_confirm_current_price);
                            } else if (TurnsUtils.getFloat(originalPrice, 0) <= TurnsUtils.getFloat(currentPrice, 0)) {
                                HHTipUtils.getInstance().showToast(getPageContext(), R.string.original_current_price);
                            } else {
                                final String productDesc = descEditText.getText().toString().trim();
                                if (TextUtils.isEmpty(productDesc)) {
                                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_product_desc);
                                } else {
                                    final String contactName = nameEditText.getText().toString().trim();
                                    if (TextUtils.isEmpty(contactName)) {
                                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_name);
                                    } else {
                                        final String contactTel = telEditText.getText().toString().trim();
                                        if (TextUtils.isEmpty(contactTel)) {
                                            HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_number_hint);
                                        } else if (contactTel.length() != 11) {
                                            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_correct_phone);
                                        } else {
                                            // The publisher's own city id comes from the stored
                                            // user info and is sent separately from the part's
                                            // chosen province, city and district.
                                            final String userId = UserInfoUtils.getUserId(getPageContext());
                                            final String publishCityId = UserInfoUtils.getCityId(getPageContext());
                                            final String usedPartType = getIntent().getStringExtra("used_part_type");
                                            final String merchantTypeId = UserInfoUtils.getMerchantTypeId(getPageContext());
                                            // The progress dialog stays up until processHandlerMsg
                                            // dismisses it on whichever message the thread sends.
                                            HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.publishing, false);
                                            // The request runs off the main thread. The form
                                            // strings are final copies, but qualityType, the area
                                            // ids and mList are fields that are read when the
                                            // thread runs.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String result = ZsjDataManager.publishUsedPart(userId, publishCityId, usedPartType, productName,
                                                            carTypeName, qualityType, provinceId, cityId, districtId, originalPrice, carOutPut, currentPrice,
                                                            productDesc, contactName, contactTel, merchantTypeId, mList);
                                                    // Code 100 counts as success and posts PUBLISH_PART
                                                    // with the code and the parsed "msg" text. Any other
                                                    // code goes through sendHandlerErrorMsg and is
                                                    // handled under ERROR_MESSAGE.
                                                    int responceCode = JsonParse.getResponceCode(result);
                                                    String paramInfo = JsonParse.getParamInfo(result, "msg");
                                                    if (responceCode == 100) {
                                                        HandlerUtils.sendHandlerMessage(getHandler(), PUBLISH_PART, responceCode, paramInfo);
                                                    } else {
                                                        HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, paramInfo);
                                                    }
                                                }
                                            }).start();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /*
     *编辑旧件
     */
    private void editUsedPart() {
        // Same checks, in the same order, as publishUsedPart; only the data gathered afterwards
        // and the request differ.
        if (mList == null || mList.size() == 1) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.publish_used_part_img);
        } else {
            final String productName = partNameEditText.getText().toString().trim();
            if (TextUtils.isEmpty(productName)) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_product_name);
            } else {
                final String carTypeName = carTypeEditText.getText().toString().trim();
                if (TextUtils.isEmpty(carTypeName)) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_car_type_name);
                } else if (TextUtils.isEmpty(qualityType)) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_quality_type);
                } else if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.please_select_city);
                } else {
                    final String originalPrice = originalEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(originalPrice)) {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_original_price);
                    } else if (TurnsUtils.getFloat(originalPrice, 0) <= 0) {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_confirm_original_price);
                    } else {
                        final String carOutPut = displacementEditText.getText().toString().trim();
                        if (TextUtils.isEmpty(carOutPut)) {
                            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_displacement);
                        } else if (TurnsUtils.getFloat(carOutPut, 0) <= 0) {
                            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_confirm_displacement);
                        } else {
                            final String currentPrice = currentEditText.getText().toString().trim();
                            if (TextUtils.isEmpty(currentPrice)) {
                                HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_current_price);
                            } else if (TurnsUtils.getFloat(currentPrice, 0) <= 0) {
                                HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_confirm_current_price);
                            } else if (TurnsUtils.getFloat(originalPrice, 0) <= TurnsUtils.getFloat(currentPrice, 0)) {
                                HHTipUtils.getInstance().showToast(getPageContext(), R.string.original_current_price);
                            } else {
                                final String productDesc = descEditText.getText().toString().trim();
                                if (TextUtils.isEmpty(productDesc)) {
                                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_product_desc);
                                } else {
                                    final String contactName = nameEditText.getText().toString().trim();
                                    if (TextUtils.isEmpty(contactName)) {
                                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_name);
                                    } else {
                                        final String contactTel = telEditText.getText().toString().trim();
                                        if (TextUtils.isEmpty(contactTel)) {
                                            HHTipUtils.getInstance().showToast(getPageContext(), R.string.phone_number_hint);
                                        } else if (contactTel.length() != 11) {
                                            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_correct_phone);
                                        } else {
                                            // The type and id come from the edited model rather
                                            // than the intent, and no publisher city or merchant
                                            // type is sent. deleteImgIds lists the existing photos
                                            // that were removed.
                                            final String userId = UserInfoUtils.getUserId(getPageContext());
                                            final String usedPartType = model.getUsed_part_type();
                                            final String usedPartId = model.getUsed_part_id();
                                            HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.edit_ing, false);
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    String result = ZsjDataManager.editUsedPart(
                                                            userId, usedPartType, usedPartId, productName, carTypeName,
                                                            qualityType, provinceId, cityId, districtId, originalPrice, carOutPut, currentPrice,
                                                            productDesc, contactName, contactTel, deleteImgIds, mList
                                                    );
                                                    int responceCode = JsonParse.getResponceCode(result);
                                                    String paramInfo = JsonParse.getParamInfo(result, "msg");
                                                    // Success posts EDIT_PART, so processHandlerMsg
                                                    // finishes the screen the same way it does after a
                                                    // publish.
                                                    if (responceCode == 100) {
                                                        HandlerUtils.sendHandlerMessage(getHandler(), EDIT_PART, responceCode, paramInfo);
                                                    } else {
                                                        HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, paramInfo);
                                                    }
                                                }
                                            }).start();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the picked file paths and adds them to the grid, keeping the placeholder last until
     * the grid is full.
     */
    @Override
    protected void onImageSelectFinish(ArrayList<String> photoList) {
        // Each path is inserted just before the last item, which is the placeholder whenever
        // picking was started from onItemClick, so new photos appear before it in pick order.
        for (int i = 0; i < photoList.size(); i++) {
            UsedPartGalleryListModel chooseModel = new UsedPartGalleryListModel();
            chooseModel.setBig_img(photoList.get(i));
            mList.add(mList.size() - 1, chooseModel);
        }
        // For example, 3 photos plus the placeholder (size 4) allow 3 picks. After them the size
        // is 7, which is gallerySize + 1, so the placeholder is dropped and 6 photos remain.
        if (mList.size() == gallerySize + 1) {//图片已满，去掉添加按钮
            mList.remove(mList.size() - 1);
        }
        // Setting the same adapter again makes the grid redraw from the updated list.
        gridView.setAdapter(adapter);
    }


    /**
     * Applies the result of the quality or area picker to the shared fields and their labels.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or missing data leaves the current selection as it was.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case QUALITY:
                    qualityType = data.getStringExtra("qualityType");
                    String qualityName = data.getStringExtra("qualityName");
                    qualityTextVeiw.setText(qualityName);
                    break;
                case ADDRESS:
                    provinceId = data.getStringExtra("provinceId");
                    cityId = data.getStringExtra("cityId");
                    districtId = data.getStringExtra("districtId");
                    // An empty district is stored as "0", so a pick that stops at city level still
                    // sends a district value.
                    if (TextUtils.isEmpty(districtId)) {
                        districtId = "0";
                    }
                    // The label joins the province, city and district names with single spaces.
                    String address = data.getStringExtra("provinceName")
                            + " " + data.getStringExtra("cityName") + " " + data.getStringExtra("districtName");
                    cityTextVeiw.setText(address);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Starts the image picker when the placeholder cell is tapped.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {
            case R.id.gv_pup_product_img:
                // Picking starts only when the last cell is tapped while it is the placeholder;
                // taps on photo cells do nothing here.
                if (position == mList.size() - 1 && "add".equals(mList.get(mList.size() - 1).getBig_img())) {//点击的是添加按钮
                    // Free slots are gallerySize minus the photos present, written as 6 -
                    // mList.size() + 1 because size counts the placeholder. With only the
                    // placeholder this gives 6, and with 4 photos it gives 2.
                    int size = gallerySize - mList.size() + 1;
                    // The cache directories are created before getImage is asked for photos.
                    CommonUtils.creatFileDirs();//创建图片缓存目录
                    getImage(size);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Removes the photo at the tapped position when its delete view is clicked, then restores the
     * placeholder if needed.
     */
    @Override
    public void onAdapterClick(int position, View view) {
        switch (view.getId()) {
            case R.id.iv_avtivity_delete_photo:
                if (model != null) {//编辑

                    // Photos added by onImageSelectFinish have no used_part_gallery_id, so only
                    // ids of other photos are recorded. The first id is written on its own and
                    // later ones follow a comma.
                    if (!TextUtils.isEmpty(mList.get(position).getUsed_part_gallery_id())) {
                        if (TextUtils.isEmpty(deleteImgIds)) {
                            deleteImgIds += mList.get(position).getUsed_part_gallery_id();
                        } else {
                            deleteImgIds += "," + mList.get(position).getUsed_part_gallery_id();
                        }
                    }
                    // If the list was full (six photos, no placeholder), removing one leaves a
                    // photo at the end, so a placeholder is appended again. Otherwise the existing
                    // placeholder stays last.
                    mList.remove(position);
                    if (!"add".equals(mList.get(mList.size() - 1).getBig_img())) {
                        UsedPartGalleryListModel chooseModel = new UsedPartGalleryListModel();
                        chooseModel.setBig_img("add");
                        mList.add(chooseModel);
                    }
                    adapter.notifyDataSetChanged();
                } else {//发布
                    // Publish mode has no ids to record, so only the list and the placeholder are
                    // updated.
                    mList.remove(position);
                    if (!"add".equals(mList.get(mList.size() - 1).getBig_img())) {
                        UsedPartGalleryListModel chooseModel = new UsedPartGalleryListModel();
                        chooseModel.setBig_img("add");
                        mList.add(chooseModel);
                    }
                    adapter.notifyDataSetChanged();
                }
            default:
                break;
        }
    }

    /**
     * Routes the title bar buttons and the two picker labels.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hh_tv_top_back:
                showEditDialog();
                break;
            // Save submits changes in edit mode or creates a new part in publish mode; both run
            // the form checks first.
            case R.id.hh_tv_top_more:
                if (model != null) {
                    editUsedPart();
                } else {
                    publishUsedPart();
                }
                break;
            case R.id.tv_pup_quality_type:
                // The result comes back under QUALITY with "qualityType" and "qualityName" extras.
                Intent intent = new Intent(getPageContext(), UsedPartQualityTypeActivity.class);
                startActivityForResult(intent, QUALITY);
                break;
            case R.id.tv_pup_city:
                // The area picker starts at layer 1 with parent id "1"; its result comes back
                // under ADDRESS with ids and names for province, city and district.
                Intent intent2 = new Intent(getPageContext(), WjhChooseAreaActivity.class);
                intent2.putExtra("layerId", 1);
                intent2.putExtra("pid", "1");
                startActivityForResult(intent2, ADDRESS);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the handler for each message posted by the submit threads.
     */
    @Override
    public void processHandlerMsg(Message msg) {
        // Every message ends the pending request, so the progress dialog is closed before
        // dispatching.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case HandlerUtils.ERROR_MESSAGE://请求失败
                // Code -1 shows the network error string; any other error code shows the "msg"
                // text parsed from the response, carried in obj.
                switch (msg.arg1) {
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;
                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                        break;
                }
                break;
            case PUBLISH_PART:
                // On success the upload cache directory is deleted, the returned message is shown,
                // and RESULT_OK is set with an empty intent before the screen closes.
                HHFileUtils.deleteDir(ConstantParam.UPLOAD_CACHE_DIR);//清除上传缓存
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                this.finish();
                break;
            case EDIT_PART:
                // An edit success is handled exactly like a publish success.
                HHFileUtils.deleteDir(ConstantParam.UPLOAD_CACHE_DIR);//清除上传缓存
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                Intent intent2 = new Intent();
                setResult(RESULT_OK, intent2);
                this.finish();
                break;
            default:
                break;
        }
    }

}
