/*
 * Wheel widget that inflates a layout holding a PieView and a pointer image, centred horizontally.
 * Tapping the pointer, or calling runPieview, passes a random index below the PieView's content
 * size to its rotate method, or shows a toast when there is no content. Result strings that the
 * PieView reports back through its listener are shown as toasts.
 */
package com.torrolin.hime.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrolin.hime.R;
import com.torrolin.hime.utils.ToastUtils;

import java.util.List;
import java.util.Random;

/**
 * 类的作用:转盘试图
 */

public class TurnplateView extends RelativeLayout {


    private PieView pieView;
    public ImageView pointer;
    public Random random = new Random();

    public TurnplateView(Context context) {
        this(context, null);
    }

    public TurnplateView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TurnplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        initView();
    }

    private void initView() {
        // Inflated without a parent, then added with wrap-content params and centred horizontally.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.turnplate_view, null);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_HORIZONTAL);
        addView(view, layoutParams);

        pieView = (PieView) view.findViewById(R.id.pieview);


        pointer = (ImageView) view.findViewById(R.id.image2);

        //指针点击事件
        pointer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Random.nextInt needs a positive bound, so the size check must come first. The
                // chosen index ranges from 0 to size−1.
                if (pieView.getContenSize() > 0) {
                    pieView.rotate(random.nextInt(pieView.getContenSize()));
                } else {
                    ToastUtils.showToast("没有数据,请点击\"设置\"配置后重试");
                }


            }
        });

        // Each result string the PieView passes back is shown as a toast.
        pieView.setListener(new PieView.RotateListener() {
            @Override
            public void value(String str) {
                ToastUtils.showToast(str);
            }
        });
    }

    public PieView getPieView() {
        return pieView;
    }

    /**
     * The same spin as tapping the pointer, for callers that start it from code.
     */
    public void runPieview() {
        if (pieView.getContenSize() > 0) {
            pieView.rotate(random.nextInt(pieView.getContenSize()));
        } else {
            ToastUtils.showToast("没有数据,请点击\"设置\"配置后重试");
        }
    }

    public void setContent(List<String> list) {
        pieView.setContent(list);
    }
}
