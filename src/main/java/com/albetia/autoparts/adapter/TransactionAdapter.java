package com.albetia.autoparts.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.imp.AdapterClickListener;
import com.albetia.autoparts.model.JiaoyiModel;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * 交易订单列表适配器
 */
public class TransactionAdapter extends HHBaseAdapter<JiaoyiModel> {

    /**
     * This receives every button click, and onClick calls it without a null check, so it must be
     * set before a button is clicked.
     */
    private AdapterClickListener clickListener;
    /**
     * This chooses which buttons getView offers. The branches test for 0, and for 1 in state "2",
     * so any other value behaves like 1 except that it also gets no send_good button.
     */
    private int type = 0;

    public TransactionAdapter(Context context, List<JiaoyiModel> list, AdapterClickListener clickListener, int type) {
        super(context, list);
        this.clickListener = clickListener;
        this.type = type;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.item_jiaoyi, null);
            holder.imageView = (ImageView) HHViewHelper.getViewByID(view, R.id.img_jiaoyi);
            holder.orderSnTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_jiaoyi_order_sn);
            holder.stateTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_jiaoyi_state);
            holder.titleTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_jiaoyi_title);
            holder.jiaoyiTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_jiaoyi_jine);
            holder.timeTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_jiaoyi_time);
            holder.lineView = HHViewHelper.getViewByID(view, R.id.v_line);
            holder.operation1TextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_jiaoyi_operation1);
            holder.operation2TextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_jiaoyi_operation2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        JiaoyiModel model = getList().get(position);
        Glide.with(getContext()).load(model.getHead_img()).placeholder(R.drawable.default_img).error(R.drawable.default_img).into(holder.imageView);
        holder.orderSnTextView.setText(String.format(getContext().getString(R.string.order_sn), model.getOrder_sn()));
        holder.stateTextView.setText(model.getOrder_state_name());
        holder.titleTextView.setText(model.getMerchant_nick_name());
        // The formatted jioayi_count string goes through Html.fromHtml, so markup in the resource
        // is rendered as styling around the total fee.
        holder.jiaoyiTextView.setText(Html.fromHtml(String.format(getContext().getString(R.string.jioayi_count), model.getTotal_fees())));
        holder.timeTextView.setText(model.getAdd_time());
        // A new listener is created on each bind to capture this position; a listener kept from an
        // earlier bind would report a recycled row's old position.
        OnSingleClickListener listener = new OnSingleClickListener(position);
        holder.operation1TextView.setOnClickListener(listener);
        holder.operation2TextView.setOnClickListener(listener);

        // Each branch tags a button with its action: 1 cancel_order, 2 to_pay, 3 sure_get, 4 del,
        // 5 to_comment, 6 send_good. The order state must be non-null, because a string switch on
        // null throws NullPointerException.
        switch (model.getOrder_state()) {
            case "1":
                holder.operation1TextView.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.VISIBLE);
                holder.operation1TextView.setText(R.string.cancel_order);
                holder.operation1TextView.setTag(1);
                // For example, state "1" with type 0 shows cancel_order (tag 1) and to_pay (tag
                // 2); with any other type only cancel_order is visible.
                if (type == 0) {
                    holder.operation2TextView.setVisibility(View.VISIBLE);
                    holder.operation2TextView.setText(R.string.to_pay);
                    holder.operation2TextView.setTag(2);
                }else{
                    holder.operation2TextView.setVisibility(View.GONE);
                }

                break;
            case "2":
                holder.operation1TextView.setVisibility(View.GONE);
                holder.operation2TextView.setVisibility(View.GONE);
                // In state "2" only type 1 gets a send_good button (tag 6); other types see no
                // buttons and no divider.
                if (type == 1) {
                    holder.operation1TextView.setVisibility(View.VISIBLE);
                    holder.lineView.setVisibility(View.VISIBLE);
                    holder.operation1TextView.setText(R.string.send_good);
                    holder.operation1TextView.setTag(6);
                } else {
                    holder.operation1TextView.setVisibility(View.GONE);
                    holder.lineView.setVisibility(View.GONE);
                }
                break;
            case "3":
                holder.operation2TextView.setVisibility(View.GONE);
                holder.operation1TextView.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.VISIBLE);
                // The VISIBLE calls just above are overridden here: type 0 shows sure_get (tag 3),
                // and any other type hides both the button and the divider.
                if (type == 0) {
                    holder.operation1TextView.setVisibility(View.VISIBLE);
                    holder.lineView.setVisibility(View.VISIBLE);
                    holder.operation1TextView.setText(R.string.sure_get);
                    holder.operation1TextView.setTag(3);
                } else {
                    holder.operation1TextView.setVisibility(View.GONE);
                    holder.lineView.setVisibility(View.GONE);
                }
                break;
            case "4":
                holder.operation1TextView.setVisibility(View.VISIBLE);
                holder.operation2TextView.setVisibility(View.VISIBLE);
                holder.lineView.setVisibility(View.VISIBLE);
                // Both types get del (tag 4) in operation1; only type 0 also gets to_comment (tag
                // 5) in operation2.
                if (type == 0) {
                    holder.operation2TextView.setText(R.string.to_comment);
                    holder.operation2TextView.setTag(5);
                    holder.operation2TextView.setVisibility(View.VISIBLE);
                } else {
                    holder.operation2TextView.setVisibility(View.GONE);
                }
                holder.operation1TextView.setText(R.string.del);
                holder.operation1TextView.setTag(4);
                break;
            // States 5 and 6 share one branch that offers only del (tag 4), whatever the type.
            case "5":
            case "6":
                holder.operation1TextView.setVisibility(View.VISIBLE);
                holder.operation2TextView.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
                holder.operation1TextView.setText(R.string.del);
                holder.operation1TextView.setTag(4);
                break;
        }
        return view;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView orderSnTextView, stateTextView, titleTextView, jiaoyiTextView, timeTextView, operation1TextView, operation2TextView;
        View lineView;
    }

    /**
     * Forwards a click to clickListener with the bound row position and the clicked view; the
     * view's tag tells which action the click stands for.
     */
    private class OnSingleClickListener implements View.OnClickListener {

        /**
         * The no-argument constructor leaves this at 0, so a listener built that way reports row
         * 0.
         */
        private int posi = 0;

        public OnSingleClickListener() {
        }

        public OnSingleClickListener(int pos) {
            this.posi = pos;
        }

        @Override
        public void onClick(View view) {
            clickListener.onAdapterClick(posi, view);
        }
    }
}
