package zdebug;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torrolin.hime.R;
import com.torrolin.hime.zone.ui.LotteryActivity;
import com.zallerio.recyclerlibrary.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZDebugTest {
    @Test
    public void dbg() {
        backend.Backend.shared();
        Activity a = Robolectric.buildActivity(LotteryActivity.class).setup().get();
        android.support.design.widget.TabLayout tabs = a.findViewById(R.id.tabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        for (int i = 0; i < 60; i++) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50)); android.os.SystemClock.sleep(10); }
        dump(a.getWindow().getDecorView(), "");
    }
    static void dump(View v, String ind) {
        int[] l = new int[2]; v.getLocationInWindow(l);
        System.out.println("DBG " + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + l[0] + "," + l[1] + " " + v.getWidth() + "x" + v.getHeight()
            + (v instanceof RecyclerView ? " cnt=" + ((RecyclerView) v).getAdapter() + " canDown=" + v.canScrollVertically(1) : ""));
        if (v instanceof ViewGroup && ind.length() < 40) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }
}
