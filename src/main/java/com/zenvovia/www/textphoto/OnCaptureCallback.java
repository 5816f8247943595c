package com.zenvovia.www.textphoto;

/**
 * 拍照结果回调
 */
public interface OnCaptureCallback {
    /**
     * @param isOK 照片是否已保存
     * @param path 照片文件路径
     */
    void onCapture(boolean isOK, String path);
}
