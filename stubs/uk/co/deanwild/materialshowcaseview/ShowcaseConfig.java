// Stand-in for MaterialShowcaseView's ShowcaseConfig (not served): how a showcase looks.
package uk.co.deanwild.materialshowcaseview;

import android.graphics.Typeface;

/**
 * Holds a showcase's look (mask and text colours, typefaces, fade duration); each setter only
 * stores its value.
 */
public class ShowcaseConfig {
    int maskColor;
    int contentTextColor;
    int dismissTextColor;
    Typeface contentTextStyle;
    Typeface dismissTextStyle;
    long fadeDuration;

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
    }

    public void setDismissTextColor(int dismissTextColor) {
        this.dismissTextColor = dismissTextColor;
    }

    public void setContentTextStyle(Typeface contentTextStyle) {
        this.contentTextStyle = contentTextStyle;
    }

    public void setDismissTextStyle(Typeface dismissTextStyle) {
        this.dismissTextStyle = dismissTextStyle;
    }

    public void setFadeDuration(long fadeDuration) {
        this.fadeDuration = fadeDuration;
    }
}
