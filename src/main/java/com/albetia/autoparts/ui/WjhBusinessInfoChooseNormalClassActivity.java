/*
 * Lets a merchant pick up to six business categories from a two-pane tree and submit them.
 * onPageLoad fetches the first-level list on a worker thread into model. initValues then builds
 * three views from that model: a six-slot grid of chosen categories, the first-level list, and the
 * second-level list of the first entry. Tapping a first-level row shows its second-level list from
 * the map cache or fetches it. Taps inside the second-level adapter fill the first free slot.
 * Submitting sends the chosen ids and returns the comma-joined names to the caller. Every worker
 * replies through processHandlerMsg, which closes the progress dialog first.
 */
package com.albetia.autoparts.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.albetia.autoparts.adapter.WjhBusinessInfoChooseNormalClassChoosedAdapter;
import com.albetia.autoparts.adapter.WjhBusinessInfoChooseNormalClassFirstAdapter;
import com.albetia.autoparts.adapter.WjhBusinessInfoChooseNormalClassSecondAdapter;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.WjhDataManager;
import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.imp.SecondLevelClickImp;
import com.albetia.autoparts.model.WjhChooseNormalClassMerchatClassChoosedModel;
import com.albetia.autoparts.model.WjhChooseNormalClassMerchatClassListModel;
import com.albetia.autoparts.model.WjhChooseNormalClassMerchatClassSecondListModel;
import com.albetia.autoparts.model.WjhChooseNormalClassMerchatClassThirdListModel;
import com.albetia.autoparts.model.WjhChooseNormalClassModel;
import com.albetia.autoparts.utils.HandlerUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.albetia.hhbaseutils.ui.HHBaseDataActivity;
import com.huilian365.autoparts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商家设置界面--选择常营项目
 */

public class WjhBusinessInfoChooseNormalClassActivity extends HHBaseDataActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,AdapterClickListener,SecondLevelClickImp{

    //数据模型
    private WjhChooseNormalClassModel model;
    //已选分类集合
    private List<WjhChooseNormalClassMerchatClassChoosedModel> choosedList;
    //二级分类集合
    private List<WjhChooseNormalClassMerchatClassSecondListModel> secondList;
    //二级分类加载集合（临时缓存）
    private List<WjhChooseNormalClassMerchatClassSecondListModel> tempSecondList;
    //缓存二级分类
    private Map<String,List<WjhChooseNormalClassMerchatClassSecondListModel>> map=new HashMap<String, List<WjhChooseNormalClassMerchatClassSecondListModel>>();

    //已选分类界面控件
    private GridView choosedClassGridView;
    //左边一级分类列表
    private ListView firstClassListView;
    //中间二级分类列表
    private ListView secondClassListView;

    //左边一级分类适配器
    private WjhBusinessInfoChooseNormalClassFirstAdapter adapter;
    //二级分类适配器
    private WjhBusinessInfoChooseNormalClassSecondAdapter secondAdapter;
    //已选分类适配器
    private WjhBusinessInfoChooseNormalClassChoosedAdapter choosedClassAdapter;

    //----------------加载状态码--------------------
    //获取一级分类列表标识
    private static final int GET_FIRST_LIST = 0;
    //获取二级分类列表标识
    private static final int GET_SECOND_LIST = 1;
    //编辑商家分类标识
    private static final int EDIT_MERCHANT_CLASS = 2;

