/*
 * Scanner options kept as plain fields; the class is Serializable so the whole object can travel
 * as an intent extra.
 */
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

// The scanner's options, handed to CaptureActivity under "zxingConfig".
public class ZxingConfig implements Serializable {
    /**
     * A new instance has every flag false and every colour 0, which is what CaptureActivity uses
     * when no config is passed.
     */
    private boolean playBeep;
    private boolean shake;
    /**
     * True makes CaptureActivity use MultiFormatReader; false limits scanning to QR codes.
     */
    private boolean decodeBarCode;
    private boolean fullScreenScan;
    private int reactColor;
    private int frameLineColor;
    private int scanLineColor;

    public boolean isPlayBeep() {
        return playBeep;
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public boolean isShake() {
        return shake;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public boolean isDecodeBarCode() {
        return decodeBarCode;
    }

    public void setDecodeBarCode(boolean decodeBarCode) {
        this.decodeBarCode = decodeBarCode;
    }

    public boolean isFullScreenScan() {
        return fullScreenScan;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }

    public void setReactColor(int reactColor) {
        this.reactColor = reactColor;
    }

    public void setFrameLineColor(int frameLineColor) {
        this.frameLineColor = frameLineColor;
    }

    public void setScanLineColor(int scanLineColor) {
        this.scanLineColor = scanLineColor;
    }
}
