/*
 * Plain mutable holder with no logic of its own. It keeps a list of BabyMessageModel items, a
 * separately stored latest message, and two flags, hasMore and refreshing. Every field starts as
 * null or false until a setter runs.
 */
package com.oblatia.seeyoubaby.message.model;

import java.util.List;

public class MessageListState {
	private BabyMessageModel latestMessage;
	private List<BabyMessageModel> messages;
	private boolean hasMore;
	private boolean refreshing;

	public List<BabyMessageModel> getMessages() {
		return messages;
	}

	public void setMessages(List<BabyMessageModel> messages) {
		this.messages = messages;
	}

	public BabyMessageModel getLatestMessage() {
		return latestMessage;
	}

	public void setLatestMessage(BabyMessageModel latestMessage) {
		this.latestMessage = latestMessage;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}
}
