/*
 * Product detail screen for one goods id passed in the start intent. onCreate sizes the header
 * views, then loads the details through ZoneLoader. A successful load fills the header and builds
 * a two-page ViewPager whose tabs are kept in step with the pages. The shared orderType field
 * holds the current reservation state; the details load sets it, each reserve/cancel response
 * updates it, and the order button reads it to choose the next request. The bottom bar posts
 * comments, and touches outside the input or the bar hide the soft keyboard.
 */
package com.torrolin.hime.zone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.network.BaseObserver;
import com.torrolin.hime.utils.KeyboardUtils;
import com.torrolin.hime.utils.ScreenUtils;
import com.torrolin.hime.utils.ToastUtils;
import com.torrolin.hime.zone.adapter.GoodsDetailsAdapter;
import com.torrolin.hime.zone.bean.CommentSucceed;
import com.torrolin.hime.zone.bean.GoodsDetailsData;
import com.torrolin.hime.zone.bean.OrderGoodsData;
import com.torrolin.hime.zone.loader.ZoneLoader;
import com.torrolin.hime.zone.ui.fragment.GoodsCommentFragment;
import com.torrolin.hime.zone.ui.fragment.GoodsDetailsFrgament;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品详情
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener{

    private ViewPager pager;
    private TabLayout tabLayout;
    private GoodsDetailsAdapter adapter;
    private ImageView image;
    private EditText message;
    private RelativeLayout relative;
    /**
     * Created in onCreate, after initView and before the first request; it stays null until then.
     */
    private ZoneLoader loader;
    private int orderType;//0 未预约， 1 已预约
    private LinearLayout bottom;
    /**
     * Fragment classes for the pager, in tab order: details first, then comments.
     */
    private List<Class> list;
    private TextView title;
    /**
     * Goods id read from the "id" extra; it is used by every request and passed to the pager
     * adapter.
     */
    private String id;

    /**
     * The key "id" must match the one onCreate reads back.
     */
    public static Intent getStartIntent(Context context, String id) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        id = getIntent().getStringExtra("id");
        initView();
        // The loader must exist before getGoodsDetails, which subscribes through it straight away.
        loader = new ZoneLoader(this);
        getGoodsDetails(id);
    }


    private void initView(){
        int padding = ScreenUtils.dip2px(15);
        // imageSize is the screen width less a 15dp margin on each side; for example, on a 1080px
        // screen where dip2px(15) gives 45, imageSize is 1080 - 90 = 990.
        int imageSize = ScreenUtils.getScreenWidth(getApplicationContext()) - padding * 2;
        pager = findViewById(R.id.pager);
        relative = findViewById(R.id.relative);
        tabLayout = findViewById(R.id.tabLayout);
        image = findViewById(R.id.image);
        message = findViewById(R.id.message);
        bottom = findViewById(R.id.bottom);
        title = findViewById(R.id.title);
        findViewById(R.id.send).setOnClickListener(this);
        findViewById(R.id.order).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // The image becomes an imageSize by imageSize square, so it keeps its shape on any screen
        // width.
        params.width = imageSize;
        params.height = imageSize;
        params.setMargins(padding, 0, padding, 0);
        params.addRule(RelativeLayout.RIGHT_OF);
        image.setLayoutParams(params);

        LinearLayout.LayoutParams relativeParams = (LinearLayout.LayoutParams) relative.getLayoutParams();
        relativeParams.width = imageSize;
        // The container around the image is as wide as the image and 25dp taller.
        relativeParams.height = imageSize + ScreenUtils.dip2px(25);
        relative.setLayoutParams(relativeParams);
    }
    /**
     * 获取商品详情数据
     */
    private void getGoodsDetails(String goodsId){
        loader.getGoodsDetails(goodsId).subscribe(new BaseObserver<GoodsDetailsData>(this, true) {
            @Override
            public void onSuccess(GoodsDetailsData result) {
               // A null result changes nothing, so content and bottom keep the visibility they
               // already had.
               if(result != null){
                   findViewById(R.id.content).setVisibility(View.VISIBLE);
                   bottom.setVisibility(View.VISIBLE);
                   setData(result);
               }
            }

            @Override
            public void onFailing(int code, String msg) {
                // Base failure handling runs first; then the details area and the comment bar are
                // hidden, so no action is offered without data.
                super.onFailing(code, msg);
                findViewById(R.id.content).setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 商品预约或取消预约
     * @param type  1 预约， 0 取消预约
     */
    private void orderGoods(int type){
        // type + "" turns 1 or 0 into the "1" or "0" flag string.
        loader.orderGoods(id, type + "").subscribe(new BaseObserver<OrderGoodsData>(this, true) {
            @Override
            public void onSuccess(OrderGoodsData result) {
               if(result != null){
                   // The button follows the state the server reports rather than the one
                   // requested, so a rejected change leaves it consistent with the server.
                   orderType = result.getCurrent_reserving_state();
                   if(orderType == 1){
                       // Reserved means not selected with the cancel text; unreserved means
                       // selected with the reserve text, the same mapping setData uses.
                       findViewById(R.id.order).setSelected(false);
                       ((TextView) findViewById(R.id.order)).setText("取消预约提醒");
                   }else{
                       findViewById(R.id.order).setSelected(true);
                       ((TextView) findViewById(R.id.order)).setText("预约提醒～");
                   }
               }
            }
        });
    }

    /**
     * Fills the header from the loaded details, builds the pager, and sets orderType and the order
     * button from the returned reservation state.
     */
    public void setData(GoodsDetailsData bean){
        Glide.with(this).load(bean.getC_main_image()).into(image);
        ((TextView)findViewById(R.id.contentTitle)).setText(bean.getC_name());
        ((TextView)findViewById(R.id.subscription)).setText(String.format(getResources().getString(R.string.goods_subscription),bean.getC_down_payment()));
        ((TextView)findViewById(R.id.payment)).setText(String.format(getResources().getString(R.string.goods_payment),bean.getC_final_payment()));
        ((TextView)findViewById(R.id.data)).setText(String.format(getResources().getString(R.string.goods_details_data),bean.getStr_launch_date(), bean.getStr_closing_date()));
        // Runs once per successful details load; getGoodsDetails is called only from onCreate, so
        // the tabs are added a single time.
        initPager(bean.getC_intro_image());
        // Any state other than 1 is treated as not reserved and sets orderType to 0.
        if(bean.getCurrent_reserving_state() == 1){
            orderType = 1;
            findViewById(R.id.order).setSelected(false);
            ((TextView) findViewById(R.id.order)).setText("取消预约提醒");
        }else{
            orderType = 0;
            findViewById(R.id.order).setSelected(true);
            ((TextView) findViewById(R.id.order)).setText("预约提醒～");
        }

    }


    private void initPager(String path){
        list = new ArrayList<>();
        list.add(GoodsDetailsFrgament.class);
        list.add(GoodsCommentFragment.class);
        // The adapter receives the intro image path and the goods id along with the fragment
        // classes.
        adapter = new GoodsDetailsAdapter(getSupportFragmentManager(), list, path, id);
        pager.setAdapter(adapter);
        // The count of 2 matches the two fragment classes, so tab i lines up with page i.
        for (int i = 0; i<2; i++){
            View view = LayoutInflater.from(this).inflate(R.layout.goods_details_text, null);
            if(i == 0){
                ((TextView)view.findViewById(R.id.text)).setText("商品详情");
            }else if(i == 1){
                ((TextView)view.findViewById(R.id.text)).setText("种草讨论");
            }
            tabLayout.addTab(tabLayout.newTab().setCustomView(view));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                    // The page changes without a scroll animation when a tab is tapped.
                    pager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab that is already selected goes to onTabReselected, which is
                // empty, so the two listeners do not call each other in a loop.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    @Override
    public void onClick(View view) {
       switch (view.getId()){
           case R.id.order:
               // Toggles the reservation: when orderType is 1 it sends 0 to cancel; otherwise it
               // sends 1 to reserve.
               orderGoods(orderType == 1 ? 0 : 1);
               break;
           case R.id.send:
               sendCommentInfo();
               break;
           case R.id.back:
               finish();
               break;
       }
    }


    /**
     * 发送评论信息
     */
    private void sendCommentInfo(){
        // Text that is empty or only whitespace is rejected before any request; the trimmed text
        // is what gets sent.
        if(TextUtils.isEmpty(message.getText().toString().trim())){
            ToastUtils.showToast("评论不能为空");
            return;
        }
        loader.sendGoodsComment(id, message.getText().toString().trim()).subscribe(new BaseObserver<Object>(this, true) {
            @Override
            public void onSuccess(Object result) {
                // Tells EventBus subscribers that a comment was posted; the input is cleared only
                // after success, so a failed send keeps the text.
                EventBus.getDefault().post(new CommentSucceed());
                KeyboardUtils.hideInputMethod(GoodsDetailsActivity.this, title);
                message.setText("");
            }
        });

    }

    /**
     * Returns null if called before onCreate has created the loader.
     */
    public ZoneLoader getLoader() {
        return loader;
    }
    // 返回是否应该隐藏软键盘
    public boolean isShouldHideInput(View v, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        if(v instanceof EditText){
            if (KeyboardUtils.isTouchPointInView(message, x, y)){
                int left;
                int top;
                int[] location = { 0, 0 };
                v.getLocationInWindow(location);
                left = location[0];
                top = location[1];
                // This local bottom hides the field only inside this block; the later returns test
                // the bottom bar LinearLayout.
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                return !(event.getX() > left && event.getX() < right
                        && event.getY() > top && event.getY() < bottom);
            }
            return !KeyboardUtils.isTouchPointInView(bottom, x, y);
        }
        return !KeyboardUtils.isTouchPointInView(bottom, x, y);
    }

    /**
     * 重写dispatchTouchEvent
     * 保证在点击屏幕空白处时 隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, so moves and lifts never hide the
        // keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && isShouldHideInput(v, ev)) {
                // Both paths hand the event on to super, so hiding the keyboard never consumes the
                // touch, and the touched view still receives it.
                if (KeyboardUtils.hideInputMethod(this, v)){
                    return super.dispatchTouchEvent(ev);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
