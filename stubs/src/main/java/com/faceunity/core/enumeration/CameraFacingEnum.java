// Stand-in for the FaceUnity core SDK (not served, native): the camera a frame comes from; see README.
package com.faceunity.core.enumeration;

public enum CameraFacingEnum {
    CAMERA_FRONT, CAMERA_BACK
}
