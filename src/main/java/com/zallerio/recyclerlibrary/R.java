package com.zallerio.recyclerlibrary;

public final class R {
    public static final class attr {
        public static final int footerStyle = 2130968834;
        public static final int footer_clickTextHint = 2130968835;
        public static final int footer_complete = 2130968836;
        public static final int footer_errorHint = 2130968837;
        public static final int footer_footerHeight = 2130968838;
        public static final int footer_load = 2130968839;
        public static final int footer_retry = 2130968840;
        public static final int footer_retryItemSelector = 2130968841;
        public static final int footer_textColor = 2130968842;
        public static final int footer_textSize = 2130968843;
        public static final int layoutManager = 2130968907;
        public static final int pull_containerResourceId = 2130969033;
        public static final int pull_displayResourceId = 2130969034;
        public static final int pull_duration = 2130969035;
        public static final int pull_headerStrategy = 2130969036;
        public static final int pull_headerType = 2130969037;
        public static final int pull_pullMaxSize = 2130969038;
        public static final int pull_refreshMode = 2130969039;
        public static final int pull_resistance = 2130969040;
        public static final int pv_adapterView = 2130969041;
        public static final int pv_choiceMaxCount = 2130969042;
        public static final int pv_choiceMode = 2130969043;
        public static final int pv_divideHorizontalPadding = 2130969044;
        public static final int pv_divideVerticalPadding = 2130969045;
        public static final int pv_layoutStickyView = 2130969046;
        public static final int pv_listDivide = 2130969047;
        public static final int pv_listDivideHeight = 2130969048;
        public static final int pv_stickyView = 2130969049;
        public static final int reverseLayout = 2130969057;
        public static final int spanCount = 2130969092;
        public static final int stackFromEnd = 2130969099;
    }

    public static final class color {
        public static final int app_bg = 2131099674;
        public static final int black = 2131099680;
        public static final int blue = 2131099681;
        public static final int brown = 2131099688;
        public static final int dark_blue = 2131099730;
        public static final int dark_gray = 2131099731;
        public static final int dark_red = 2131099732;
        public static final int divide = 2131099752;
        public static final int gray = 2131099781;
        public static final int green = 2131099782;
        public static final int light_black = 2131099786;
        public static final int light_green = 2131099787;
        public static final int light_yellow = 2131099788;
        public static final int lt_gray = 2131099790;
        public static final int orange = 2131099832;
        public static final int red = 2131099906;
        public static final int transparent = 2131099926;
        public static final int white = 2131099944;
        public static final int yellow = 2131099945;
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165327;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165328;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165329;
    }

    public static final class drawable {
        public static final int btn_retry_selector = 2131230819;
        public static final int refresh_flip = 2131231256;
        public static final int refresh_indicator = 2131231257;
    }

    public static final class id {
        public static final int click = 2131296353;
        public static final int display = 2131296407;
        public static final int flip = 2131296434;
        public static final int follow = 2131296436;
        public static final int footer = 2131296439;
        public static final int footer_progressbar = 2131296440;
        public static final int front = 2131296443;
        public static final int header = 2131296463;
        public static final int indicator = 2131296492;
        public static final int item_touch_helper_previous_elevation = 2131296508;
        public static final int iv_indicator = 2131296510;
        public static final int material = 2131296550;
        public static final int multi_choice = 2131296566;
        public static final int none = 2131296578;
        public static final int overlap = 2131296595;
        public static final int progress = 2131296622;
        public static final int rectangle_choice = 2131296892;
        public static final int refresh_bottom = 2131296896;
        public static final int refresh_both = 2131296895;
        public static final int refresh_click_view = 2131296897;
        public static final int refresh_complete_layout = 2131296898;
        public static final int refresh_error_layout = 2131296899;
        public static final int refresh_error_text = 2131296900;
        public static final int refresh_hint_info = 2131296901;
        public static final int refresh_loading_layout = 2131296903;
        public static final int refresh_none = 2131296904;
        public static final int refresh_text = 2131296905;
        public static final int refresh_time = 2131296906;
        public static final int refresh_top = 2131296907;
        public static final int scroll = 2131296947;
        public static final int single_choice = 2131296986;
        public static final int text = 2131297038;
        public static final int tv_error_try = 2131297081;
    }

