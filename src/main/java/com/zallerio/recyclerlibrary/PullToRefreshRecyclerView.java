/*
 * Pull-to-refresh list that puts a RecyclerView inside PullToRefreshLayout and adds load-more on
 * top. The adapter a caller sets is wrapped in FooterAdapter, which forwards the inner adapter's
 * change notifications and appends a footer row while the refresh mode enables the footer.
 * footerState decides which of the footer's three views is visible. Scrolls, adapter swaps and
 * completed loads post one shared check, which starts a load when the footer row has a laid-out
 * view. loadStartCount records the item count at the start of a load, so a load that adds nothing
 * doesn't immediately start another.
 */
package com.zallerio.recyclerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallerio.recyclerlibrary.callback.GridSpanCallback;
import com.zallerio.recyclerlibrary.callback.OnItemClickListener;

import java.util.List;

import cz.privemex.PullToRefreshLayout;
import cz.privemex.RefreshMode;

/**
 * 带下拉刷新头部与底部加载更多的RecyclerView。
 * 设置的适配器被包装：其后追加一个底部加载条目（刷新模式允许底部刷新时），适配器自身的条目位置不变。
 * 底部条目滑入可见时进入"加载中"并回调{@link OnPullFooterToRefreshListener}一次；
 * {@link #onRefreshFootComplete()}使其回到可加载状态，{@link #setFooterRefreshDone()}显示"没有更多了"且不再回调。
 */
public class PullToRefreshRecyclerView extends PullToRefreshLayout {

    /**
     * 底部加载更多回调
     */
    public interface OnPullFooterToRefreshListener {
        void onRefresh();
    }

    /**
     * IDLE shows the tap-to-load view and allows a load. LOADING shows the progress view and
     * blocks new loads. DONE shows the no-more view and blocks loads until onRefreshFootComplete
     * or onRefreshComplete resets the state.
     */
    private static final int FOOTER_IDLE = 0;
    private static final int FOOTER_LOADING = 1;
    private static final int FOOTER_DONE = 2;
    /**
     * 底部条目的viewType，取资源id以免与适配器自身的类型冲突
     */
    private static final int FOOTER_TYPE = R.layout.list_footer;

    private final RecyclerView recyclerView;
    private FooterAdapter footerAdapter;
    private OnPullFooterToRefreshListener footerListener;
    private OnItemClickListener itemClickListener;
    private int footerState = FOOTER_IDLE;
    /**
     * 本次底部加载开始时所设适配器的条目数，不在加载中时为-1
     */
    private int loadStartCount = -1;
    /**
     * The footer row's view from its last bind, kept so state changes can update it in place. It
     * is null until the footer is first bound.
     */
    private View footerView;
    private Drawable listDivide;
    /**
     * 0 means no divider space. setListDivide fills it from the drawable's intrinsic height only
     * while it is still 0.
     */
    private int listDivideHeight;

