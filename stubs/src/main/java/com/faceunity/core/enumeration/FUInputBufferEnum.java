// Stand-in for the FaceUnity core SDK (not served, native): the pixel format of an input buffer; see README.
package com.faceunity.core.enumeration;

public enum FUInputBufferEnum {
    FU_FORMAT_NV21_BUFFER
}
