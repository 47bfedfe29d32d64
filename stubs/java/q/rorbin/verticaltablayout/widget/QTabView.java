// Stand-in for the VerticalTabLayout library (q.rorbin.verticaltablayout), written from the app's calls.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.TextView;

import q.rorbin.verticaltablayout.R;

/**
 * A tab showing a title (layout item_qtabview): dark and bold on white when checked, grey
 * otherwise.
 */
public class QTabView extends TabView {

    private static final int TEXT_CHECKED = 0xFF333333;
    private static final int TEXT_NORMAL = 0xFF999999;

    private final TextView title;

    public QTabView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_qtabview, this, true);
        title = (TextView) findViewById(android.R.id.title);
        onCheckedChanged(false);
    }

    /**
     * This takes plain text, unlike the library's QTabView, whose setTitle takes a TabTitle object
     * that holds the text and its colours.
     */
    public QTabView setTitle(CharSequence text) {
        title.setText(text);
        return this;
    }

    @Override
    protected void onCheckedChanged(boolean checked) {
        title.setTextColor(checked ? TEXT_CHECKED : TEXT_NORMAL);
        title.setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
        setBackgroundColor(checked ? Color.WHITE : Color.TRANSPARENT);
    }
}
