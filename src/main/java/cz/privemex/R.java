package cz.privemex;

public final class R {
    public static final class attr {
        /**
         * 可刷新的容器View的id
         */
        public static final int pull_containerResourceId = 0x7f0401c9;
        /**
         * 展示刷新状态的View的id
         */
        public static final int pull_displayResourceId = 0x7f0401ca;
        /**
         * 滑动时长
         */
        public static final int pull_duration = 0x7f0401cb;
        /**
         * 头部类型Strategy
         */
        public static final int pull_headerStrategy = 0x7f0401cc;
        /**
         * 头部类型
         */
        public static final int pull_headerType = 0x7f0401cd;
        /**
         * 滑动的最大值
         */
        public static final int pull_pullMaxSize = 0x7f0401ce;
        /**
         * 刷新模式
         */
        public static final int pull_refreshMode = 0x7f0401cf;
        /**
         * 拉动的阻力
         */
        public static final int pull_resistance = 0x7f0401d0;
    }

    public static final class drawable {
        public static final int refresh_flip = 0x7f080218;
        public static final int refresh_indicator = 0x7f080219;
    }

    public static final class id {
        public static final int display = 0x7f090097;
        public static final int flip = 0x7f0900b2;
        public static final int follow = 0x7f0900b4;
        public static final int front = 0x7f0900bb;
        /**
         * 箭头
         */
        public static final int indicator = 0x7f0900ec;
        public static final int iv_indicator = 0x7f0900fe;
        public static final int material = 0x7f090126;
        public static final int overlap = 0x7f090153;
        public static final int progress = 0x7f09016e;
        public static final int refresh_both = 0x7f09027f;
        public static final int refresh_bottom = 0x7f090280;
        public static final int refresh_none = 0x7f090288;
        /**
         * 下拉刷新等文字描述
         */
        public static final int refresh_text = 0x7f090289;
        /**
         * 刷新时间
         */
        public static final int refresh_time = 0x7f09028a;
        public static final int refresh_top = 0x7f09028b;
        public static final int scroll = 0x7f0902b3;
        public static final int text = 0x7f09030e;
    }

    public static final class layout {
        public static final int header_flip_layout = 0x7f0c0095;
        public static final int header_indicator_layout = 0x7f0c0096;
    }

    public static final class string {
        public static final int app_name = 0x7f10002b;
        public static final int pull_to_refresh_check_network = 0x7f100088;
        public static final int pull_to_refresh_complete = 0x7f100089;
        public static final int pull_to_refresh_loading = 0x7f10008a;
        public static final int pull_to_refresh_pull = 0x7f10008b;
        public static final int pull_to_refresh_refreshing = 0x7f10008c;
        public static final int pull_to_refresh_release = 0x7f10008d;
        public static final int pull_to_refresh_retry = 0x7f10008e;
        public static final int pull_to_refresh_time = 0x7f10008f;
        public static final int pull_to_refresh_time_first = 0x7f100090;
    }

    public static final class styleable {
        public static final int[] PullToRefreshLayout = {R.attr.pull_containerResourceId, R.attr.pull_displayResourceId, R.attr.pull_duration, R.attr.pull_headerStrategy, R.attr.pull_headerType, R.attr.pull_pullMaxSize, R.attr.pull_refreshMode, R.attr.pull_resistance};
        public static final int PullToRefreshLayout_pull_containerResourceId = 0;
        public static final int PullToRefreshLayout_pull_displayResourceId = 1;
        public static final int PullToRefreshLayout_pull_duration = 2;
        public static final int PullToRefreshLayout_pull_headerStrategy = 3;
        public static final int PullToRefreshLayout_pull_headerType = 4;
        public static final int PullToRefreshLayout_pull_pullMaxSize = 5;
        public static final int PullToRefreshLayout_pull_refreshMode = 6;
        public static final int PullToRefreshLayout_pull_resistance = 7;
    }
}
