/*
 * Robolectric tests of the two detail screens that show a model's title in tvTitle and its HTML in
 * the wbWebData WebView. Each test puts a model into the intent under its AppFlags tag, starts the
 * screen and compares both outputs with the model's fields.
 */
package com.velritra.hscbusinessstudies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.api.model.ArticalListModel;
import com.api.model.ExecutiveSummariesSubTopicListModel;
import com.utils.AppFlags;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ReadingTest extends AppTestBase {

    static String webData(WebView webView) {
        // This reads only loadDataWithBaseURL calls. If the screen never made one, the record is
        // null and reading data throws.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void executiveSummaryShowsItsHtml() {
        ExecutiveSummariesSubTopicListModel summary = new ExecutiveSummariesSubTopicListModel();
        summary.estitle = "Role of operations";
        summary.esexplanation = "<p>Operations turn <b>inputs</b> into outputs.</p>";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActExecutiveSummariesDetail.class);
        intent.putExtra(AppFlags.tagExecutiveSummariesSubTopicListModel, summary);

        ActExecutiveSummariesDetail screen = start(ActExecutiveSummariesDetail.class, intent);

        assertEquals("Role of operations", screen.tvTitle.getText().toString());
        // An exact match means the HTML reaches the WebView unchanged, tags included.
        assertEquals(summary.esexplanation, webData((WebView) screen.findViewById(R.id.wbWebData)));
    }

    @Test
    public void communityArticleShowsItsHtml() {
        ArticalListModel article = new ArticalListModel();
        article.arttitle = "Study tips";
        article.artdescription = "<p>Read the syllabus first.</p>";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActCommunitySupportDetail.class);
        intent.putExtra(AppFlags.tagArticalListModel, article);

        ActCommunitySupportDetail screen = start(ActCommunitySupportDetail.class, intent);

        assertEquals("Study tips", screen.tvTitle.getText().toString());
        // The community article goes through the same path with its own model and extra tag.
        assertEquals(article.artdescription, webData((WebView) screen.findViewById(R.id.wbWebData)));
    }
}
