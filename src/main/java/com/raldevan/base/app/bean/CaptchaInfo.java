/*
 * Serializable data for a slider captcha: a background image and a slider image, each carried as a
 * string with its own height and width, so the two images can differ in size.
 */
package com.raldevan.base.app.bean;

import java.io.Serializable;

public class CaptchaInfo implements Serializable {

    private String backgroundImage;
    /**
     * Dimensions are plain ints that default to 0 when unset, so code that scales the slider
     * against the background should check for zero before dividing.
     */
    private int backgroundImageHeight;
    private int backgroundImageWidth;
    private String sliderImage;
    private int sliderImageHeight;
    private int sliderImageWidth;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public int getBackgroundImageHeight() {
        return backgroundImageHeight;
    }

    public void setBackgroundImageHeight(int backgroundImageHeight) {
        this.backgroundImageHeight = backgroundImageHeight;
    }

    public int getBackgroundImageWidth() {
        return backgroundImageWidth;
    }

    public void setBackgroundImageWidth(int backgroundImageWidth) {
        this.backgroundImageWidth = backgroundImageWidth;
    }

    public String getSliderImage() {
        return sliderImage;
    }

    public void setSliderImage(String sliderImage) {
        this.sliderImage = sliderImage;
    }

    public int getSliderImageHeight() {
        return sliderImageHeight;
    }

    public void setSliderImageHeight(int sliderImageHeight) {
        this.sliderImageHeight = sliderImageHeight;
    }

    public int getSliderImageWidth() {
        return sliderImageWidth;
    }

    public void setSliderImageWidth(int sliderImageWidth) {
        this.sliderImageWidth = sliderImageWidth;
    }
}
