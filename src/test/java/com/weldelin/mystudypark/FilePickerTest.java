/*
 * Starts FilePickerActivity2 in file mode at a folder holding two empty files, and waits until
 * both names appear somewhere in its view tree. texts gathers the text of every TextView under a
 * view by recursion, so the test needs no knowledge of the picker's layout.
 */
package com.weldelin.mystudypark;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nononsenseapps.filepicker.FilePickerActivity;
import com.weldelin.mystudypark.utils.FilePickerActivity2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {

    @Test
    public void thePickerListsTheFolderItIsGiven() throws Exception {
        // Storage permissions come first, so that the picker can list the folder.
        shadowOf(Flow.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // A folder of its own under the app's external files, holding only the two files created
        // here.
        File dir = new File(Flow.app().getExternalFilesDir(null), "picked");
        dir.mkdirs();
        new File(dir, "notes.pdf").createNewFile();
        new File(dir, "marks.txt").createNewFile();
        // The start path and the mode go in as the library's FilePickerActivity extras.
        Intent start = new Intent(Flow.app(), FilePickerActivity2.class)
                .putExtra(FilePickerActivity.EXTRA_START_PATH, dir.getPath())
                .putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_FILE);
        View root = Robolectric.buildActivity(FilePickerActivity2.class, start).setup().get()
                .getWindow().getDecorView();
        // Polls, because the list is filled after the activity has started.
        Flow.until(() -> texts(root).contains("notes.pdf") && texts(root).contains("marks.txt"));
    }

    /**
     * Depth-first: a view's own text comes before its children's, and a TextView that is also a
     * ViewGroup gives both.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // The instanceof test in the loop condition makes every view that is not a ViewGroup end
        // the recursion.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
