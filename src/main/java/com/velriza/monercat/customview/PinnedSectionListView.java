package com.velriza.monercat.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dranelix.baseframe.Utils;

/**
 * ListView that keeps the section row of its first visible item drawn at the top while it
 * scrolls; the next section row pushes it up. Its adapter must be a PinnedSectionListAdapter.
 */
public class PinnedSectionListView extends ListView {
	private boolean mShadowVisible = true;
	private final GradientDrawable mShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
			new int[] { 0x50000000, 0 });
	private View mPinnedView;
	private int mPinnedType;

	/**
	 * Adapter telling which item view types are section rows.
	 */
	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	public PinnedSectionListView(Context context) {
		super(context);
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Turns the thin shadow under the pinned row on or off.
	 */
	public void setShadowVisible(boolean visible) {
		mShadowVisible = visible;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!(getAdapter() instanceof PinnedSectionListAdapter) || getChildCount() == 0) {
			return;
		}
		PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) getAdapter();
		int first = getFirstVisiblePosition();
		int section = first;
		while (section >= 0 && !adapter.isItemViewTypePinned(adapter.getItemViewType(section))) {
			section--;
		}
		if (section < 0) {
			return;
		}
		// A view of another type can't be handed back to the adapter for reuse.
		int type = adapter.getItemViewType(section);
		mPinnedView = adapter.getView(section, type == mPinnedType ? mPinnedView : null, this);
		mPinnedType = type;
		if (mPinnedView.getLayoutParams() == null) {
			// Views inflated without a parent have none, and a TextView needs them to change its text.
			mPinnedView.setLayoutParams(generateDefaultLayoutParams());
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int height = mPinnedView.getMeasuredHeight();
		mPinnedView.layout(0, 0, width, height);

		// The next section row on screen pushes the pinned one up as it reaches it.
		int offset = 0;
		for (int i = 1; i < getChildCount(); i++) {
			if (adapter.isItemViewTypePinned(adapter.getItemViewType(first + i))) {
				offset = Math.min(0, getChildAt(i).getTop() - getPaddingTop() - height);
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		canvas.clipRect(0, 0, width, height + Utils.dip2px(4, getContext()));
		mPinnedView.draw(canvas);
		if (mShadowVisible) {
			mShadow.setBounds(0, height, width, height + Utils.dip2px(4, getContext()));
			mShadow.draw(canvas);
		}
		canvas.restore();
	}
}
