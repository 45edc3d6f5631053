/*
 * Shows contact rows grouped under spell headers, each with a status label or an action button
 * chosen by the row's follow state. The constructor maps each spell value to the first row that
 * has it; getIndexPosition reads that map and showPinYin draws a header only where the spell
 * changes, so both assume the list is ordered by spell. Accepting a request runs agreeApply's
 * network call on a worker thread, which sends the result to the handler. On code 100 with state
 * "3", the handler marks the row as a friend, redraws, refreshes the RongIM user cache and passes
 * the row to MainActivity. Adding a contact is handed to the activity's tianJia.
 */
package com.albetia.autoparts.ui.rong;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albetia.autoparts.constant.ConstantParam;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.PengYouShuJuGuanLi;
import com.albetia.autoparts.ui.MainActivity;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;

public class TongXunLuAdapter extends HHBaseAdapter<FriendsListModel> {

    /**
     * Message code that marks agree-request results for the handler.
     */
    private final int AGREE_APPLY = 0x71;
    private String userid;
    /**
     * Last server "msg" text, written on the worker thread and shown by the handler for result
     * codes other than 100 and -1.
     */
    private String message;
    /**
     * Built only in the constructor, so it reflects the list as it was passed in.
     */
    private HashMap<String, Integer> indexMap = new HashMap<>();
    private TongXunLuActivity ac;
    private HHTipUtils tipUtils;

    public TongXunLuAdapter(Context context, List<FriendsListModel> list, TongXunLuActivity ac) {
        super(context, list);
        tipUtils = HHTipUtils.getInstance();
        userid = UserInfoUtils.getUserInfo(context, "user_id");
        this.ac = ac;
        // Only the first position of each spell is kept, e.g. spells A, A, B give {A:0, B:2}.
        for (int i = 0; i < list.size(); i++) {
            FriendsListModel imp = list.get(i);
            if (!indexMap.containsKey(imp.getSpell())) {
                indexMap.put(imp.getSpell(), i);
            }
        }
    }

    /**
     * Returns -1 when no row has that spell, such as a letter with no contacts.
     */
    public int getIndexPosition(String indexLetter) {
        if (indexMap.containsKey(indexLetter)) {
            return indexMap.get(indexLetter);
        }
        return -1;
    }

