/*
 * Lays out up to three shop photos or videos as equal square tiles in a FlexboxLayout, using the
 * "type" and "list" arguments. Type "1" shows photos, and a tap opens the large-image viewer. Any
 * other type shows videos with a play mark, and a tap opens VedioActivity with the video's URL,
 * cover and description. Each tile gets its own OnSingleClickListener that holds its model and
 * index.
 */
package com.albetia.autoparts.fragment;

import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.albetia.autoparts.model.ShopImgModel;
import com.albetia.autoparts.ui.VedioActivity;
import com.albetia.autoparts.utils.CommonUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.frag.HHBaseFragment;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 店铺照片，最多显示3张
 */
public class ShopImgFragment extends HHBaseFragment {

	/** 流式布局 */
	private FlexboxLayout flexboxLayout;
	/** 数据 */
	private List<ShopImgModel> list;

	@Override
	public View initView() {
		View view = View.inflate(getPageContext(), R.layout.fragment_shop_img,
				null);
		flexboxLayout = (FlexboxLayout) getViewByID(view, R.id.flx_shop);
		return view;
	}

	@Override
	public void initValues() {
		getBaseTopLayout().removeAllViews();
		String type = getArguments().getString("type");
		list = (List<ShopImgModel>) getArguments().getSerializable("list");
		// The three tiles share the screen width minus 32 dp: on a 1080 px screen where 32 dp is
		// 96 px, each tile is (1080 - 96) / 3 = 328 px square.
		int width = (HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils
				.dip2px(getPageContext(), 32)) / 3;
		FlexboxLayout.LayoutParams fl = new FlexboxLayout.LayoutParams(width,
				width);
		// Each side gets a 3 dp margin, and the same LayoutParams instance is set on every tile.
		int mag = HHDensityUtils.dip2px(getPageContext(), 3);
		fl.setMargins(mag, mag, mag, mag);
		if (list!=null) {
			// Drops items from the front until three remain, so the last three are kept: five
			// items at 0..4 leave the former 2, 3 and 4. The list itself is shortened, and the
			// listeners index into it afterwards.
			while(list.size()>3){
				list.remove(0);
			}
			for (int i = 0; i < list.size(); i++) {
				ShopImgModel model = list.get(i);
				OnSingleClickListener listener = new OnSingleClickListener(type,
						model,i);
				View itemView = View.inflate(getPageContext(),
						R.layout.item_shop_img, null);
				ImageView imageView = (ImageView) getViewByID(itemView,
						R.id.img_shop_img);
				ImageView playImgView = (ImageView) getViewByID(itemView,
						R.id.img_shop_play);
				TextView textView = (TextView) getViewByID(itemView,
						R.id.tv_shop_img_title);
				itemView.setLayoutParams(fl);
				// Photo tiles hide the play overlay.
				if ("1".endsWith(type)) {
					playImgView.setVisibility(View.GONE);
				}
				Glide.with(getPageContext()).load(model.getBig_img())
						.placeholder(R.drawable.default_img)
						.error(R.drawable.default_img).centerCrop()
						.into(imageView);
				// The description is parsed as HTML, so markup in it is shown as formatted text.
				textView.setText(Html.fromHtml(model.getVideo_desc()));
				itemView.setOnClickListener(listener);
				flexboxLayout.addView(itemView);
			}
		}

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void processHandlerMsg(Message msg) {

	}

	/**
	 * 图片或者视频点击事件
	 */
	private class OnSingleClickListener implements View.OnClickListener {
		
		private String type;
		private ShopImgModel model; 
		private int posi = 0;
		
		public OnSingleClickListener(){
			
		}
		public OnSingleClickListener(String type,ShopImgModel model,int posi){
			this.type = type;
			this.model = model;
			this.posi = posi;
		}
		@Override
		public void onClick(View v) {
			// Photos pass the whole trimmed list, with this tile's index as the position.
			if ("1".equals(type)) {
				CommonUtils.LookBigImg(getPageContext(), list,posi);
			} else {
				// Any exception while starting the video screen shows the install_vedio message,
				// and the tap ends there.
				try {
					Intent intent = new Intent();
					intent.setClass(getPageContext(), VedioActivity.class);
					intent.putExtra("url", model.getVideo_url());// 视频地址
					intent.putExtra("img", model.getBig_img());// 视频封面图
					intent.putExtra("title", model.getVideo_desc());// 视频描述
					startActivity(intent);
				} catch (Exception e) {
					HHTipUtils.getInstance().showToast(getPageContext(),
							R.string.install_vedio);
					return;
				}
			}
		}
		
	}
}
