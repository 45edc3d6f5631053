// Stand-in for the Huahansoft custom-view banner (banner.holder.BannerHolderCreator): makes one holder per page.
package com.huahansoft.huahansoftcustomviewutils.banner.holder;

public interface BannerHolderCreator<VH extends BannerViewHolder> {

	VH createViewHolder();
}
