/*
 * Shows the chat conversation list inside this page and adds a long-press menu for putting a
 * conversation on top or removing it. initView inflates the container layout. initValues places a
 * child ConversationListFragment in R.id.fl_chat_list and caches the RongIM instance.
 * initListeners registers this object as the conversation-list listener, and onDestroy clears it.
 * A long press first loads the conversation to learn its top state and stores it in isTop, then
 * shows a dialog with two actions: one flips that state, the other removes the conversation and
 * refreshes the unread count.
 */
package com.albetia.autoparts.fragment.rong;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.albetia.autoparts.ui.MainActivity;
import com.albetia.autoparts.utils.DialogUtils;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.albetia.hhbaseutils.imp.HHDialogListener;
import com.huilian365.autoparts.R;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class MessageListFragment extends HHBaseFragment implements RongIM.ConversationListBehaviorListener {

    /**
     * Set only when this fragment builds the list itself; it stays null when the child manager
     * already holds one.
     */
    private ConversationListFragment conversationListFragment;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.rong_activity_chat_list, null);
        return view;
    }

    @Override
    public void initValues() {
        // Empties the base class's top layout, so nothing from the base top bar stays above the
        // list.
        getBaseTopLayout().removeAllViews();
        FragmentManager fragmentManager = getChildFragmentManager();
        // Adds the list only when the container is empty. The child manager keeps existing
        // children, for example after a restore, and adding again would stack a second list in
        // R.id.fl_chat_list.
        if (fragmentManager.findFragmentById(R.id.fl_chat_list) == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = initConversationListFragment();
            fragmentTransaction.add(R.id.fl_chat_list, fragment);
            fragmentTransaction.commit();
        }
        // onConversationLongClick and rongDialog both call through this field, so it has to be
        // assigned here before any long press.
        rong = RongIM.getInstance();
    }

    @Override
    public void initListeners() {
        // The setter is static, so the registration is process-wide and outlives this fragment
        // unless it is cleared.
        RongIM.setConversationListBehaviorListener(this);
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy so the static registration no longer points at this
        // destroyed fragment.
        RongIM.setConversationListBehaviorListener(null);
        super.onDestroy();
    }

    private Fragment initConversationListFragment() {
        conversationListFragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")//设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话非聚合显示
                .build();
        conversationListFragment.setUri(uri);
        return conversationListFragment;
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        // Returning false leaves the tap unconsumed, so the list handles it itself.
        return false;
    }

    private RongIM rong;
    /**
     * Shared between the long-press lookup and the dialog's toggle callback. It holds the last
     * known top state of the most recently long-pressed conversation.
     */
    private boolean isTop;

    /**
     * Returns true right away, before the lookup completes; the dialog appears later from
     * onSuccess.
     */
    @Override
    public boolean onConversationLongClick(Context context, View view, final UIConversation uiConversation) {
        rong.getConversation(uiConversation.getConversationType(), uiConversation.getConversationTargetId(), new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                // A null result counts as not on top, so the menu gets R.string.zhi_ding_hui_hua.
                if (conversation == null) {
                    isTop = false;
                } else {
                    isTop = conversation.isTop();
                }
                String ding;
                // Example: when isTop is true, the label is R.string.qu_xiao_zhi_ding, and the
                // first dialog action will send false to setConversationToTop.
                if (isTop) {
                    ding = getString(R.string.qu_xiao_zhi_ding);
                } else {
                    ding = getString(R.string.zhi_ding_hui_hua);
                }
                rongDialog(ding, uiConversation);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
        return true;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }


    /**
     * Passes the conversation title and ding, then two listeners: the first toggles the top state,
     * the second removes the conversation.
     */
    private void rongDialog(String ding, final UIConversation uiConversation) {
        DialogUtils.showRongDialog(getPageContext(), uiConversation.getUIConversationTitle(), ding,
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        // Sends the opposite of the isTop read at long-press time; for example,
                        // isTop false sends true.
                        rong.setConversationToTop(uiConversation.getConversationType(),
                                uiConversation.getConversationTargetId(), !isTop, new RongIMClient.ResultCallback<Boolean>() {
                                    @Override
                                    public void onSuccess(Boolean result) {
                                        // Flips isTop only after the call succeeds, so the field
                                        // matches the new state until the next long press reloads
                                        // it.
                                        if (isTop) {
                                            isTop = false;
                                        } else {
                                            isTop = true;
                                        }
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        RongIM.getInstance().removeConversation(uiConversation.getConversationType(), uiConversation.getConversationTargetId(), new RongIMClient.ResultCallback<Boolean>() {

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }

                            @Override
                            public void onSuccess(Boolean result) {
                                // After a successful removal, asks MainActivity's shared instance
                                // to update its unread count.
                                MainActivity.getInstance().setUnreadCount();
                            }
                        });
                    }
                });
    }

    @Override
    public void processHandlerMsg(Message msg) {
    }
}
