/*
 * Lazy loading can reach loadFirst by two paths. onResume calls it when the visibility hint is
 * already true, as for a pager's first page. setUserVisibleHint calls it when the fragment becomes
 * visible while prepared and resumed. isLoad makes the first-load callback run at most once per
 * fragment instance, because nothing clears it, even when the view is rebuilt. onFragmentState is
 * only called from setUserVisibleHint, never from onResume.
 */
package com.torrolin.hime.best;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

/**
 * 懒加载Fragment基类:第一次对用户可见时(且子类onActivityCreated已执行完)调用一次onFragmentCreateFirst,
 * 之后每次可见状态变化调用onFragmentState
 */
public abstract class BaseFragment extends Fragment {

    /**
     * True from onActivityCreated until onDestroyView; hint changes outside that span are ignored.
     */
    private boolean isPrepared;
    private boolean isLoad;

    /**
     * 第一次可见时加载数据
     */
    public abstract void onFragmentCreateFirst();

    /**
     * 可见状态变化
     */
    public void onFragmentState(boolean visibility) {
    }

    /**
     * 是否已经完成第一次加载
     */
    public boolean isLoad() {
        return isLoad;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after the subclass's onActivityCreated body, so its loader exists here.
        if (getUserVisibleHint()) {
            loadFirst();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint set before the view exists or while paused is skipped here; onResume picks up a
        // true hint later.
        if (isPrepared && isResumed()) {
            if (isVisibleToUser) {
                loadFirst();
            }
            // Reports both shown and hidden; when shown, this runs after the first load.
            onFragmentState(isVisibleToUser);
        }
    }

    private void loadFirst() {
        if (!isLoad) {
            isLoad = true;
            onFragmentCreateFirst();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
    }
}
