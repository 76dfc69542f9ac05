package com.quavolix.news.event;

/** The news videos' sound was turned on or off; every news video follows. */
public class NewsVideoVolumeChangeEvent {
    public enum VolumeOnOff {
        On, Off
    }

    public final VolumeOnOff state;
    public final VolumeOnOff volumeOnOff;

    public NewsVideoVolumeChangeEvent(VolumeOnOff state) {
        this.state = state;
        this.volumeOnOff = state;
    }
}