    public static final class layout {
        public static final int header_flip_layout = 2131493013;
        public static final int header_indicator_layout = 2131493014;
        public static final int list_footer = 2131493022;
    }

    public static final class string {
        public static final int app_name = 2131755051;
        public static final int check_net_info = 2131755066;
        public static final int click_load_more = 2131755068;
        public static final int listview_header_hint_normal = 2131755103;
        public static final int listview_header_hint_release = 2131755104;
        public static final int listview_header_last_time = 2131755105;
        public static final int listview_loading = 2131755106;
        public static final int load_complete = 2131755107;
        public static final int load_error = 2131755108;
        public static final int loading = 2131755109;
        public static final int look = 2131755121;
        public static final int nomore_loading = 2131755130;
        public static final int pull_to_refresh_check_network = 2131755144;
        public static final int pull_to_refresh_complete = 2131755145;
        public static final int pull_to_refresh_loading = 2131755146;
        public static final int pull_to_refresh_pull = 2131755147;
        public static final int pull_to_refresh_refreshing = 2131755148;
        public static final int pull_to_refresh_release = 2131755149;
        public static final int pull_to_refresh_retry = 2131755150;
        public static final int pull_to_refresh_time = 2131755151;
        public static final int pull_to_refresh_time_first = 2131755152;
        public static final int re_try = 2131755590;
        public static final int refresh_done = 2131755591;
        public static final int refreshing = 2131755592;
    }

    public static final class style {
        public static final int FrameFooterView = 2131820746;
    }

    public static final class styleable {
        public static final int[] FrameFooterView = {2130968835, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130968843};
        public static final int FrameFooterView_footer_clickTextHint = 0;
        public static final int FrameFooterView_footer_complete = 1;
        public static final int FrameFooterView_footer_errorHint = 2;
        public static final int FrameFooterView_footer_footerHeight = 3;
        public static final int FrameFooterView_footer_load = 4;
        public static final int FrameFooterView_footer_retry = 5;
        public static final int FrameFooterView_footer_retryItemSelector = 6;
        public static final int FrameFooterView_footer_textColor = 7;
        public static final int FrameFooterView_footer_textSize = 8;
        public static final int[] PullToRefreshLayout = {2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969038, 2130969039, 2130969040};
        public static final int PullToRefreshLayout_pull_containerResourceId = 0;
        public static final int PullToRefreshLayout_pull_displayResourceId = 1;
        public static final int PullToRefreshLayout_pull_duration = 2;
        public static final int PullToRefreshLayout_pull_headerStrategy = 3;
        public static final int PullToRefreshLayout_pull_headerType = 4;
        public static final int PullToRefreshLayout_pull_pullMaxSize = 5;
        public static final int PullToRefreshLayout_pull_refreshMode = 6;
        public static final int PullToRefreshLayout_pull_resistance = 7;
        public static final int[] PullToRefreshRecyclerView = {2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969047, 2130969048};
        public static final int PullToRefreshRecyclerView_pv_adapterView = 0;
        public static final int PullToRefreshRecyclerView_pv_choiceMaxCount = 1;
        public static final int PullToRefreshRecyclerView_pv_choiceMode = 2;
        public static final int PullToRefreshRecyclerView_pv_divideHorizontalPadding = 3;
        public static final int PullToRefreshRecyclerView_pv_divideVerticalPadding = 4;
        public static final int PullToRefreshRecyclerView_pv_listDivide = 5;
        public static final int PullToRefreshRecyclerView_pv_listDivideHeight = 6;
        public static final int[] PullToRefreshStickyRecyclerView = {2130969046, 2130969049};
        public static final int PullToRefreshStickyRecyclerView_pv_layoutStickyView = 0;
        public static final int PullToRefreshStickyRecyclerView_pv_stickyView = 1;
        public static final int[] RecyclerView = {16842948, 16842993, 2130968814, 2130968815, 2130968816, 2130968817, 2130968818, 2130968907, 2130969057, 2130969092, 2130969099};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
    }
}
