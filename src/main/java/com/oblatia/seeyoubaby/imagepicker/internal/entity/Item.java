/*
 * Builds grid rows in several ways: from media-store cursor rows, from SelectedItem values, or as
 * the capture cell and day headers, which carry negative ids and no uri. Picture and video rows
 * take their content uri from their mime type. Day headers count their items and selected items to
 * keep allSelected in step. Equality goes by id, mime type and uri, and the row crosses screens as
 * a Parcelable.
 */
package com.oblatia.seeyoubaby.imagepicker.internal.entity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.oblatia.seeyoubaby.baseservice.imagepicker.SelectedItem;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One row of the picker's grid: a picture or video of the media store, the capture cell, or the
 * header of one day (date, the span of the items below it and how many of them are selected).
 */
public class Item implements Parcelable {
    /**
     * Both special ids are negative, so the constructor's id check gives these rows a null uri,
     * and isCapture and isDate tell them apart by id alone.
     */
    public static final long ITEM_ID_CAPTURE = -1;
    public static final long ITEM_ID_DATE = -2;

    public final long id;
    public final String mimeType;
    public final Uri uri;
    public final long size;
    /** Only for a video, in ms. */
    public final long duration;
    /** The day taken, yyyy-MM-dd (a date header's own day). */
    public String date;
    public long mTakenTime;
    public String filepath;
    /**
     * These positions start at -1 until a caller sets them.
     */
    public int dateStartPosition = -1;
    public int dateEndPosition = -1;
    private int position = -1;
    private int datePosition = -1;
    private boolean allSelected;
    private boolean cloudSaved;
    private int itemCount;
    private int selectedItemCount;

