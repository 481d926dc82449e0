/*
 * List row that inflates a layout with a number label, an editable text field and a delete icon.
 * Callers set the number, read or replace the text, and take the delete icon to attach their own
 * click handling.
 */
package com.torrolin.hime.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrolin.hime.R;

/**
 * 类的作用:带序号、输入框和删除按钮的条目
 */

public class WearItemView extends RelativeLayout {

    private ImageView delete;
    private EditText content;
    private TextView num;

    public WearItemView(Context context) {
        this(context, null);
    }

    public WearItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WearItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as parent, but not attached, gives the root layout params built
        // from its XML attributes, and addView then uses those params.
        View view = LayoutInflater.from(context).inflate(R.layout.wear_item_layout, this, false);
        delete = (ImageView) view.findViewById(R.id.delete);
        content = (EditText) view.findViewById(R.id.content);
        num = (TextView) view.findViewById(R.id.num);

        addView(view);
    }

    public ImageView getDelete() {
        return delete;
    }

    public void setNum(int n) {


        // Concatenation turns the number into text; TextView.setText(int) would treat the int as a
        // string resource id.
        num.setText(n + "");

    }

    public String getContent() {
        return content.getText().toString();
    }

    public void setContent(String str) {
        content.setText(str);
    }
}
