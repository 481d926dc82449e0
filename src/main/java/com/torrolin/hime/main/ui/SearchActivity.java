/*
 * Fills an AutoLineFeedView with a fixed set of sample labels, one TextView per string, each of
 * which logs its text and index when tapped.
 */
package com.torrolin.hime.main.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.best.BaseActivity;
import com.torrolin.hime.widget.AutoLineFeedView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        AutoLineFeedView view = (AutoLineFeedView) findViewById(R.id.autoLineFeed);

        //构造数据
        List<String> list = new ArrayList<>();
        // Repeated strings stay as separate labels, since nothing removes duplicates.
        list.add("测fdsfds试1");
        list.add("测试2");
        list.add("测试3");
        list.add("测试4");
        list.add("测fdsfds试5");
        list.add("测试5");
        list.add("测试dsfsd5");
        list.add("测试5");
        list.add("测试5");
        list.add("测试5");
        list.add("测试fdfsfdsfsdfsd5");
        list.add("测试5");
        list.add("测试5");
        list.add("测试5");
        list.add("测试5");

        //遍历数据，生成textview，监听，然后添加到AutoLineFeedView中
        for (int i = 0; i < list.size(); i++) {
            final TextView textView = new TextView(this);
            textView.setText(list.get(i));
            //设置TextView监听
            final int position = i;
            // position copies i because the anonymous listener can only capture an effectively
            // final local; each listener keeps its own index.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("TAG","text.gettext()===" +textView.getText().toString()+ "position===" + position);
                }
            });
            // Views are added in list order; laying them out across lines is left to
            // AutoLineFeedView.
            view.addView(textView);
        }
    }
}
