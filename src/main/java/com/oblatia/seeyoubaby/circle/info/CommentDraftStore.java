/*
 * Keeps unsent comment drafts in memory and in preferences, each keyed by a config's record id,
 * reply target and reply id. The stored JSON is loaded once when the singleton is built. Drafts
 * are then read, replaced or removed in memory, and they reach storage only when persist is
 * called. The list runs oldest first and is capped at a few entries.
 */
package com.oblatia.seeyoubaby.circle.info;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.framework.storage.PrefStore;
import com.oblatia.seeyoubaby.circle.bean.BabyCommentRemakeEntity;
import com.oblatia.seeyoubaby.circle.bean.CommentConfig;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * description： 评论草稿保持
 */

public class CommentDraftStore extends PrefStore {

    private static CommentDraftStore instance;

    /**
     * Cap on the number of drafts kept; saveInput drops the oldest draft once this is exceeded.
     */
    private int maxSize = 5;

    private String storageKey = "last_input_comment";

    /**
     * Ordered oldest first: new drafts go to the tail and trimming removes from the head.
     */
    private LinkedList<BabyCommentRemakeEntity> entries = new LinkedList<>();

    private CommentDraftStore(Context context) {
        super(context);
        loadEntries();
    }

    private void loadEntries() {
        Gson gson = new Gson();
        // When nothing is stored, getString returns the null default and Gson returns null for
        // null input, so the list stays empty.
        List<BabyCommentRemakeEntity> list = gson.fromJson(getString(storageKey, null), new TypeToken<List<BabyCommentRemakeEntity>>() {
        }.getType());
        if (list != null) {
            entries.addAll(list);
        }
    }

    /**
     * Lazy singleton under a class lock; only the first caller's context is passed to the store.
     */
    public static CommentDraftStore getInstance(Context context) {
        synchronized (CommentDraftStore.class) {
            if (instance == null) {
                instance = new CommentDraftStore(context);
            }
            return instance;
        }
    }

    /**
     * Scans from the oldest draft and returns the text of the first one whose config matches on
     * all three ids, or an empty string if none matches; the config must not be null.
     */
    public String getInput(CommentConfig config) {
        ListIterator<BabyCommentRemakeEntity> i = entries.listIterator(0);
        while (i.hasNext()) {
            BabyCommentRemakeEntity entity = i.next();
            CommentConfig c = entity.getCommentConfig();
            if (c.record_id == config.record_id && c.reply_to == config.reply_to && c.reply_id == config.reply_id) {
                return entity.getInput();
            }
        }
        return "";
    }

    public void removeEntry(CommentConfig config) {
        ListIterator<BabyCommentRemakeEntity> i = entries.listIterator(0);
        while (i.hasNext()) {
            BabyCommentRemakeEntity entity = i.next();
            CommentConfig c = entity.getCommentConfig();
            if (c.record_id == config.record_id && c.reply_to == config.reply_to && c.reply_id == config.reply_id) {
                // The loop breaks right after the list changes, so the iterator is never advanced
                // over the modified list; the removal stays in memory until persist.
                entries.remove(entity);
                break;
            }
        }
    }

    /**
     * Replaces the draft for this config: a matching old entry is dropped first, then a non-empty
     * input is appended as the newest entry, so an empty input only clears the draft. Null
     * arguments do nothing.
     */
    public void saveInput(CommentConfig config, String input) {
        if (config == null || input == null) {
            return;
        }
        ListIterator<BabyCommentRemakeEntity> i = entries.listIterator(0);
        while (i.hasNext()) {
            CommentConfig c = i.next().getCommentConfig();
            if (c.record_id == config.record_id && c.reply_to == config.reply_to && c.reply_id == config.reply_id) {
                // previousIndex is the position of the element that next just returned.
                entries.remove(i.previousIndex());
                break;
            }
        }
        if (input.isEmpty()) {
            return;
        }
        BabyCommentRemakeEntity entry = new BabyCommentRemakeEntity(config, input);
        entries.addLast(entry);
        // Example: with five drafts held, a new one makes six, so the head (oldest) is removed and
        // five remain.
        if (entries.size() > maxSize) {
            entries.removeFirst();
        }
    }

    /**
     * Writes the whole list as one JSON array under the single key, overwriting what was stored
     * before.
     */
    public void persist() {
        Gson gson = new Gson();
        String json = gson.toJson(entries);
        putString(storageKey, json);
    }

}
