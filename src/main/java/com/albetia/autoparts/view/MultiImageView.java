/*
 * Lays out a list of images inside a vertical LinearLayout, and opens ImageBrowerActivity when one
 * is tapped. setList stores the list and the width, derives the cell size and shared layout
 * params, then rebuilds all child views. A single image is drawn alone at a size scaled from its
 * URL. Four images make a 2×2 grid when showFour is set. Any other count fills rows of three.
 * setIsFour and setFirstIsBig only store flags, so they must be called before setList to affect
 * the layout.
 */
package com.albetia.autoparts.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.albetia.autoparts.ui.ImageBrowerActivity;
import com.albetia.autoparts.utils.TurnsUtils;
import com.albetia.hhbaseutils.HHDensityUtils;
import com.albetia.hhbaseutils.imp.HHSmallBigImageImp;
import com.huilian365.autoparts.R;

import java.util.ArrayList;

/**
 * 展示一组图片的自定义view
 */
public class MultiImageView extends LinearLayout {
    private final int MAX_PER_ROW_COUNT = 3;// 每行显示最大数

    // 单张图片时的布局参数
    private LinearLayout.LayoutParams onePicPara;
    private LinearLayout.LayoutParams morePara;
    private LinearLayout.LayoutParams rowPara;
    // 九宫格宽和高
    private int pxMoreWandH = 0;// 多张图的宽高
    /**
     * A field initializer runs after the LinearLayout super constructor, so getContext() is
     * already set here.
     */
    private int pxImagePadding = HHDensityUtils.dip2px(getContext(),3);// 图片间的间距
    private ArrayList<HHSmallBigImageImp> imagesList;
    private int imgMaxWidth = 0;
    /**
     * Height cap in pixels for the single-image case, set to 200dp by both constructors.
     */
    private int maxHeight;
    public MultiImageView(Context context) {
        super(context);
        maxHeight = HHDensityUtils.dip2px(getContext(),200);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxHeight = HHDensityUtils.dip2px(getContext(),200);
    }

    /**
     * Widths are in pixels. For example, maxWidth 600 with a 9px padding gives a single-image
     * width cap of 900 and a cell size of (600 - 18) / 3 = 194.
     */
    public void setList(ArrayList<? extends HHSmallBigImageImp> list, int maxWidth) {
        imgMaxWidth = maxWidth * 3 / 2;
        imagesList = (ArrayList<HHSmallBigImageImp>) list;
        pxMoreWandH = (maxWidth - pxImagePadding * 2) / MAX_PER_ROW_COUNT;
        initVariable();
        initView();
    }

    /**
     * Each grid cell shares one morePara, with a right margin of pxImagePadding. Each row shares
     * one rowPara, with a bottom margin of the same padding.
     */
    private void initVariable() {
        morePara = new LinearLayout.LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara.setMargins(0, 0, pxImagePadding, 0);

        rowPara = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowPara
                .setMargins(
                        0,
                        0,
                        0,
                        pxImagePadding);

    }

    // 多图时，是否展示为4宫格
    private boolean showFour = true;

    public void setIsFour(boolean isFour) {
        showFour = isFour;
    }

    private boolean firstBig = true;

    public void setFirstIsBig(boolean isBig) {
        firstBig = isBig;
    }

    /**
     * Clears all children first, so each call replaces the previous layout. An empty or null list
     * leaves the view empty.
     */
    private void initView() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.removeAllViews();
        if (imagesList == null || imagesList.size() == 0) {
            return;
        }

