/*
 * Checks the performance analytics screen. Its first list shows one row per quiz type, and its
 * second list shows one row per topic. Both lists are built from the answers the server holds for
 * the signed-in user. A user with no answers sees the no-data panel instead.
 */
package com.velritra.hscbusinessstudies;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velritra.hscbusinessstudies.server.StubServer;

import org.junit.Test;

public class AnalyticsTest extends AppTestBase {

    /**
     * RecyclerView only creates row views during layout. This helper therefore forces a 1000 by
     * 3000 pixel measure and layout before it looks up the holder at the given position.
     */
    static String rowText(RecyclerView recyclerView, int position, int id) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1000, 3000);
        View row = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void gridAndListComeFromThisUsersAnswers() throws Exception {
        signUp("Ivy", "ivy@example.com", "pw");
        StubServer.Attempt attempt = new StubServer.Attempt();
        // Attempt "1" holds three answered questions. The assertions expect it to read 50% both
        // under Topical Quiz and under its topic, and "--" for a type with no answers.
        attempt.answers.put("1", new String[]{"2", "2"});
        attempt.answers.put("2", new String[]{"3", "3"});
        attempt.answers.put("3", new String[]{"0", "0"});
        server.user("ivy@example.com").attempts.put("1", attempt);

        ActPerformanceAnalytics analytics = start(ActPerformanceAnalytics.class);
        // The test waits on the second list's adapter and treats that as the point where both
        // lists are filled.
        waitFor(() -> analytics.recyclerView2.getAdapter() != null);

        assertEquals(View.GONE, analytics.rlNodata.getVisibility());
        assertEquals(3, analytics.recyclerView.getAdapter().getItemCount());
        assertEquals("Topical Quiz", rowText(analytics.recyclerView, 0, R.id.tvTitleName));
        assertEquals("50%", rowText(analytics.recyclerView, 0, R.id.tvProgress));
        assertEquals("--", rowText(analytics.recyclerView, 1, R.id.tvProgress));
        assertEquals(1, analytics.recyclerView2.getAdapter().getItemCount());
        assertEquals("Business Management", rowText(analytics.recyclerView2, 0, R.id.tvTitleName));
        assertEquals("50%", rowText(analytics.recyclerView2, 0, R.id.tvProgress));
    }

    @Test
    public void noAnswersShowsNoData() throws Exception {
        signUp("Jo", "jo@example.com", "pw");

        ActPerformanceAnalytics analytics = start(ActPerformanceAnalytics.class);
        waitFor(() -> analytics.rlNodata.getVisibility() == View.VISIBLE);

        // With no answers, the first list never receives an adapter.
        assertEquals(null, analytics.recyclerView.getAdapter());
    }
}
