/*
 * Builds the community page from one loader request: a month and day label, a banner pager of
 * slides and a three-column grid of boards. The first request runs in onFragmentCreateFirst with a
 * progress dialog, and a swipe refresh repeats it without one. On success the date is written, the
 * banner is built or refreshed through setPagerInfo (hidden when there are no slides), and the
 * boards adapter is created once and then given new data. Both callbacks hide the content section
 * when the adapter holds no boards. Taps lead to post details, a web page, a board's classify
 * screen or the reserve calendar.
 */
package com.torrolin.hime.main.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmall.ultraviewpager.UltraViewPager;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseFragment;
import com.torrolin.hime.main.adapter.BoardsAdapter;
import com.torrolin.hime.main.adapter.UltraPagerAdapter;
import com.torrolin.hime.main.bean.ZoneInfo;
import com.torrolin.hime.main.load.RecommendLoader;
import com.torrolin.hime.main.ui.CommunityClassifyActivity;
import com.torrolin.hime.main.ui.DetailsActivity;
import com.torrolin.hime.mine.ui.WebViewActivity;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.utils.ScreenUtils;
import com.torrolin.hime.widget.listener.OnItemClickListener;
import com.torrolin.hime.widget.transformer.Transformer;
import com.torrolin.hime.zone.ui.ReserveCalendarActivity;

import java.util.List;

/**
 * @name 社区
 */
public class CommunityFragment extends BaseFragment implements View.OnClickListener {

    private UltraViewPager ultraViewPager;
    /**
     * Created on the first setPagerInfo call and given new data on later calls.
     */
    private UltraPagerAdapter pagerAdapter;
    private RecyclerView listview;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Outlives the view, so onActivityCreated can attach it to a newly made list.
     */
    public BoardsAdapter adapter;
    /**
     * Kept so the request callbacks can find the date labels and the content section.
     */
    private View view;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Boards are laid out three to a row.
        listview.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // A view made again for this fragment gets the boards it already holds.
        if (adapter != null) {
            listview.setAdapter(adapter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_boards, container, false);
        initView(view);
        initViewPager();
        return view;
    }

    @Override
    public void onFragmentCreateFirst() {
        if (recommendLoader == null) {
            recommendLoader = new RecommendLoader(this);
        }

        // Only this first load shows the progress dialog; the swipe refresh passes false.
        getCommunityInfo(true);
    }

