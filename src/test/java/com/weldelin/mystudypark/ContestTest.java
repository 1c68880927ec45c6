/*
 * Walks the contest flow from the home screen's contest card, whose sheet leads to group creation,
 * the group quiz or the activities list. Users and a group are first made by plain HTTP calls
 * through PaymentTest.http, and each screen's server answer is awaited with Flow.until. sheetView
 * reads the latest dialog only while it is showing, so it can be polled. Failure paths run inside
 * Flow.unreachable blocks and must end in the FAILED toast. leaveBeforeTheAnswer presses Back
 * while a request is pending and requires its waiting dialog to close afterwards.
 */
package com.weldelin.mystudypark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContestTest {

    @Test
    public void contestCardWithoutAGroupLeadsThroughTheTermsToCreatingOne() throws Exception {
        // Three users: the first one uses the app, and the other two are added to the new group.
        String me = register("Asha"), ravi = register("Ravi"), meena = register("Meena");
        Activity main = home(me);
        main.findViewById(R.id.cvcontest).performClick();
        // rlLayout is the sheet entry that leads through the terms to group creation.
        Flow.until(() -> sheetView(R.id.rlLayout) != null);
        sheetView(R.id.rlLayout).performClick();
        Flow.until(() -> main.findViewById(R.id.btnAgree) != null);
        main.findViewById(R.id.btnAgree).performClick();
        Flow.until(() -> main.findViewById(R.id.edtSearch) != null);

        // Searching an id with no user behind it brings up a sheet with a close icon, which is
        // dismissed before the real searches.
        search(main, "MSP99999");
        Flow.until(() -> sheetView(R.id.iv_close_pop) != null);
        sheetView(R.id.iv_close_pop).performClick();
        for (String member : new String[]{ravi, meena}) {
            // A member id is MSP plus the user id padded to five digits; user 42, for example,
            // gives MSP00042.
            search(main, "MSP" + String.format("%05d", Integer.parseInt(member)));
            Flow.until(() -> main.findViewById(R.id.rl_searchresult).isShown());
            main.findViewById(R.id.txtAdd).performClick();
        }
        // Added members fill the name slots in the order they were added.
        assertEquals("Ravi", ((TextView) main.findViewById(R.id.txtname1)).getText().toString());
        assertEquals("Meena", ((TextView) main.findViewById(R.id.txtname2)).getText().toString());
        ((EditText) main.findViewById(R.id.edt_group_name)).setText("Stars");
        // tvType opens a picker where syllabus and then class are chosen, the same values
        // groupOfThree sends.
        main.findViewById(R.id.tvType).performClick();
        PaymentTest.pick(main, "Kerala");
        PaymentTest.pick(main, "6");
        main.findViewById(R.id.rlsend).performClick();
        Flow.until(() -> "Group created".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withAGroupTheQuizMarksAWrongAnswerAndTheActivitiesPageThrough() throws Exception {
        String me = groupOfThree();
        Activity main = home(me);
        main.findViewById(R.id.cvcontest).performClick();
        // rlLayoutTwo is the sheet entry for the group quiz.
        Flow.until(() -> sheetView(R.id.rlLayoutTwo) != null);
        sheetView(R.id.rlLayoutTwo).performClick();
        // The quiz counts as loaded once its main image has a drawable.
        Flow.until(() -> main.findViewById(R.id.ivmain) != null && ((ImageView) main.findViewById(R.id.ivmain)).getDrawable() != null);
        assertEquals("Stars", ((TextView) main.findViewById(R.id.txtGroupName)).getText().toString());
        // Picks option one, which the quiz then marks wrong.
        main.findViewById(R.id.ivOne).performClick();
        Flow.unreachable("quizportal.example", () -> { // an answer the server never got is told, and can be sent again
            main.findViewById(R.id.txtSubmit).performClick();
            Flow.until(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        });
        // Once the host answers again, a second submit marks the answer wrong at once.
        main.findViewById(R.id.txtSubmit).performClick();
        assertTrue(main.findViewById(R.id.llWrong).isShown());
        // Polls the quiz API until the server has stored A for this user at index 0.
        Flow.until(() -> quizAnswer(me).contains("\"attendedanswer\":\"A\""));
        // The other quiz starts with no option chosen and no mark left from this one.
        main.findViewById(R.id.llPrevious).performClick();
        // llNext showing means the other quiz has loaded.
        Flow.until(() -> main.findViewById(R.id.llNext).isShown());
        assertFalse(main.findViewById(R.id.rlGreenOneTwo).isShown());
        // Submitting with no option chosen is refused with a toast.
        main.findViewById(R.id.txtSubmit).performClick();
        assertEquals("select one option", ShadowToast.getTextOfLatestToast());

        // Back returns to the home screen, where the contest card is looked up again.
        main.onBackPressed();
        Flow.until(() -> main.findViewById(R.id.cvcontest) != null);
        main.findViewById(R.id.cvcontest).performClick();
        Flow.until(() -> sheetView(R.id.rlLayoutOne) != null);
        sheetView(R.id.rlLayoutOne).performClick();
        // The activities list opens on its latest entry, where Next is hidden; Previous and then
        // Next each move one entry.
        Flow.until(() -> "19-06-2024".equals(date(main)));
        assertFalse(main.findViewById(R.id.btnNext).isShown());
        main.findViewById(R.id.btnprevious).performClick();
        Flow.until(() -> "12-06-2024".equals(date(main)));
        main.findViewById(R.id.btnNext).performClick();
        Flow.until(() -> "19-06-2024".equals(date(main)));
    }

    @Test
    public void leavingTheActivitiesOrTheQuizBeforeTheServerAnswersKeepsTheAppRunning() throws Exception {
        String me = groupOfThree();
        Activity main = home(me);
        // The same leave-early check runs for the activities screen and then for the quiz screen.
        for (int screen : new int[]{R.id.rlLayoutOne, R.id.rlLayoutTwo}) {
            main.findViewById(R.id.cvcontest).performClick();
            Flow.until(() -> sheetView(screen) != null);
            sheetView(screen).performClick();
            leaveBeforeTheAnswer(main);
        }
    }

    @Test
    public void theGroupScreenTakesIdsEndingInPAndTellsFailuresAndLeavingBeforeAnAnswer() throws Exception {
        Activity main = home(register("Asha"));
        main.findViewById(R.id.cvcontest).performClick();
        Flow.until(() -> sheetView(R.id.rlLayout) != null);
        sheetView(R.id.rlLayout).performClick();
        Flow.until(() -> main.findViewById(R.id.btnAgree) != null);
        main.findViewById(R.id.btnAgree).performClick();
        Flow.until(() -> main.findViewById(R.id.edtSearch) != null);
        // A bare P, upper or lower case, is searched and answered with the closeable popup sheet.
        for (String id : new String[]{"P", "p"}) {
            search(main, id);
            Flow.until(() -> sheetView(R.id.iv_close_pop) != null);
            sheetView(R.id.iv_close_pop).performClick();
        }
        // While the group host is unreachable, opening the type picker must end in the FAILED
        // toast and leave no dialog showing.
        Flow.unreachable("learninghub.example", () -> {
            main.findViewById(R.id.tvType).performClick();
            Flow.until(() -> FAILED.equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A search left pending while Back is pressed must still have its waiting dialog closed.
        search(main, "MSP99999");
        leaveBeforeTheAnswer(main);
    }

    /**
     * Toast text the app shows when a request fails.
     */
    static final String FAILED = "There is some problem.Please try again";

    /** Registers three users and makes them the group Stars; gives the first one's id. */
    static String groupOfThree() throws Exception {
        String me = register("Asha"), ravi = register("Ravi"), meena = register("Meena");
        // Creates the group over HTTP: user_id lists all three ids separated by commas, with the
        // first one as addedby.
        PaymentTest.http("http://learninghub.example/Api/add_group.aspx", "user_id=" + me + "," + ravi + "," + meena
                + "&addedby=" + me + "&groupname=Stars&syllabus=Kerala&studentclass=6");
        return me;
    }

    /** Opens the screen just asked for, goes Back at once, then lets the server's answer for it arrive. */
    static void leaveBeforeTheAnswer(Activity main) {
        // Runs the pending transaction so that the new screen's request has started and its
        // waiting dialog is the latest one.
        main.getFragmentManager().executePendingTransactions();
        Dialog wait = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        main.getFragmentManager().executePendingTransactions();
        // The dialog captured before Back must close when the answer arrives, even though its
        // screen is gone.
        Flow.until(() -> !wait.isShowing());
    }

    static String date(Activity main) {
        TextView date = main.findViewById(R.id.txtDate);
        // Null while the activities screen is not shown, so Flow.until keeps polling.
        return date == null ? null : date.getText().toString();
    }

    /** A user registered on the server by plain HTTP, on a device no other test uses; returns the user id. */
    static String register(String name) throws Exception {
        // nanoTime makes macid differ on every call, so each call registers a new user; userid is
        // read from the JSON answer.
        String answer = PaymentTest.http("https://api.learning-portal.example/Api/add_demo_users_new.aspx",
                "ref_by=&macid=contest-" + System.nanoTime() + "&name=" + name + "&mobile=9876543210&district=Thrissur");
        return (String) new Gson().fromJson(answer, Map.class).get("userid");
    }

    static Activity home(String userId) {
        shadowOf(Flow.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Flow.storeUser(userId);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static android.view.View sheetView(int id) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Null while the latest dialog is missing or dismissed, which lets callers poll for a
        // sheet.
        return sheet == null || !sheet.isShowing() ? null : sheet.findViewById(id);
    }

    static void search(Activity main, String id) {
        ((EditText) main.findViewById(R.id.edtSearch)).setText(id);
        main.findViewById(R.id.iv_search).performClick();
    }

    /**
     * Checked exceptions become AssertionError, so the method can be called inside a Flow.until
     * lambda.
     */
    static String quizAnswer(String userId) {
        try {
            return PaymentTest.http("http://quizportal.example/Api/quiz.aspx",
                    "user_id=" + userId + "&index=0&size=1&syllabus=Kerala&studentclass=6");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
