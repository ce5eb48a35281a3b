// Stand-in for the FaceUnity core SDK (not served, native): operation result codes; see README.
package com.faceunity.core.faceunity;

public class FURenderConfig {
    /** Code of a successful licence check; this stand-in never reports it. */
    public static final int OPERATE_SUCCESS_AUTH = 200;
}
