// Stand-in for the FaceUnity core SDK (not served, native): the kind of input texture; see README.
package com.faceunity.core.enumeration;

public enum FUInputTextureEnum {
    FU_ADM_FLAG_COMMON_TEXTURE
}
