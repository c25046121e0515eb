/*
 * Robolectric tests of the quiz screens (exam simulation, topical quiz, topical-quiz resume) and
 * of the result screen. The helpers build a start intent, start a screen and wait until its pager
 * has questions. They then drive the screen by tapping answer rows, NEXT/PREV and popup buttons.
 * What a quiz sends shows up in `server.user(EMAIL).attempts`: the exam under the key "exam" and
 * the Operations topic under its tpid "2", and attempt() waits for and reads these entries. Guest
 * tests and result tests skip signUp, and the rest act as a signed-up account.
 */
package com.velritra.hscbusinessstudies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.api.model.ExecutiveSummariesListModel;
import com.utils.AppFlags;
import com.utils.PreferencesKeys;
import com.velritra.hscbusinessstudies.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class QuizTest extends AppTestBase {
    static final String EMAIL = "ann@example.com";

    /**
     * Each extra is added only when its argument is not null. The exam passes no model and the
     * topical quizzes pass no from tag.
     */
    static Intent intent(Class<?> screen, String from, ExecutiveSummariesListModel model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (from != null) {
            intent.putExtra(AppFlags.tagFrom, from);
        }
        if (model != null) {
            intent.putExtra(AppFlags.tagExecutiveSummariesListModel, model);
        }
        return intent;
    }

    /* The Operations topic as a topic list would hand it on */
    static ExecutiveSummariesListModel operations() {
        // Only tpid and tpname are set. tpid "2" is also the key under which this topic's attempts
        // are stored.
        ExecutiveSummariesListModel model = new ExecutiveSummariesListModel();
        model.tpid = "2";
        model.tpname = "Operations";
        return model;
    }

    /* Starts a quiz screen and waits for its questions. Robolectric reports its windows as not
       shown, where a phone shows them, and the header's Chronometer only ticks when shown. */
    static <T extends BaseActivity> T startQuiz(Class<T> screen, String from, ExecutiveSummariesListModel model) throws Exception {
        T quiz = start(screen, intent(screen, from, model));
        quiz.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // The adapter is set only once the questions have arrived, so a non-null adapter means the
        // first card can be used.
        waitFor(() -> ((ViewPager) quiz.findViewById(R.id.viewPager)).getAdapter() != null);
        return quiz;
    }

    static ActExamSimulation startExam() throws Exception {
        // The exam is opened with the from tag "BaseActivity" and no topic.
        return startQuiz(ActExamSimulation.class, "BaseActivity", null);
    }

    static ActExamCommonOther startTopicalQuiz() throws Exception {
        return startQuiz(ActExamCommonOther.class, null, operations());
    }

    /* The answer rows of the pager's current card */
    static RecyclerView rows(ViewPager pager) {
        // The short idle lets the pager settle on its current fragment before that fragment's view
        // is read.
        idle(100);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        RecyclerView rows = page.findViewById(R.id.recyclerView2);
        // An explicit measure and layout make the RecyclerView bind its rows.
        // findViewHolderForAdapterPosition returns null for rows that were never laid out, and
        // they must fit within the 2000 px height.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }

    /* Taps the answer at 0-based position row on the current card */
    static void answer(ViewPager pager, int row) {
        // The tap goes to cardItemLayout inside the row, not to the row view itself. A row index
        // the card lacks makes the holder null and the call throws.
        rows(pager).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.cardItemLayout).performClick();
        idle(0);
    }

    /* The popup's message, after tapping its right-hand button (QUIT / SUBMIT TEST) */
    static String confirmPopup() {
        Dialog popup = ShadowDialog.getLatestDialog();
        // The message is read before OK is tapped, so it is captured even if the tap closes the
        // dialog.
        String message = ((TextView) popup.findViewById(R.id.tvMessage)).getText().toString();
        popup.findViewById(R.id.tvOk).performClick();
        idle(250);
        return message;
    }

    static int leftLineColour(RecyclerView rows, int row) {
        // This assumes the left line's background is a ColorDrawable. Unmarked rows give 0, as the
        // resume test checks.
        return ((ColorDrawable) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.vLeftLine).getBackground()).getColor();
    }

    static StubServer.Attempt attempt(String key) throws Exception {
        // Attempts arrive asynchronously, so the test waits for the key before reading the entry.
        waitFor(() -> server.user(EMAIL).attempts.containsKey(key));
        return server.user(EMAIL).attempts.get(key);
    }

    @Test
    public void examSimulationShowsExplanationTimesAndSendsScoredAnswers() throws Exception {
        signUp("Ann", EMAIL, "secret");
        ActExamSimulation exam = startExam();
        // The explanation button stays hidden until an answer is chosen.
        assertEquals(View.GONE, exam.btnExplanation.getVisibility());

        answer(exam.viewPager, 1);
        assertEquals(View.VISIBLE, exam.btnExplanation.getVisibility());
        click(exam, R.id.btnExplanation);
        WebView explanation = ShadowDialog.getLatestDialog().findViewById(R.id.wbWebAnswer);
        assertEquals("<p>A business plan states goals and strategies.</p>",
                shadowOf(explanation).getLastLoadDataWithBaseURL().data);
        // Closes the explanation so the timer check below runs with no dialog open.
        ShadowDialog.getLatestDialog().cancel();

        idle(3000);
        // This works only because startQuiz made the window visible, which lets the chronometer
        // tick during the 3 s idle.
        assertNotEquals("00:00", exam.chronometerTimer.getText().toString());

        // q1 right, q2 wrong, q4 right, q5 right
        for (int row : new int[]{1, 2, 0}) {
            click(exam, R.id.tvNext);
            answer(exam.viewPager, row);
        }
        // On the last card the NEXT button's label changes to SCORE.
        assertEquals("SCORE", exam.tvNext.getText().toString());
        click(exam, R.id.tvNext);

        StubServer.Attempt attempt = attempt("exam");
        assertEquals("1", attempt.iscomplete);
        // The timer is sent in whole seconds. It needs to be only 2 or more because about 3 s were
        // idled.
        assertTrue(Integer.parseInt(attempt.timer) >= 2);
        assertEquals(4, attempt.answers.size());
        // Answers are keyed by question id, and element 0 holds the chosen answer's id.
        assertEquals("2", attempt.answers.get("2")[0]);
        Intent result = nextIntent();
        assertEquals(ActExamResult.class.getName(), result.getComponent().getClassName());
        ExecutiveSummariesListModel score = (ExecutiveSummariesListModel) result.getSerializableExtra(AppFlags.tagExecutiveSummariesListModel);
        // Three right answers out of four attempted gives 3/4 = 75 percent.
        assertEquals(3, score.eResTotalCorrect);
        assertEquals(4, score.eResTotalAttempted);
        assertEquals(75f, score.eResPercentage, 0f);
    }

    @Test
    public void quittingExamSendsOnlyTheAnsweredPart() throws Exception {
        signUp("Ann", EMAIL, "secret");
        ActExamSimulation exam = startExam();
        answer(exam.viewPager, 1);

        // Back opens the quit confirmation, and confirmPopup taps QUIT.
        exam.onBackPressed();
        assertTrue(confirmPopup().contains("Are you sure want to quit this test?"));

        StubServer.Attempt attempt = attempt("exam");
        // A quit sends iscomplete "0" and only the one question answered so far.
        assertEquals("0", attempt.iscomplete);
        assertEquals(1, attempt.answers.size());
        assertEquals("2", attempt.answers.get("1")[0]);
        assertEquals(ActDashboard.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void topicalQuizAsksBeforeScoringWithGapsThenStoresUnderTopic() throws Exception {
        signUp("Ann", EMAIL, "secret");
        ActExamCommonOther quiz = startTopicalQuiz();
        assertEquals("Operations", quiz.tvTitle.getText().toString());
        answer(quiz.viewPager, 2);
        click(quiz, R.id.tvNext);
        click(quiz, R.id.tvNext);

        // Scoring with an unanswered question does not start the result screen directly. It asks
        // first.
        assertNull(nextIntent());
        assertTrue(confirmPopup().contains("There are still unanswered questions"));

        StubServer.Attempt attempt = attempt("2");
        assertEquals("1", attempt.iscomplete);
        assertEquals("3", attempt.answers.get("4")[0]);
        // The skipped q5 is sent with answer "0".
        assertEquals("0", attempt.answers.get("5")[0]);
        Intent result = nextIntent();
        assertEquals(ActExamResult.class.getName(), result.getComponent().getClassName());
        // Only attempted questions count: one right out of one attempted gives 100 even with q5
        // skipped.
        assertEquals(100f, ((ExecutiveSummariesListModel) result.getSerializableExtra(AppFlags.tagExecutiveSummariesListModel)).eResPercentage, 0f);
    }

    @Test
    public void quitTopicalQuizResumesWithAnswersTimerAndNextCard() throws Exception {
        signUp("Ann", EMAIL, "secret");
        ActExamCommonOther quiz = startTopicalQuiz();
        answer(quiz.viewPager, 0);
        // 7 s of idle means the saved timer must be at least 7.
        idle(7000);
        quiz.onBackPressed();
        confirmPopup();
        StubServer.Attempt attempt = attempt("2");
        assertEquals("0", attempt.iscomplete);
        assertEquals("1", attempt.answers.get("4")[0]);
        int seconds = Integer.parseInt(attempt.timer);
        assertTrue(seconds >= 7);

        ActTopicalQuizResume resume = startQuiz(ActTopicalQuizResume.class, null, operations());
        // The resumed chronometer starts from the saved seconds as mm:ss. For example, 7 s shows
        // "00:07".
        assertEquals(String.format("%02d:%02d", seconds / 60, seconds % 60), resume.chronometerTimer.getText().toString());
        // The resume screen opens on the card after the last answered one.
        assertEquals(1, resume.viewPager.getCurrentItem());
        // the saved wrong answer to q4 is marked red again, the other rows are left plain
        resume.viewPager.setCurrentItem(0);
        RecyclerView rows = rows(resume.viewPager);
        assertEquals(resume.getResources().getColor(R.color.clr_left_line_red), leftLineColour(rows, 0));
        assertEquals(0, leftLineColour(rows, 2));
    }

    /* The three quiz screens, each loaded with its questions */
    static BaseActivity[] quizScreens() throws Exception {
        // The three screens are started one after another in this order. Later loops use each
        // screen in turn.
        return new BaseActivity[]{startExam(), startTopicalQuiz(), startQuiz(ActTopicalQuizResume.class, null, operations())};
    }

    @Test
    public void closingExplanationByItsHeaderRestartsTheTimer() throws Exception {
        signUp("Ann", EMAIL, "secret");
        for (BaseActivity quiz : quizScreens()) {
            answer((ViewPager) quiz.findViewById(R.id.viewPager), 0);
            click(quiz, R.id.btnExplanation);
            // Closing through the header must leave the chronometer running, so its text changes
            // during the next 2 s.
            ShadowDialog.getLatestDialog().findViewById(R.id.header).performClick();
            String shown = quiz.chronometerTimer.getText().toString();
            idle(2000);
            assertNotEquals(shown, quiz.chronometerTimer.getText().toString());
        }
    }

    @Test
    public void guestPagingBackFromTheLastCardGetsNextAgain() throws Exception {
        for (BaseActivity quiz : quizScreens()) {
            ViewPager pager = quiz.findViewById(R.id.viewPager);
            // last is the final card's index. Pressing NEXT last times from card 0 lands on it.
            int last = pager.getAdapter().getCount() - 1;
            for (int i = 0; i < last; i++) {
                click(quiz, R.id.tvNext);
            }
            click(quiz, R.id.tvPrev);
            // Going back from the last card puts the label back from SCORE to NEXT, and NEXT then
            // just pages forward.
            assertEquals("NEXT", ((TextView) quiz.findViewById(R.id.tvNext)).getText().toString());
            click(quiz, R.id.tvNext);
            assertEquals(last, pager.getCurrentItem());
        }
    }

    @Test
    public void quizTimeOverAnHourIsSentInSeconds() throws Exception {
        signUp("Ann", EMAIL, "secret");
        ActExamSimulation exam = startExam();
        answer(exam.viewPager, 1);
        // 3,601,000 ms is 3601 s, one hour and one second. The timer must arrive as that total,
        // not as minutes or a wrapped value.
        idle(3_601_000);
        exam.onBackPressed();
        confirmPopup();
        assertTrue(Integer.parseInt(attempt("exam").timer) >= 3601);

        ActExamCommonOther quiz = startTopicalQuiz();
        answer(quiz.viewPager, 0);
        idle(3_601_000);
        quiz.onBackPressed();
        confirmPopup();
        StubServer.Attempt quit = attempt("2");
        assertTrue(Integer.parseInt(quit.timer) >= 3601);

        // the resumed quiz starts its chronometer past the hour
        ActTopicalQuizResume resume = startQuiz(ActTopicalQuizResume.class, null, operations());
        resume.onBackPressed();
        confirmPopup();
        // quit still refers to the earlier Attempt, so a different object in the map shows that
        // the resumed quiz's quit was stored.
        waitFor(() -> server.user(EMAIL).attempts.get("2") != quit);
        assertTrue(Integer.parseInt(attempt("2").timer) >= 3601);
    }

    @Test
    public void questionWithoutAnswersShowsAnEmptyAnswerList() throws Exception {
        ActExamSimulation exam = startExam();
        // as a reply that leaves out the answers of the last question, whose card is built later
        exam.arrayListTopicQuizSubListModel.get(3).arrayListAnswers = null;
        for (int i = 0; i < 3; i++) {
            click(exam, R.id.tvNext);
        }
        // A question with a null answer list gets an empty list rather than a failed card.
        assertEquals(0, rows(exam.viewPager).getAdapter().getItemCount());
    }

    /**
     * Builds a result model for 3 correct of 4 attempted in 01:05. from selects what Retake opens.
     */
    static ActExamResult result(String from, float percentage) {
        ExecutiveSummariesListModel model = operations();
        model.eResPercentage = percentage;
        model.eResTotalCorrect = 3;
        model.eResTotalAttempted = 4;
        model.eResTime = "01:05";
        ActExamResult result = start(ActExamResult.class, intent(ActExamResult.class, from, model));
        // Gives the result screen time to fill its views before the texts are read.
        idle(300);
        return result;
    }

    @Test
    public void examResultShowsScoreAndLeadsToRetakeOrHome() throws Exception {
        ActExamResult result = result("ActExamSimulation", 85);
        List<String> texts = visibleTexts(result);
        assertTrue(texts.contains("85%"));
        assertTrue(texts.contains("Well Done!"));
        assertTrue(texts.contains("01:05"));
        assertTrue(texts.contains("3 Correct / 4 Attemted "));
        assertEquals(0xff37b027, result.tvTitleName.getCurrentTextColor());

        click(result, R.id.btnRetakeQuiz);
        assertEquals(ActExamSimulation.class.getName(), nextIntent().getComponent().getClassName());
        click(result, R.id.btnGoHome);
        assertEquals(ActDashboard.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void resultBandsChangeAtTheirEdgesAndRetakeKeepsTheTopic() throws Exception {
        // Each band is checked on both sides of its edges: below 50 gives "Try Again!!", 50–69
        // "Almost There!", 70–89 "Well Done!" and 90 or more "Fantastic!".
        String[] bands = {"Try Again!!", "Almost There!", "Almost There!", "Well Done!", "Well Done!", "Fantastic!"};
        float[] edges = {49, 50, 69, 70, 89, 90};
        ActExamResult result = null;
        for (int i = 0; i < edges.length; i++) {
            result = result("ActExamCommonOther", edges[i]);
            assertEquals(bands[i], result.tvTitleName.getText().toString());
            // Only the lowest band shows the progress text in the other colour.
            assertEquals(i == 0 ? 0xffff6600 : 0xff37b027, result.tvProgress.getCurrentTextColor());
        }
        click(result, R.id.btnRetakeQuiz);
        Intent retake = nextIntent();
        assertEquals(ActExamCommonOther.class.getName(), retake.getComponent().getClassName());
        // Retake passes the same topic model on, so the topical quiz reopens on tpid "2".
        assertEquals("2", ((ExecutiveSummariesListModel) retake.getSerializableExtra(AppFlags.tagExecutiveSummariesListModel)).tpid);
    }

    @Test
    public void premiumQuestionsOnlyReachPremiumAccounts() throws Exception {
        signUp("Ann", EMAIL, "secret");
        // A free account gets 4 questions. Once the server marks it premium "2", the same exam
        // counts 6.
        assertEquals("1/4", startExam().tvCounterQuestions.getText().toString());

        server.user(EMAIL).premium = "2";
        assertEquals("1/6", startExam().tvCounterQuestions.getText().toString());
    }

    @Test
    public void wrongAccessTokenLogsOutToWelcomeScreen() throws Exception {
        signUp("Ann", EMAIL, "secret");
        // The server rejects the stale token. The app then clears the user id and login prefs and
        // returns to ActMain.
        App.sharePrefrences.setPref(PreferencesKeys.strAccessToken, "stale");
        start(ActExamCommonOther.class, intent(ActExamCommonOther.class, null, operations()));

        waitFor(() -> pref(PreferencesKeys.strUserId).isEmpty());
        assertEquals("", pref(PreferencesKeys.strLogin));
        assertEquals(ActMain.class.getName(), nextIntent().getComponent().getClassName());
    }
}
