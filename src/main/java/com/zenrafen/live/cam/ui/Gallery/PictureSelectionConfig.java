/*
 * Holds picker settings in one process-wide instance and writes them to or reads them from a
 * Parcel. getInstance returns the single object built by InstanceHolder, so every caller, such as
 * the grid adapter and the preview activity, shares one set of values. writeToParcel and the
 * Parcel constructor list the fields in one fixed order that must stay matched, and CREATOR lets
 * Android rebuild an instance from that stream.
 */
package com.zenrafen.live.cam.ui.Gallery;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class PictureSelectionConfig implements Parcelable {
    public int gridSpacing;
    public boolean enablePreview;

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialised, which the JVM
     * does once and thread-safely, on the first getInstance call.
     */
    public abstract static class InstanceHolder {
        public static final PictureSelectionConfig INSTANCE = new PictureSelectionConfig();

        public static PictureSelectionConfig getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Public, so separate instances can still be made beside the shared one.
     */
    public PictureSelectionConfig() {
    }

    /**
     * Returns the same object on every call, so a field changed here is seen by every other
     * caller.
     */
    public static PictureSelectionConfig getInstance() {
        return PictureSelectionConfig.InstanceHolder.getInstance();
    }

    public int pictureType;

    public boolean showCamera;

    public String saveDirectory;

    public String cropDirectory;

    public String languageCode;

    public int imageSpanCount;
    /**
     * 选择图片模式
     */
    public int selectionMode;
    /**
     * 最大选择数量
     */
    public int maxSelectNum;

    public int minSelectNum;

    public int videoMaxSecond;

    public int videoMinSecond;

    public int cropWidth;

    public int cropHeight;

    public int compressQuality;

    public int compressMaxWidth;

    public int compressMaxHeight;

    /**
     * When overrideWidth and overrideHeight are both zero or less, the grid loads thumbnails with
     * aspectRatio as Glide size multiplier; otherwise both are passed to Glide override.
     */
    public int overrideWidth;

    public int overrideHeight;

    public int pageSize;

    /**
     * Used by the grid adapter as Glide sizeMultiplier when no override size is set; Glide accepts
     * only values from 0 to 1.
     */
    public float aspectRatio;

    public int cropOutputWidth;

    public int cropOutputHeight;

    public boolean enableCrop;

    public boolean enableCompress;

    public boolean enablePreviewVideo;

    /**
     * In the grid adapter this flag installs an ordinary click listener on the picture that calls
     * onPictureClick.
     */
    public boolean enableLongClickPreview;

    public boolean enableClickSound;

    public boolean enableRotate;

    public boolean enableFreeStyleCrop;

    public boolean enableCircleCrop;

    public boolean enableSingleCrop;

    public boolean enableGif;

    public boolean enableWebp;

    public boolean enableStatusBar;

    public boolean enableDragSelect;

    public boolean enableHideCamera;

    public boolean enableMultiCrop;

    public boolean enableOriginal;

    public boolean enableSound;

    public boolean enableVibrate;

    public boolean enableAutoPlay;

    /**
     * Written with writeTypedList and read back with LocalMedia.CREATOR, so its elements must be
     * LocalMedia.
     */
    public List selectedMedia;

    @Override
    public int describeContents() {
        // 0 because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor exactly: each read takes the next value, so
        // adding or moving a field on one side only shifts every later value; gridSpacing goes
        // after overrideHeight here, not in declaration order.
        dest.writeInt(this.pictureType);
        // Booleans go as one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.showCamera ? (byte) 1 : (byte) 0);
        dest.writeString(this.saveDirectory);
        dest.writeString(this.cropDirectory);
        dest.writeString(this.languageCode);
        dest.writeInt(this.imageSpanCount);
        dest.writeInt(this.selectionMode);
        dest.writeInt(this.maxSelectNum);
        dest.writeInt(this.minSelectNum);
        dest.writeInt(this.videoMaxSecond);
        dest.writeInt(this.videoMinSecond);
        dest.writeInt(this.cropWidth);
        dest.writeInt(this.cropHeight);
        dest.writeInt(this.compressQuality);
        dest.writeInt(this.compressMaxWidth);
        dest.writeInt(this.compressMaxHeight);
        dest.writeInt(this.overrideWidth);
        dest.writeInt(this.overrideHeight);
        dest.writeInt(this.gridSpacing);
        dest.writeInt(this.pageSize);
        dest.writeFloat(this.aspectRatio);
        dest.writeInt(this.cropOutputWidth);
        dest.writeInt(this.cropOutputHeight);
        dest.writeByte(this.enableCrop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableCompress ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enablePreview ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enablePreviewVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableLongClickPreview ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableClickSound ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableRotate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableFreeStyleCrop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableCircleCrop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableSingleCrop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableGif ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableWebp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableStatusBar ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableDragSelect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableHideCamera ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableMultiCrop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableOriginal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableSound ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableVibrate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableAutoPlay ? (byte) 1 : (byte) 0);
        // A null list is written as null, and the reader then gets null back.
        dest.writeTypedList(this.selectedMedia);
    }

    /**
     * Reads in writeToParcel's order: the first int becomes pictureType, the next byte showCamera,
     * then the three strings, and so on.
     */
    public PictureSelectionConfig(Parcel in) {
        this.pictureType = in.readInt();
        this.showCamera = in.readByte() != 0;
        this.saveDirectory = in.readString();
        this.cropDirectory = in.readString();
        this.languageCode = in.readString();
        this.imageSpanCount = in.readInt();
        this.selectionMode = in.readInt();
        this.maxSelectNum = in.readInt();
        this.minSelectNum = in.readInt();
        this.videoMaxSecond = in.readInt();
        this.videoMinSecond = in.readInt();
        this.cropWidth = in.readInt();
        this.cropHeight = in.readInt();
        this.compressQuality = in.readInt();
        this.compressMaxWidth = in.readInt();
        this.compressMaxHeight = in.readInt();
        this.overrideWidth = in.readInt();
        this.overrideHeight = in.readInt();
        this.gridSpacing = in.readInt();
        this.pageSize = in.readInt();
        this.aspectRatio = in.readFloat();
        this.cropOutputWidth = in.readInt();
        this.cropOutputHeight = in.readInt();
        this.enableCrop = in.readByte() != 0;
        this.enableCompress = in.readByte() != 0;
        this.enablePreview = in.readByte() != 0;
        this.enablePreviewVideo = in.readByte() != 0;
        this.enableLongClickPreview = in.readByte() != 0;
        this.enableClickSound = in.readByte() != 0;
        this.enableRotate = in.readByte() != 0;
        this.enableFreeStyleCrop = in.readByte() != 0;
        this.enableCircleCrop = in.readByte() != 0;
        this.enableSingleCrop = in.readByte() != 0;
        this.enableGif = in.readByte() != 0;
        this.enableWebp = in.readByte() != 0;
        this.enableStatusBar = in.readByte() != 0;
        this.enableDragSelect = in.readByte() != 0;
        this.enableHideCamera = in.readByte() != 0;
        this.enableMultiCrop = in.readByte() != 0;
        this.enableOriginal = in.readByte() != 0;
        this.enableSound = in.readByte() != 0;
        this.enableVibrate = in.readByte() != 0;
        this.enableAutoPlay = in.readByte() != 0;
        // createTypedArrayList builds a new list of LocalMedia, or null when null was written.
        this.selectedMedia = in.createTypedArrayList(LocalMedia.CREATOR);
    }

    /**
     * Android finds this static field by the name CREATOR to unparcel the class; newArray only
     * sizes an array.
     */
    public static final Parcelable.Creator<PictureSelectionConfig> CREATOR = new Parcelable.Creator<PictureSelectionConfig>() {
        @Override
        public PictureSelectionConfig createFromParcel(Parcel source) {
            return new PictureSelectionConfig(source);
        }

        @Override
        public PictureSelectionConfig[] newArray(int size) {
            return new PictureSelectionConfig[size];
        }
    };
}
