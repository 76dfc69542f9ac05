/*
 * Sends reply and topic events to registered listeners through one process-wide instance. A sender
 * calls a notify method, which runs the matching Listener callback on each listener in the order
 * they registered. The calls run synchronously on the caller's thread. Registration has no
 * deduplication or locking, so a listener added twice is called twice.
 */
package com.oblatia.message.ui.community.reply.cache;

import java.util.ArrayList;

public class ReplyMsgEventDispatcher {

    private static volatile ReplyMsgEventDispatcher instance;

    public interface Listener {
        void onReplyMsgRead(int topic_id);
        void onReplyMsgRemove(int topic_id);
        void onReplyMsgUpdate(int review_id,String content,int topic_id,String whisper);
        void onPostTopicCommentEvent(boolean success);
        void onPostTopicCommentDeleteEvent(int topicId);
        void onPostTopicDeletedEvent(int topicId);
    }

    /**
     * Plain ArrayList walked by the notify methods; a listener that adds or removes listeners
     * during a callback makes the iterator throw ConcurrentModificationException.
     */
    private ArrayList<Listener> listeners = new ArrayList<Listener>();

    private ReplyMsgEventDispatcher() {}

    public static ReplyMsgEventDispatcher getInstance() {
        if (instance == null) {
            synchronized (ReplyMsgEventDispatcher.class) {
                if (instance == null) {
                    instance = new ReplyMsgEventDispatcher();
                }
            }
        }

        return instance;
    }

    public void addListener(Listener listener) {
        // Null listeners are ignored, so the notify loops never meet a null entry.
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        if (listener == null) {
            return;
        }
        // Removes only the first occurrence, so a listener added twice stays registered once.
        listeners.remove(listener);
    }

    public void clear() {
        listeners.clear();
    }

    public void notifyReplyMsgRead(int topic_id){
        for (Listener listener : listeners) {
            listener.onReplyMsgRead(topic_id);
        }
    }

    public void notifyReplyMsgRemove(int topic_id) {
        for (Listener listener : listeners) {
            listener.onReplyMsgRemove(topic_id);
        }
    }

    /**
     * The argument order differs from the callback: topic_id comes first here but third in
     * onReplyMsgUpdate, so values must not be passed by position across the two.
     */
    public void notifyReplyMsgUpdate(int topic_id,int review_id,String content,String whisper) {
        for (Listener listener : listeners) {
            listener.onReplyMsgUpdate(review_id,content,topic_id,whisper);
        }
    }
    public void notifyPostTopicComment(boolean success){
        for (Listener listener : listeners) {
            listener.onPostTopicCommentEvent(success);
        }
    }
    public void notifyPostTopicCommentDelete(int topicId){
        for (Listener listener : listeners) {
            listener.onPostTopicCommentDeleteEvent(topicId);
        }
    }
    public void notifyPostTopicDeleted(int topicId) {
        for (Listener listener : listeners) {
            listener.onPostTopicDeletedEvent(topicId);
        }
    }
}
