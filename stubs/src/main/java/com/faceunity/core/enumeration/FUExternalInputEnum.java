// Stand-in for the FaceUnity core SDK (not served, native): the source of the input frames; see README.
package com.faceunity.core.enumeration;

public enum FUExternalInputEnum {
    EXTERNAL_INPUT_TYPE_CAMERA
}
