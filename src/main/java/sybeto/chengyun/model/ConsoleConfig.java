/*
 * Plain mutable holder with a getter and setter for every field and no checks, so any value, out
 * of range or not, is stored as given; nothing here sets defaults, so numbers start at zero,
 * faceVerifyRandom at false and actions at null until set.
 */
package sybeto.chengyun.model;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.List;

/**
 * Face-detection settings: quality thresholds, head-pose limits and the liveness actions.
 */
public class ConsoleConfig {
    /**
     * Float thresholds start at 0.0f, so a caller that skips a setter passes zero on.
     */
    float blur;
    float illumination;
    /**
     * Stored apart from illumination; the class never checks that this bound is the larger one.
     */
    float maxIllumination;
    /**
     * The eight occlusion values, one per face region, are independent floats set one by one.
     */
    float leftEyeOcclu;
    float rightEyeOcclu;
    float noseOcclu;
    float mouthOcclu;
    float leftCheekOcclu;
    float rightCheekOcclu;
    float chinOcclu;
    /**
     * Head-pose limits are whole numbers, unlike the float quality thresholds above.
     */
    int pitch;
    int yaw;
    int roll;
    /**
     * Assignment keeps the caller's list itself, so later changes to that list show up through
     * getActions.
     */
    List<LivenessTypeEnum> actions;
    boolean faceVerifyRandom;
    /**
     * A raw int; the class gives it no range or meaning.
     */
    int secType;

    public float getBlur() {
        return blur;
    }

    public void setBlur(float blur) {
        this.blur = blur;
    }

    public float getIllumination() {
        return illumination;
    }

    public void setIllumination(float illumination) {
        this.illumination = illumination;
    }

    public float getMaxIllumination() {
        return maxIllumination;
    }

    public void setMaxIllumination(float maxIllumination) {
        this.maxIllumination = maxIllumination;
    }

    public float getLeftEyeOcclu() {
        return leftEyeOcclu;
    }

    public void setLeftEyeOcclu(float leftEyeOcclu) {
        this.leftEyeOcclu = leftEyeOcclu;
    }

    public float getRightEyeOcclu() {
        return rightEyeOcclu;
    }

    public void setRightEyeOcclu(float rightEyeOcclu) {
        this.rightEyeOcclu = rightEyeOcclu;
    }

    public float getNoseOcclu() {
        return noseOcclu;
    }

    public void setNoseOcclu(float noseOcclu) {
        this.noseOcclu = noseOcclu;
    }

    public float getMouthOcclu() {
        return mouthOcclu;
    }

    public void setMouthOcclu(float mouthOcclu) {
        this.mouthOcclu = mouthOcclu;
    }

    public float getLeftCheekOcclu() {
        return leftCheekOcclu;
    }

    public void setLeftCheekOcclu(float leftCheekOcclu) {
        this.leftCheekOcclu = leftCheekOcclu;
    }

    public float getRightCheekOcclu() {
        return rightCheekOcclu;
    }

    public void setRightCheekOcclu(float rightCheekOcclu) {
        this.rightCheekOcclu = rightCheekOcclu;
    }

    public float getChinOcclu() {
        return chinOcclu;
    }

    public void setChinOcclu(float chinOcclu) {
        this.chinOcclu = chinOcclu;
    }

    public int getPitch() {
        return pitch;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public int getYaw() {
        return yaw;
    }

    public void setYaw(int yaw) {
        this.yaw = yaw;
    }

    public int getRoll() {
        return roll;
    }

    public void setRoll(int roll) {
        this.roll = roll;
    }

    public List<LivenessTypeEnum> getActions() {
        return actions;
    }

    public void setActions(List<LivenessTypeEnum> actions) {
        this.actions = actions;
    }

    public boolean isFaceVerifyRandom() {
        return faceVerifyRandom;
    }

    public void setFaceVerifyRandom(boolean faceVerifyRandom) {
        this.faceVerifyRandom = faceVerifyRandom;
    }

    public int getSecType() {
        return secType;
    }

    public void setSecType(int secType) {
        this.secType = secType;
    }
}
