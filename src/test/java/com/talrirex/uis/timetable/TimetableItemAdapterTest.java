/*
 * Renders a two-column grid of timetable periods inside a Robolectric activity and checks each
 * cell's two labels, their vertical order, the toast shown on tap, and that new data replaces what
 * the grid showed. Both helpers read the shared static grid field, so the test must create and
 * attach the grid before calling either one.
 */
package com.talrirex.uis.timetable;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrirex.uis.R;
import com.talrirex.uis.timetable.adapter.TimetableItemAdapter;
import com.talrirex.uis.timetable.models.PeriodModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TimetableItemAdapterTest {

    /**
     * Static so that the static helpers can reach it. The test assigns it before any helper runs,
     * and it still holds the last grid after the test ends.
     */
    private static RecyclerView grid;

    private static String cell(int i) {
        View cell = grid.getChildAt(i);
        TextView subject = cell.findViewById(R.id.grid_item_label1), teacher = cell.findViewById(R.id.grid_item_label_2);
        // Checks that the subject label lies wholly above the teacher label, not merely that both
        // labels exist.
        assertTrue(subject.getBottom() <= teacher.getTop());
        return subject.getText() + "/" + teacher.getText();
    }

    private static void show(TimetableItemAdapter adapter, PeriodModel... periods) {
        adapter.setData(new ArrayList<>(Arrays.asList(periods)));
        // Measuring and laying out at a fixed 480 by 800 size makes the adapter bind its rows at
        // once, so getChildAt returns cells without waiting for a frame.
        grid.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        grid.layout(0, 0, 480, 800);
    }

    @Test
    public void cellsShowSubjectOverTeacherAndTapToastsBoth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 2));
        TimetableItemAdapter adapter = new TimetableItemAdapter();
        grid.setAdapter(adapter);
        activity.setContentView(grid);

        show(adapter, new PeriodModel("Maths", "Mrs Iyer"), new PeriodModel("Art", "Mr Khan"));
        assertEquals("Maths/Mrs Iyer", cell(0));
        assertEquals("Art/Mr Khan", cell(1));
        // The tap toast joins subject and teacher with a newline, whereas cell joins them with a
        // slash.
        grid.getChildAt(1).performClick();
        assertEquals("Art\nMr Khan", ShadowToast.getTextOfLatestToast());

        // An empty subject still binds. The expected value starts with the slash, which shows the
        // label is blank rather than skipped.
        show(adapter, new PeriodModel("", "Mr Rao"));
        assertEquals("/Mr Rao", cell(0));
    }
}
