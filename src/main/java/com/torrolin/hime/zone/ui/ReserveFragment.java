/*
 * Shows the CalendarData.CommoditiesDate groups passed in through newFragment's argument Bundle in
 * an ExpandableListView. onCreateView inflates the layout and finds the list. onActivityCreated
 * then reads the "data" argument, binds a ReserverDataAdapter, opens every group and keeps them
 * open. Tapping a child opens GoodsDetailsActivity for that child's c_id. Instances need to come
 * from newFragment, because onActivityCreated reads getArguments() without checking for null.
 */
package com.torrolin.hime.zone.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.torrolin.hime.R;
import com.torrolin.hime.zone.adapter.ReserverDataAdapter;
import com.torrolin.hime.zone.bean.CalendarData;

import java.util.ArrayList;
import java.util.List;

public class ReserveFragment extends Fragment{

    private ExpandableListView expandListview;

    private List<CalendarData.CommoditiesDate> data;
    private ReserverDataAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reserve_layout,container,false);
        expandListview = view.findViewById(R.id.expandListview);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getParcelableArrayList returns null when the "data" key is missing, and the loop below
        // would then throw on data.size().
        data = getArguments().getParcelableArrayList("data");
        adapter = new ReserverDataAdapter(getActivity(), data);
        expandListview.setAdapter(adapter);
        //展开ExpandListView分组
        for (int i = 0; i < data.size(); i++) {
            // Each group is opened so that all children show from the start, for example three
            // groups at indices 0, 1 and 2.
            expandListview.expandGroup(i);
        }

        expandListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the group click, so ExpandableListView never toggles the
                // group and the groups opened above stay open.
                return true;
            }
        });

        expandListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter resolves the tapped (group, child) pair to its item, and only that
                // item's c_id is passed to GoodsDetailsActivity.
                startActivity(GoodsDetailsActivity.getStartIntent(getActivity(),adapter.getChildByPosition(groupPosition,childPosition).getC_id()));
                return false;
            }
        });
    }


    public static Fragment newFragment(int position, List<CalendarData.CommoditiesDate> listData){
        Bundle bundle = new Bundle();
        // The cast needs listData to be an ArrayList at runtime, otherwise it throws
        // ClassCastException; its elements go into the Bundle as Parcelables.
        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) listData);
        bundle.putInt("position",position);
        ReserveFragment fragment = new ReserveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
