/*
 * Supplies the banner's page view: createView inflates the page layout and keeps its image view,
 * and onBind loads the page's image URL into it with Glide, rounded or square according to the
 * shape fixed at construction.
 */
package com.albetia.autoparts.utils.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.albetia.autoparts.utils.glide.GlideImageUtils;
import com.huahansoft.huahansoftcustomviewutils.banner.holder.BannerViewHolder;
import com.huilian365.autoparts.R;

/**
 * 描述:banner普通图片
 */
public class CommonBannerNormalViewHolder implements BannerViewHolder<String> {
    private ImageView mImageView;
    private GlideImageUtils.ImageShape shape;

    public CommonBannerNormalViewHolder(GlideImageUtils.ImageShape shape){
        this.shape = shape;
    }
    @Override
    public View createView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.banner_item_normal, null);
        // The field holds the view from the latest createView call, so onBind draws into it.
        mImageView = inflate.findViewById(R.id.banner_normal_image);
        return inflate;
    }

    @Override
    public void onBind(Context context, int position, String data) {
        // Any shape other than ROUND takes the plain load; both paths show default_img_21 as the
        // placeholder.
        if (shape == GlideImageUtils.ImageShape.ROUND) {
            GlideImageUtils.getInstance().loadRoundImage(context, R.drawable.default_img_21, data, mImageView);
        } else {
            GlideImageUtils.getInstance().loadImage(context, R.drawable.default_img_21, data, mImageView);
        }
    }
}
