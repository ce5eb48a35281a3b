/*
 * A SurfaceView that runs an android.hardware.Camera preview from SurfaceHolder callbacks.
 * surfaceCreated attaches the preview to surfaceHolder and starts it. surfaceChanged stops the
 * preview and sets a 90-degree display orientation. It then picks the supported preview size whose
 * width is closest to viewWidth and restarts the preview. camera, surfaceHolder and viewWidth are
 * public fields that callers must set before these callbacks run.
 */
package com.zenrafen.live.cam.ui;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * 自定义 SurfaceView
 */

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public Camera camera;
    public SurfaceHolder surfaceHolder;

    public int viewWidth; // 控件宽度

    protected MySurfaceView(Context context) {
        super(context);
    }

    /**
     * 查找宽度最接近控件宽度 min 倍的预览尺寸
     */
    public final Camera.Size findOptimalSize(List<Camera.Size> sizes, int min) {
        // A null or empty list gives null.
        if (sizes != null && sizes.size() > 0) {

            // 期望的预览尺寸宽度，是控件宽度的 min 倍
            final int PREFER = viewWidth * min;

            // First pass: store each size's distance from the target width. Second pass: keep the
            // smallest distance, with ties going to the earlier entry. With viewWidth 1080 and min
            // 1, widths 1920, 1280 and 960 give distances 840, 200 and 120, so 960 is chosen.
            int[] arrs = new int[sizes.size()];
            int i = 0;
            for (Camera.Size size : sizes) {
                arrs[i++] = Math.abs(size.width - PREFER);
            }
            int result = 0;
            int index = 0;
            for (int j = 0; j < arrs.length; j++) {
                if (j == 0) {
                    result = arrs[j];
                    index = j;
                } else if (arrs[j] < result) {
                    result = arrs[j];
                    index = j;
                }
            }

            return sizes.get(index);
        }
        return null;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // surface不存在时不处理
        if (surfaceHolder.getSurface() == null) {
            // The stored surfaceHolder is checked, not the holder argument.
            return;
        }
        try {
            // The preview is stopped before its parameters change. If stopping throws, the method
            // returns and the preview is left unconfigured.
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The display is rotated 90 degrees, so the sensor's landscape frames appear in portrait.
        camera.setDisplayOrientation(90);
        Camera.Parameters parameters = camera.getParameters();
        // A factor of 1 makes the target width equal to viewWidth.
        Camera.Size size = findOptimalSize(parameters.getSupportedPreviewSizes(), 1);
        parameters.setPreviewSize(size.width, size.height);
        camera.setParameters(parameters);
        try {
            // The preview is restarted on the stored holder with the new size.
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // 设置显示
            camera.setPreviewDisplay(surfaceHolder);
            // 开始预览
            camera.startPreview();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
