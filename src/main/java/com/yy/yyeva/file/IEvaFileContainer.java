/*
 * Declares what a playback file source offers: open and close, read bytes into a buffer at an
 * offset, seek, report available bytes, expose its path and File, and set up a MediaExtractor.
 */
package com.yy.yyeva.file;

import android.media.MediaExtractor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Description: <IEvaFileContainer><br>
 */
public interface IEvaFileContainer {
    void openFile() throws FileNotFoundException;
    int read(byte[] buff, int offset, int byteCount) throws IOException;
    void close();
    void seek(int pos);
    int available();
    String getFilePath();
    File getFile();
    void setExtractor(MediaExtractor extractor) throws IOException;
    void prepare() throws IOException;
    void setFilePath(String str);
}
