/*
 * Stand-in for the design library's NavigationView: it shows the header layout and the items of the
 * menu named by its app:headerLayout and app:menu attributes, and tells its listener of a tapped item.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * This stub extends ScrollView; the design library's NavigationView is a FrameLayout that lists
 * its menu in a RecyclerView.
 */
public class NavigationView extends ScrollView implements View.OnClickListener {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private final Menu menu;
    private final LinearLayout items;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        addView(items);
        int headerLayout = attrs.getAttributeResourceValue(APP_NS, "headerLayout", 0);
        if (headerLayout != 0) {
            LayoutInflater.from(context).inflate(headerLayout, items, true);
        }
        menu = new PopupMenu(context, this).getMenu();
        int menuRes = attrs.getAttributeResourceValue(APP_NS, "menu", 0);
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        float density = getResources().getDisplayMetrics().density;
        // Rows are built once, from the menu as inflated here. Items added later through getMenu()
        // get no row in this stub, whereas the design library's NavigationView updates its list
        // when its menu changes.
        for (int i = 0; i < menu.size(); i++) {
            TextView row = new TextView(context);
            row.setText(menu.getItem(i).getTitle());
            row.setTextSize(16);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinHeight((int) (48 * density));
            row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            row.setTag(menu.getItem(i));
            row.setOnClickListener(this);
            items.addView(row);
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public Menu getMenu() {
        return menu;
    }

    @Override
    public void onClick(View row) {
        MenuItem item = (MenuItem) row.getTag();
        if (listener != null && listener.onNavigationItemSelected(item)) {
            item.setChecked(true);
        }
    }
}
