/*
 * Loads a shop's full product list and shows it in a GridView as photos or videos, depending on
 * the "type" argument. onPageLoad starts getData, which calls the server on a worker thread,
 * stores the parsed rows in list and posts GET_DATA with the response code. processHandlerMsg
 * turns that code into a load state for the base class. initValues builds the adapter from list,
 * so it relies on list having been filled first.
 */
package com.albetia.autoparts.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.albetia.autoparts.adapter.ShopProduceAdapter;
import com.albetia.autoparts.data.JsonParse;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.model.ShopImgModel;
import com.albetia.autoparts.ui.VedioActivity;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.hhbaseutils.HHModelUtils;
import com.albetia.hhbaseutils.frag.HHBaseDataFragment;
import com.albetia.hhbaseutils.model.HHLoadState;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 查看更多产品
 */
public class ShopProduceListFragment extends HHBaseDataFragment implements
		AdapterView.OnItemClickListener {

	/** 用于获取数据 */
	private final int GET_DATA = 0;

	/** 店铺产品数据 */
	private List<ShopImgModel> list;

	/** 产品列表 */
	private GridView gridView;

	public ShopProduceListFragment() {

	}

	@Override
	public void onPageLoad() {
		getData();
	}

	@Override
	public boolean initOnCreate() {
		// Removes the base top bar; the returned false is read by HHBaseDataFragment.
		getBaseTopLayout().removeAllViews();
		return false;
	}

	@Override
	public View initView() {
		View view = View
				.inflate(getPageContext(), R.layout.fragment_shop_produce, null);
		gridView = getViewByID(view, R.id.gv_shop_produce);
		return view;
	}

	@Override
	public void initValues() {
		String type = getArguments().getString("type");
		gridView.setAdapter(new ShopProduceAdapter(getPageContext(), list, type));
	}

	@Override
	public void initListeners() {
		gridView.setOnItemClickListener(this);
	}

	/** 获取数据 */
	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The "shopId" argument is passed to getMoreProduce as its first parameter.
				String userId = getArguments().getString("shopId");
				String type = getArguments().getString("type");
				String result = ShopDataManger.getMoreProduce(userId, type);
				int code = JsonParse.getResponceCode(result);
				// list is assigned on the worker thread and read later on the main thread by the
				// adapter and onItemClick.
				list = HHModelUtils.getModelList("code", "result",
						ShopImgModel.class, result, true);
				Message msg = getHandler().obtainMessage();
				msg.what = GET_DATA;
				msg.arg1 = code;
				sendHandlerMessage(msg);
			}
		}).start();
	}

	@Override
	public void processHandlerMsg(Message msg) {
		if (msg.what == GET_DATA) {
			// -1 means the request failed, 100 means data arrived, and any other code is shown as
			// an empty page.
			switch (msg.arg1) {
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
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String type = getArguments().getString("type");
		// The grid has no header views, so position indexes list directly. Type "1" opens the
		// large-image viewer at that position; any other type gives the video screen the row's
		// URL, cover and description.
		if ("1".equals(type)) {
			CommonUtils.LookBigImg(getPageContext(), list, position);
		} else {
			Intent intent = new Intent();
			intent.setClass(getPageContext(), VedioActivity.class);
			intent.putExtra("url", list.get(position).getVideo_url());// 视频地址
			intent.putExtra("img", list.get(position).getBig_img());// 视频封面图
			intent.putExtra("title", list.get(position).getVideo_desc());// 视频描述
			startActivity(intent);
		}
	}
}
