/*
 * Opens a screen when a banner page is tapped, chosen by the advert type of the AdvertModel at the
 * tapped position in the list given at construction.
 */
package com.albetia.autoparts.utils.banner;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.albetia.autoparts.model.AdvertModel;
import com.albetia.autoparts.ui.ShopDetailActivity;
import com.albetia.autoparts.ui.WebViewHelperActivity;
import com.albetia.autoparts.utils.TurnsUtils;
import com.huahansoft.huahansoftcustomviewutils.banner.view.BannerView;

import java.util.List;

/**
 * 描述:banner普通点击事件
 */
public class CommonBannerNormalClickListener implements BannerView.BannerPageClickListener {
    private Context context;
    private List<AdvertModel> list;

    public CommonBannerNormalClickListener(Context context, List<AdvertModel> list){
        this.list = list;
        this.context = context;
    }

    @Override
    public void onPageClick(View view, int position) {
        // position indexes the shared list directly, so the list must still match the pages the
        // banner shows.
        AdvertModel model = list.get(position);
        String link_url = model.getLink_url();
        // Types 1 and 2 open the link in the web view screen, 3 opens the shop detail screen, and
        // any other value, including text that parses to 0, does nothing.
        switch (TurnsUtils.getInt(model.getAdvert_type(), 0)) {
            case 1:
            case 2:
                String title = model.getAdvert_title();
                // Caps the title at ten characters, e.g. a 14-character title keeps its first 10;
                // a null title would throw here.
                if (title.length() > 10) {
                    title = title.substring(0, 10);
                }
                Intent intent = new Intent(context, WebViewHelperActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", link_url);
                context.startActivity(intent);
                break;
            case 3:
                Intent intent1 = new Intent();
                intent1.setClass(context, ShopDetailActivity.class);
                // The advert's key id is handed on as the shop id.
                intent1.putExtra("id", model.getKey_id());
                context.startActivity(intent1);
                break;
            default:
                break;
        }

    }
}
