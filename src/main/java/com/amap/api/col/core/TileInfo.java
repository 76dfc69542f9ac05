/*
 * Identifies one map tile by x, y, zoom and tile level, and carries a mutable status and screen
 * point with it. Equality and hashCode use all four coordinates. The string key from buildKey
 * leaves out the level and adds a "-1" suffix for tiles that TileMath rejects when keySuffixMode
 * is 1.
 */
package com.amap.api.col.core;

import android.graphics.PointF;

final class TileInfo implements Cloneable {
	public final int tileX;
	public final int tileY;
	public final int zoom;
	public final int tileLevel;
	public int status = 0;
	public int sortIndex = -1;
	public boolean flagged = false;
	public final boolean isInvalid;
	public PointF point;
	private String keyString;

	@Override
	public final Object clone() throws CloneNotSupportedException {
		return new TileInfo(this);
	}

	public TileInfo(int tileX, int tileY, int zoom, int tileLevel) {
		this.tileX = tileX;
		this.tileY = tileY;
		this.zoom = zoom;
		this.tileLevel = tileLevel;
		this.isInvalid = !TileMath.isValidTile(this.tileX, this.tileY, this.zoom);
		buildKey();
	}

	public TileInfo(TileInfo tileInfo) {
		this.tileX = tileInfo.tileX;
		this.tileY = tileInfo.tileY;
		this.zoom = tileInfo.zoom;
		this.tileLevel = tileInfo.tileLevel;
		// The copy shares the same PointF object and keeps the status, but sortIndex and flagged
		// go back to their defaults.
		this.point = tileInfo.point;
		this.status = tileInfo.status;
		this.isInvalid = !TileMath.isValidTile(this.tileX, this.tileY, this.zoom);
		buildKey();
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof TileInfo)) {
			return false;
		}
		TileInfo tileInfo = (TileInfo) obj;
		if (!(this.tileX == tileInfo.tileX && this.tileY == tileInfo.tileY && this.zoom == tileInfo.zoom && this.tileLevel == tileInfo.tileLevel)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// For x 1, y 2, zoom 3 and level 4, the hash is 7 + 22 + 39 + 4 = 72.
		return (this.tileX * 7) + (this.tileY * 11) + (this.zoom * 13) + this.tileLevel;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.tileX);
		sb.append("-");
		sb.append(this.tileY);
		sb.append("-");
		sb.append(this.zoom);
		sb.append("-");
		sb.append(this.tileLevel);
		return sb.toString();
	}

	public final void buildKey() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.tileX);
		sb.append("-");
		sb.append(this.tileY);
		sb.append("-");
		sb.append(this.zoom);
		// Config2.keySuffixMode is read when the key is built, so a later change only affects keys
		// built afterwards. Tile 3, 5 at zoom 10 yields the key 3-5-10.
		if (this.isInvalid && Config2.keySuffixMode == 1) {
			sb.append("-1");
		}
		this.keyString = sb.toString();
	}

	public final String getKey() {
		return this.keyString;
	}
}