    /**
     * Row 0 always gets a header, and any other row gets one when its spell differs from the row
     * above; spells A, A, B show headers at rows 0 and 2. equals is called on the current row's
     * spell.
     */
    private boolean showPinYin(int posi) {
        if (posi == 0) {
            return true;
        }
        FriendsListModel currentModel = getList().get(posi);
        FriendsListModel lastModel = getList().get(posi - 1);
        return !currentModel.getSpell().equals(lastModel.getSpell());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.item_liao_tong_xun_lu, null);
            viewHolder.indexText = HHViewHelper.getViewByID(convertView, R.id.tv_txl_index);
            viewHolder.imageView = HHViewHelper.getViewByID(convertView, R.id.iv_txl_tou);
            viewHolder.titleText = HHViewHelper.getViewByID(convertView, R.id.tv_txl_ming);
            viewHolder.contentText = HHViewHelper.getViewByID(convertView, R.id.tv_txl_dian);
            viewHolder.acceptText = HHViewHelper.getViewByID(convertView, R.id.tv_txl_jie);
            viewHolder.stateText = HHViewHelper.getViewByID(convertView, R.id.tv_txl_zhuang);
            // Saves the layout's own accept label once per inflated row, so case "1" can restore
            // it after a recycled row showed the add text from case "4".
            viewHolder.acceptLabel = viewHolder.acceptText.getText();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final FriendsListModel model = getList().get(position);
        viewHolder.indexText.setText(model.getSpell());
        // Visibility is set on every bind because recycled rows keep the last state they were
        // given.
        if (showPinYin(position)) {
            viewHolder.indexText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.indexText.setVisibility(View.GONE);
        }
        HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(R.drawable.default_head,model.getUser_img(),viewHolder.imageView);
        final String friendId = model.getUser_id();
        // A non-empty remark takes priority over the nickname.
        if (TextUtils.isEmpty(model.getRemarks())) {
            viewHolder.titleText.setText(model.getNick_name());
        } else {
            viewHolder.titleText.setText(model.getRemarks());
        }
        viewHolder.contentText.setText(getContext().getString(R.string.shou_ji_hao) + model.getLogin_name());
        switch (model.getIs_follow()) {
            case "0"://请求中
                viewHolder.acceptText.setVisibility(View.GONE);
                viewHolder.stateText.setVisibility(View.VISIBLE);
                viewHolder.stateText.setText(getContext().getString(R.string.wait_for_verification));
                break;
            case "1"://接受
                viewHolder.acceptText.setText(viewHolder.acceptLabel);
                viewHolder.acceptText.setVisibility(View.VISIBLE);
                viewHolder.stateText.setVisibility(View.GONE);
                // The listener is set again on each bind, so a recycled view acts on this row's
                // friendId and position; "3" is the state requested on accept.
                viewHolder.acceptText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agreeApply(friendId, position, "3");
                    }
                });
                break;
            case "3"://已经是好友
                viewHolder.acceptText.setVisibility(View.GONE);
                viewHolder.stateText.setVisibility(View.VISIBLE);
                viewHolder.stateText.setText(getContext().getString(R.string.already_added));
                break;
            case "4"://有聊号 没有加入自己的通讯录
                viewHolder.acceptText.setText(getContext().getString(R.string.tian_jia));
                viewHolder.acceptText.setVisibility(View.VISIBLE);
                viewHolder.stateText.setVisibility(View.GONE);
                viewHolder.acceptText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the row position to the activity, which does the add.
                        ac.tianJia(position);
                    }
                });
                break;
            case "5"://没注册
                viewHolder.stateText.setVisibility(View.GONE);
                viewHolder.acceptText.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Created with the default Handler constructor, so it runs on the looper of the thread that
     * builds the adapter; agreeApply's worker thread reaches the UI only through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the result is checked, so the dialog opened by agreeApply closes on
            // every outcome.
            tipUtils.dismissProgressDialog();
            switch (msg.what) {
                case AGREE_APPLY:
                    switch (msg.arg1) {
                        // 100 is success; arg2 is the row position captured at click time and obj
                        // is the requested state.
                        case 100:
                            if (msg.obj.toString().equals("3")) {
                                getList().get(msg.arg2).setIs_follow("3");
                                notifyDataSetChanged();
                                // Pushes the row's id, nickname and parsed image URL into the
                                // RongIM cache so chat screens show the new friend's data.
                                RongIM.getInstance().refreshUserInfoCache(new UserInfo(TongXunLuAdapter.this.getList().get(msg.arg2).getUser_id(), TongXunLuAdapter.this.getList().get(msg.arg2).getNick_name(),
                                        Uri.parse(TongXunLuAdapter.this.getList().get(msg.arg2).getUser_img())));
                                MainActivity.getInstance().xiaoXiChuLi(3, "", TongXunLuAdapter.this.getList().get(msg.arg2));
                            }
                            break;
                        // -1 from getResponceCode is shown as a network error; message is not read
                        // in that case.
                        case -1:
                            tipUtils.showToast(getContext(), R.string.net_error);
                            break;
                        default:
                            tipUtils.showToast(getContext(), message);
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Opens a progress dialog, then does the request off the UI thread and packs code, position
     * and state into a Message for the handler.
     */
    private void agreeApply(final String friendId, final int posi, final String state) {
        tipUtils.showProgressDialog(getContext(), R.string.hh_loading);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = PengYouShuJuGuanLi.addmsguserrelation(userid, friendId, state, "");
                int code = JsonParse.getResponceCode(data);
                // message changes only when code is not -1, so after a failure the old text stays,
                // but the handler shows net_error instead.
                if (code != -1) {
                    message = JsonParse.getParamInfo(data, "msg");
                }
                Message msg = new Message();
                msg.what = AGREE_APPLY;
                msg.arg1 = code;
                msg.arg2 = posi;
                msg.obj = state;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Caches one row's views so recycled rows skip the view lookups.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView indexText, titleText, contentText, acceptText, stateText;
        CharSequence acceptLabel;
    }
}
