/*
 * Mutable holder of view and edit flags plus an integer level, set together by the constructor.
 */
package com.oblatia.seeyoubaby.message.relatives;

public class RelativePermissions {

	public boolean canEdit;
	public boolean canView;

	public int level;


	public RelativePermissions(boolean canView, boolean canEdit, int level) {
		this.canView = canView;
		this.canEdit = canEdit;
		this.level = level;
	}
}
