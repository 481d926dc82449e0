/*
 * LinearLayout that puts a zero-height header above its content and grows the header to show
 * pull-to-refresh. onInterceptTouchEvent takes over a gesture once a downward move passes the
 * touch slop while the content is at its top. onTouchEvent then resizes the header with the
 * finger, and on release either starts a refresh or animates the header closed. The refreshing
 * flag blocks further pulls until onRefreshComplete() records the time and collapses the header.
 * showPullState sets the arrow, the text and the last-refresh time for each pull offset.
 */
package cz.privemex;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新布局：顶部为刷新头部（header_flip_layout），其下为可刷新的容器View。
 * 刷新模式允许头部刷新且设置了刷新监听时，容器滑到顶部后继续下拉，头部随手指拉出（阻力为拉动距离的一半，
 * 最多拉出两倍头部高度）；拉过头部高度后松手进入刷新状态并回调监听，{@link #onRefreshComplete()}结束刷新并收起头部。
 * 属性不能在布局中设置，默认值如下；刷新模式由代码设置。
 */
public class PullToRefreshLayout extends LinearLayout {

    /**
     * 拉动的阻力
     */
    private static final float RESISTANCE = 2f;
    /**
     * 头部收起/展开的滑动时长
     */
    private static final int DURATION = 300;

    public interface OnPullToRefreshListener {
        void onRefresh();
    }

    private RefreshMode refreshMode = RefreshMode.getDefault();
    private OnPullToRefreshListener refreshListener;

    private final View header;
    private final ImageView indicator;
    private final View progress;
    private final TextView refreshText;
    private final TextView refreshTime;
    /**
     * The header's fixed height from its layout, in pixels. It is both the release threshold and
     * the height held during a refresh.
     */
    private final int headerHeight;
    private final int touchSlop;

    /**
     * Y position where the gesture started. It is reset where dragging begins, so the header grows
     * from 0 instead of jumping by the slop distance.
     */
    private float downY;
    private boolean dragging;
    private boolean refreshing;
    /**
     * 0 until the first completed refresh. While it is 0, showPullState shows the first-time text
     * instead of a time.
     */
    private long lastRefreshTime;
    /**
     * Kept so that starting a new header animation cancels the one still running.
     */
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = LayoutInflater.from(context).inflate(R.layout.header_flip_layout, this, false);
        // Read before addView replaces the params with height 0, which is the header's collapsed
        // starting state.
        headerHeight = header.getLayoutParams().height;
        indicator = header.findViewById(R.id.indicator);
        progress = header.findViewById(R.id.progress);
        refreshText = header.findViewById(R.id.refresh_text);
        refreshTime = header.findViewById(R.id.refresh_time);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setRefreshMode(RefreshMode mode) {
        refreshMode = mode == null ? RefreshMode.getDefault() : mode;
    }

    public RefreshMode getRefreshMode() {
        return refreshMode;
    }

    public void setOnPullToRefreshListener(OnPullToRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * 结束头部刷新，收起头部
     */
    public void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            lastRefreshTime = System.currentTimeMillis();
            refreshText.setText(R.string.pull_to_refresh_complete);
            progress.setVisibility(GONE);
            animateHeaderTo(0);
        }
    }

    /**
     * 可刷新的容器View是否还能向上滚动（未到顶部）
     */
    protected boolean canContentScrollUp() {
        // Child 0 is the header, so child 1 is the content. With no content the layout counts as
        // being at its top. Subclasses can override this with their own check.
        return getChildCount() > 1 && getChildAt(1).canScrollVertically(-1);
    }

    private boolean canPullHeader() {
        // With the header mode off, no listener, a refresh in progress or the view disabled, all
        // touches go to the children untouched.
        return refreshMode.enableHeader() && refreshListener != null && !refreshing && isEnabled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPullHeader()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes the gesture only on a downward move beyond the slop while the content is
                // already at its top. Ordinary scrolling and upward drags stay with the content.
                if (!dragging && ev.getY() - downY > touchSlop && !canContentScrollUp()) {
                    dragging = true;
                    downY = ev.getY();
                    showPullState(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Once this returns true, the child gets a cancel and the rest of the gesture goes to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPullHeader()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claims the gesture when no child consumed the down event, so that later moves
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Applies the same slop and top checks as interception, for gestures that
                    // reached this view directly.
                    if (ev.getY() - downY <= touchSlop || canContentScrollUp()) {
                        return true;
                    }
                    dragging = true;
                    downY = ev.getY();
                }
                // With a header height of 150, a finger move of 240 gives 120, which is not yet
                // enough to refresh. A move of 400 gives 200, which shows the release state. A
                // move of 700 gives 350, capped at 300. Upward moves clamp to 0.
                int offset = (int) Math.min(Math.max(ev.getY() - downY, 0) / RESISTANCE, headerHeight * 2);
                setHeaderHeight(offset);
                showPullState(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // The header's current height is the last pull offset, so a refresh starts
                    // only if the finger was released at or past the header's height.
                    if (header.getLayoutParams().height >= headerHeight) {
                        startRefresh();
                    } else {
                        animateHeaderTo(0);
                    }
                }
                return true;
        }
        return true;
    }

    private void startRefresh() {
        refreshing = true;
        indicator.setVisibility(GONE);
        progress.setVisibility(VISIBLE);
        refreshText.setText(R.string.pull_to_refresh_refreshing);
        // Settles the header at exactly its natural height, from wherever between 1 and 2 header
        // heights the pull ended.
        animateHeaderTo(headerHeight);
        // The listener runs after the refreshing state is set, so a listener that calls
        // onRefreshComplete right away still collapses the header.
        refreshListener.onRefresh();
    }

    private void showPullState(int offset) {
        indicator.setVisibility(VISIBLE);
        progress.setVisibility(GONE);
        boolean release = offset >= headerHeight;
        indicator.setRotation(release ? 180 : 0);
        refreshText.setText(release ? R.string.pull_to_refresh_release : R.string.pull_to_refresh_pull);
        // Shows only the hour and minute of the last refresh, formatted with a fixed Chinese
        // locale.
        refreshTime.setText(lastRefreshTime == 0
                ? getResources().getString(R.string.pull_to_refresh_time_first)
                : getResources().getString(R.string.pull_to_refresh_time,
                new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(lastRefreshTime))));
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
    }

    private void animateHeaderTo(int height) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the header's current height, so collapsing after a partial pull or a refresh
        // runs smoothly. Each frame resizes the header through setHeaderHeight, which triggers a
        // new layout.
        animator = ValueAnimator.ofInt(header.getLayoutParams().height, height);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
