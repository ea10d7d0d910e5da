/*
 * Immutable holder for one image frame: raw bytes plus height, width, a format code and
 * orientation. It can be built fluently through creator() or passed between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor handle the fields in the same order
 * (data, height, width, format, orientation), and the two must stay in step or values land in the
 * wrong fields. The byte array is stored by reference, so later changes by the caller show up in
 * the image.
 */
package com.minonia.selfie.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class STImage implements Parcelable {

    public final byte[] data;

    public final int height;

    public final int width;

    public final int format;

    public final int orientation;

    public static Builder creator() {
        return new Builder();
    }

    protected STImage(Parcel in) {
        data = in.createByteArray();
        height = in.readInt();
        width = in.readInt();
        format = in.readInt();
        orientation = in.readInt();
    }

    private STImage(Builder creator) {
        // Builder fields that were never set keep Java defaults: null data and zero for each int.
        this(creator.data, creator.height, creator.width, creator.format, creator.orientation);
    }

    /**
     * Parameter order is height before width, so positional callers must take care; the builder's
     * named setters avoid mixing them up.
     */
    public STImage(byte[] data, int height, int width, int format, int orientation) {
        this.data = data;
        this.height = height;
        this.width = width;
        this.format = format;
        this.orientation = orientation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeInt(format);
        dest.writeInt(orientation);
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<STImage> CREATOR = new Creator<STImage>() {
        @Override
        public STImage createFromParcel(Parcel in) {
            return new STImage(in);
        }

        @Override
        public STImage[] newArray(int size) {
            return new STImage[size];
        }
    };

    public static final class Builder {
        private byte[] data;
        private int height;
        private int width;
        private int format;
        private int orientation;

        public Builder data(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder format(int format) {
            this.format = format;
            return this;
        }

        public Builder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public STImage create() {
            return new STImage(this);
        }
    }
}