        // With firstBig off, a single image falls through to the last branch and shows as one grid
        // cell.
        if (imagesList.size() == 1 && firstBig) {
            final HHSmallBigImageImp imageInfo = imagesList.get(0);
            ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                try {
                    // 通过 _ 分割获取图片尺寸信息，以x分割单独区分出高和宽
                    // x0L2m2RLcojT_1920x1440.jpg
                    String pictureUrl = imageInfo.getBigImage();
                    // 没有大图地址时不加载图片
                    if (!TextUtils.isEmpty(pictureUrl))
                    {
                    // The size comes from the text between the last "_" and the last ".". For
                    // example, "…_1920x1440.jpg" gives "1920x1440". A URL without these
                    // characters, or without a positive WxH size, throws and lands in the outer
                    // catch.
                    int lastIndexUnderline = pictureUrl.lastIndexOf("_");
                    int lastIndexDot = pictureUrl
                            .lastIndexOf(".");
                    String size_inifo = pictureUrl.substring(
                            lastIndexUnderline + 1, lastIndexDot);
                    String[] sizeList = size_inifo.split("x");
                    int current_width = TurnsUtils.getInt(sizeList[0], 0);
                    int current_heigth = TurnsUtils.getInt(sizeList[1], 0);
                    if (current_width <= 0 || current_heigth <= 0) {
                        throw new IllegalArgumentException(pictureUrl);
                    }
                    int showWidth, showHeight;
                    // Scales down while keeping the aspect ratio, so that the width is at most
                    // imgMaxWidth and the height at most maxHeight. For example, with caps 900 and
                    // 600, a 1920x1440 image first becomes 900x675. That is too tall, so it
                    // becomes 800x600. An image already within both caps keeps its own size.
                    if (current_width > imgMaxWidth || current_heigth > maxHeight) {
                        if (current_width > imgMaxWidth)
                        {
                            showWidth = imgMaxWidth;
                            showHeight = imgMaxWidth *  current_heigth / current_width;
                            if (showHeight > maxHeight)
                            {
                                showHeight = maxHeight;
                                showWidth = maxHeight *  current_width / current_heigth;
                            }
                        }
                        else
                        {
                            // Here only the height is too large, so the image is scaled to
                            // maxHeight first, and then to the width cap if it is still too wide.
                            showWidth = maxHeight *  current_width / current_heigth;
                            showHeight = maxHeight;
                            if (showWidth > imgMaxWidth)
                            {
                                showWidth = imgMaxWidth;
                                showHeight = imgMaxWidth *  current_heigth / current_width;
                            }
                        }
                    } else {
                        showWidth =  current_width;
                        showHeight = current_heigth;
                    }
                    onePicPara = new LinearLayout.LayoutParams(
                            showWidth,showHeight);
                    imageView.setLayoutParams(onePicPara);
                    try {
                        // Glide is only started from the main thread. On another thread, the view
                        // is added without a load.
                        if(Util.isOnMainThread()){
                            Glide.with(getContext())
                                    .load(imageInfo.getDefaultImage())
                                    .placeholder(R.drawable.default_img)
                                    .error(R.drawable.default_img)
                                    .override(showWidth,showHeight)
                                    .into(imageView);
                        }
                    } catch (Exception e) {
                    }
                    }
                } catch (Exception e) {
                    // When the URL size cannot be parsed, the default image is loaded at the grid
                    // cell size instead.
                    if(Util.isOnMainThread()){
                        Glide.with(getContext())
                                .load(imageInfo.getDefaultImage())
                                .placeholder(R.drawable.default_img)
                                .error(R.drawable.default_img)
                                .override(pxMoreWandH,pxMoreWandH)
                                .into(imageView);
                    }
                }

            final int position = 0;
            // A single image always opens the browser at index 0.
            imageView.setOnClickListener(new OnSingleClickListener(position));
            this.addView(imageView);
        } else if (imagesList.size() == 4 && showFour) {
            // Only even values of i build a row, and each row takes two items. Index i / 2 * 2 + j
            // gives items 0,1 and then 2,3.
            for (int i = 0; i < 4; i++) {
                if (i % 2 == 0) {
                    LinearLayout rowLayout = new LinearLayout(getContext());
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rowLayout.setLayoutParams(rowPara);
                    this.addView(rowLayout);

                    for (int j = 0; j < 2; j++) {

                        final HHSmallBigImageImp model = imagesList.get(i / 2
                                * 2 + j);

                        ImageView imageView = new ImageView(getContext());
                        imageView.setLayoutParams(morePara);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        try {
                            if(Util.isOnMainThread()){
                                Glide.with(getContext())
                                        .load(model.getDefaultImage())
                                        .placeholder(R.drawable.default_img)
                                        .error(R.drawable.default_img)
                                        .override(pxMoreWandH,pxMoreWandH)
                                        .into(imageView);
                            }
                        } catch (Exception e) {
                        }
                        final int position = i / 2 * 2 + j;
                        imageView
                                .setOnClickListener(new OnSingleClickListener(
                                        position));
                        rowLayout.addView(imageView);
                    }
                }
            }
        } else {
            // 行数
            int allCount = imagesList.size();
            // This is the ceiling of allCount / 3. For example, 7 images give 2 + 1 = 3 rows.
            int rowCount = allCount / 3 + (allCount % 3 > 0 ? 1 : 0);
            for (int i = 0; i < rowCount; i++) {
                // 每行
                LinearLayout rowLayout = new LinearLayout(getContext());
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                rowLayout.setLayoutParams(rowPara);

                // Full rows have three cells. Only the last row can be shorter: for 7 images, 7 %
                // 3 = 1 cell.
                int columnCount = 3;
                if (allCount % 3 == 0) {
                    columnCount = 3;
                } else {
                    if (i == rowCount - 1) {
                        columnCount = allCount % 3;
                    }
                }
                this.addView(rowLayout);
                int rowOffset = i * 3;
                for (int j = 0; j < columnCount; j++) {
                    // rowOffset turns the row and column into a list index, so row 2, column 0 is
                    // item 6.
                    final int position = j + rowOffset;
                    final HHSmallBigImageImp model = imagesList.get(position);

                    ImageView imageView = new ImageView(getContext());
                    imageView.setLayoutParams(morePara);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    try {
                        if(Util.isOnMainThread()){
                            Glide.with(getContext())
                                    .load(model.getDefaultImage())
                                    .placeholder(R.drawable.default_img)
                                    .error(R.drawable.default_img)
                                    .override(pxMoreWandH,pxMoreWandH)
                                    .into(imageView);
                        }
                    } catch (Exception e) {
                    }

                    imageView.setOnClickListener(new OnSingleClickListener(position));
                    rowLayout.addView(imageView);
                }
            }
        }
    }

    /**
     * Carries the tapped item's index into the browser intent. The no-argument constructor leaves
     * it at 0.
     */
    private class OnSingleClickListener implements OnClickListener {
        private int posi = 0;

        public OnSingleClickListener() {
        }

        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(getContext(), ImageBrowerActivity.class);
            // When the first entry has no default image, it is removed from a copy of the held list.
            // The extras then carry the shortened list and its size.
            ArrayList<HHSmallBigImageImp> browseList = new ArrayList<>(imagesList);
            int browsePosition = posi;
            String defaultImage = browseList.get(0).getDefaultImage();
            if (TextUtils.isEmpty(defaultImage)) {
                // 移除第一个图片 也就是默认的空白图片
                browseList.remove(0);
                // Indices shift down by one after the removal, so a tap on item 2 opens index 1. A
                // tap on item 0 stays clamped at 0.
                browsePosition = Math.max(0, posi - 1);
            }
            intent.putExtra("flag_default_image_id", R.drawable.default_img);
            intent.putExtra("flag_image_list", browseList);
            intent.putExtra("flag_image_position", browsePosition);
            intent.putExtra("flag_image_length", browseList.size());
            getContext().startActivity(intent);
        }

    }

}
