// Stand-in for the FaceUnity core SDK (not served, native): an effect bundle by its asset path; see README.
package com.faceunity.core.entity;

public class FUBundleData {
    private final String path;

    public FUBundleData(String path) {
        this.path = path;
    }
}
