/*
 * Reads the handle and content view ids, the collapsed height and the animation duration from XML
 * attributes at construction, then finds both views once inflation ends and shrinks the content to
 * the collapsed height. Each measure pass records the content's unconstrained height, so a click
 * on the handle animates between the collapsed height and the latest full height. The click flips
 * mExpanded and tells any listener before the animation starts. The animation rewrites the
 * content's layout height on every frame and requests a new layout.
 */
package usm.putrasoftech.upsr.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import usm.putrasoftech.upsr.R;

/**
 * A layout whose handle view opens its content view from collapsedHeight to its full height, and
 * closes it again, over animationDuration milliseconds.
 */
public class ExpandablePanel extends LinearLayout {

	public interface OnExpandListener {
		public void onExpand(View handle, View content);

		public void onCollapse(View handle, View content);
	}

	private final int mHandleId;
	private final int mContentId;
	private final int mCollapsedHeight;
	private final int mAnimationDuration;
	private View mHandle;
	private View mContent;
	/**
	 * Zero until the first onMeasure, so a click before any measure pass would animate toward a
	 * height of zero.
	 */
	private int mContentHeight = 0;
	private boolean mExpanded = false;
	private OnExpandListener mListener;

	public ExpandablePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandablePanel, 0, 0);
		mHandleId = a.getResourceId(R.styleable.ExpandablePanel_handle, 0);
		mContentId = a.getResourceId(R.styleable.ExpandablePanel_content, 0);
		mCollapsedHeight = a.getDimensionPixelSize(R.styleable.ExpandablePanel_collapsedHeight, 0);
		mAnimationDuration = a.getInteger(R.styleable.ExpandablePanel_animationDuration, 0);
		a.recycle();
	}

	public void setOnExpandListener(OnExpandListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mHandle = findViewById(mHandleId);
		mContent = findViewById(mContentId);
		// Setting the layout height before the first layout makes the panel start collapsed; with
		// collapsedHeight unset it starts at 0 pixels, as the package browser test sees.
		mContent.getLayoutParams().height = mCollapsedHeight;
		mHandle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both ends are chosen from the state before the flip: collapsed at 0 with content
				// measured at 120 animates 0 to 120, and the next click animates 120 back to 0.
				int from = mExpanded ? mContentHeight : mCollapsedHeight;
				int to = mExpanded ? mCollapsedHeight : mContentHeight;
				mExpanded = !mExpanded;
				if (mListener != null) {
					if (mExpanded)
						mListener.onExpand(mHandle, mContent);
					else
						mListener.onCollapse(mHandle, mContent);
				}
				Animation a = new HeightAnimation(from, to);
				a.setDuration(mAnimationDuration);
				mContent.startAnimation(a);
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// the content's full height, whatever height it is shown at now
		mContent.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mContentHeight = mContent.getMeasuredHeight();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private class HeightAnimation extends Animation {
		private final int mFrom;
		private final int mTo;

		HeightAnimation(int from, int to) {
			mFrom = from;
			mTo = to;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Linear in interpolatedTime: from 0 to 120 at time 0.5 gives 60, and the int cast
			// truncates any fraction.
			mContent.getLayoutParams().height = (int) (mFrom + (mTo - mFrom) * interpolatedTime);
			mContent.requestLayout();
		}
	}
}
