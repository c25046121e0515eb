/*
 * Exercises the flashcard screens: quick start and topic detail pagers, flipping cards, tagging
 * them, and sending the tags to the server when the screen closes. It also covers screen
 * recreation and the fctype "1" filter. Tags are checked as an ordered map from card id to tag
 * value, compared with the server's record for the user. Tag buttons move the pager on after a
 * delay, which is why each tap is followed by idle(600).
 */
package com.velritra.hscbusinessstudies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ViewAnimator;

import com.api.model.FlashcardListModel;
import com.utils.AppFlags;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

public class FlashcardTest extends AppTestBase {

    static final String EMAIL = "ann@example.com";

    /* The view of the pager's page i */
    static View page(ViewPager viewPager, int i) {
        return ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(i).getView();
    }

    /**
     * Builds an ordered map from alternating key and value arguments. For example, tags("1", "1",
     * "2", "2") gives {1=1, 2=2}. An odd number of arguments throws at pairs[i + 1].
     */
    static Map<String, String> tags(String... pairs) {
        Map<String, String> tags = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            tags.put(pairs[i], pairs[i + 1]);
        }
        return tags;
    }

    /**
     * Builds the intent the detail screen reads: a FlashcardListModel with only tpid and tpname
     * set, plus fctype under tagData.
     */
    static Intent topicIntent(String tpid, String tpname, String fctype) {
        FlashcardListModel topic = new FlashcardListModel();
        topic.tpid = tpid;
        topic.tpname = tpname;
        return new Intent(RuntimeEnvironment.getApplication(), ActFlashcardDetail.class)
                .putExtra(AppFlags.tagFlashcardListModel, topic)
                .putExtra(AppFlags.tagData, fctype);
    }

    static ActFlashcardDetail startTopic(String tpid, String tpname, String fctype) throws Exception {
        ActFlashcardDetail screen = start(ActFlashcardDetail.class, topicIntent(tpid, tpname, fctype));
        waitFor(() -> screen.pageAdapter != null && page(screen.viewPager, 0) != null);
        return screen;
    }

    @Test
    public void quickStartFlipsMarksAndSendsTagsOnLeaving() throws Exception {
        signUp("Ann", EMAIL, "secret");
        // tagFrom "BaseActivity" matches the extra the dashboard buttons send.
        ActFlashcardQuickStart screen = start(ActFlashcardQuickStart.class,
                new Intent(RuntimeEnvironment.getApplication(), ActFlashcardQuickStart.class)
                        .putExtra(AppFlags.tagFrom, "BaseActivity"));
        waitFor(() -> screen.pageAdapter != null && page(screen.viewPager, 0) != null);
        // The counter "1/4" shows that four cards are loaded.
        assertTrue(visibleTexts(screen).contains("1/4"));

        View card = page(screen.viewPager, 0);
        // Tapping the card flips it to child 1, the back, and the back's web view loads the answer
        // HTML.
        card.findViewById(R.id.cvMainCard).performClick();
        assertEquals(1, ((ViewAnimator) card.findViewById(R.id.viewFlipper)).getDisplayedChild());
        assertEquals("<p>A written statement of goals and how to reach them.</p>",
                shadowOf((WebView) card.findViewById(R.id.wbWebDataDetail)).getLastLoadDataWithBaseURL().data);

        card.findViewById(R.id.rlUnKnowTag).performClick();
        idle(600);
        assertTrue(visibleTexts(screen).contains("2/4"));
        page(screen.viewPager, 1).findViewById(R.id.rlKnowTag).performClick();
        idle(600);
        assertTrue(visibleTexts(screen).contains("3/4"));

        click(screen, R.id.rlBack);
        waitFor(() -> server.user(EMAIL).flashcardTags.size() == 2);
        // Card 1 was tagged "1" through rlUnKnowTag and card 2 was tagged "2" through rlKnowTag.
        // The two cards never reached are not sent.
        assertEquals(tags("1", "1", "2", "2"), server.user(EMAIL).flashcardTags);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void topicCardsAreMarkedSeenAndNextOnTheLastCardLeavesAndSends() throws Exception {
        signUp("Ann", EMAIL, "secret");
        ActFlashcardDetail screen = startTopic("1", "Business Management", "0");
        assertTrue(visibleTexts(screen).contains("Business Management"));
        // Topic "1" holds two cards.
        assertTrue(visibleTexts(screen).contains("1/2"));

        page(screen.viewPager, 0).findViewById(R.id.rlKnowTag).performClick();
        idle(600);
        assertTrue(visibleTexts(screen).contains("2/2"));
        // On the last card, btnNext closes the screen.
        click(screen, R.id.btnNext);

        waitFor(() -> server.user(EMAIL).flashcardTags.size() == 2);
        // Card 1 was tagged "2". Card 2 was shown but never tagged, so it is sent as "3".
        assertEquals(tags("1", "2", "2", "3"), server.user(EMAIL).flashcardTags);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void firstTopicCardSeenThenLeftIsSentAsSeen() throws Exception {
        signUp("Ann", EMAIL, "secret");
        ActFlashcardDetail screen = startTopic("1", "Business Management", "0");

        // Leaving straight from the first card still sends that card as "3", because it was shown.
        click(screen, R.id.rlBack);

        waitFor(() -> server.user(EMAIL).flashcardTags.size() == 1);
        assertEquals(tags("1", "3"), server.user(EMAIL).flashcardTags);
    }

    @Test
    public void recreatedTopicScreenKeepsEachCardAndItsTagButtons() throws Exception {
        signUp("Ann", EMAIL, "secret");
        ActivityController<ActFlashcardDetail> controller = Robolectric
                .buildActivity(ActFlashcardDetail.class, topicIntent("1", "Business Management", "0")).setup();
        waitFor(() -> controller.get().pageAdapter != null);

        // recreate destroys and rebuilds the activity. The fragment manager restores page 0 under
        // the FragmentPagerAdapter tag "android:switcher:" plus the pager id and the position. The
        // test clicks that restored fragment rather than asking the adapter.
        controller.recreate();
        ActFlashcardDetail screen = controller.get();
        waitFor(() -> screen.pageAdapter != null);
        screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0")
                .getView().findViewById(R.id.rlKnowTag).performClick();
        idle(600);
        click(screen, R.id.btnNext);

        waitFor(() -> server.user(EMAIL).flashcardTags.size() == 2);
        // The result matches the one without recreation, so the restored page still reports its
        // tag to the new screen.
        assertEquals(tags("1", "2", "2", "3"), server.user(EMAIL).flashcardTags);
    }

    @Test
    public void dontKnowTypeShowsOnlyTheCardsTaggedDontKnow() throws Exception {
        signUp("Ann", EMAIL, "secret");
        // Cards 1, 2 and 4 are pre-tagged, and two of them carry "1".
        server.user(EMAIL).flashcardTags.putAll(tags("1", "2", "2", "1", "4", "1"));
        ActFlashcardDetail screen = startTopic("1", "Business Management", "1");
        // Only one card is listed. Tagging it changes card 2, which shows that card 2 is the one
        // displayed.
        assertTrue(visibleTexts(screen).contains("1/1"));
        View card = page(screen.viewPager, 0);
        card.findViewById(R.id.cvMainCard).performClick();
        assertEquals("<p>Anyone with an interest in what a business does.</p>",
                shadowOf((WebView) card.findViewById(R.id.wbWebDataDetail)).getLastLoadDataWithBaseURL().data);

        card.findViewById(R.id.rlKnowTag).performClick();
        // Tapping rlKnowTag on the only card rewrites card 2 to "2" and leaves the others
        // untouched, and the screen finishes.
        waitFor(() -> server.user(EMAIL).flashcardTags.get("2").equals("2"));
        assertEquals(tags("1", "2", "2", "2", "4", "1"), server.user(EMAIL).flashcardTags);
        assertTrue(screen.isFinishing());
    }
}
