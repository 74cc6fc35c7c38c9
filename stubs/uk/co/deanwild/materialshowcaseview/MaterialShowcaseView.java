// Stand-in for MaterialShowcaseView (not served): one showcase of a sequence, a view to point out,
// its text and its dismiss label.
package uk.co.deanwild.materialshowcaseview;

import android.view.View;

public class MaterialShowcaseView {
    final View target;
    final String content;
    final String dismissText;

    MaterialShowcaseView(View target, String content, String dismissText) {
        this.target = target;
        this.content = content;
        this.dismissText = dismissText;
    }
}