    /**
     * A single Runnable instance lets postLoadMoreCheck remove a pending check before posting,
     * folding many scroll events into one check.
     */
    private final Runnable loadMoreCheck = new Runnable() {
        @Override
        public void run() {
            checkLoadMore();
        }
    };

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        // Added after the header that the parent inflated, so the list sits below it in the
        // vertical layout.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.addItemDecoration(new DivideDecoration());
        // Every scroll callback queues a check of whether the footer row has come into view.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                postLoadMoreCheck();
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // On a grid, the footer must fill a whole row. With a span count of 3 and 7 inner items,
        // position 7 is the footer and gets span 3. Inner positions use the inner adapter's
        // GridSpanCallback if it implements one, and 1 otherwise. The lookup reads footerAdapter
        // at call time, so it follows later setAdapter calls. It replaces any lookup already set
        // on the grid.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (footerAdapter == null) {
                        return 1;
                    }
                    if (footerAdapter.isFooter(position)) {
                        return grid.getSpanCount();
                    }
                    if (footerAdapter.inner instanceof GridSpanCallback) {
                        return ((GridSpanCallback) footerAdapter.inner).getSpanSize(grid, position);
                    }
                    return 1;
                }
            });
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (footerAdapter != null) {
            // Unregisters the old wrapper's observer from the previous inner adapter, so that
            // adapter stops forwarding into a wrapper that is no longer shown.
            footerAdapter.release();
        }
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        recyclerView.setAdapter(footerAdapter);
        // Runs after the new adapter's first layout. If the list is short enough that the footer
        // is already visible, loading starts without any scrolling.
        postLoadMoreCheck();
    }

    /**
     * 条目点击，position为所设适配器中的位置；覆盖适配器给条目设置的点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        if (footerAdapter != null) {
            // Rebinding every row lets onBindViewHolder install the click listener on rows that
            // are already on screen.
            footerAdapter.notifyDataSetChanged();
        }
    }

    public void setOnPullFooterToRefreshListener(OnPullFooterToRefreshListener listener) {
        footerListener = listener;
    }

    /**
     * 条目之间的分割线
     */
    public void setListDivide(Drawable divide) {
        listDivide = divide;
        // Takes the drawable's intrinsic height only when no height was set yet. A later
        // setListDivideHeight still overrides it.
        if (divide != null && listDivideHeight == 0 && divide.getIntrinsicHeight() > 0) {
            listDivideHeight = divide.getIntrinsicHeight();
        }
        // Both the offsets and the drawing read these fields during layout, so invalidating the
        // decorations applies the change.
        recyclerView.invalidateItemDecorations();
    }

    public void setListDivideHeight(int height) {
        listDivideHeight = height;
        recyclerView.invalidateItemDecorations();
    }

    @Override
    public void setRefreshMode(RefreshMode mode) {
        // Footer presence is captured before the change because FooterAdapter's item count depends
        // on it. A full change notification is sent only when the footer row actually appears or
        // disappears.
        boolean hadFooter = getRefreshMode().enableFooter();
        super.setRefreshMode(mode);
        if (footerAdapter != null && hadFooter != getRefreshMode().enableFooter()) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 结束头部刷新；底部回到可加载状态
     */
    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        // Also resets the footer, so a footer in the no-more state becomes loadable again after a
        // header refresh.
        onRefreshFootComplete();
    }

    /**
     * 底部加载结束，回到可加载状态（也离开"没有更多了"状态）；
     * 底部加载没有带来新条目（如请求失败）时不立即再次加载，等滑动或点击底部条目
     */
    public void onRefreshFootComplete() {
        // If a load starts with 20 items and completes with 20, the footer goes idle but no check
        // is posted. If it completes with 30, a check follows and loads again if the footer is
        // still visible. Called while not loading, loadStartCount is -1, so this always counts as
        // grown; with no adapter it also counts as grown.
        boolean grew = footerAdapter == null || footerAdapter.inner.getItemCount() != loadStartCount;
        loadStartCount = -1;
        setFooterState(FOOTER_IDLE);
        if (grew) {
            postLoadMoreCheck();
        }
    }

    /**
     * 没有更多数据
     */
    public void setFooterRefreshDone() {
        setFooterState(FOOTER_DONE);
    }

    @Override
    protected boolean canContentScrollUp() {
        // Replaces the parent's child-1 check by asking the RecyclerView directly whether it is at
        // its top.
        return recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports the list's vertical scroll ability as this layout's own.
        return recyclerView.canScrollVertically(direction);
    }

    private void postLoadMoreCheck() {
        // Removing before posting keeps at most one check pending.
        recyclerView.removeCallbacks(loadMoreCheck);
        recyclerView.post(loadMoreCheck);
    }

    private void checkLoadMore() {
        // No load is started without an adapter or a listener, outside the idle state, with the
        // footer disabled, with an empty inner adapter, or before a layout manager is set. An
        // empty list therefore never loads more.
        if (footerAdapter == null || footerListener == null || footerState != FOOTER_IDLE
                || !getRefreshMode().enableFooter() || footerAdapter.inner.getItemCount() == 0
                || recyclerView.getLayoutManager() == null) {
            return;
        }
        // The footer is the last position. findViewByPosition returns a view only when the layout
        // manager has laid one out for that position, which happens once the footer scrolls into
        // view.
        if (recyclerView.getLayoutManager().findViewByPosition(footerAdapter.getItemCount() - 1) != null) {
            startLoadMore();
        }
    }

    private void startLoadMore() {
        // The state is set before the listener runs, so a listener that finishes synchronously
        // through onRefreshFootComplete moves it back to IDLE, not the other way round.
        loadStartCount = footerAdapter.inner.getItemCount();
        setFooterState(FOOTER_LOADING);
        footerListener.onRefresh();
    }

    private void setFooterState(int state) {
        footerState = state;
        if (footerView != null) {
            // Updates the footer in place. If the footer isn't bound yet, the next bind reads
            // footerState.
            bindFooter(footerView);
        }
    }

    private void bindFooter(View footer) {
        footer.findViewById(R.id.refresh_loading_layout).setVisibility(footerState == FOOTER_LOADING ? VISIBLE : GONE);
        footer.findViewById(R.id.refresh_complete_layout).setVisibility(footerState == FOOTER_DONE ? VISIBLE : GONE);
        footer.findViewById(R.id.refresh_click_view).setVisibility(footerState == FOOTER_IDLE ? VISIBLE : GONE);
    }

    /**
     * 在所设适配器之后追加底部条目的包装适配器，所设适配器的变化原样转发
     */
    private class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The caller's adapter. Its positions map unchanged onto this wrapper's first positions,
         * so forwarded notifications need no offset.
         */
        final RecyclerView.Adapter inner;

        private final RecyclerView.AdapterDataObserver forward = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move of several items has no single matching notify call, so it falls back to
                // a full change.
                if (itemCount == 1) {
                    notifyItemMoved(fromPosition, toPosition);
                } else {
                    notifyDataSetChanged();
                }
            }
        };

        FooterAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            // Registered here and removed only in release(), which setAdapter calls when it
            // replaces this wrapper.
            inner.registerAdapterDataObserver(forward);
        }

        void release() {
            inner.unregisterAdapterDataObserver(forward);
        }

        boolean isFooter(int position) {
            // The footer is the position right after the last inner item, and it exists only while
            // the mode enables it.
            return getRefreshMode().enableFooter() && position == inner.getItemCount();
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (getRefreshMode().enableFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            return isFooter(position) ? FOOTER_TYPE : inner.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            // The footer has no stable id; inner rows keep the inner adapter's ids.
            return isFooter(position) ? RecyclerView.NO_ID : inner.getItemId(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == FOOTER_TYPE) {
                View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer, parent, false);
                // Tapping the idle footer starts a load by hand, for example after a load that
                // added no items and so posted no new check.
                footer.findViewById(R.id.refresh_click_view).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (footerState == FOOTER_IDLE && footerListener != null) {
                            startLoadMore();
                        }
                    }
                });
                return new RecyclerView.ViewHolder(footer) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Sends the two-argument bind through the payload version, so footer handling and
            // click setup live in one place.
            onBindViewHolder(holder, position, java.util.Collections.emptyList());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (isFooter(position)) {
                // Remembers the bound footer view so later state changes can update it.
                footerView = holder.itemView;
                bindFooter(footerView);
                return;
            }
            inner.onBindViewHolder(holder, position, payloads);
            if (itemClickListener != null) {
                // Set on every bind, replacing any click listener the inner adapter set on the
                // row. The position is read when the click happens, so it stays correct after
                // inserts and removals.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = holder.getAdapterPosition();
                        if (itemClickListener != null && adapterPosition != RecyclerView.NO_POSITION
                                && adapterPosition < inner.getItemCount()) {
                            itemClickListener.onItemClick(v, adapterPosition);
                        }
                    }
                });
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            // Footer holders were created here rather than by the inner adapter, so only the inner
            // adapter's own holders are handed back to it.
            if (holder.getItemViewType() != FOOTER_TYPE) {
                inner.onViewRecycled(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // Attach and detach are forwarded so an inner adapter that depends on them still
            // receives them.
            inner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /**
     * 在所设适配器的每个条目下方画分割线（底部条目下不画）
     */
    private class DivideDecoration extends RecyclerView.ItemDecoration {

        private boolean hasDivide(View child, RecyclerView parent) {
            // Only rows whose adapter position is below the inner count get a divider. The footer
            // and rows with no position, such as rows being removed, get none.
            int position = parent.getChildAdapterPosition(child);
            return listDivide != null && listDivideHeight > 0 && footerAdapter != null
                    && position != RecyclerView.NO_POSITION && position < footerAdapter.inner.getItemCount();
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The bottom offset reserves room below each data row for its divider.
            outRect.set(0, 0, 0, hasDivide(view, parent) ? listDivideHeight : 0);
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (hasDivide(child, parent)) {
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // The divider sits below the child's bottom margin and follows translationY,
                    // so it moves along with a row that is animating.
                    int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                    listDivide.setBounds(left, top, right, top + listDivideHeight);
                    listDivide.draw(c);
                }
            }
        }
    }
}