    /**
     * Sets the page title.
     */
    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.bicnc_choose_class);
        return false;
    }

    @Override
    public View initView() {
        // Inflates the layout and keeps the three list views that initValues later fills with
        // adapters.
        View view = View.inflate(getPageContext(), R.layout.wjh_activity_business_info_choose_normal_class, null);
        choosedClassGridView=(GridView) getViewByID(view, R.id.gv_bicnc_choosed_class);
        firstClassListView=(ListView) getViewByID(view, R.id.lv_bicnc_first_class);
        secondClassListView=(ListView) getViewByID(view, R.id.lv_bicnc_second_class);

        return view;
    }

    @Override
    public void onPageLoad() {
        // Only the first-level list is loaded here; second-level lists are fetched one class at a
        // time as rows are tapped.
        getMerchantClassFirstList();
    }

    @Override
    public void initValues() {
        // The top bar's "more" slot becomes the submit button, which onClick routes to
        // editMerchantClass.
        HHDefaultTopViewManager topViewManager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
        topViewManager.getMoreTextView().setText(R.string.bi_submit);
        topViewManager.getMoreTextView().setTextColor(Color.WHITE);
		topViewManager.getMoreLayout().setOnClickListener(this);
        // 已选分类集合
        choosedList=new ArrayList<WjhChooseNormalClassMerchatClassChoosedModel>();
        // model is assigned only by the getMerchantClassFirstList worker, so this method relies on
        // that load having finished. It also needs a non-empty first-level list, because entry 0
        // is used below.
        if (model.getMerchant_class_selected_list() != null && model.getMerchant_class_selected_list().size() != 0) {
            choosedList.addAll(model.getMerchant_class_selected_list());
        }
        // Pads the chosen list with placeholders so the grid always shows at least six cells.
        setChoosedList();
        choosedClassAdapter=new WjhBusinessInfoChooseNormalClassChoosedAdapter(getPageContext(), choosedList);
        choosedClassGridView.setAdapter(choosedClassAdapter);
        //默认选中第一项
        model.getMerchant_class_List().get(0).setIsChooseIgnore("1");
        //设置一级分类
        adapter=new WjhBusinessInfoChooseNormalClassFirstAdapter(getPageContext(), model.getMerchant_class_List());
        firstClassListView.setAdapter(adapter);
        //添加二级分类
        secondList=new ArrayList<WjhChooseNormalClassMerchatClassSecondListModel>();
        // The first class's second-level list comes straight from the model and is not put in map.
        // Returning to that class later triggers a fetch.
        secondList.addAll(model.getMerchant_class_List().get(0).getSecond_list());
        secondAdapter=new WjhBusinessInfoChooseNormalClassSecondAdapter(getPageContext(), secondList);
        secondClassListView.setAdapter(secondAdapter);
    }

    @Override
    public void initListeners() {
        // Only the first-level list listens for row taps; second-level and chosen-grid taps arrive
        // through the SecondLevelClickImp and AdapterClickListener callbacks.
        firstClassListView.setOnItemClickListener(this);
    }

    //设置已选分类集合
    private void setChoosedList(){
        // Empty slots are entries with id "-1" and the "please choose" label, appended after the
        // real entries. For example, two saved classes get four placeholders, giving six. A list
        // that already has six or more entries is left as is.
        if (choosedList.size()<6) {
            int num=6-choosedList.size();
            for (int i = 0; i < num; i++) {
                WjhChooseNormalClassMerchatClassChoosedModel m=new WjhChooseNormalClassMerchatClassChoosedModel();
                m.setMerchant_class_id("-1");
                m.setMerchant_class_name(getString(R.string.qing_xuan_ze));
                choosedList.add(m);
            }
        }

    }

    //获取一级列表
    private void getMerchantClassFirstList(){
        // The user id is read on the UI thread; the worker then fetches, parses into model and
        // reports only the response code.
        final String userId= UserInfoUtils.getUserId(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = WjhDataManager.getMerchantClassFirstList(userId);
                model= HHModelUtils.getModel("code", "result", WjhChooseNormalClassModel.class, result, true);
                int code = JsonParse.getResponceCode(result);
                Message msg=getNewHandlerMessage();
                // The GET_FIRST_LIST branch maps this code to a load state: -1 fails, 100
                // succeeds, and any other code shows no data.
                msg.what=GET_FIRST_LIST;
                msg.arg1=code;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    //获取二级列表
    private void getMerchantClassSecondList(final String classId){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // classId is captured so the reply can be matched to the class that is selected
                // when it arrives.
                String result = WjhDataManager.getMerchantClassSecondList(classId);
                // The parsed list travels with its class id in msg.obj and is cached and shown by
                // the GET_SECOND_LIST branch of processHandlerMsg.
                List<WjhChooseNormalClassMerchatClassSecondListModel> list=HHModelUtils.getModelList("code", "result", WjhChooseNormalClassMerchatClassSecondListModel.class, result, true);
                int code = JsonParse.getResponceCode(result);
                Message msg=getNewHandlerMessage();
                msg.what=GET_SECOND_LIST;
                msg.arg1=code;
                msg.obj=new Object[]{classId, list};
                sendHandlerMessage(msg);
            }
        }).start();
    }

    //编辑商家分类
    private void editMerchantClass(){
        final String userId=UserInfoUtils.getUserId(getPageContext());
        // Builds comma-joined ids and names from the real slots only. For example, [12 "A", 7 "B",
        // four placeholders] gives "12,7" and "A,B".
        String ids="";
        String names="";
        for (int i = 0; i < choosedList.size(); i++) {
            //跳过未选择的占位项
            if ("-1".equals(choosedList.get(i).getMerchant_class_id())) {
                continue;
            }
            if (TextUtils.isEmpty(ids)) {
                ids=choosedList.get(i).getMerchant_class_id();
                names=choosedList.get(i).getMerchant_class_name();
            }else {
                ids=ids +","+choosedList.get(i).getMerchant_class_id();
                names=names+","+choosedList.get(i).getMerchant_class_name();
            }
        }
        // With no real selection, a toast is shown and no request is made.
        if (TextUtils.isEmpty(ids)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.bicnc_please_choose_class);
            return;
        }

        final String cids=ids;
        final String cnames=names;
        // The names stay on the device and are returned to the caller only on success; only the
        // ids are sent to the server.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.edit_ing);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = WjhDataManager.editMerchantClass(userId, "1", cids);
                int code = JsonParse.getResponceCode(result);
                String hint = JsonParse.getParamInfo(result, "msg");
                // Success carries the server hint and the joined names in a Bundle. Failure goes
                // out as an error message whose arg1 is the code.
                if (code==100) {
                    Bundle bundle=new Bundle();
                    bundle.putString("hint", hint);
                    bundle.putString("names", cnames);
                    Message msg=getNewHandlerMessage();
                    msg.what=EDIT_MERCHANT_CLASS;
                    msg.arg1=code;
                    msg.obj=bundle;
                    sendHandlerMessage(msg);
                }else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, hint);
                }
            }
        }).start();
    }

    @Override
    public void secondLevelClickPosi(int firstPosi, int secondPosi, View view) {
        WjhChooseNormalClassMerchatClassThirdListModel thirdModel;
        WjhChooseNormalClassMerchatClassSecondListModel thirdModel2;
        WjhChooseNormalClassMerchatClassChoosedModel choosedModel;
        int p=-1;
        Log.i("debug", "viewid-"+view.getId());
        switch (view.getId()) {
            // Tap on a third-level cell inside a second-level row: the third-level category is
            // added.
            case R.id.gv_bicncis:
                // Slot 5 is the last of the six padded slots. If it is no longer a placeholder,
                // all six are used.
                if (!"-1".equals(choosedList.get(5).getMerchant_class_id())) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.bicnc_max_add_six);
                    return;
                }
                thirdModel = secondList.get(firstPosi).getThird_list().get(secondPosi);
                //判断是否已选
                for (int j = 0; j < choosedList.size(); j++) {
                    if (thirdModel.getMerchant_class_id().equals(choosedList.get(j).getMerchant_class_id())) {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.bicnc_choosed_class_is_add);
                        return;
                    }else if ("-1".equals(choosedList.get(j).getMerchant_class_id())) {
                        p=j;
                        break;
                    }
                }
                // p stays -1 only if the scan ends without meeting a placeholder, which is treated
                // as a full list.
                if (p==-1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.bicnc_max_add_six);
                    return;
                }
                // The placeholder object is reused in place, so the grid's size stays the same.
                choosedModel = choosedList.get(p);
                choosedModel.setMerchant_class_id(thirdModel.getMerchant_class_id());
                choosedModel.setMerchant_class_name(thirdModel.getMerchant_class_name());
                choosedClassAdapter.notifyDataSetChanged();
                break;

            // Tap on a second-level row's name: the second-level category itself is added, with
            // the same full and duplicate checks as above.
            case R.id.tv_bicncis_name:
                if (!"-1".equals(choosedList.get(5).getMerchant_class_id())) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.bicnc_max_add_six);
                    return;
                }
                thirdModel2 = secondList.get(firstPosi);
                //判断是否已选
                for (int j = 0; j < choosedList.size(); j++) {
                    if (thirdModel2.getMerchant_class_id().equals(choosedList.get(j).getMerchant_class_id())) {
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.bicnc_choosed_class_is_add);
                        return;
                    }else if ("-1".equals(choosedList.get(j).getMerchant_class_id())) {
                        p=j;
                        break;
                    }
                }
                if (p==-1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.bicnc_max_add_six);
                    return;
                }
                choosedModel = choosedList.get(p);
                choosedModel.setMerchant_class_id(thirdModel2.getMerchant_class_id());
                choosedModel.setMerchant_class_name(thirdModel2.getMerchant_class_name());
                choosedClassAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdapterClick(int position, View view) {
        switch (view.getId()) {
            case R.id.img_bicncic_del:
                // Removing a slot and appending a fresh placeholder keeps the count and the
                // placeholders-last order. For example, [A, B, C, -1, -1, -1] with B deleted
                // becomes [A, C, -1, -1, -1, -1].
                choosedList.remove(position);
                WjhChooseNormalClassMerchatClassChoosedModel m=new WjhChooseNormalClassMerchatClassChoosedModel();
                m.setMerchant_class_id("-1");
                m.setMerchant_class_name(getString(R.string.qing_xuan_ze));
                choosedList.add(m);
                choosedClassAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //判断此项是否已选中
        if(!"1".equals(model.getMerchant_class_List().get(position).getIsChooseIgnore())){
            // Exactly one row is left flagged "1", which the GET_SECOND_LIST branch relies on to
            // find the current selection.
            for (int i = 0; i < model.getMerchant_class_List().size(); i++) {
                if (position==i) {
                    model.getMerchant_class_List().get(i).setIsChooseIgnore("1");
                }else {
                    model.getMerchant_class_List().get(i).setIsChooseIgnore("0");
                }
            }
            adapter.notifyDataSetChanged();

            //查看二级分类是否有缓存数据
            String classId=model.getMerchant_class_List().get(position).getMerchant_class_id();
            // map holds only lists that came back with code 100, keyed by first-level class id.
            tempSecondList=map.get(classId);

            // A missing or empty cached list is fetched again, so classes with no second-level
            // entries are requested on each visit.
            if (tempSecondList==null || tempSecondList.size()==0) {
                //获取二级列表
                getMerchantClassSecondList(model.getMerchant_class_List().get(position).getMerchant_class_id());
            }else {
                //有数据
                //更新界面
                secondList.clear();
                secondList.addAll(tempSecondList);
                secondAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hh_ll_top_more:
                editMerchantClass();
                break;

            default:
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Closing the dialog here, for every message, covers workers that never opened one.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_FIRST_LIST:
                switch (msg.arg1) {
                    // -1 appears to mark a request that got no usable response; the error branch
                    // below shows the network error string for the same code.
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;

            case GET_SECOND_LIST:
                Object[] secondData=(Object[]) msg.obj;
                String secondClassId=(String) secondData[0];
                @SuppressWarnings("unchecked")
                List<WjhChooseNormalClassMerchatClassSecondListModel> secondResult=(List<WjhChooseNormalClassMerchatClassSecondListModel>) secondData[1];
                if (msg.arg1==100) {
                    // Failed fetches are not cached, so the next tap on that class retries.
                    map.put(secondClassId, secondResult);
                }
                // Replaces the middle list only while the fetched class is still the selected one;
                // a null result leaves it empty.
                boolean stillSelected=false;
                for (int i = 0; i < model.getMerchant_class_List().size(); i++) {
                    // Takes the first flagged row as the current selection and compares its id
                    // with the id the reply was fetched for.
                    if ("1".equals(model.getMerchant_class_List().get(i).getIsChooseIgnore())) {
                        stillSelected=TextUtils.equals(secondClassId, model.getMerchant_class_List().get(i).getMerchant_class_id());
                        break;
                    }
                }
                if (!stillSelected) {
                    break;
                }
                secondList.clear();
                if (secondResult!=null) {
                    secondList.addAll(secondResult);
                }
                secondAdapter.notifyDataSetChanged();
                break;
            case EDIT_MERCHANT_CLASS:
                Bundle bundle=(Bundle) msg.obj;
                HHTipUtils.getInstance().showToast(getPageContext(), bundle.getString("hint"));
                Intent intent=new Intent();
                // The caller receives the comma-joined names in the "names" extra, and the page
                // then closes.
                intent.putExtra("names", bundle.getString("names"));
                setResult(RESULT_OK, intent);
                finish();
                break;
            case HandlerUtils.ERROR_MESSAGE:
                switch (msg.arg1) {
                    // Code -1 shows a fixed network error message; any other code shows the
                    // server's msg text carried in obj.
                    case -1:
                        HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                        break;

                    default:
                        HHTipUtils.getInstance().showToast(getPageContext(), (String)msg.obj);
                        break;
                }
                break;
            default:
                break;
        }
    }
}
