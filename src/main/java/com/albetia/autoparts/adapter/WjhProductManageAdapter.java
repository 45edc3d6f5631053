/*
 * Shows products in a draggable three-column grid: a square image, a play icon for items that have
 * a video, and a description. Dragging is driven from outside. hideView hides the cell being
 * dragged, and swapView moves the item in the backing list while keeping the hidden cell at its
 * new spot. showHideView reveals the cell again and notifies the ProductOrderImp listener.
 * hidePosition is the state shared by these methods and getView.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.albetia.autoparts.base.AutoPartsApplication;
import com.albetia.autoparts.imp.ProductOrderImp;
import com.albetia.autoparts.model.WjhProductManageListModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.adapter.HHBaseAdapter;
import com.huilian365.autoparts.R;

import java.util.List;

public class WjhProductManageAdapter extends HHBaseAdapter<WjhProductManageListModel> {

    /**
     * -1 means no cell is hidden, since no list position is negative.
     */
    private int hidePosition = -1;
    /**
     * Optional. When it is null, showHideView only redraws.
     */
    private ProductOrderImp orderListener;

    public WjhProductManageAdapter(Context context, List<WjhProductManageListModel> list) {
        super(context, list);
    }

    public void setOrderListener(ProductOrderImp orderListener) {
        this.orderListener = orderListener;
    }

    /**
     * 隐藏view
     */
    public void hideView(int pos) {
        // Hides the cell at pos so it does not show while its item is being dragged.
        hidePosition = pos;
        notifyDataSetChanged();
    }

    public void showHideView() {
        // Clearing the marker makes every cell visible again on the next redraw.
        hidePosition = -1;
        notifyDataSetChanged();
        // The listener is notified after the redraw, at the end of a drag, so it sees the list in
        // its final order.
        if (orderListener != null) {
            orderListener.productOrder();
        }
    }

    /**
     * 动态更新View位置
     *
     * @param draggedPos 被拖动Item的position
     * @param destPos    空闲Item的position
     */
    public void swapView(int draggedPos, int destPos) {
        // 从前向后拖动，其他Item的position前移
        if (draggedPos < destPos) {
            // The item is inserted after destPos first and the original is removed second. Because
            // the removed index is below the insertion point, the moved item shifts back to
            // destPos. Example: [A,B,C,D] dragging 0 to 2: add at 3 gives [A,B,C,A,D], then remove
            // 0 gives [B,C,A,D], so A ends at 2.
            getList().add(destPos + 1, (WjhProductManageListModel) getItem(draggedPos));
            getList().remove(draggedPos);
        }
        // 从后向前拖动，其他Item的position后移
        else if (draggedPos > destPos) {
            // Inserting first shifts the original one place right, hence the removal at draggedPos
            // + 1. Example: [A,B,C,D] dragging 3 to 1: add at 1 gives [A,D,B,C,D], then remove 4
            // gives [A,D,B,C].
            getList().add(destPos, (WjhProductManageListModel) getItem(draggedPos));
            getList().remove(draggedPos + 1);
        }
        // The hidden marker follows the moved item, so the dragged cell stays invisible at its new
        // position. Equal positions leave the list unchanged but still trigger a redraw.
        hidePosition = destPos;
        notifyDataSetChanged();

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.wjh_fragment_product_manage_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_fpmi);
            viewHolder.layout = (FrameLayout) HHViewHelper.getViewByID(convertView, R.id.fl_fpmi);
            viewHolder.playImageView = (ImageView) HHViewHelper.getViewByID(convertView, R.id.img_fpmi_play);
            viewHolder.descTextView = (TextView) HHViewHelper.getViewByID(convertView, R.id.tv_fmpi_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        WjhProductManageListModel model = getList().get(position);
        // Three cells fit across after 40dp is reserved. On a 1080px screen at density 3: (1080 -
        // 120) / 3 = 320px, used as both width and height.
        int width = (HHScreenUtils.getScreenWidth(getContext()) - HHDensityUtils.dip2px(getContext(), 40)) / 3;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, width);
        viewHolder.imageView.setLayoutParams(lp);

        // The image is sized to the cell with override, and default_img covers both loading and
        // failure.
        Glide.with(AutoPartsApplication.application).load(model.getBig_img())
                .centerCrop()
                .error(R.drawable.default_img)
                .placeholder(R.drawable.default_img)
                .crossFade()
                .override(width, width)
                .into(viewHolder.imageView);

        // 拖动中的Item隐藏
        if (position != hidePosition) {
            // Both branches set visibility, so a recycled cell that was hidden becomes visible
            // again when it shows another position.
            viewHolder.layout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.layout.setVisibility(View.GONE);
        }

        // 播放按钮判断
        if (TextUtils.isEmpty(model.getVideo_url())) {
            // An empty or null video_url hides the play icon; any other value shows it.
            viewHolder.playImageView.setVisibility(View.GONE);
        } else {
            viewHolder.playImageView.setVisibility(View.VISIBLE);
        }
        viewHolder.descTextView.setText(model.getVideo_desc());
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        FrameLayout layout;
        ImageView playImageView;
        TextView descTextView;
    }
}
