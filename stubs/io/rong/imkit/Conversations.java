/*
 * Stand-in for RongCloud's local message store (io.rong.imkit): the private chats opened in this
 * process, each with the messages sent in it, and the names of the users seen, all in memory.
 */
package io.rong.imkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.UserInfo;

public final class Conversations {

    /** One private chat. */
    public static final class Chat {
        public final String targetId;
        String title;
        final List<String[]> messages = new ArrayList<>();

        Chat(String targetId, String title) {
            this.targetId = targetId;
            this.title = title;
        }

        /** The other user's name as last seen, else the title the chat was opened with. */
        public String getTitle() {
            UserInfo user = users.get(targetId);
            return user != null && user.getName() != null ? user.getName() : title;
        }

        /** The newest message's text, or "" before any. */
        public String getLastMessage() {
            return messages.isEmpty() ? "" : messages.get(messages.size() - 1)[1];
        }
    }

    private static final Map<String, UserInfo> users = new HashMap<>();
    /** Chats by target id, least recently used first. */
    private static final LinkedHashMap<String, Chat> chats = new LinkedHashMap<>(16, 0.75f, true);

    private Conversations() {
    }

    static synchronized void clear() {
        users.clear();
        chats.clear();
    }

    static synchronized void putUser(UserInfo user) {
        if (user != null && user.getUserId() != null) {
            users.put(user.getUserId(), user);
        }
    }

    static synchronized Chat open(String targetId, String title) {
        Chat chat = chats.get(targetId);
        if (chat == null) {
            chat = new Chat(targetId, title);
            chats.put(targetId, chat);
        } else if (title != null) {
            chat.title = title;
        }
        return chat;
    }

    /** Adds text to the chat as sent by the current user. */
    static synchronized void send(Chat chat, String text) {
        UserInfo me = RongIM.getInstance().getCurrentUserInfo();
        chat.messages.add(new String[]{me != null && me.getName() != null ? me.getName() : "我", text});
        chats.get(chat.targetId); // marks the chat as the most recently used
    }

    /** Each message as "sender：text", oldest first. */
    static synchronized List<String> lines(Chat chat) {
        List<String> lines = new ArrayList<>();
        for (String[] m : chat.messages) {
            lines.add(m[0] + "：" + m[1]);
        }
        return lines;
    }

    /** All chats, most recently used first. */
    public static synchronized List<Chat> list() {
        List<Chat> list = new ArrayList<>(chats.values());
        java.util.Collections.reverse(list);
        return list;
    }
}
