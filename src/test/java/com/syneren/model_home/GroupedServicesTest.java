/*
 * Checks WorkVerticalExpandableItemAdapter on apps saved to LitePal under two groups. A folded
 * group shows its first four apps and an unfolded one shows them all, both ordered by the time
 * field. Tapping a group's toggle switches its state and reports it to the listener, which records
 * each call as group:unfold in heard.
 */
package com.syneren.model_home;

import static com.syneren.model_home.RecommendFragmentTest.find;
import static com.syneren.model_home.RecommendFragmentTest.texts;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syneren.librarybase.sqlite.litepal.home.ApplicationListLitePal;
import com.syneren.model_home.data.entity.ServerGroup;
import com.syneren.model_home.ui.adapter.WorkVerticalExpandableItemAdapter;
import com.syneren.testutil.AppTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;

public class GroupedServicesTest extends AppTest {
    private final List<String> heard = new ArrayList<>();
    private RecyclerView list;

    /**
     * The time is "100" plus the number, so sorting on it puts 应用1 before 应用2 regardless of the
     * save order.
     */
    private static void save(String group, int number) {
        ApplicationListLitePal app = new ApplicationListLitePal();
        app.setItemizeName(group);
        app.setApplicationCode("A" + number);
        app.setApplicationName("应用" + number);
        app.setTime("100" + number);
        app.save();
    }

    @Test
    public void groupsShowFourOrAllInTimeOrderAndToggle() {
        login("2020001", "123456");
        LitePal.deleteAll(ApplicationListLitePal.class);
        // The apps are saved in reverse, so the ascending order shown can only come from the time
        // field and not from insertion order.
        for (int i = 6; i >= 1; i--) {
            save("教学服务", i);
        }
        save("生活服务", 8);
        save("生活服务", 7);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new WorkVerticalExpandableItemAdapter(activity, Arrays.asList(new ServerGroup("教学服务", false),
                new ServerGroup("生活服务", true)), (group, unfold) -> heard.add(group + ":" + unfold)));
        activity.setContentView(list);
        String collapsed = "教学服务|展开|应用1|应用2|应用3|应用4|生活服务|收起|应用7|应用8|";
        waitFor(() -> texts(list).equals(collapsed));

        ((View) find(list, "展开").getParent()).performClick();
        String expanded = "教学服务|收起|应用1|应用2|应用3|应用4|应用5|应用6|生活服务|收起|应用7|应用8|";
        waitFor(() -> texts(list).equals(expanded));
        // A full rebind must keep the group unfolded, so the expanded text is checked again once
        // no adapter updates are pending.
        list.getAdapter().notifyDataSetChanged();
        waitFor(() -> !list.hasPendingAdapterUpdates());
        assertEquals(expanded, texts(list));
        ((View) find(list, "收起").getParent()).performClick();
        waitFor(() -> texts(list).equals(collapsed));
        // The listener receives the index of the first group, 0, with true on unfolding and then
        // false on folding. The group that starts unfolded is never reported.
        assertEquals("[0:true, 0:false]", heard.toString());
    }
}
