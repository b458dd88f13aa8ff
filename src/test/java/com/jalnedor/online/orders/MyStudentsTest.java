/*
 * Checks an agent's student list, filtered by member level through a wheel dialog, and the student
 * search by phone prefix or name. pickLevel opens the level wheel, selects a level by its text and
 * confirms.
 */
package com.jalnedor.online.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.jalnedor.online.AppTest;
import com.jalnedor.online.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** An agent's students (Mine → 我的学员), by level and by name or phone. */
public class MyStudentsTest extends AppTest {

    /**
     * Selects the level by its index in the wheel's data, so the test does not depend on the
     * wheel's order.
     */
    private static void pickLevel(Activity students, String level) {
        students.findViewById(R.id.filter_member).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        WheelPicker wheel = picker.findViewById(R.id.iv_wheel_picker);
        wheel.setSelectedItemPosition(wheel.getData().indexOf(level));
        picker.findViewById(R.id.tv_ensure).performClick();
    }

    @Test
    public void listMyStudentsByLevel() {
        login();
        Activity students = Screens.fromMine(R.id.ll_mine_stuent);
        View root = students.getWindow().getDecorView();
        RecyclerView list = Screens.rows(root, 1);
        assertTrue(texts(list.getChildAt(0)).toString(), texts(list.getChildAt(0)).containsAll(List.of("周同学", "普通会员", "13900139000")));

        // No student has this level, so the list gives way to the empty state.
        pickLevel(students, "金卡会员");
        Screens.waitShows(root, "暂无学员");
        pickLevel(students, "普通会员");
        // Going back to a level with students must show the list again, not keep the empty state.
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        assertEquals("周同学", texts(list.getChildAt(0)).get(0));
    }

    @Test
    public void searchMyStudentsByNameOrPhone() {
        login();
        Activity students = Screens.fromMine(R.id.ll_mine_stuent);
        students.findViewById(R.id.ll_search).performClick();
        Activity search = next();
        // Lets the search screen finish loading and pass its tap guard before the first query.
        Screens.settle();
        EditText input = search.findViewById(R.id.et_home_search);
        // A phone prefix is enough to match the student.
        input.setText("13900");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = Screens.rows(search.getWindow().getDecorView(), 1);
        assertTrue(texts(list.getChildAt(0)).contains("13900139000"));

        // Settles again so the second search is not swallowed by the guard or crossed by the first
        // answer.
        Screens.settle();
        input.setText("王五");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitShows(search.getWindow().getDecorView(), "暂无学员");
    }
}
