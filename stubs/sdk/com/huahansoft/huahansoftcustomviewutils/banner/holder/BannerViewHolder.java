// Stand-in for the Huahansoft custom-view banner (banner.holder.BannerViewHolder): makes and binds one page.
package com.huahansoft.huahansoftcustomviewutils.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {

	View createView(Context context);

	void onBind(Context context, int position, T data);
}
