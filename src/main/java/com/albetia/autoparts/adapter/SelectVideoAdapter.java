/*
 * Binds device videos into a RecyclerView grid of square thumbnails, three per row. Position 0 may
 * be the camera tile; every other item shows its thumbnail bitmap, a play icon and, when more than
 * one video may be chosen, a checkbox reflecting the model's selection flag. Taps go to the
 * OnItemClickListener set through setOnItemClickListener with the holder and position; the adapter
 * never changes selection itself, so the caller updates the models and refreshes the adapter.
 */
package com.albetia.autoparts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albetia.autoparts.model.HHSystemVideoModel;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.HHImageUtils;
import com.albetia.hhbaseutils.HHScreenUtils;
import com.albetia.hhbaseutils.HHViewHelper;
import com.albetia.hhbaseutils.imp.OnItemClickListener;
import com.albetia.hhbaseutils.model.HHSelectPhotoHolder;
import com.huilian365.autoparts.R;

import java.util.List;

/**
 * Grid of device videos for selection. The first entry may be a camera tile, marked by the path
 * "albetia_camera".
 */
public class SelectVideoAdapter extends RecyclerView.Adapter<HHSelectPhotoHolder> {
    private int mCount = 0;
    private List<HHSystemVideoModel> mList;
    private HHImageUtils mImageUtils;
    private OnItemClickListener mListener;
    private Context mContext;
    private int mWidth;
    /**
     * A value of 1 or less hides every checkbox, giving single selection; the constructor always
     * replaces this default.
     */
    private int mMaxSelectCount = 1;
    private RelativeLayout.LayoutParams mLayoutParams;

    private ImageView imageView;

    public SelectVideoAdapter(Context context, List<HHSystemVideoModel> list, int maxCount) {
        mContext = context;
        mList = list;
        mImageUtils = HHImageUtils.getInstance(null);
        mWidth = HHScreenUtils.getScreenWidth(context);
        // Each square cell takes a third of the screen width less 4 dp; e.g. 1080 px at density 3
        // gives (1080 - 12) / 3 = 356 px.
        mWidth = (mWidth - HHDensityUtils.dip2px(context, 4)) / 3;
        mLayoutParams = new RelativeLayout.LayoutParams(mWidth, mWidth);
        mMaxSelectCount = maxCount;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the adapter's own list, so changes made through it affect what the grid shows after
     * a refresh.
     */
    public List<HHSystemVideoModel> getDataList() {
        return mList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(final HHSelectPhotoHolder viewHolder, final int position) {
        HHSystemVideoModel model = mList.get(position);
        // The camera tile is recognised only at position 0; the same path elsewhere is bound like
        // a video.
        if (position == 0 && model.getPath().equals("albetia_camera")) {
            viewHolder.photoImageView.setImageResource(R.drawable.hh_select_photo_camera);
            viewHolder.boxImageView.setVisibility(View.GONE);
            ((ImageView) HHViewHelper.getViewByID(viewHolder.view, com.albetia.hhbaseutils.R.id.iv_video_select)).setImageDrawable(null);
        } else {
            if (mMaxSelectCount > 1) {
                viewHolder.boxImageView.setVisibility(View.VISIBLE);
                if (model.isSelect()) {
                    viewHolder.boxImageView.setImageResource(R.drawable.hh_select_photo_se);
                } else {
                    viewHolder.boxImageView.setImageResource(R.drawable.hh_select_photo);
                }
            } else {
                viewHolder.boxImageView.setVisibility(View.GONE);
            }
            ((ImageView) HHViewHelper.getViewByID(viewHolder.view, com.albetia.hhbaseutils.R.id.iv_video_select)).setImageResource(com.huilian365.autoparts.R.drawable.play);
            // A null thumbnail clears the photo view.
            if (model.getImage() != null) {
                viewHolder.photoImageView.setImageBitmap(model.getImage());
            } else {
                viewHolder.photoImageView.setImageDrawable(null);
            }
        }
        // The click listener is replaced on every bind so it reports the position this holder
        // currently shows.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored.
                if (mListener != null) {
                    mListener.onItemClicked(viewHolder, position);
                }
            }
        });
    }

    @Override
    public HHSelectPhotoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = View.inflate(mContext, R.layout.hh_item_select_photo, null);
        imageView = (ImageView) HHViewHelper.getViewByID(view, com.albetia.hhbaseutils.R.id.iv_video_select);
        HHSelectPhotoHolder viewHolder = new HHSelectPhotoHolder(view);
        // Every holder shares the single LayoutParams instance built in the constructor, sized
        // mWidth by mWidth.
        viewHolder.photoImageView.setLayoutParams(mLayoutParams);
        return viewHolder;
    }

}
