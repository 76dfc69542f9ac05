package com.quavolix.news.model;

/**
 * Whether the user follows a publisher, as the backend's is_followed gives it: 0 not, 1 followed,
 * 2 both follow each other.
 */
public enum NewsFollowStatus {
    NOT_FOLLOWED(0),
    FOLLOWED(1),
    MUTUAL(2);

    private final int value;

    NewsFollowStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static NewsFollowStatus valueOf(int value) {
        for (NewsFollowStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return NOT_FOLLOWED;
    }

    public static boolean isFollowed(int value) {
        return value == FOLLOWED.value || value == MUTUAL.value;
    }

    public static boolean isFollowed(NewsFollowStatus status) {
        return status == FOLLOWED || status == MUTUAL;
    }
}
