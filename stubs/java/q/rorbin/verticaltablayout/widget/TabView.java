// Stand-in for the VerticalTabLayout library (q.rorbin.verticaltablayout), written from the app's calls.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * One tab of a VerticalTabLayout; the layout checks the selected tab.
 */
public abstract class TabView extends FrameLayout implements Checkable {

    private boolean checked;

    public TabView(Context context) {
        super(context);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        onCheckedChanged(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /** Lets a tab restyle itself when it is checked or unchecked. */
    protected void onCheckedChanged(boolean checked) {
    }
}
