// Stand-in for the FaceUnity core SDK (not served, native): the kind of AI model; see README.
package com.faceunity.core.enumeration;

public enum FUAITypeEnum {
    FUAITYPE_FACEPROCESSOR
}
