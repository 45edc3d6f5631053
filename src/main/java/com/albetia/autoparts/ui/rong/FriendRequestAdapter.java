/*
 * Binds friend requests to rows and lets the user accept one in place. Each row's state comes from
 * is_follow: "0" shows a waiting-for-verification label, "1" shows the accept button, and "3"
 * shows an already-added label. Accepting calls PengYouShuJuGuanLi.addmsguserrelation with "3" on
 * a worker thread. It then posts the code, the row index and the server text to the adapter's own
 * Handler. On code 100 the row is set to "3", the RongIM user info cache is refreshed with the
 * friend's id, nickname and image, and MainActivity is told through xiaoXiChuLi.
 */
package com.albetia.autoparts.ui.rong;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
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

import java.util.List;

/**
 * 功能:好友请求Adapter
 */
public class FriendRequestAdapter extends HHBaseAdapter<FriendsListModel> {
    private final int AGREE_APPLY = 113;
    private HHTipUtils tipUtils;
    private String userid;

    public FriendRequestAdapter(Context c, List<FriendsListModel> list) {
        super(c, list);
        tipUtils = HHTipUtils.getInstance();
        userid = UserInfoUtils.getUserInfo(c, "user_id");
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_liao_friend_request, null);
            holder.imageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_friend_request);
            holder.titleText = (TextView) HHViewHelper.getViewByID(view, R.id.tv_friend_request_title);
            holder.contentText = (TextView) HHViewHelper.getViewByID(view, R.id.tv_friend_request_content);
            holder.acceptText = (TextView) HHViewHelper.getViewByID(view, R.id.tv_friend_request_accept);
            holder.stateText = (TextView) HHViewHelper.getViewByID(view, R.id.tv_friend_request_state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every bind reloads the avatar, with default_head shown until the image loads.
        FriendsListModel model = getList().get(i);
        HHImageUtils.getInstance(ConstantParam.IMAGE_SAVE_CACHE).loadImage(
                R.drawable.default_head, model.getUser_img(), holder.imageView);
        final String friendId = model.getUser_id();
        holder.titleText.setText(model.getNick_name());
        holder.contentText.setText(model.getApply_verify_msg());
        // For is_follow values other than "0", "1" and "3", both views keep whatever visibility
        // the recycled row last had.
        if (model.getIs_follow().equals("0")) {
            holder.acceptText.setVisibility(View.GONE);
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setText(getContext().getString(R.string.wait_for_verification));
        } else if (model.getIs_follow().equals("1")) {
            holder.acceptText.setVisibility(View.VISIBLE);
            holder.stateText.setVisibility(View.GONE);
            // The listener captures this position and friend id. Rebinding replaces it, so a
            // recycled row accepts its current request.
            holder.acceptText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    agreeApply(friendId, i);
                }
            });
        } else if (model.getIs_follow().equals("3")) {
            holder.acceptText.setVisibility(View.GONE);
            holder.stateText.setVisibility(View.VISIBLE);
            holder.stateText.setText(getContext().getString(R.string.already_added));
        }
        return view;
    }

    /**
     * Posts AGREE_APPLY with arg1 as the response code and arg2 as the row index. That index is
     * later used to update the model, so the list must keep the same order until the reply
     * arrives.
     */
    private void agreeApply(final String friendId, final int posi) {
        tipUtils.showProgressDialog(getContext(), R.string.loadding);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // "3" is the same value that the success branch writes into is_follow.
                String str = PengYouShuJuGuanLi.addmsguserrelation(userid, friendId, "3", "");
                int code = JsonParse.getResponceCode(str);
                Message msg = new Message();
                msg.what = AGREE_APPLY;
                msg.arg1 = code;
                msg.arg2 = posi;
                // A code of -1 leaves obj null. Other codes take their text from the "message"
                // key.
                if (code != -1) {
                    String message = JsonParse.getParamInfo(str, "message");
                    msg.obj = message;
                }
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Created without a Looper argument, so it delivers on the looper of the thread that
     * constructs the adapter. The progress dialog is dismissed for every message before the
     * switch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tipUtils.dismissProgressDialog();
            switch (msg.what) {
                case AGREE_APPLY:
                    switch (msg.arg1) {
                        case -1:
                            tipUtils.showToast(getContext(), R.string.net_error);
                            break;
                        case 100:
                            // The row moves to the added state, so it redraws with the
                            // already-added label instead of the accept button.
                            getList().get(msg.arg2).setIs_follow("3");
                            notifyDataSetChanged();
                            // Refreshes RongIM's cached user info so its views show the new
                            // friend's nickname and avatar.
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(getList().get(msg.arg2).getUser_id(), getList().get(msg.arg2).getNick_name(),
                                    Uri.parse(getList().get(msg.arg2).getUser_img())));
                            MainActivity.getInstance().xiaoXiChuLi(3, "", getList().get(msg.arg2));
                            break;
                        default:
                            // Shows the text taken from the "message" key for any code other than
                            // -1 and 100.
                            tipUtils.showToast(getContext(), msg.obj.toString());
                            break;
                    }
                    break;
            }
        }
    };

    private class ViewHolder {
        ImageView imageView;
        TextView titleText, contentText, acceptText, stateText;
    }
}
