/*
 * Mutable holder of unread and audit counts plus an apply flag, all set by the constructor.
 */
package com.oblatia.seeyoubaby.message.relatives;

public class RelativeSummary {

	public int unreadCount;
	public int auditCount;
	public boolean canApply;

	public RelativeSummary(int unReadCount, int auditCount, boolean canApply) {
		unreadCount = unReadCount;
		this.auditCount = auditCount;
		this.canApply = canApply;
	}

}
