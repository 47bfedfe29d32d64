// Stand-in for the VerticalTabLayout library (q.rorbin.verticaltablayout), written from the app's calls.
package q.rorbin.verticaltablayout.adapter;

/**
 * Gives VerticalTabLayout.setTabAdapter the number of tabs and the title of each.
 */
public interface TabAdapter {

    int getCount();

    /**
     * The library's TabAdapter returns a TabTitle object here, not plain text, and also asks for
     * each tab's badge, icon and background.
     */
    CharSequence getTitle(int position);
}
