/*
 * Arranges visible children left to right and starts a new row whenever the next child would
 * overflow the available width. onMeasure first measures the children to see whether their summed
 * width fits, picks the group's width from that result and the width mode, then measures each
 * child again and adds up row heights to get the total height. onLayout repeats the same
 * row-breaking walk over the measured widths to place each child, so both methods depend on the
 * same four spacing fields. Each child takes a slot of its width plus left and right spacing, and
 * its height plus top and bottom spacing.
 */
package com.zenvovia.www.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenvovia.www.R;

public class WrapViewGroup extends ViewGroup {
	/**
	 * 设置统一的间隔
	 */
	private int spacing;
	/**
	 * 间隔
	 */
	private int spacingTop;
	/**
	 * Each child's horizontal slot is spacingLeft + measured width + spacingRight.
	 */
	private int spacingLeft;
	private int spacingRight;
	private int spacingBottom;

	public WrapViewGroup(Context context) {
		this(context, null);
	}

	public WrapViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WrapViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WrapViewGroup);

		// Reads five dimensions by position in the WrapViewGroup styleable, each defaulting to 0
		// pixels when absent.
		spacing = a.getDimensionPixelSize(0, 0);
		spacingTop = a.getDimensionPixelSize(3, 0);
		spacingLeft = a.getDimensionPixelSize(2, 0);
		spacingRight = a.getDimensionPixelSize(4, 0);
		spacingBottom = a.getDimensionPixelSize(1, 0);

		// Returns the TypedArray for reuse, so it must not be read after this.
		a.recycle();
	}

	/**
	 * Whenever the uniform spacing is nonzero, onMeasure replaces these four values with it on
	 * every measure.
	 */
	public void setSpacing(int left, int top, int right, int bottom) {
		this.spacingTop = top;
		this.spacingLeft = left;
		this.spacingRight = right;
		this.spacingBottom = bottom;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int y_offset = 0;
		int x_offset = 0;
		int x_pregress = 0;
		int row_height = 0;
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();

		boolean firstChildInRow = true;

		int prewidth = 0;

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}

			// Running row width including side gaps, compared with the width between the
			// horizontal paddings.
			x_pregress += child.getMeasuredWidth() + spacingRight + spacingLeft;
			int childHeight = child.getMeasuredHeight();

			// Do newLine
			if (x_pregress > r - l - paddingLeft - paddingRight) {
				// Prepare next line
				x_pregress = child.getMeasuredWidth() + spacingRight + spacingLeft;
				x_offset = paddingLeft;
				// Moves down by the finished row's tallest child plus its top and bottom gaps.
				y_offset += spacingTop + row_height + spacingBottom;
				firstChildInRow = true;
				row_height = 0;
			}
			if (row_height < childHeight) {
				row_height = childHeight;
			}

			if (firstChildInRow) {
				firstChildInRow = false;
				// With both side gaps at 5, widths 40 then 60 are placed at x=5 and x=5+50=55.
				x_offset = spacingLeft;
			} else {
				x_offset += prewidth;
			}

			prewidth = child.getMeasuredWidth() + spacingRight + spacingLeft;

			// The top edge adds spacingTop to the row offset, so the first row starts at
			// spacingTop.
			child.layout(x_offset, spacingTop + y_offset, x_offset + child.getMeasuredWidth(), spacingTop + y_offset + childHeight);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int childCount = getChildCount();
		if(spacing != 0) {
			spacingRight = spacingBottom = spacingLeft = spacingTop = spacing;
		}
		// This holds the summed width of the children if they fit,
		// otherwise the available width, or the size of this view
		// for fixed sizes.
		int calculated_width = 0;

		int lengthY = 0;
		int lengthX = 0;

		// Measurement spec
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		int len = 0;

		boolean shouldNoImgSize = true;

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// The first pass measures children with a positive fixed size exactly and all others
			// unspecified, only to learn their natural widths.
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			int widthSpec;
			if (lp.width > 0) {
				widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
			} else {
				widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}

			int heightSpec;
			if (lp.height > 0) {
				heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			} else {
				heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
			child.measure(widthSpec, heightSpec);

			int imgWidth = child.getMeasuredWidth();
			len = len + spacingLeft + imgWidth + spacingRight;
			// Stops once the summed slots reach the spec width, meaning the children cannot share
			// a single row.
			if (len >= widthSize) {
				shouldNoImgSize = false;
				break;
			}
		}

		// In AT_MOST 300 mode, slots of 100 and 120 fit, so the width becomes 220.
		if (widthMode == MeasureSpec.EXACTLY) {
			calculated_width = widthSize;
		} else{
			if (shouldNoImgSize) {
				calculated_width = len;
			} else {
				calculated_width = widthSize;
			}
			if (widthMode == MeasureSpec.AT_MOST) {
				calculated_width = Math.min(calculated_width, widthSize);
			}
		}

		int row_max_height = 0;
		int oldRow_max_height = -1;
		// Measure Child
		for (int i=0; i<childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// The second pass uses the parent specs minus the gaps, so MATCH_PARENT children get
			// the parent size less the spacing.
			int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
					spacingTop + spacingBottom, lp.height);
			int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
					spacingLeft + spacingRight, lp.width);
			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			lengthX += spacingLeft + childWidth + spacingRight;

			// It's time to wrap a line
			if (lengthX > calculated_width) {
				// A wrapped row starts with this child's slot, and -1 marks that nothing has been
				// added to lengthY for that row yet.
				lengthX = spacingLeft + childWidth + spacingRight;
				oldRow_max_height = -1;
				row_max_height = childHeight;
			}
			if (childHeight > row_max_height) {
				row_max_height = childHeight;
			}
			// lengthY grows by the row's new height and then drops the row's earlier total; with
			// no spacing, heights of 30 and then 50 add 30 and then net 20.
			if (oldRow_max_height < row_max_height) {
				lengthY += spacingTop + row_max_height + spacingBottom;
				if (oldRow_max_height != -1) {
					lengthY -= spacingTop + oldRow_max_height + spacingBottom;
				}
				oldRow_max_height = row_max_height;
			}
		}

		// An EXACTLY height ignores the content height, and AT_MOST caps it.
		if (heightMode == MeasureSpec.EXACTLY) {
			lengthY = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			lengthY = Math.min(lengthY, heightSize);
		}

		// Report our final dimensions.
		setMeasuredDimension(calculated_width, lengthY);
	}
}
