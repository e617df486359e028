/*
 * Plain mutable holder of values for ShadowCoolingView's animation: the start state fills only
 * startArc, the end state only endArc, and each evaluated frame gets a fresh instance with arc and
 * level set. startRadius and endRadius have no setters, so they stay 0.
 */
package com.cyleto.security.cooler.widget;

public class CoolingState {
    public float getEndArc() {
        return endArc;
    }

    public float getStartArc() {
        return startArc;
    }

    public void setEndArc(float endArc) {
        this.endArc = endArc;
    }

    public void setStartArc(float startArc) {
        this.startArc = startArc;
    }

    public void setArc(float arc) {
        this.arc = arc;
    }

    public float getArc() {
        return arc;
    }

    public float getEndRadius() {
        return endRadius;
    }

    public float getStartRadius() {
        return startRadius;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    private float startArc;
    private float endArc;
    private float startRadius;
    private float endRadius;

    private float arc;

    private int level;
}
