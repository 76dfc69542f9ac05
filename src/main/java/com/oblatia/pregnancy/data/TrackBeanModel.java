/*
 * Wraps a list of TracksBean entries, each pairing an int id with one play_url_32 address, all
 * behind getters and setters.
 */
package com.oblatia.pregnancy.data;

import java.io.Serializable;
import java.util.List;

/** Tracks looked up by their ids, with their play addresses. */
public class TrackBeanModel implements Serializable {
    private List<TracksBean> tracks;

    public List<TracksBean> getTracks() {
        return tracks;
    }

    public void setTracks(List<TracksBean> tracks) {
        this.tracks = tracks;
    }

    /**
     * Static, so each track has no hidden reference to an outer instance and can be built and
     * serialized on its own.
     */
    public static class TracksBean implements Serializable {
        private int id;
        private String play_url_32;

        public int getId() {
            return id;
        }

        public String getPlay_url_32() {
            return play_url_32;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPlay_url_32(String play_url_32) {
            this.play_url_32 = play_url_32;
        }
    }
}
