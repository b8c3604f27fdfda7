/*
 * Holds one market app entry with its download progress and state, and carries it between Android
 * components as a Parcel. The Parcel constructor reads fields in the same order that writeToParcel
 * writes them. selected and localFile are not written, so a copy rebuilt from a Parcel has false
 * and null there. Equality goes by packageName alone.
 */
package com.ixrivex.store.datas;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

public class MarketItem implements Parcelable {
    public String name;
    public String packageName;
    public String url;
    public String icon;
    public int version;
    public int progress;
    public int status;
    public int curStatus;
    /**
     * Set to 0 explicitly, which matches the int default, so new items and parcels that carry 0
     * look the same.
     */
    public int downloadStatus = 0;
    public long totalBytes;
    public long progressBytes;
    public boolean isVIP;
    public boolean downloadOK;
    public boolean selected;
    public File localFile;

    @Override
    public final boolean equals(Object o) {
        // Two items match only when the other item's packageName is non-empty and equal to this
        // one's. An item with a null or empty packageName therefore never equals another
        // MarketItem, not even itself.
        if (o instanceof MarketItem) {
            String other = ((MarketItem) o).packageName;
            return !TextUtils.isEmpty(other) && other.equals(packageName);
        }
        // Object.equals compares identity, so this branch always returns false because o is not a
        // MarketItem.
        return super.equals(o);
    }

    @Override
    public final String toString() {
        return "MarketItem{" +
                "name='" + name + '\'' +
                ", packageName='" + packageName + '\'' +
                ", url='" + url + '\'' +
                ", icon='" + icon + '\'' +
                ", version=" + version +
                ", progress=" + progress +
                ", status=" + status +
                ", curStatus=" + curStatus +
                ", downloadStatus=" + downloadStatus +
                ", totalBytes=" + totalBytes +
                ", progressBytes=" + progressBytes +
                ", isVIP=" + isVIP +
                ", downloadOK=" + downloadOK +
                '}';
    }

    /**
     * Any nonzero status counts, negative values included.
     */
    public final boolean hasStatus() {
        return status != 0;
    }

    /**
     * The read order must stay in step with writeToParcel. Swapping two reads of the same type
     * would silently put values into the wrong fields.
     */
    public MarketItem(Parcel in) {
        name = in.readString();
        packageName = in.readString();
        url = in.readString();
        icon = in.readString();
        version = in.readInt();
        progress = in.readInt();
        status = in.readInt();
        curStatus = in.readInt();
        downloadStatus = in.readInt();
        totalBytes = in.readLong();
        progressBytes = in.readLong();
        // Booleans travel as one byte each: true is written as 1, and any nonzero byte reads back
        // as true.
        isVIP = in.readByte() != 0;
        downloadOK = in.readByte() != 0;
    }

    public MarketItem() {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(packageName);
        dest.writeString(url);
        dest.writeString(icon);
        dest.writeInt(version);
        dest.writeInt(progress);
        dest.writeInt(status);
        dest.writeInt(curStatus);
        dest.writeInt(downloadStatus);
        dest.writeLong(totalBytes);
        dest.writeLong(progressBytes);
        dest.writeByte((byte) (isVIP ? 1 : 0));
        dest.writeByte((byte) (downloadOK ? 1 : 0));
    }

    /**
     * Android uses this to rebuild items and arrays of items from a Parcel. newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<MarketItem> CREATOR = new Creator<MarketItem>() {
        @Override
        public MarketItem createFromParcel(Parcel in) {
            return new MarketItem(in);
        }

        @Override
        public MarketItem[] newArray(int size) {
            return new MarketItem[size];
        }
    };
}
