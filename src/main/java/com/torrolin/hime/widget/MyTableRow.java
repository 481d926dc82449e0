/*
 * Inflates wear_item_layout into a table row that holds a numbered, editable line of text and a
 * delete control. A click on the delete view calls the registered OnItemClickListener with the
 * inflated view and 0 for both int arguments. setNum shows the number followed by a period, and
 * setContent and getContent pass text to and from the EditText.
 */
package com.torrolin.hime.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.widget.listener.OnItemClickListener;

public class MyTableRow extends TableRow {
    private EditText content;
    private TextView mNum;
    private int mNo;
    private OnItemClickListener mListener;

    public MyTableRow(Context context) {
        super(context);
        initView(context);
    }

    public MyTableRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true the layout's views become children of this row and the returned
        // view is the row itself, so the lookups below search its children.
        View view = LayoutInflater.from(context).inflate(R.layout.wear_item_layout, this, true);
        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null)
                    mListener.onItemClick(view,0,0);
            }
        });
        content = (EditText) view.findViewById(R.id.content);
        mNum = (TextView) view.findViewById(R.id.num);
    }

    public void setItemClick(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setNum(int no) {
        this.mNo = no;
        mNum.setText(mNo + ".");
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public String getContent() {
        return content.getText().toString();
    }
}
