// Stand-in for MaterialShowcaseView's MaterialShowcaseSequence (not served): the showcases to show
// one after another, under an id, with a listener told as each is shown.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {

    public interface OnSequenceItemShownListener {
        void onShow(MaterialShowcaseView itemView, int position);
    }

    final Activity activity;
    final String showcaseId;
    final List<MaterialShowcaseView> items = new ArrayList<>();
    ShowcaseConfig config;
    OnSequenceItemShownListener onItemShownListener;

    public MaterialShowcaseSequence(Activity activity, String showcaseId) {
        this.activity = activity;
        this.showcaseId = showcaseId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        items.add(new MaterialShowcaseView(target, content, dismissText));
        return this;
    }

    public void setOnItemShownListener(OnSequenceItemShownListener listener) {
        this.onItemShownListener = listener;
    }
}
