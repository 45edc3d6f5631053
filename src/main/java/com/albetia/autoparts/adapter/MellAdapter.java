/*
 * Feeds a RecyclerView with mall goods cards. Each card shows a rounded thumbnail, the goods name,
 * either a point price or a study-hour price, and a sales count. Card and image sizes are worked
 * out once from the screen width in the two-argument constructor, and each holder applies them
 * when it is created. Taps on a whole card are forwarded by position to an
 * OnItemClickListenerForPop, if one has been set.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.albetia.autoparts.imp.OnItemClickListenerForPop;
import com.albetia.autoparts.model.MallGoodsModel;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.view.GlideRoundTransform;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.huilian365.autoparts.R;

import java.util.List;

public class MellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListenerForPop listener;
    /**
     * Image width in pixels is half the screen width after 20dp is taken off. For example, a
     * 1080px screen at density 3 gives (1080 - 60) / 2 = 510.
     */
    private int imgWidth = 0;
    /**
     * Card width is half the screen, 540px on that screen, so the image is 10dp narrower than its
     * card.
     */
    private int width = 0;
    private Context context;
    private List<MallGoodsModel> list;

    public MellAdapter() {
    }

    public MellAdapter(List<MallGoodsModel> list, Context context) {
        this.list = list;
        this.context = context;
        // Set before any holder exists, because MallViewHolder reads both widths in its
        // constructor.
        imgWidth = (HHScreenUtils.getScreenWidth(context) - HHDensityUtils.dip2px(context, 20)) / 2;
        width=HHScreenUtils.getScreenWidth(context)/2;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //设置内容点击监听
    private class OnSingleClickListener implements View.OnClickListener {
        int posi;

        public OnSingleClickListener() {
        }

        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing until setOnitemClickListener has been called.
            if (listener != null) {
                listener.onItemClicked(posi);
            }
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int posi) {
        // A new listener with the current position replaces the one left on the view by the
        // holder's previous item.
        OnSingleClickListener listener = new OnSingleClickListener(posi);
        viewHolder.itemView.setOnClickListener(listener);
        MallViewHolder holder = (MallViewHolder) viewHolder;
        MallGoodsModel model = list.get(posi);
        // default_img_53 stands in while loading and on failure; GlideRoundTransform is built with
        // arguments 0 and 5.
        Glide.with(context).load(model.getThumb_img())
                .placeholder(R.drawable.default_img_53)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context,0,5)})
                .error(R.drawable.default_img_53)
                .crossFade()
                .centerCrop().into(holder.imageView);
        holder.titleTextView.setText(model.getPoint_goods_name());
        Spanned msg;
        // When TurnsUtils.getInt of the points, given default 0, is above zero, the price line
        // shows points. Otherwise it shows study hours, so zero-point goods appear as hour-priced.
        if (TurnsUtils.getInt(model.getPoints(),0)>0) {
            msg= Html.fromHtml(String.format(context.getString(R.string.mall_posints),model.getPoints()));
        }else {
            msg= Html.fromHtml(String.format(context.getString(R.string.mall_time),model.getStudy_hour()));
        }

        holder.priceTextView.setText(msg);
        holder.sellTextView.setText(String.format(context.getString(R.string.mall_sell), model.getSale_num()));
    }

    public void setOnitemClickListener(OnItemClickListenerForPop listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(context, R.layout.item_mall, null);
        MallViewHolder holder = new MallViewHolder(view);
        return holder;
    }

    class MallViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView, priceTextView, sellTextView;
        ImageView imageView;

        public MallViewHolder(View layout) {
            super(layout);
            imageView = HHViewHelper.getViewByID(layout, R.id.img_mall);
            titleTextView = HHViewHelper.getViewByID(layout, R.id.tv_mall_title);
            priceTextView = HHViewHelper.getViewByID(layout, R.id.tv_mall_need_points);
            sellTextView = HHViewHelper.getViewByID(layout, R.id.tv_mall_sell);
            // Image height is three fifths of its width, for example 510 gives 306.
            LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(imgWidth,imgWidth * 3 / 5);
            // Sets the card width to half the screen with a wrap-content height, replacing
            // whatever layout params the inflated item had.
            LinearLayout.LayoutParams paramsText= new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(params);
            layout.setLayoutParams(paramsText);
        }
    }


}
