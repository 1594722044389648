// Stand-in for the Hyphenate (Easemob) IM SDK: no registry serves it.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Conversations of the signed-in user, kept in memory: a chat opened with someone becomes a
 * conversation. No messages arrive in the stand-in, so the unread count stays at 0.
 */
public class EMChatManager {

    private final Set<String> conversations = new LinkedHashSet<>();
    private int unreadMessageCount;

    /** Conversations are kept in memory already; there is nothing to load. */
    public void loadAllConversations() {
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public synchronized void openConversation(String userId) {
        conversations.add(userId);
    }

    public synchronized List<String> getConversationIds() {
        return new ArrayList<>(conversations);
    }

    synchronized void clear() {
        conversations.clear();
        unreadMessageCount = 0;
    }
}
