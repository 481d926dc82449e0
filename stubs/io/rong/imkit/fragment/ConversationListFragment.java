/*
 * Stand-in for RongCloud's ConversationListFragment (io.rong.imkit.fragment): lists the private
 * chats opened on this device, most recent first, each with the other user's name and the last
 * message; tapping one reopens it.
 */
package io.rong.imkit.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import io.rong.imkit.Conversations;
import io.rong.imkit.RongIM;

public class ConversationListFragment extends Fragment {

    private ArrayAdapter<String> adapter;
    private List<Conversations.Chat> chats;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Conversations.Chat chat = chats.get(position);
            RongIM.getInstance().startPrivateChat(getContext(), chat.targetId, chat.getTitle());
        });
        TextView empty = new TextView(getContext());
        empty.setText("暂无会话");
        empty.setTextColor(Color.GRAY);
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        list.setEmptyView(empty);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt only here, when the screen resumes, as plain text rows of title and
        // last message; RongCloud's own fragment shows portraits and unread counts and updates as
        // messages arrive.
        chats = Conversations.list();
        adapter.clear();
        for (Conversations.Chat chat : chats) {
            String last = chat.getLastMessage();
            adapter.add(last.isEmpty() ? chat.getTitle() : chat.getTitle() + "\n" + last);
        }
    }
}
