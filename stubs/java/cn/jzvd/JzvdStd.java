// Stand-in for the app's modified JiaoZi player (cn.jzvd.JzvdStd): a tap hides or shows its controls
// and tells the ChangeViewOption listener.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

public class JzvdStd extends Jzvd {

    public interface ChangeViewOption {
        void onHideItems();

        void onShowItems();
    }

    private ChangeViewOption changeViewOption;
    private boolean controlsShown = true;

    public JzvdStd(Context context) {
        this(context, null);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> {
            controlsShown = !controlsShown;
            if (changeViewOption == null) return;
            if (controlsShown) changeViewOption.onShowItems();
            else changeViewOption.onHideItems();
        });
    }

    public void setChangeViewLister(ChangeViewOption changeViewOption) {
        this.changeViewOption = changeViewOption;
    }
}
