// Stand-in for the Hyphenate chat demo UI (com.hyphenate.chatuidemo): no registry serves it.
package com.hyphenate.chatuidemo.db;

import com.hyphenate.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user's contacts, kept in memory; closing the store drops them, so the next user
 * starts with none.
 */
public class DemoDBManager {

    private static final DemoDBManager instance = new DemoDBManager();

    private final Map<String, EaseUser> contacts = new HashMap<>();

    public static DemoDBManager getInstance() {
        return instance;
    }

    public synchronized void saveContact(EaseUser user) {
        contacts.put(user.getUsername(), user);
    }

    public synchronized EaseUser getContact(String username) {
        return contacts.get(username);
    }

    public synchronized void closeDB() {
        contacts.clear();
    }
}
