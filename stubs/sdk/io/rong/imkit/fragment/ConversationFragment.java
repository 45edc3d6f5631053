// Stand-in for the RongCloud IM SDK 2.x (io.rong.imkit.fragment.ConversationFragment): the chat page's message
// list and input bar, for the conversation named by the host activity's rong://.../conversation/<type>?targetId=
// Uri. Sends text, and a location through the app's LocationProvider; taps on a sender or a message go to the
// conversation behaviour listener. Opening it marks the conversation read.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment {

	private ConversationType type;
	private String targetId;
	private final List<Message> list = new ArrayList<Message>();
	private BaseAdapter adapter;
	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Context context = getActivity();
		Uri uri = getActivity().getIntent().getData();
		type = ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
		targetId = uri.getQueryParameter("targetId");

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		ListView listView = new ListView(context);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return list.get(position).getMessageId();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return messageView(parent.getContext(), list.get(position));
			}
		};
		listView.setAdapter(adapter);
		root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(context);
		final EditText input = new EditText(context);
		Button location = new Button(context);
		location.setText("位置");
		Button send = new Button(context);
		send.setText("发送");
		bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(location);
		bar.addView(send);
		root.addView(bar);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString();
				if (!TextUtils.isEmpty(text.trim())) {
					input.setText("");
					send(TextMessage.obtain(text));
				}
			}
		});
		location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RongIM.LocationProvider provider = RongIM.getLocationProvider();
				if (provider != null) {
					provider.onStartLocation(getActivity(), new RongIM.LocationProvider.LocationCallback() {
						@Override
						public void onSuccess(LocationMessage message) {
							send(message);
						}

						@Override
						public void onFailure(String msg) {
							Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
		RongIM.getInstance().addOnChangeListener(refresher);
		refresh();
		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		RongIM.getInstance().removeOnChangeListener(refresher);
	}

	private View messageView(final Context context, final Message message) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		row.setPadding(30, 16, 30, 16);
		final UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
		TextView name = new TextView(context);
		name.setText(sender == null || TextUtils.isEmpty(sender.getName()) ? message.getSenderUserId() : sender.getName());
		TextView content = new TextView(context);
		content.setText(message.getContent().getDigest());
		row.addView(name);
		row.addView(content);
		// The sender's name text takes the place of the portrait the SDK shows as the tap target
		// for onUserPortraitClick, and a sender with no stored UserInfo is passed as one built
		// from its id, with no portrait.
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
				if (listener != null) {
					listener.onUserPortraitClick(context, type, sender != null ? sender
							: new UserInfo(message.getSenderUserId(), message.getSenderUserId(), null));
				}
			}
		});
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
				if (listener != null) {
					listener.onMessageClick(context, v, message);
				}
			}
		});
		content.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
				return listener != null && listener.onMessageLongClick(context, v, message);
			}
		});
		return row;
	}

	private void send(MessageContent content) {
		RongIM.getInstance().sendMessage(type, targetId, content, null, null, new RongIMClient.ResultCallback<Message>() {
			@Override
			public void onSuccess(Message message) {
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "未连接聊天服务器", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void refresh() {
		RongIM.getInstance().clearMessagesUnreadStatus(type, targetId, null);
		// Only the latest hundred messages are loaded, and a failed load leaves the list as it
		// was, whereas the SDK fragment pages in older history when the user pulls down.
		RongIM.getInstance().getLatestMessages(type, targetId, 100, new RongIMClient.ResultCallback<List<Message>>() {
			@Override
			public void onSuccess(List<Message> messages) {
				list.clear();
				list.addAll(messages);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
	}
}
