/*
 * Describes one gallery media item (path, file name, sizes, duration, MIME type, and selection and
 * compression flags) so it can be passed between Android components as a Parcel and shown by a
 * multi-type list adapter. The Parcel constructor reads the fields back in exactly the order
 * writeToParcel writes them. getItemType picks the adapter layout from the MIME type through
 * PictureMimeType.
 */
package com.zenrafen.live.cam.ui.Gallery;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LocalMedia implements Parcelable,MultiItemEntity{

    /**
     * Parcelable requires this to rebuild items; it delegates each item to the Parcel constructor.
     */
    public static final Parcelable.Creator<LocalMedia> CREATOR = new Parcelable.Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel source) {
            return new LocalMedia(source);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };

    /**
     * 媒体路径
     */
    public String path;
    /**
     * 是否选中
     */
    public boolean checked;
    /**
     * 图片的最终尺寸-宽
     */
    public int width;

    /**
     *视频宽度
     */
    public  int videoWidth;

    /**
     *视频高度
     */
    public int videoHeight;

    public int orientation;

    /**
     * 文件名
     */
    public String fileName;

    /**
     * 视频时长
     */
    public long duration;

    /**
     * 媒体类型
     */
    public String mimeType;


    public boolean compressed;
    public String compressPath;

    public boolean original;


    /**
     * Reads the same types in the same order that writeToParcel writes them, so adding, removing
     * or reordering a field on only one side shifts every later read. Booleans travel as one byte,
     * where any nonzero value means true.
     */
    public LocalMedia (Parcel source){
        this.path =source.readString();
        this.fileName=source.readString();
        this.compressPath=source.readString();
        this.duration=source.readLong();
        this.checked=source.readByte() != 0;
        this.compressed=source.readByte() != 0;
        this.width=source.readInt();
        this.height=source.readInt();
        this.orientation=source.readInt();
        this.mimeType=source.readString();
        this.original=source.readByte() != 0;
        this.videoWidth=source.readInt();
        this.videoHeight=source.readInt();
    }

    public long getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }
    /**
     * 媒体类型
     */
    public String getMimeType() {
        // An empty or null type is replaced by image/jpeg and stored in the field. getItemType
        // reads the field directly, so it sees this default only after this getter has run once.
        if (TextUtils.isEmpty(mimeType)){
            mimeType="image/jpeg";
        }
        return mimeType;
    }

    public int getWidth() {
        return width;
    }


    public boolean isChecked() {
        return checked;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 图片的最终尺寸-高
     */
    public int height;

    @Override
    public int describeContents() {
        // Returns 0 because only plain values are written, with no file descriptors.
        return 0;
    }

    /**
     * 适配器多布局类型
     */
    @Override
    public int getItemType() {
        // Gives the adapter its layout key; the preview adapter registers layouts only for types 1
        // and 2.
        return PictureMimeType.getItemType(mimeType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.fileName);
        dest.writeString(this.compressPath);
        dest.writeLong(this.duration);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.compressed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.orientation);
        dest.writeString(this.mimeType);
        dest.writeByte(this.original ? (byte) 1 : (byte) 0);
        dest.writeInt(this.videoWidth);
        dest.writeInt(this.videoHeight);
    }
}
