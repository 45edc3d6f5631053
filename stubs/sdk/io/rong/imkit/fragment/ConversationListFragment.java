// Stand-in for the RongCloud IM SDK 2.x (io.rong.imkit.fragment.ConversationListFragment): lists the stored
// conversations of the types named in its Uri (pinned first), with title, last message and unread count. A tap
// opens the chat unless the list behaviour listener takes it; a long press goes to that listener.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {

	private Uri uri;
	private final List<UIConversation> list = new ArrayList<UIConversation>();
	private BaseAdapter adapter;
	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			refresh();
		}
	};

	public void setUri(Uri uri) {
		this.uri = uri;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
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
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
				UIConversation item = list.get(position);
				view.setPadding(30, 24, 30, 24);
				view.setText((item.isTop() ? "[置顶] " : "") + item.getUIConversationTitle()
						+ (item.getUnReadMessageCount() > 0 ? " (" + item.getUnReadMessageCount() + ")" : "")
						+ "\n" + item.getConversationContent());
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UIConversation item = list.get(position);
				RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
				if (listener == null || !listener.onConversationClick(getActivity(), view, item)) {
					RongIM.getInstance().startConversation(getActivity(), item.getConversationType(),
							item.getConversationTargetId(), item.getUIConversationTitle());
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
				return listener != null && listener.onConversationLongClick(getActivity(), view, list.get(position));
			}
		});
		RongIM.getInstance().addOnChangeListener(refresher);
		refresh();
		return listView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		RongIM.getInstance().removeOnChangeListener(refresher);
	}

	private void refresh() {
		RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
			@Override
			public void onSuccess(List<Conversation> conversations) {
				list.clear();
				for (Conversation conversation : conversations) {
					// Only whether the type's query parameter is present counts here. Its value,
					// which in the SDK says whether conversations of that type are gathered into
					// one row, is ignored, so every matching conversation gets its own row.
					if (uri == null || uri.getQueryParameter(conversation.getConversationType().getName()) != null) {
						list.add(new UIConversation(conversation, RongIM.getInstance().getConversationTitle(
								conversation.getConversationType(), conversation.getTargetId())));
					}
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
			}
		});
	}
}
