/*
 * Drives the course, chapter, question and video screens from a freshly started MainActivity,
 * clicking the views a user would and waiting with Flow.until at each asynchronous step. The
 * helpers chain together: home prepares the device and starts the activity, chapters taps a course
 * card and then a class row, and download opens chapter 1 and accepts the download offer. shown,
 * row and text read what the maincontainer fragment displays. Each test passes its own device
 * string to home, and downloaded files are checked under mystudypark/<course>/<class>/chapter_1 in
 * the app's external files folder.
 */
package com.weldelin.mystudypark;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.weldelin.mystudypark.testfiles.testquestionfragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The course, chapter, question and video screens, from the home screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChaptersTest {

    /**
     * Topic text of the first chapter row: the English name and, on a second line, the name in
     * another script.
     */
    private static final String TRIANGLES = "Triangles\nത്രികോണങ്ങൾ";

    @Test
    public void courseCardOpensTheClassesAndAClassListsItsChapters() {
        // Class row 1 under Kerala is class 7, the same class whose folder kerala/class_7 the
        // download tests check.
        chaptersfragment chapters = chapters(home("chapters-list"), R.id.cvkerala, 1);
        assertEquals(TRIANGLES, text(row(chapters, R.id.rvChapters, 0), R.id.txtvTopic));
        assertEquals("Ratio\nഅനുപാതം", text(row(chapters, R.id.rvChapters, 1), R.id.txtvTopic));
    }

    @Test
    public void chapterListOpensChapterOneFreeAndAsksAKeyForTheOthers() {
        MainActivity home = home("chapters-free-and-key");
        // Chapter one opens straight into selectionfragment, with no key asked.
        row(chapters(home, R.id.cvkerala, 1), R.id.rvChapters, 0).findViewById(R.id.llcontainer).performClick();
        selectionfragment chapter = shown(home, selectionfragment.class);
        assertEquals(TRIANGLES, text(chapter.getView(), R.id.tvChapter));
        assertEquals(1, ((RecyclerView) chapter.getView().findViewById(R.id.rvVideo)).getAdapter().getItemCount());

        // Back returns to the chapter list so that the second chapter, which needs a key, can be
        // tried.
        chapter.getView().findViewById(R.id.ivBack).performClick();
        row(shown(home, chaptersfragment.class), R.id.rvChapters, 1).findViewById(R.id.llcontainer).performClick();
        // Waits until the latest dialog is the key dialog, recognised by its etcode field, rather
        // than for any dialog at all.
        Flow.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.etcode) != null);
        EditText key = ShadowDialog.getLatestDialog().findViewById(R.id.etcode);
        View submit = ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit);
        // With the field empty, submitting only sets an error on the field.
        submit.performClick();
        assertEquals("Please enter key", key.getError().toString());
        // The server refuses this key; the app shows a toast and stays on the chapter list.
        key.setText("KEY-1234");
        submit.performClick();
        Flow.until(() -> "Invalid key".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(home.getFragmentManager().findFragmentById(R.id.maincontainer) instanceof chaptersfragment);
    }

    @Test
    public void chapterScreenDownloadsTheChapterIntoItsFolder() {
        download(home("chapters-download"), R.id.cvkerala, 1);
        // After the download, the chapter folder must hold both the details JSON and the question
        // file q2_mal.
        assertTrue(new File(chapterDir("kerala/class_7"), "chapter_details.json").isFile());
        assertTrue(new File(chapterDir("kerala/class_7"), "q2_mal").isFile());
    }

    @Test
    public void theOtherCoursesDownloadTheirFirstChapter() {
        // cards[i] goes with folders[i], and every course here uses class row 0, so one index
        // picks the card, the expected folder and the device string.
        int[] cards = {R.id.cvcbse, R.id.cvpsc, R.id.cvdiploma};
        String[] folders = {"cbse/class_9", "Aptitude/class_6", "DIPLOMA/class_6"};
        for (int i = 0; i < cards.length; i++) {
            download(home("chapters-courses-" + i), cards[i], 0);
            // The folder is the assertion message, so a failure names the course.
            assertTrue(folders[i], new File(chapterDir(folders[i]), "video1_part2").isFile());
        }
    }

    @Test
    public void playvideoPlaysTheJoinedVideoAndDeletesItOnPause() throws IOException {
        MainActivity home = home("chapters-play");
        selectionfragment chapter = download(home, R.id.cvkerala, 1);
        File parts = chapterDir("kerala/class_7");
        // Known content for the first part, so that the joined video can be compared byte for
        // byte.
        Files.write(new File(parts, "video1_part1").toPath(), "first part".getBytes()); // 10 bytes: not a multiple of 3
        row(chapter, R.id.rvVideo, 0).findViewById(R.id.ivVideo).performClick();
        // Robolectric only records the started intent, so the player activity is built from it
        // here.
        ActivityController<playvideoActivity> player =
                Robolectric.buildActivity(playvideoActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        File video = new File(parts, "fileName.mp4");
        // The player writes the joined video as fileName.mp4 beside the parts.
        Flow.until(video::exists);
        // The expected bytes are part one followed by part two, in that order.
        assertArrayEquals(joined(new File(parts, "video1_part1"), new File(parts, "video1_part2")), Files.readAllBytes(video.toPath()));
        // Pausing must delete the joined file, finish the activity and release the latest wake
        // lock.
        player.pause();
        assertFalse(video.exists());
        assertTrue(player.get().isFinishing());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void downloadDialogsCloseWhenTheRequestFailsOrTheUserLeaves() {
        MainActivity home = home("chapters-dialogs");
        row(chapters(home, R.id.cvkerala, 1), R.id.rvChapters, 0).findViewById(R.id.llcontainer).performClick();
        selectionfragment chapter = shown(home, selectionfragment.class);
        // Inside this block the download request fails; the app must show its connection-failed
        // alert and must not leave a progress dialog up.
        Flow.unreachable("s3.ap-south-1.amazonaws.com", () -> { // no route to the content storage
            yes();
            Flow.until(() -> "Connection failed.Please try again".equals(
                    String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            assertFalse(progressShows());
        });

        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is collected instead of run, so the test decides when the download task
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        chapter.getView().findViewById(R.id.ll_download).performClick();
        yes();
        Flow.until(() -> !held.isEmpty()); // the download waits to run, and the user leaves
        // The chapter screen is popped while the download is still held; running the held tasks
        // afterwards checks that their ending still closes the progress dialog with the fragment
        // gone.
        home.getFragmentManager().popBackStackImmediate();
        held.forEach(Runnable::run);
        Flow.until(() -> !progressShows());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void questionsStepWithNextAndResumeWhereLeft() {
        MainActivity home = home("chapters-questions");
        selectionfragment chapter = download(home, R.id.cvkerala, 1);
        chapter.getView().findViewById(R.id.llquestion).performClick();
        questionfragment first = shown(home, questionfragment.class);
        // The top-left pixel of each question image tells the questions apart; NATIVE graphics
        // mode is needed for decoded bitmaps to hold real pixel colours.
        assertEquals(Color.rgb(200, 40, 40), colour(first.getView(), R.id.engquestion));

        first.getView().findViewById(R.id.cvnext).performClick();
        // Next replaces the fragment, so the wait is for a different instance; otherwise the first
        // question could be read again.
        Flow.until(() -> home.getFragmentManager().findFragmentById(R.id.maincontainer) != first);
        questionfragment second = shown(home, questionfragment.class);
        assertEquals(Color.rgb(40, 70, 200), colour(second.getView(), R.id.engquestion));
        // On the second question Next is hidden.
        assertEquals(View.INVISIBLE, second.getView().findViewById(R.id.cvnext).getVisibility());

        // Leaving and reopening the questions must resume on the second question, with Previous
        // visible.
        second.getView().findViewById(R.id.ivBack).performClick();
        shown(home, selectionfragment.class).getView().findViewById(R.id.llquestion).performClick();
        questionfragment again = shown(home, questionfragment.class);
        assertEquals(Color.rgb(40, 70, 200), colour(again.getView(), R.id.engquestion));
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.cvprevious).getVisibility());
    }

    @Test
    public void videoAndTestQuestionScreensShowADownloadedChapter() {
        MainActivity home = home("chapters-other-screens");
        download(home, R.id.cvkerala, 1);
        // The same arguments serve both screens: position 0, class 7, syllabus kerala and the
        // chapter name, matching the chapter downloaded just above.
        Bundle args = new Bundle();
        args.putInt("position", 0);
        args.putInt("classValue", 7);
        args.putString("syllabus", "kerala");
        args.putString("chaptername", "Triangles");
        videofragment videos = new videofragment();
        videos.setArguments(args);
        // commitNow runs the transaction at once, so getView on the next line is not null.
        home.getFragmentManager().beginTransaction().replace(R.id.maincontainer, videos).commitNow();
        assertEquals(1, ((RecyclerView) videos.getView().findViewById(R.id.rvVideo)).getAdapter().getItemCount());

        testquestionfragment questions = new testquestionfragment();
        questions.setArguments(args);
        home.getFragmentManager().beginTransaction().replace(R.id.maincontainer, questions).commitNow();
        ImageView image = questions.getView().findViewById(R.id.engquestion);
        // The question image loads asynchronously, hence the wait before checking the next button.
        Flow.until(() -> image.getDrawable() != null);
        assertEquals(View.VISIBLE, questions.getView().findViewById(R.id.next).getVisibility());
    }

    @Test
    public void playvideofragmentJoinsThePartsFromARemovableVolume() throws IOException {
        // Robolectric gives the app one external volume: here it is a removable card.
        File appDir = Flow.app().getExternalFilesDir(null);
        // Marks the app's external files folder as lying on removable storage.
        ShadowEnvironment.setExternalStorageRemovable(appDir, true);
        // The volume root is the part of the path before /Android, and the parts are placed in a
        // fixed folder under it.
        File card = new File(appDir.getPath().split("/Android")[0]);
        File folder = new File(card, "com.example.mp4parserapptest");
        folder.mkdirs();
        File first = new File(folder, "outp1.mp4");
        File second = new File(folder, "outp2.mp4");
        Files.write(first.toPath(), "first part".getBytes()); // 10 bytes: not a multiple of 3
        // The second part is the same stub file that the chapter downloads serve as video1_part2.
        Files.copy(new File("stubs/content/myStudyparkVideos/kerala/class_7/chapter_1/chapter_1/video1_part2").toPath(), second.toPath());
        File video = new File(Flow.app().getCacheDir(), "text.mp4");
        // A stale text.mp4 in the cache; the byte-equality check below fails if the player appends
        // to it instead of replacing it.
        Files.write(video.toPath(), "old".getBytes()); // left from an earlier visit
        ActivityController<playvideofragment> player = Robolectric.buildActivity(playvideofragment.class).setup();
        byte[] both = joined(first, second);
        // Waits on length, not existence, because the stale file already exists.
        Flow.until(() -> video.length() >= both.length);
        assertArrayEquals(both, Files.readAllBytes(video.toPath()));
        player.pause();
        // Pausing must release the wake lock taken for playback.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void appDetailsLeadsToTheClassesAndUtilsSelectionOpens() {
        MainActivity home = home("chapters-app-details");
        // AppdetailsFragment goes straight into maincontainer; its OK button leads to syllabus
        // selection.
        home.getFragmentManager().beginTransaction().replace(R.id.maincontainer, new AppdetailsFragment()).commitNow();
        home.findViewById(R.id.btnOk).performClick();
        shown(home, syllabusselectionfragment.class).getView().findViewById(R.id.kerala).performClick();
        // The first class row under Kerala reads 6.
        assertEquals("6", text(row(shown(home, coursesfragment.class), R.id.rvClasses, 0), R.id.txtvstdnum));

        // The utils package has its own selectionfragment; it only has to create a view that is
        // shown.
        Fragment plain = new com.weldelin.mystudypark.utils.selectionfragment();
        home.getFragmentManager().beginTransaction().replace(R.id.maincontainer, plain).commitNow();
        assertTrue(plain.getView().isShown());
    }

    /** The home screen of a registered user on its own device, with room and leave to download and no app folder yet. */
    private static MainActivity home(String device) {
        // The device string becomes ANDROID_ID, so each test runs as a different device.
        Settings.Secure.putString(Flow.app().getContentResolver(), Settings.Secure.ANDROID_ID, device);
        shadowOf(Flow.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Flow.storeUser("901");
        // Large block counts for external storage, so the app's free-space figures allow a
        // download.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A course card, then the class in the given row. */
    private static chaptersfragment chapters(MainActivity home, int card, int classRow) {
        home.findViewById(card).performClick();
        // rlContainer is the clickable area of a class row.
        row(shown(home, coursesfragment.class), R.id.rvClasses, classRow).findViewById(R.id.rlContainer).performClick();
        return shown(home, chaptersfragment.class);
    }

    /** Opens chapter 1 of the class and accepts the download offer; returns when the list is rebuilt. */
    private static selectionfragment download(MainActivity home, int card, int classRow) {
        row(chapters(home, card, classRow), R.id.rvChapters, 0).findViewById(R.id.llcontainer).performClick();
        selectionfragment chapter = shown(home, selectionfragment.class);
        RecyclerView videos = chapter.getView().findViewById(R.id.rvVideo);
        // The finished download rebuilds the list with a new adapter, so a changed adapter means
        // the download is over.
        RecyclerView.Adapter<?> before = videos.getAdapter();
        yes();
        Flow.until(() -> videos.getAdapter() != before);
        return chapter;
    }

    private static void yes() {
        // Presses the positive button of the most recent alert dialog, which here is the download
        // offer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static boolean progressShows() {
        // Only a ProgressDialog that is still showing counts, so one already dismissed does not.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    private static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        // Fragment transactions and network answers land later, so this polls maincontainer until
        // it holds the type and then casts it.
        Flow.until(() -> type.isInstance(activity.getFragmentManager().findFragmentById(R.id.maincontainer)));
        return type.cast(activity.getFragmentManager().findFragmentById(R.id.maincontainer));
    }

    private static View row(Fragment fragment, int list, int index) {
        RecyclerView rows = fragment.getView().findViewById(list);
        // getChildAt gives null past the rows laid out so far, so this waits until row index
        // exists.
        Flow.until(() -> rows.getChildCount() > index);
        return rows.getChildAt(index);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int colour(View view, int id) {
        ImageView image = view.findViewById(id);
        Flow.until(() -> image.getDrawable() != null);
        // Pixel (0,0) of the loaded bitmap is compared by the caller with the expected question's
        // colour.
        return ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private static File chapterDir(String course) {
        // For example, kerala/class_7 gives mystudypark/kerala/class_7/chapter_1 under the
        // external files folder.
        return new File(Flow.app().getExternalFilesDir(""), "mystudypark/" + course + "/chapter_1");
    }

    /**
     * The first file's bytes followed by the second's, the order in which the players are expected
     * to join the parts.
     */
    private static byte[] joined(File first, File second) throws IOException {
        ByteArrayOutputStream both = new ByteArrayOutputStream();
        both.write(Files.readAllBytes(first.toPath()));
        both.write(Files.readAllBytes(second.toPath()));
        return both.toByteArray();
    }
}
