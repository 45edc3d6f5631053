/*
 * GridView that lets the user reorder items by long-pressing and dragging. A long press copies the
 * item into an enlarged bitmap, shown in a separate window overlay that follows the finger. As the
 * finger crosses other cells, the adapter swaps items. downRawX and downRawY, captured on
 * ACTION_DOWN, place the overlay at the start, and isViewOnDrag gates the move and release
 * handling. The adapter must be a WjhProductManageAdapter or a ShopPhotoAdapter, because every
 * other adapter falls into the ShopPhotoAdapter casts.
 */
package com.albetia.autoparts.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.albetia.autoparts.adapter.ShopPhotoAdapter;
import com.albetia.autoparts.adapter.WjhProductManageAdapter;

/**
 * @Description 自定义可拖动的Grid View
 */

public class DragGridView extends GridView {

	private boolean isViewOnDrag = false;
	private WindowManager windowManager; 
	private WindowManager.LayoutParams dragImageViewParams; 
	private ImageView dragImageView; 

	/**
	 * The last position dragged over, used as the source of the next swap.
	 */
	private int preDraggedOverPositon = -1;
	private int downRawX, downRawY; 
	/**
	 * Scale applied to the overlay, so a 100x80 cell is shown as a 120x96 window.
	 */
	private static final float AMP_FACTOR = 1.2F; 
	
	/**
	 * Tag values on dragImageView that record whether it is attached to the window manager, so it
	 * is never removed twice or added twice.
	 */
	private static final int DRAG_IMG_NOT_SHOW = 0x0000;
	private static final int DRAG_IMG_SHOW = 0x0001;

	private boolean isMoving = false;
	/**
	 * Exclusive upper bound of the positions that can be dragged: posi=5 allows 0 to 4, and the
	 * default 0 blocks every drag.
	 */
	private int posi;
	/**
	 * Records whether a ShopPhotoAdapter swap happened during this drag, which decides the call
	 * made on release.
	 */
	private boolean chage = false;
	
	//长按监听
	private OnItemLongClickListener onLongClickListener = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			preDraggedOverPositon = position;
			// Returning false leaves the long click unconsumed for positions at or beyond the
			// bound.
			if(preDraggedOverPositon >= posi){
				return false;
			}
			// The cache is destroyed and re-enabled so that getDrawingCache renders the cell's
			// current look; createBitmap then copies it for the overlay.
			view.destroyDrawingCache();
			view.setDrawingCacheEnabled(true);
			Bitmap dragBitmap = Bitmap.createBitmap(view.getDrawingCache());
			dragImageViewParams.gravity = Gravity.TOP | Gravity.LEFT;
			dragImageViewParams.width = (int) (dragBitmap.getWidth() * AMP_FACTOR);
			dragImageViewParams.height = (int) (dragBitmap.getHeight() * AMP_FACTOR);
			// Centers the overlay on the press point: downRawX=500 with width 120 gives x=440.
			dragImageViewParams.x = downRawX - dragImageViewParams.width / 2;
			dragImageViewParams.y = downRawY - dragImageViewParams.height / 2;
			dragImageViewParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			dragImageViewParams.format = PixelFormat.TRANSLUCENT;
			dragImageViewParams.windowAnimations = 0;
			// If an earlier overlay is still attached, it is removed before the new one is added.
			int imgShowOrNot = (Integer)dragImageView.getTag();
			if (imgShowOrNot == DRAG_IMG_SHOW) {
				windowManager.removeView(dragImageView);
				dragImageView.setTag(DRAG_IMG_NOT_SHOW);
			}
			dragImageView.setImageBitmap(dragBitmap);
			windowManager.addView(dragImageView, dragImageViewParams);
			dragImageView.setTag(DRAG_IMG_SHOW);
			isViewOnDrag = true;
			// The original cell is hidden so that only the floating copy is visible while
			// dragging.
			if(getAdapter() instanceof WjhProductManageAdapter){
				((WjhProductManageAdapter)getAdapter()).hideView(position);
			}else{
				((ShopPhotoAdapter)getAdapter()).hideView(position);
			}
			return true;
		}
	};

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DragGridView(Context context) {
		super(context);
		initView();
	}
	
	public void setPosi(int posi){
		this.posi = posi;
	}

	public void initView() {
		this.setOnItemLongClickListener(onLongClickListener);
		dragImageView = new ImageView(getContext());
		dragImageView.setTag(DRAG_IMG_NOT_SHOW);
		dragImageViewParams = new WindowManager.LayoutParams(); 
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE); 
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) { 
			downRawX = (int) ev.getRawX();
			downRawY = (int) ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && isViewOnDrag) {
			isMoving = true;
			// The overlay follows raw screen coordinates, while pointToPosition below needs the
			// view-local getX and getY.
			dragImageViewParams.x = (int) (ev.getRawX() - dragImageView.getWidth()/2);
			dragImageViewParams.y = (int) (ev.getRawY() - dragImageView.getHeight()/2);
			windowManager.updateViewLayout(dragImageView, dragImageViewParams) ; 

			int currDraggedPosition = pointToPosition((int) ev.getX(),
					(int) ev.getY());
			// A swap happens only over a real cell that differs from the last one and lies inside
			// the draggable range.
			if (currDraggedPosition != -1
					&& currDraggedPosition != preDraggedOverPositon && currDraggedPosition < posi) {
				if(getAdapter() instanceof WjhProductManageAdapter){
					((WjhProductManageAdapter)getAdapter()).swapView(preDraggedOverPositon, currDraggedPosition);
				}else{
					chage = true;
					((ShopPhotoAdapter)getAdapter()).swapView(preDraggedOverPositon, currDraggedPosition);
				}
				preDraggedOverPositon = currDraggedPosition;
			}
		} else if ((ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL) && isViewOnDrag) {
			// On release, the product adapter always restores its hidden view; the photo adapter
			// restores it after swaps, or otherwise clears the hidden position.
			if(getAdapter() instanceof WjhProductManageAdapter){
				((WjhProductManageAdapter)getAdapter()).showHideView();
			}else if(chage){
				((ShopPhotoAdapter)getAdapter()).showHideView();
				chage = false;
			}else{
				((ShopPhotoAdapter)getAdapter()).hideView(INVALID_POSITION);
			}
			int imgShowOrNot = (Integer)dragImageView.getTag();
			if (imgShowOrNot == DRAG_IMG_SHOW) {
				windowManager.removeView(dragImageView);
				dragImageView.setTag(DRAG_IMG_NOT_SHOW);
			}
			isViewOnDrag = false;
			isMoving = false;
		}
		return super.onTouchEvent(ev);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = super.dispatchTouchEvent(ev);
		if (ret) {
			// Once a drag is moving, parent views are asked not to intercept, so a surrounding
			// scroll container cannot take the gesture.
			if (isMoving) {
				requestDisallowInterceptTouchEvent(true);
			}
		}
		return ret;
	}
}
