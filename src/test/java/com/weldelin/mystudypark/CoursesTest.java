/*
 * Puts coursesfragment with syllabus kerala into MainActivity for a stored user, lays out its
 * class list by hand and checks that the rows read 6 to 10. Tapping the second row must then leave
 * a Validity record in Realm for class7, under the stored user's name and syllabus kerala.
 */
package com.weldelin.mystudypark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.mystudypark.RealmObj.Validity;
import com.weldelin.mystudypark.utils.RealmController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

    @Test
    public void keralaListsClassesSixToTenAndATapKeepsTheClassValidity() {
        Flow.storeUser("7");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        coursesfragment courses = new coursesfragment();
        Bundle args = new Bundle();
        args.putString("syllabus", "kerala");
        courses.setArguments(args);
        activity.getFragmentManager().beginTransaction().replace(R.id.maincontainer, courses).commitNow();
        RecyclerView classes = courses.getView().findViewById(R.id.rvClasses);
        // Measuring and laying out at a very tall height makes the RecyclerView create a child for
        // every row, so all five can be read without scrolling.
        classes.measure(0, 0);
        classes.layout(0, 0, 1080, 10000);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < classes.getChildCount(); i++) {
            shown.append(((TextView) classes.getChildAt(i).findViewById(R.id.txtvstdnum)).getText()).append(' ');
        }
        assertEquals("6 7 8 9 10 ", shown.toString());

        // Child 1 is class 7, which the query below looks up as classname class7.
        classes.getChildAt(1).findViewById(R.id.rlContainer).performClick();
        Validity validity = RealmController.with(activity).getRealm().where(Validity.class)
                .equalTo("classname", "class7").equalTo("username", "Asha").equalTo("syllabus", "kerala").findFirst();
        assertNotNull(validity);
    }
}
