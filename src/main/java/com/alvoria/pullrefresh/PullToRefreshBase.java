/*
 * Stacks a collapsible header above a scrollable child and runs two separate state machines:
 * pull-down refresh through the header, and pull-up loading reported to subclasses through
 * onPullUpStateChanged. onInterceptTouchEvent claims a vertical drag for the header only when the
 * child is at its top; otherwise it only notes a drag up at the end. onTouchEvent then resizes the
 * header container, and dispatchTouchEvent turns a noted drag up into startLoading on release. The
 * header's visible size is the layout height of its container, set directly while dragging and
 * through one ValueAnimator afterwards. Refresh and load each stay busy until the matching
 * complete method is called, and a load is refused while a refresh runs.
 */
package com.alvoria.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvoria.my.OnPullRefreshListener;
import com.alvoria.res.AnimRes;
import com.alvoria.res.DrawableRes;
import com.alvoria.res.LayoutRes;
import com.alvoria.util.ResUtil;

/**
 * A refreshable view (T) under a pull-to-refresh header. Dragging down while the view is at its
 * top opens the header; released past the header's height it refreshes (onPullDownToRefresh)
 * until onPullDownRefreshComplete. Dragging up at the end asks for more (onPullUpToRefresh) until
 * onPullUpRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Drag distance is divided by this, so the header follows the finger at a slower pace. */
    private static final float OFFSET_RADIO = 2.5f;
    /**
     * Length in milliseconds of every header open or close animation.
     */
    private static final int SCROLL_DURATION = 250;

    /**
     * Pull-down moves from RESET (closed) through PULL_TO_REFRESH (open up to the header's height)
     * and RELEASE_TO_REFRESH (past it) to REFRESHING. mPullUpState only ever holds RESET or
     * REFRESHING.
     */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    protected T mRefreshableView;
    /**
     * Its layout height, not a scroll offset, decides how much of the header shows; 0 hides the
     * header.
     */
    private FrameLayout mHeaderContainer;
    private View mHeaderContent;
    private ImageView mHeaderArrow;
    private View mHeaderProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * Natural height of the header content, measured once. It is both the drag height past which a
     * release refreshes and the height held open while refreshing.
     */
    private int mHeaderHeight;
    private boolean mPullRefreshEnabled = true;
    private boolean mPullLoadEnabled = false;
    private State mPullDownState = State.RESET;
    private State mPullUpState = State.RESET;
    private OnPullRefreshListener<T> mRefreshListener;
    /**
     * Drags no longer than this many pixels are left to the child, so taps and small jitters do
     * not open the header.
     */
    private final int mTouchSlop;
    /**
     * Y of the last event applied to the header. It is reset at each down and again when a drag is
     * claimed, so the slop already travelled is not added to the header.
     */
    private float mLastMotionY = -1;
    private float mDownY;
    private float mDownX;
    /**
     * True from the move that claims a drag until its up or cancel. While it is true, moves go to
     * onTouchEvent instead of the child.
     */
    private boolean mIsHandledTouchEvent = false;
    /**
     * Marks a drag up at the end that the child scrolls itself; dispatchTouchEvent reads it once
     * on release.
     */
    private boolean mPullingUp = false;
    /**
     * Kept so that a new animation can cancel the running one; two animators setting the height at
     * once would fight.
     */
    private ValueAnimator mHeaderAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeaderContainer = new FrameLayout(context);
        mHeaderContent = LayoutInflater.from(context).inflate(
                ResUtil.getLayoutId(context, LayoutRes.xlistview_pull_to_refresh_header), mHeaderContainer, false);
        // Bottom gravity shows the lower part of the content first as the container grows from 0,
        // so the header appears to slide down from above.
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        mHeaderContainer.addView(mHeaderContent, contentParams);
        mHeaderArrow = (ImageView) mHeaderContent.findViewById(ResUtil.getViewId(context, "xlistview_header_arrow"));
        mHeaderProgress = mHeaderContent.findViewById(ResUtil.getViewId(context, "xlistview_header_progressbar"));
        mHeaderHint = (TextView) mHeaderContent.findViewById(ResUtil.getViewId(context, "xlistview_header_hint_textview"));
        mHeaderTime = (TextView) mHeaderContent.findViewById(ResUtil.getViewId(context, "xlistview_header_time"));
        mHeaderArrow.setImageResource(ResUtil.getDrawableId(context, DrawableRes.xlistview_xsearch_msg_pull_arrow_down));
        // Starts at height 0, so the header stays hidden until pulled.
        addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        mRefreshableView = createRefreshableView(context, attrs);
        // Weight 1 lets the child take whatever height the header leaves.
        addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // Measured with unspecified specs because nothing is laid out yet. This gives the
        // content's full wanted height, independent of the 0-high container.
        mHeaderContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeaderContent.getMeasuredHeight();
        // Puts the arrow, progress and hint into their closed look before any touch.
        setHeaderState(State.RESET);
    }

    /** Creates the view that the header refreshes. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the view shows its first item at the top, so a drag down may open the header. */
    protected abstract boolean isReadyForPullDown();

    /** True when the view shows its last item, so a drag up may load more. */
    protected abstract boolean isReadyForPullUp();

    /** Shows the loading state at the end of the view (or back to normal). */
    protected void onPullUpStateChanged(State state) {
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    public boolean isPullLoadEnabled() {
        return mPullLoadEnabled;
    }

    public void setOnRefreshListener(OnPullRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    public boolean isPullRefreshing() {
        return mPullDownState == State.REFRESHING;
    }

    public boolean isPullLoading() {
        return mPullUpState == State.REFRESHING;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderTime.setText(label);
    }

    /** Opens the header and refreshes after delayMillis, as if the user had pulled. */
    public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it is posted, so two quick calls start
                // at most one refresh.
                if (isPullRefreshing()) {
                    return;
                }
                startRefreshing(smoothScroll);
            }
        }, delayMillis);
    }

    /**
     * Has no effect unless a refresh is running. The state is reset before the collapse starts, so
     * a drag during the animation counts as a fresh pull.
     */
    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            setHeaderState(State.RESET);
            animateHeaderTo(0);
        }
    }

    /**
     * Has no effect unless a load is running; subclasses restore their normal end-of-list look in
     * onPullUpStateChanged.
     */
    public void onPullUpRefreshComplete() {
        if (isPullLoading()) {
            mPullUpState = State.RESET;
            onPullUpStateChanged(State.RESET);
        }
    }

    /** Starts loading more, unless it is already running or pull-up is off. */
    protected void startLoading() {
        // A load is refused while the header refreshes; the request is dropped, not queued.
        if (!mPullLoadEnabled || isPullLoading() || isPullRefreshing()) {
            return;
        }
        mPullUpState = State.REFRESHING;
        onPullUpStateChanged(State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    /**
     * The header switches to its loading look before the listener is called, which happens
     * synchronously on this thread.
     */
    private void startRefreshing(boolean smoothScroll) {
        setHeaderState(State.REFRESHING);
        if (smoothScroll) {
            animateHeaderTo(mHeaderHeight);
        } else {
            setHeaderHeight(mHeaderHeight);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /**
     * Reads the layout height last requested by setHeaderHeight, not the measured height; the two
     * can differ until the next layout pass.
     */
    private int getHeaderHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    /**
     * Clamps at 0, so dragging up past a closed header only keeps it closed. Example: height 20
     * and a move of -100 px gives 20 - 40 = -20, stored as 0.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(lp);
    }

    /**
     * Starts from the current height, so an animation begun mid-drag or mid-animation continues
     * from where the header is.
     */
    private void animateHeaderTo(int height) {
        if (mHeaderAnimator != null) {
            mHeaderAnimator.cancel();
        }
        mHeaderAnimator = ValueAnimator.ofInt(getHeaderHeight(), height);
        mHeaderAnimator.setDuration(SCROLL_DURATION);
        mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        mHeaderAnimator.start();
    }

    /**
     * The arrow turns only when the state crosses into or out of RELEASE_TO_REFRESH. Repeated
     * calls with the same state during a drag reset the texts but start no new rotation.
     */
    private void setHeaderState(State state) {
        State old = mPullDownState;
        mPullDownState = state;
        Context context = getContext();
        if (state != old) {
            // Clearing the old rotation first makes the next one start from the arrow's plain
            // orientation.
            mHeaderArrow.clearAnimation();
        }
        switch (state) {
            case REFRESHING:
                mHeaderArrow.setVisibility(View.INVISIBLE);
                mHeaderProgress.setVisibility(View.VISIBLE);
                int anim = ResUtil.getAnimId(context, AnimRes.xlistview_anim_update_loading_progressbar);
                // A zero id from the lookup skips the spin instead of trying to load it.
                if (anim != 0) {
                    Animation rotate = AnimationUtils.loadAnimation(context, anim);
                    mHeaderProgress.startAnimation(rotate);
                }
                mHeaderHint.setText(ResUtil.getStringId(context, "xlistview_header_hint_loading"));
                break;
            case RELEASE_TO_REFRESH:
                mHeaderProgress.clearAnimation();
                mHeaderProgress.setVisibility(View.INVISIBLE);
                mHeaderArrow.setVisibility(View.VISIBLE);
                if (old != State.RELEASE_TO_REFRESH) {
                    mHeaderArrow.startAnimation(arrowAnimation(0f, -180f));
                }
                mHeaderHint.setText(ResUtil.getStringId(context, "xlistview_header_hint_ready"));
                break;
            default:
                mHeaderProgress.clearAnimation();
                mHeaderProgress.setVisibility(View.INVISIBLE);
                mHeaderArrow.setVisibility(View.VISIBLE);
                if (old == State.RELEASE_TO_REFRESH) {
                    mHeaderArrow.startAnimation(arrowAnimation(-180f, 0f));
                }
                mHeaderHint.setText(ResUtil.getStringId(context, "xlistview_header_hint_normal"));
                break;
        }
    }

    private Animation arrowAnimation(float from, float to) {
        RotateAnimation animation = new RotateAnimation(from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(180);
        // Holds the arrow at its end angle after the 180 ms turn; without it the arrow would snap
        // back.
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With both directions off, every touch goes straight to the child.
        if (!mPullRefreshEnabled && !mPullLoadEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mDownY = ev.getY();
                mDownX = ev.getX();
                mIsHandledTouchEvent = false;
                mPullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getY() - mDownY;
                float absDiff = Math.abs(deltaY);
                // Only a mostly vertical move beyond the slop counts, and not while refreshing. So
                // horizontal swipes stay with the child, and a refreshing header cannot be
                // dragged.
                if (absDiff > mTouchSlop && absDiff > Math.abs(ev.getX() - mDownX) && !isPullRefreshing()) {
                    mLastMotionY = ev.getY();
                    if (mPullRefreshEnabled && isReadyForPullDown()
                            && (deltaY > 0 || getHeaderHeight() > 0)) {
                        mIsHandledTouchEvent = true;
                    } else if (mPullLoadEnabled && deltaY < 0 && isReadyForPullUp()) {
                        // Not claimed: the child keeps scrolling, and only the release decides
                        // whether to load.
                        mPullingUp = true;
                    }
                }
                break;
            default:
                break;
        }
        return mIsHandledTouchEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // The child or onTouchEvent handles the event first; the load check runs afterwards.
        boolean handled = super.dispatchTouchEvent(ev);
        // A drag up at the end of the view, handled by the view itself, asks for more on release.
        if ((action == MotionEvent.ACTION_UP) && mPullingUp && !mIsHandledTouchEvent) {
            mPullingUp = false;
            // Checked again because the drag may have scrolled the child away from its end since
            // it was noted.
            if (isReadyForPullUp()) {
                startLoading();
            }
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = ev.getY();
                mIsHandledTouchEvent = false;
                // Returning false on down lets the event pass on; drags arrive here only after
                // onInterceptTouchEvent claims them.
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!mIsHandledTouchEvent) {
                    return false;
                }
                float deltaY = ev.getY() - mLastMotionY;
                mLastMotionY = ev.getY();
                // Example: a 50 px move grows the header by 50 / 2.5 = 20 px.
                setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                // The state stays REFRESHING if a refresh started during the drag. Otherwise
                // mHeaderHeight is the threshold: with it at 120, height 121 reads release and
                // height 120 reads pull.
                if (!isPullRefreshing()) {
                    setHeaderState(getHeaderHeight() > mHeaderHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsHandledTouchEvent) {
                    return false;
                }
                mIsHandledTouchEvent = false;
                // A release past the threshold starts a refresh, a header dragged during a refresh
                // returns to its refreshing height, and anything else closes the header.
                if (mPullDownState == State.RELEASE_TO_REFRESH) {
                    startRefreshing(true);
                } else if (isPullRefreshing()) {
                    animateHeaderTo(mHeaderHeight);
                } else {
                    setHeaderState(State.RESET);
                    animateHeaderTo(0);
                }
                return true;
            default:
                return false;
        }
    }
}
