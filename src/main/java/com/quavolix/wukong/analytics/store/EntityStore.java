/*
 * Per-page store of exposure entities keyed by viewKey, kept in insertion order inside a
 * synchronized map. save overwrites any entry with the same key, and restoreState copies the
 * stored visibility flags and beginTime onto a new entity for that key.
 */
package com.quavolix.wukong.analytics.store;

import com.quavolix.wukong.analytics.entity.QuavolixBiEntity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class EntityStore {

	private Map<String, QuavolixBiEntity> entities = Collections.synchronizedMap(new LinkedHashMap<String, QuavolixBiEntity>());

	public EntityStore() {
	}

	public boolean contains(String id) {
		return entities.containsKey(id);
	}

	/**
	 * Returns the live map itself, so iterating over it needs a lock on the map.
	 */
	public Map<String, QuavolixBiEntity> getEntities() {
		return entities;
	}

	/**
	 * 从已保存的同 viewKey 实体恢复状态
	 * 
	 * @param entity
	 */
	public void restoreState(QuavolixBiEntity entity) {
		if (entity == null) {
			return;
		}
		if (entities.containsKey(entity.viewKey)) {

			QuavolixBiEntity exist = entities.get(entity.viewKey);
			// endTime is not copied, so a restored entity keeps its own value.
			entity.visible = exist.visible;
			entity.beginTime = exist.beginTime;
			entity.pending = exist.pending;
			entity.paused = exist.paused;
		}
	}

	public void save(QuavolixBiEntity newEntity) {
		if (newEntity == null) {
			return;
		}
		entities.put(newEntity.viewKey, newEntity);
	}
}
