// Stand-in for an obfuscated tab indicator library (can't be had here): the text colours and sizes
// (sp) of the normal and the selected tab.
package com.indicator.view.indicator.a;

public class a {
    public int normalColor;
    public int selectColor;
    public float selectSize = 14;
    public float normalSize = 14;

    public a a(int normalColor, int selectColor) {
        this.normalColor = normalColor;
        this.selectColor = selectColor;
        return this;
    }

    public a a(float selectSize, float normalSize) {
        this.selectSize = selectSize;
        this.normalSize = normalSize;
        return this;
    }
}
