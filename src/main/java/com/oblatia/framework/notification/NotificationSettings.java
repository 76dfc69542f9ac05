/*
 * Holds the app-wide notification defaults read by NotificationFactory and the controller: icons,
 * color, sound, ringtone, vibration, quiet hours, and the default group and channel. It is built
 * through SettingsBuilder and passed to NotificationController.initialize or setConfig. The
 * setters stay public, so the object can be changed later. The factory keeps a reference to it, so
 * such changes affect later builds and quiet-hours checks.
 */
package com.oblatia.framework.notification;

public class NotificationSettings {

    /**
     * Icon for the platform builder on Android O and later, and for the compat builder on API 21,
     * 22, 24 and levels above 26.
     */
    private int smallIcon;
    /**
     * Default channel for params that leave theirs empty; a channel is used only when both the id
     * and the name are non-empty.
     */
    private String channelId="";/*Notification 渠道id*/
    private String channelName="";/*Notification 名字，标记不重复就可以*/
    private String channelDescription="";/*Notification 描述descr*/
    /**
     * Default group for params that leave theirs empty; a group is created only when both the id
     * and the name are non-empty.
     */
    private String groupId;
    private String groupName;
    /**
     * Accent color, always applied together with smallIcon; the compat-icon path sets no color.
     */
    private int color;
    /**
     * Icon for the compat builder on the remaining API levels, such as 23, 25 and 26.
     */
    private int compatSmallIcon;
    /**
     * When off, getRingtoneUri returns null and no sound is set.
     */
    private boolean soundEnabled;
    /**
     * A name containing internalringtone_ with a numeric suffix, for example
     * internalringtone_1001, selects a bundled sound; any other value, including null, gives the
     * system default notification sound when sound is enabled.
     */
    private String ringtone;
    /**
     * Read by getVibratePattern, which turns it into either an empty pattern or null.
     */
    private boolean vibrateEnabled;
    /**
     * When true, the controller's send methods refuse to post from 23:00 until 08:00 local time.
     */
    private boolean quietHoursEnabled;

    /**
     * Copies every builder field through the setters.
     */
    private NotificationSettings(SettingsBuilder builder) {
        setSmallIcon(builder.smallIcon);
        setColor(builder.color);
        setCompatSmallIcon(builder.compatSmallIcon);
        setSoundEnabled(builder.soundEnabled);
        setRingtone(builder.ringtone);
        setVibrateEnabled(builder.vibrateEnabled);
        setQuietHoursEnabled(builder.quietHoursEnabled);
        setChannelId(builder.channelId);
        setChannelName(builder.channelName);
        setChannelDescription(builder.channelDescription);
        setGroupId(builder.groupId);
        setGroupName(builder.groupName);
    }


    /**
     * Starts a builder whose fields hold their initial values.
     */
    public static SettingsBuilder newBuilder() {
        return new SettingsBuilder();
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public void setChannelDescription(String channelDescription) {
        this.channelDescription = channelDescription;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getCompatSmallIcon() {
        return compatSmallIcon;
    }

    public void setCompatSmallIcon(int compatSmallIcon) {
        this.compatSmallIcon = compatSmallIcon;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public String getRingtone() {
        return ringtone;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }

    public void setVibrateEnabled(boolean vibrateEnabled) {
        this.vibrateEnabled = vibrateEnabled;
    }

    public boolean isQuietHoursEnabled() {
        return quietHoursEnabled;
    }

    public void setQuietHoursEnabled(boolean quietHoursEnabled) {
        this.quietHoursEnabled = quietHoursEnabled;
    }

    /**
     * Fluent builder that mirrors every settings field; each call to build produces a separate
     * settings object.
     */
    public static final class SettingsBuilder {
        private int smallIcon;
        /**
         * These start from the same initial values as the settings class, so unset fields carry
         * over unchanged.
         */
        private String channelId="";/*Notification 渠道id*/
        private String channelName="";/*Notification 名字，标记不重复就可以*/
        private String channelDescription="";/*Notification 描述description*/
        private String groupId;
        private String groupName;
        private int color;
        private int compatSmallIcon;
        private boolean soundEnabled;
        private String ringtone;
        private boolean vibrateEnabled;
        private boolean quietHoursEnabled;

        private SettingsBuilder() {
        }

        public SettingsBuilder setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public SettingsBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public SettingsBuilder setCompatSmallIcon(int compatSmallIcon) {
            this.compatSmallIcon = compatSmallIcon;
            return this;
        }

        public SettingsBuilder setSoundEnabled(boolean soundEnabled) {
            this.soundEnabled = soundEnabled;
            return this;
        }

        public SettingsBuilder setRingtone(String ringtone) {
            this.ringtone = ringtone;
            return this;
        }

        public SettingsBuilder setVibrateEnabled(boolean vibrateEnabled) {
            this.vibrateEnabled = vibrateEnabled;
            return this;
        }

        public SettingsBuilder setQuietHoursEnabled(boolean quietHoursEnabled) {
            this.quietHoursEnabled = quietHoursEnabled;
            return this;
        }

        public SettingsBuilder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public SettingsBuilder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public SettingsBuilder setChannelDescription(String channelDescription) {
            this.channelDescription = channelDescription;
            return this;
        }

        public SettingsBuilder setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public SettingsBuilder setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public NotificationSettings build() {
            return new NotificationSettings(this);
        }
    }
}
