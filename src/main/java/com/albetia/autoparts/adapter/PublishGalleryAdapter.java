/*
 * Shows the images picked for a post in a three-column grid, each with a delete badge; a final
 * item whose image is "add" becomes the upload tile without a badge. The constructor casts the
 * context to AdapterClickListener, so the hosting context must implement it or construction throws
 * ClassCastException. Delete taps report the row position to that listener, which is left to
 * change the list and refresh the adapter.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.imp.CommonPublishImgImp;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.huilian365.autoparts.R;

import java.util.List;

public class PublishGalleryAdapter extends BaseAdapter {

    private Context context;
    private List<? extends CommonPublishImgImp> list;
    private AdapterClickListener listener;

    public PublishGalleryAdapter(Context context, List<? extends CommonPublishImgImp> list) {
        super();
        this.context = context;
        this.list = list;
        listener =  (AdapterClickListener) context;
    }
    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return list==null?0:list.size();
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

        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_zsj_activity_add_photo,
                    null);
            viewHolder.imageView = (ImageView) HHViewHelper.getViewByID(convertView,
                    R.id.iv_avtivity_add_photo);
            viewHolder.delImageView = (ImageView) HHViewHelper.getViewByID(convertView,
                    R.id.iv_avtivity_delete_photo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Three tiles share the screen width less 60 dp and are 5/6 as tall as wide; e.g. a 1080
        // px screen at density 3 loses 180 px, giving (1080 - 180) / 3 = 300 px wide by 250 px
        // tall.
        int width = (HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 60))/3;
        FrameLayout.LayoutParams fp =new FrameLayout.LayoutParams(width, width*5/6);
        viewHolder.imageView.setLayoutParams(fp);
        // Only the last position can be the upload tile; an "add" entry anywhere else is loaded as
        // an ordinary image.
        if (position == list.size() - 1
                && "add".equals(list.get(list.size() - 1).getImage())) {
            // Clearing the recycled view cancels any pending Glide load into it, so an earlier
            // image cannot later overwrite the upload icon.
            Glide.clear(viewHolder.imageView);
            viewHolder.imageView.setImageResource(R.drawable.upload_photo);
            viewHolder.delImageView.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(list.get(position).getImage()).centerCrop().
                    error(R.drawable.default_img).placeholder(R.drawable.default_img).
                    crossFade().override(width, width*5/6).into(viewHolder.imageView);
            viewHolder.delImageView
                    .setImageResource(R.drawable.login_clear);
            viewHolder.delImageView.setVisibility(View.VISIBLE);
        }

        // The badge gets a listener on every row, including the upload tile where the badge is
        // hidden and cannot be tapped.
        viewHolder.delImageView.setOnClickListener(new MyClickListenr(position));
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView, delImageView;
    }

    private class MyClickListenr implements View.OnClickListener {
        int posi;

        public MyClickListenr(int position) {
            posi = position;
        }

        @Override
        public void onClick(View v) {
            // The id check lets only the delete badge report to the listener.
            switch (v.getId()) {
                case R.id.iv_avtivity_delete_photo:
                    listener.onAdapterClick(posi, v);
                    break;
            }

        }

    }
}
