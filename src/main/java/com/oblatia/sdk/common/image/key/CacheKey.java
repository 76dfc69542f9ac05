/*
 * Abstract key whose equality and hash depend only on the string returned by getKey.
 */
package com.oblatia.sdk.common.image.key;

public abstract class CacheKey {

    public abstract void setKey(String key);

    public abstract String getKey();


    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CacheKey)) {
            return false;
        }
        CacheKey ak = (CacheKey) o;
        return ak.getKey().equals(this.getKey());
    }

    @Override
    public int hashCode() {
        String key = getKey();
        // A null key hashes to 0, so all keyless instances share one bucket.
        return key == null ? 0 : key.hashCode();
    }
}
