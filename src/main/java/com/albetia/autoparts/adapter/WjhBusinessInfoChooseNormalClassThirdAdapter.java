/*
 * Binds third-level class models into grid cells, each showing a square thumbnail above a name.
 * getView reuses recycled cells through a ViewHolder stored as the view's tag. It sizes the image
 * square from the screen width and loads the thumbnail with Glide at that same size.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.model.WjhChooseNormalClassMerchatClassThirdListModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class WjhBusinessInfoChooseNormalClassThirdAdapter extends HHBaseAdapter<WjhChooseNormalClassMerchatClassThirdListModel> {

    public WjhBusinessInfoChooseNormalClassThirdAdapter(Context context, List<WjhChooseNormalClassMerchatClassThirdListModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.wjh_activity_business_info_choose_normal_class_item_third, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_bicncit);
            viewHolder.nameTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_bicncit_name);
            // The holder is saved as the tag so that a recycled convertView can skip the ID
            // lookups in the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WjhChooseNormalClassMerchatClassThirdListModel model = getList().get(position);
        // Each cell is one third of the screen width after 150dp is reserved. On a 1080px screen
        // at density 3, 150dp is 450px, so the side is (1080 - 450) / 3 = 210px. Width and height
        // use the same value, so the thumbnail is square.
        int width = (HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 150)) / 3;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
        viewHolder.imageView.setLayoutParams(lp);

        // Glide is given the application context, so the request follows the application lifecycle
        // rather than the hosting screen's. default_img shows while loading and on failure.
        // override decodes the image at the cell size instead of the source's full size.
        Glide.with(getContext().getApplicationContext()).
                load(model.getThumb_img())
                .centerCrop()
                .error(R.drawable.default_img)
                .placeholder(R.drawable.default_img)
                .override(width, width)
                .crossFade()
                .into(viewHolder.imageView);

        // The name is set on every bind, so a reused cell never keeps the previous item's text.
        viewHolder.nameTextView.setText(model.getMerchant_class_name());
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
    }
}