    public Item(long id, String mimeType, long size, long duration, long takenTime, String filepath) {
        this.id = id;
        this.mimeType = mimeType;
        Uri contentUri;
        // A mime type that is neither picture nor video, null included, falls back to the external
        // files table.
        if (isImageType(mimeType)) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (isVideoType(mimeType)) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
        }
        // id < 0 covers both the capture cell and the date header, so neither gets a uri.
        this.uri = id < 0 ? null : ContentUris.withAppendedId(contentUri, id);
        this.size = size;
        this.duration = duration;
        this.mTakenTime = takenTime;
        this.filepath = filepath;
    }

    /**
     * Takes the uri as given, for rows that aren't built from a media-store id.
     */
    private Item(long id, Uri uri, String mimeType, long size, long duration, long takenTime, String filepath) {
        this.id = id;
        this.uri = uri;
        this.mimeType = mimeType;
        this.size = size;
        this.duration = duration;
        this.mTakenTime = takenTime;
        this.filepath = filepath;
    }

    /** The item of the cursor's current row (the columns AlbumMediaCollection queries). */
    public static Item valueOf(Cursor cursor) {
        long taken = longOf(cursor, MediaStore.MediaColumns.DATE_TAKEN);
        // DATE_TAKEN is in ms and may be missing or 0, while DATE_ADDED is in seconds, so 1000 s
        // is scaled to 1,000,000 ms to match.
        if (taken <= 0) {
            taken = longOf(cursor, MediaStore.MediaColumns.DATE_ADDED) * 1000L;
        }
        // longOf gives 0 for a column the cursor lacks or a null value, so a picture row without a
        // duration gets 0.
        Item item = new Item(longOf(cursor, MediaStore.Files.FileColumns._ID),
                stringOf(cursor, MediaStore.MediaColumns.MIME_TYPE),
                longOf(cursor, MediaStore.MediaColumns.SIZE),
                longOf(cursor, MediaStore.Video.VideoColumns.DURATION),
                taken,
                stringOf(cursor, MediaStore.MediaColumns.DATA));
        return item;
    }

    public static Item from(SelectedItem selected) {
        // Each field has a fallback: the uri falls back to the parsed path, the mime type to
        // video/mp4 or image/jpeg by isVideo, and the file path to the path. Size and duration are
        // set to 0.
        Item item = new Item(selected.mediaId, selected.uri != null ? selected.uri
                : (selected.path != null ? Uri.parse(selected.path) : null),
                selected.mimeType != null ? selected.mimeType : (selected.isVideo ? "video/mp4" : "image/jpeg"),
                0, 0, selected.takenTime, selected.filepath != null ? selected.filepath : selected.path);
        item.date = selected.dayOfMonth;
        return item;
    }

    /** The header of one day's items. */
    public static Item getSimpleDateItem(String day, long takenTime) {
        Item item = new Item(ITEM_ID_DATE, null, null, 0, 0, takenTime, null);
        item.date = day;
        return item;
    }

    public static Item captureItem() {
        return new Item(ITEM_ID_CAPTURE, null, null, 0, 0, 0, null);
    }

    private static long longOf(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        // A negative index means the cursor has no such column.
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    private static String stringOf(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    private static boolean isImageType(String mimeType) {
        return mimeType != null && mimeType.startsWith("image");
    }

    private static boolean isVideoType(String mimeType) {
        return mimeType != null && mimeType.startsWith("video");
    }

    /** The taken day in the given form, also kept as this item's date. */
    public String displayTakenTime(SimpleDateFormat format) {
        // Overwrites date on every call, so date holds the day in the last format used.
        date = format.format(new Date(mTakenTime));
        return date;
    }

    public Uri getContentUri() {
        return uri;
    }

    public String getTransitionName() {
        // Built from the id alone, so items with one id share a transition name; the capture cell
        // gives media_-1.
        return "media_" + id;
    }

    public long getItemId() {
        return id;
    }

    public boolean isCapture() {
        return id == ITEM_ID_CAPTURE;
    }

    public boolean isDate() {
        return id == ITEM_ID_DATE;
    }

    public boolean isImage() {
        return isImageType(mimeType);
    }

    public boolean isGif() {
        return "image/gif".equals(mimeType);
    }

    public boolean isVideo() {
        return isVideoType(mimeType);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDatePosition() {
        return datePosition;
    }

    public void setDatePosition(int datePosition) {
        this.datePosition = datePosition;
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public boolean isCloudSaved() {
        return cloudSaved;
    }

    public void setCloudSaved(boolean cloudSaved) {
        this.cloudSaved = cloudSaved;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void plusItemCount() {
        itemCount++;
    }

    /** A day's header counts its selected items; all of them selected marks the day selected. */
    public void changeSelectedItemCount(boolean add) {
        // The count never drops below 0. With itemCount 3, three adds make allSelected true and
        // one removal makes it false again; a header with itemCount 0 is never all selected.
        selectedItemCount = Math.max(0, selectedItemCount + (add ? 1 : -1));
        allSelected = itemCount > 0 && selectedItemCount >= itemCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Item)) {
            return false;
        }
        Item other = (Item) obj;
        // Only id, mime type and uri are compared, so copies of one media row are equal whatever
        // their date, positions or selection state.
        return id == other.id && TextUtils.equals(mimeType, other.mimeType)
                && (uri == null ? other.uri == null : uri.equals(other.uri));
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields equals compares, so equal items get equal hashes.
        int result = Long.valueOf(id).hashCode();
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        return 31 * result + (uri != null ? uri.hashCode() : 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later field.
     */
    protected Item(Parcel in) {
        id = in.readLong();
        mimeType = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        size = in.readLong();
        duration = in.readLong();
        date = in.readString();
        mTakenTime = in.readLong();
        filepath = in.readString();
        dateStartPosition = in.readInt();
        dateEndPosition = in.readInt();
        position = in.readInt();
        datePosition = in.readInt();
        // cloudSaved travels as a byte, 1 for true.
        cloudSaved = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeParcelable(uri, flags);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeString(date);
        dest.writeLong(mTakenTime);
        dest.writeString(filepath);
        dest.writeInt(dateStartPosition);
        dest.writeInt(dateEndPosition);
        dest.writeInt(position);
        dest.writeInt(datePosition);
        dest.writeByte((byte) (cloudSaved ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
