/*
 * Maps each aspect-ratio choice to an output size with a 720-pixel short side. The original-ratio
 * choice gets a 1x1 placeholder size.
 */
package app.thumbnail;

import android.util.Size;

public class ThumbnailSizes {


    /**
     * For example, r_16_9 gives 1280x720 and r_4_5 gives 720x900. The default branch also returns
     * 1x1 for any constant without its own case.
     */
    public static Size sizeFor(AspectRatio ratio){
        switch (ratio){
            case r_ori:
                return new Size(1,1);
            case r_1_1:
                return new Size(720,720);
            case r_16_9:
                return new Size(1280,720);
            case r_9_16:
                return new Size(720, 1280);
            case r_4_3:
                return new Size(960, 720);
            case r_3_4:
                return new Size(720, 960);
            case r_4_5:
                return new Size(720, 900);
            default:
                return new Size(1,1);
        }
    }


    public enum AspectRatio {
        r_ori(0),r_1_1(1), r_16_9(2), r_9_16(3),r_4_3(4),r_3_4(5),r_4_5(6);
        private final int code;

        AspectRatio(int code) {
            this.code = code;
        }
    }
}