    private void initView(View view) {
        ultraViewPager = view.findViewById(R.id.viewpager);
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        listview = view.findViewById(R.id.listview);
        refreshLayout = view.findViewById(R.id.refresh);
        view.findViewById(R.id.reserveCalendar).setOnClickListener(this);

        // A refresh always reloads the whole page, because the community request has no cursor.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCommunityInfo(false);
            }
        });
    }

    private void initViewPager() {
        int width = ScreenUtils.getScreenWidth(getContext());
        // Height is 52% of the screen width plus 30dp: a 1080px width gives 561, before the 30dp is
        // added.
        int height = width * 52 / 100 + ScreenUtils.dip2px(getContext(), 30);//按照底图52的高度比计算
        // The pager is as wide as the screen, with the height worked out above, and is centered in
        // its parent.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height);//宽高
        linearParams.gravity = Gravity.CENTER;
        ultraViewPager.setLayoutParams(linearParams);
    }

    /**
     * The pager is set up in full on the first call and on a view made again. Later calls swap the
     * data and the loop flag but keep the indicator and the transformer.
     */
    public void setPagerInfo(boolean isLoop, final List<ZoneInfo.SlideInfo> list) {
        // A newly made view has a pager with no adapter, so the full setup runs again even when
        // pagerAdapter already exists.
        if (pagerAdapter == null || ultraViewPager.getViewPager().getAdapter() == null) {
            pagerAdapter = new UltraPagerAdapter(getContext(), list);
            ultraViewPager.setGravity(Gravity.CENTER);
            ultraViewPager.initIndicator();
            // The 0.9 multi-screen factor, together with the -40dp page margin set below, sets how
            // the neighbouring slides sit beside the current one.
            ultraViewPager.setMultiScreen(0.9f);
            ultraViewPager.setItemRatio(1.9f);//按照底图的宽度与高度
            ultraViewPager.setPageTransformer(false, new Transformer());
            ultraViewPager.getIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusResId(R.mipmap.icon_banner_sel)
                    .setNormalResId(R.mipmap.icon_banner_unsel)
                    .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()));
            ultraViewPager.getIndicator().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            ultraViewPager.getIndicator().setMargin(0, ScreenUtils.dip2px(getContext(), 5), 0, 0);
            ultraViewPager.getIndicator().build();
            // The caller passes true only when there are two or more slides, so a single slide
            // does not loop.
            ultraViewPager.setInfiniteLoop(isLoop);
            // Slides advance on their own every 4000 ms.
            ultraViewPager.setAutoScroll(4000);
            ultraViewPager.getViewPager().setPageMargin(ScreenUtils.dip2px(getContext(), -40));
            ultraViewPager.setAdapter(pagerAdapter);
        } else {
            ultraViewPager.setInfiniteLoop(isLoop);
            pagerAdapter.setData(list);
            ultraViewPager.refresh();
        }
        // The listener is set again on every call so it captures this call's list. Position
        // indexes that list.
        pagerAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int type) {
                // A "post" slide opens details with slide_redirect as the id, and a "page" slide
                // opens it as a web page. Other slide types do nothing.
                if (list.get(position).getSlide_type().equals("post")) {
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    intent.putExtra("id", list.get(position).getSlide_redirect());
                    startActivity(intent);
                } else if (list.get(position).getSlide_type().equals("page")) {
                    startActivity(WebViewActivity.getInstence(getContext(), list.get(position).getSlide_redirect(), WebViewActivity.TYPE_NONE));
                }
            }
        });
    }

    private RecommendLoader recommendLoader;

    private void getCommunityInfo(final boolean isShowDialog) {
        recommendLoader.getCommunityList().subscribe(new BaseObserver<ZoneInfo>(getActivity(), isShowDialog) {
            @Override
            public void onSuccess(ZoneInfo response) {
                if (response != null) {
                    // The date labels are written only when the response has a date and the view
                    // still exists.
                    if (response.getDate() != null && view != null) {
                        ((TextView) view.findViewById(R.id.month)).setText(response.getDate().getMonth());
                        ((TextView) view.findViewById(R.id.day)).setText(response.getDate().getDay());
                    }
                    List<ZoneInfo.SlideInfo> slideInfos = response.getSlide_list();
                    // One slide calls setPagerInfo(false, list) and shows the banner without
                    // looping; three slides pass true. A null or empty list hides the banner.
                    if (slideInfos != null && slideInfos.size() > 0) {
                        setPagerInfo(slideInfos.size() > 1, slideInfos);
                        ultraViewPager.setVisibility(View.VISIBLE);
                    } else {
                        ultraViewPager.setVisibility(View.GONE);
                    }

                    List<ZoneInfo.BoardsInfo> boardsInfos = response.getBoards_list();
                    // The first response builds the adapter and its tap handler; later responses
                    // only replace the boards.
                    if (adapter == null) {
                        adapter = new BoardsAdapter(getContext(), boardsInfos);
                        adapter.setItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position, int type) {
                                Intent intent = new Intent(getContext(), CommunityClassifyActivity.class);
                                // The tapped board object goes to the classify screen under the
                                // "data" extra.
                                intent.putExtra("data", adapter.getData().get(position));
                                startActivity(intent);
                            }
                        });
                        listview.setAdapter(adapter);
                    } else {
                        adapter.setData(boardsInfos);
                        adapter.notifyDataSetChanged();
                    }
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // The content section is hidden only when an adapter exists and holds no boards.
                // If the first response was null, the adapter is still null and the section stays
                // visible.
                if (adapter != null && adapter.getData().size() <= 0) {
                    view.findViewById(R.id.content).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.content).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailing(int code, String msg) {
                super.onFailing(code, msg);
                // The spinner is stopped only if it is running, so a failed first load with the
                // dialog leaves it alone.
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Applies the same visibility rule as the success path, so old boards stay visible
                // after a failed refresh.
                if (adapter != null && adapter.getData().size() <= 0) {
                    view.findViewById(R.id.content).setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.content).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the reserve-calendar button is registered with this listener.
        switch (view.getId()) {
            case R.id.reserveCalendar:
                startActivity(new Intent(getActivity(), ReserveCalendarActivity.class));
                break;
        }
    }

}
