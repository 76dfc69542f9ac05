/*
 * Replaces the base queue's head-only removal with a filtered scan. takeItems removes up to count
 * tiles whose status is 0 when fresh is true, or negative otherwise, skipping null entries and
 * leaving the other tiles queued in their order.
 */
package com.amap.api.col.core;

import java.util.ArrayList;

final class TakeAllBuffer extends DataBuffer<TileInfo> {
	@Override
	protected final synchronized ArrayList<TileInfo> takeItems(int count, boolean fresh) {
		if (this.items == null) {
			return null;
		}
		try {
			int size = this.items.size();
			if (size <= 0) {
				count = size;
			}
			ArrayList<TileInfo> arrayList = new ArrayList<TileInfo>(count);
			int taken = 0;
			int remaining = size;
			for (int i = 0; i < remaining; i++) {
				TileInfo tileInfo = (TileInfo) this.items.get(i);
				if (tileInfo != null) {
					int status = tileInfo.status;
					if (fresh) {
						if (status == 0) {
							arrayList.add(tileInfo);
							// Stepping i and remaining back after a removal makes the tile that is
							// now at index i get checked rather than skipped.
							this.items.remove(i);
							remaining--;
							i--;
							taken++;
						}
					} else if (status < 0) {
						arrayList.add(tileInfo);
						this.items.remove(i);
						remaining--;
						i--;
						taken++;
					}
					if (taken >= count) {
						return arrayList;
					}
				}
			}
			return arrayList;
		} catch (Throwable ignored) {
			return null;
		}
	}
}
