/*
 * Binds merchants into list rows with logo, name, star-level badge, business line, address,
 * discount line and distance, reusing rows through a ViewHolder kept in the view's tag. The call
 * icon reports taps with the row position to the optional AdapterViewClickListener; with the
 * two-argument constructor no listener is set and taps are ignored. The telephony helpers register
 * the PhoneUtils call-state listener once and unregister it, and addCall records a call on a
 * background thread with the current user id before unregistering.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.data.ShopDataManger;
import com.albetia.autoparts.imp.AdapterViewClickListener;
import com.albetia.autoparts.model.MerchantModel;
import com.albetia.autoparts.utils.PhoneUtils;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.autoparts.utils.UserInfoUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 商家列表适配器
 */
public class ShopAdapter extends HHBaseAdapter<MerchantModel> {

    private int width = 0;
    /**
     * Star-level badges in ascending order, indexed by level minus one.
     */
    private int[] shopGrades = {R.drawable.shop_grad1e, R.drawable.shop_grade2, R.drawable
            .shop_grade3, R.drawable.shop_grade4, R.drawable.shop_grade5};
    private TelephonyManager telephonyManager;
    private PhoneUtils phoneListener;
    private AdapterViewClickListener listener;


    public ShopAdapter(Context context, List<MerchantModel> list) {
        super(context, list);
        // 100 dp converted to pixels, used as the decode size of each logo.
        width = HHDensityUtils.dip2px(getContext(), 100);
    }

    public ShopAdapter(Context context, List<MerchantModel> list, AdapterViewClickListener listener) {
        super(context, list);
        width = HHDensityUtils.dip2px(getContext(), 100);
        this.listener = listener;
    }

    private void initTelephonyManager() {
        // The null check keeps registration to once until cancelTelephonyManager resets the field.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            phoneListener = PhoneUtils.getInstance();
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private void cancelTelephonyManager() {
        if (telephonyManager != null) {
            // LISTEN_NONE stops call-state updates, and clearing the field lets a later
            // initTelephonyManager register again.
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.item_shop, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id
                    .img_shop);
            holder.titleTextView = (TextView) HHViewHelper.getViewByID(convertView, R
                    .id.tv_shop_title);
            holder.callImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id
                    .img_shop_call);
            holder.gradeImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id
                    .img_shop_grade);
            holder.sellTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id
                    .tv_shop_sell);
            holder.addressTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id
                    .tv_shop_address);
            holder.youhuiTextView = (TextView) HHViewHelper.getViewByID(convertView, R
                    .id.tv_shop_you);
            holder.distanceTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id
                    .tv_shop_dis);
            holder.gradeImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id
                    .img_shop_grade);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MerchantModel model = getList().get(position);
        // A star level of 0 hides the badge, though an image is still set on the hidden view
        // below.
        int grade = TurnsUtils.getInt(model.getStar_level(), 0);
        if (grade == 0) {
            holder.gradeImageView.setVisibility(View.GONE);
        } else {
            holder.gradeImageView.setVisibility(View.VISIBLE);
        }
        // Levels 0 and 1 both map to index 0, level 3 maps to index 2; levels must stay within 0
        // to 5 for the index to fit the five-entry array.
        grade = Math.max(grade - 1, 0);
        holder.gradeImageView.setImageResource(shopGrades[grade]);

        Glide.with(getContext()).load(model.getHead_img()).override(width, width).placeholder(R
                .drawable.default_img).error(R.drawable.default_img).into(holder.imageView);
        holder.titleTextView.setText(model.getNick_name());
        holder.sellTextView.setText(String.format(getContext().getString(R.string
                .main_sell), model.getBusiness_major()));
        holder.addressTextView.setText(String.format(getContext().getString(R.string
                .main_address), model.getAddress_detail()));
        // Minimum spend and reduction are formatted into the template, which is then parsed as
        // HTML so markup in the string resource renders as styling.
        String youhui = String.format(getContext().getString(R.string
                .main_you), model.getFulllimit_prcie(), model.getReduce_prcie());
        Spanned fromHtml = Html.fromHtml(youhui);
        holder.youhuiTextView.setText(fromHtml);
        // A listener per bind captures the current position, so recycled rows report the right
        // merchant.
        final OnSingleClickListener click = new OnSingleClickListener(position);
        holder.callImageView.setOnClickListener(click);
        // Only "1" shows the discount line; the text is set regardless so the row is ready either
        // way.
        if ("1".equals(model.getIs_discount())) {
            holder.youhuiTextView.setVisibility(View.VISIBLE);
        } else {
            holder.youhuiTextView.setVisibility(View.GONE);
        }
        holder.distanceTextView.setText(String.format(getContext().getString(R
                .string.main_distance), model.getDistance()));
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView titleTextView;
        ImageView callImageView;
        ImageView gradeImageView;
        TextView sellTextView;
        TextView addressTextView;
        TextView youhuiTextView;
        TextView distanceTextView;
    }

    private class OnSingleClickListener implements View.OnClickListener {
        private int position;

        private MerchantModel shopModel;

        public OnSingleClickListener() {
        }

        public OnSingleClickListener(MerchantModel shopModel) {
            super();
            this.shopModel = shopModel;
        }

        public OnSingleClickListener(int posi) {
            super();
            position = posi;
        }

        @Override
        public void onClick(View v) {
            // Taps do nothing when the adapter was built without a listener.
            if (listener != null){
                listener.adapterViewClick(position, v);
            }
        }
    }

    private void addCall(final String callNum, final String callId, final String callTime) {
        // The record and the unregistering run on a new thread, off the caller's thread; the
        // telephony listener is cancelled only after ShopDataManger.addCall returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The user id is read at run time inside the thread, not when addCall is invoked.
                String userId = UserInfoUtils.getUserID(getContext());
                ShopDataManger.addCall(callNum, callId, userId, callTime);
                cancelTelephonyManager();
            }
        }).start();
    }
}
