/*
 * Holds the content and the channel choices for one notification. Instances come only from
 * ParamsBuilder2, whose fields the private constructor copies in. The object stays mutable
 * afterwards: on Android O and later, NotificationFactory.buildNotification writes the settings
 * defaults into its empty group and channel fields. Unset fields keep Java defaults: null strings
 * and intents, id 0 and silent false.
 */
package com.oblatia.framework.notification;

import android.app.PendingIntent;
import android.content.Intent;

public class NotificationParams {
    /**
     * Passed to notify as the notification id; because cancelNotification treats 0 or below as
     * cancel-all, a notification with id 0 cannot be cancelled on its own.
     */
    private int id;
    private String title;
    private String text;
    /**
     * Target activity Intent; the controller wraps it into the content PendingIntent.
     */
    private Intent intent;
    /**
     * Optional; when set, it becomes the notification's delete intent.
     */
    private PendingIntent pendingIntent;
    /**
     * When true, no ringtone or vibration is applied.
     */
    private boolean silent;
    /**
     * Empty group and channel fields are replaced from NotificationSettings at build time on
     * Android O and later; a channel is used only if both its id and name end up non-empty.
     */
    private String groupId;
    private String groupName;
    private String channelId;
    private String channelName;
    private String channelDescription;


    /**
     * Copies every builder field; reassigning builder fields later does not affect this object.
     */
    private NotificationParams(ParamsBuilder2 builder) {
        setTitle(builder.title);
        setText(builder.text);
        setIntent(builder.intent);
        setId(builder.id);
        setPendingIntent(builder.pendingIntent);
        setSilent(builder.silent);
        setGroupId(builder.groupId);
        setGroupName(builder.groupName);
        setChannelId(builder.channelId);
        setChannelName(builder.channelName);
        setChannelDescription(builder.channelDescription);
    }


    /**
     * Starts a builder with every field unset.
     */
    public static ParamsBuilder2 newBuilder() {
        return new ParamsBuilder2();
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * Fluent builder: each setter returns the same builder, and build can be called more than
     * once, giving separate objects that share the same field references.
     */
    public static final class ParamsBuilder2 {
        private int id;
        private String title;
        private String text;
        private Intent intent;
        private PendingIntent pendingIntent;
        private boolean silent;
        private String groupId;
        private String groupName;
        private String channelId;
        private String channelName;
        private String channelDescription;

        private ParamsBuilder2() {
        }

        public ParamsBuilder2 setTitle(String title) {
            this.title = title;
            return this;
        }

        public ParamsBuilder2 setText(String text) {
            this.text = text;
            return this;
        }

        public ParamsBuilder2 setIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public ParamsBuilder2 setId(int id) {
            this.id = id;
            return this;
        }

        public ParamsBuilder2 setPendingIntent(PendingIntent pendingIntent) {
            this.pendingIntent = pendingIntent;
            return this;
        }

        public ParamsBuilder2 setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public ParamsBuilder2 setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public ParamsBuilder2 setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public ParamsBuilder2 setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public ParamsBuilder2 setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public ParamsBuilder2 setChannelDescription(String channelDescription) {
            this.channelDescription = channelDescription;
            return this;
        }

        public NotificationParams build() {
            return new NotificationParams(this);
        }
    }
}
