/*
 * Shows the flashcards of one topic in a swipeable pager, marks each card as it is viewed, and
 * posts those marks to the server when the screen is left. On create it builds a Retrofit service,
 * reads the topic model and flashcard type from the intent, and requests the card list. Each
 * returned card becomes one FlashcardDetailFragment page in MyPageAdapter. Selecting a page
 * updates the progress bar and the "n/total" counter and sets that card's strTag unless it is
 * already "1" or "2". Child fragments call fragmentCommunicatorActivity, which advances the pager
 * and later replaces the card at the index they report. On back, when a user id is stored, cards
 * whose tag is not "0" are sent as fcid/fctag pairs through setFlashcardAnswer before the activity
 * finishes.
 */
package com.velritra.hscbusinessstudies;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.api.ApiService;
import com.api.model.FlashcardListModel;
import com.api.model.FlashcardSubTopicListModel;
import com.api.response.CommonResponse;
import com.api.response.FlashcardSubTopicListResponse;
import com.appodeal.ads.Appodeal;
import com.velritra.hscbusinessstudies.fragment.FlashcardDetailFragment;
import com.velritra.hscbusinessstudies.interfaces.FragmentCommunicator;
import com.utils.AppFlags;
import com.utils.CustomProgressDialog;
import com.utils.PreferencesKeys;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Extends BaseActivity, which supplies the header views this class uses but does not declare
 * (rlBack, tvTitle, tvCounterTime, rlMenu, rlMenuCounterTime), the drawer and the llContainerSub
 * container.
 */
public class ActFlashcardDetail extends BaseActivity implements FragmentCommunicator
{

    /**
     * strTpid and strFcType are sent as the topic id and flashcard type; "5" stays as the topic id
     * when no model or tpid arrives, and strFcType is also the tag written onto viewed cards.
     */
    String strFrom = "", strTitle = "Topic", strTpid= "5",strFcType = "0";
    Activity activity;
    ApiService apiService;
    Retrofit retrofitApiCall;
    /**
     * Holds whichever request was started last; the list fetch and the answer submission both
     * reuse this field.
     */
    Call callApiMethod;
    CustomProgressDialog customProgressDialog;
    FlashcardListModel flashcardListModel;
    /**
     * Replaced with an empty list in setViewData before the fetch, filled by the response, then
     * changed in place as pages are viewed; its order matches the pager positions.
     */
    ArrayList<FlashcardSubTopicListModel> arrayListFlashcardSubTopicListModel = new ArrayList<>();
    ViewPager viewPager;
    MyPageAdapter pageAdapter;
    ProgressBar progressBar;
    Button btnNext;
    /**
     * strTotalResult keeps the total reported by the server; strFlashcardData keeps the last JSON
     * payload built for submission.
     */
    String strTotalResult = "0", strFlashcardData = "";
    JSONArray jsonArrayFlashCard = new JSONArray();
    /**
     * Incremented on each interstitial attempt in interstitialShowButton.
     */
    int intAdsPosition= 1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The screen layout is inflated into the base class container rather than set with
        // setContentView.
        ViewGroup.inflate(this, R.layout.act_flashcard_detail, llContainerSub);
        try {
            activity = this;
            App.getInstance().trackScreenView(getString(R.string.scrn_ActFlashcardDetail));
            // The order matters: setViewData starts a request that needs apiService and
            // customProgressDialog from setApiData, and setClickEvents attaches listeners to views
            // found in initialization. An exception in any step skips the remaining steps and is
            // only printed.
            setApiData();
            getIntentData();
            initialization();
            setClickEvents();
            setViewData();
        }
        catch (Exception e){  e.printStackTrace();
        }
    }

    private void setApiData()
    {
        try {
            retrofitApiCall = new Retrofit.Builder().baseUrl(App.strBaseHostUrl).addConverterFactory(GsonConverterFactory.create()).build();
            apiService = retrofitApiCall.create(ApiService.class);
            customProgressDialog = new CustomProgressDialog(this);
        }
        catch (Exception e){  e.printStackTrace();
        }
    }

    private void getIntentData()
    {
        // Each extra is read only when present, so a missing extra leaves the field default, such
        // as strFcType staying "0".
        if(getIntent().getStringExtra(AppFlags.tagFrom)!=null)
        { strFrom = getIntent().getStringExtra(AppFlags.tagFrom); }

        if(getIntent().getStringExtra(AppFlags.tagData)!=null)
        { strFcType = getIntent().getStringExtra(AppFlags.tagData);
            App.showLog("====strFcType======="+strFcType);
        }

        // The model supplies the topic name and id, which setViewData reads later.
        if(getIntent().getSerializableExtra(AppFlags.tagFlashcardListModel)!=null)
        { flashcardListModel = (FlashcardListModel) getIntent().getSerializableExtra(AppFlags.tagFlashcardListModel); }
    }

    private void initialization()
    {
        rlBack.setVisibility(View.VISIBLE);
        rlMenuCounterTime.setVisibility(View.VISIBLE);
        // The drawer is disabled here, and the back button and page counter in the header are made
        // visible.
        setEnableDrawer(false);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnNext = (Button) findViewById(R.id.btnNext);
        progressBar.setProgress(0);
    }

    private void setClickEvents()
    {
        rlBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) { onBackPressed(); }
        });

        btnNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                App.showLog("==btnNext-onClick===");
                // Nothing happens until at least one card has loaded.
                if(viewPager !=null && arrayListFlashcardSubTopicListModel.size()>0)
                {
                    App.showLog("==pageAdapter.getCount()==="+pageAdapter.getCount());
                    App.showLog("==viewPager.getCurrentItem()==="+viewPager.getCurrentItem());
                    // On the last page (for example current item 4 of 5 pages) the button leaves
                    // through onBackPressed, which also submits the tags; otherwise it scrolls
                    // forward one page with animation.
                    if(pageAdapter!=null && pageAdapter.getCount() == viewPager.getCurrentItem()+1)
                    {   App.showLog("==btnNext-onClick=if==");
                        onBackPressed();
                    }
                    else
                    {   App.showLog("==btnNext-onClick=else==");
                        viewPager.setCurrentItem(myGetItem(1), true);
                    }

                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(final int position,float positionOffset,int positionOffsetPixels)
            {
            }

            @Override
            public void onPageSelected(final int position)
            {
                String msg = "onPageSelected - position: "+position;
                App.showLog(msg);
                // Stays 100 when the list is empty.
                float fPercentage = 100;

                if(arrayListFlashcardSubTopicListModel !=null && arrayListFlashcardSubTopicListModel.size()>0)
                {   int totalPages = arrayListFlashcardSubTopicListModel.size();
                    // The division is done in int before it becomes a float: position 1 of 3 pages
                    // gives 200 / 3 = 66, so the progress is 66 and the counter reads "2/3".
                    fPercentage = ((position+1) * 100) / totalPages;
                    App.showLog("====fPercentage==222===="+fPercentage);
                    tvCounterTime.setText((position+1)+"/"+arrayListFlashcardSubTopicListModel.size());
                }
                progressBar.setProgress((int) fPercentage);

                // Cards tagged "1" or "2" keep their tag; any other viewed card becomes "3" when
                // strFcType is "0", or takes strFcType itself, so type "2" tags a viewed card "2".
                if(strFcType !=null)
                {
                    if(arrayListFlashcardSubTopicListModel.get(position).strTag.equalsIgnoreCase("1") || arrayListFlashcardSubTopicListModel.get(position).strTag.equalsIgnoreCase("2") )
                    { App.showLog("====Already set 1/2=====");
                    }
                    else
                    {
                        if(strFcType.equalsIgnoreCase("0"))
                        { arrayListFlashcardSubTopicListModel.get(position).strTag = "3"; }
                        else
                        { arrayListFlashcardSubTopicListModel.get(position).strTag = strFcType; }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(final int state) { }
        });
    }

    private void setViewData()
    {
        try {
            // The title and topic id fall back to "Topic" and "5" when the model or its field is
            // null.
            if(flashcardListModel !=null)
            {
                if(flashcardListModel.tpname!=null)
                { strTitle = flashcardListModel.tpname; }
                if(flashcardListModel.tpid!=null)
                { strTpid = flashcardListModel.tpid; }
            }
            tvTitle.setText(strTitle);

            // Without a network no request is made and the pager stays empty, so the Next button
            // does nothing.
            if(App.isInternetAvail(this))
            {   arrayListFlashcardSubTopicListModel = new ArrayList<>();
                asyncGetDataList();
            }
            else
            {  App.showSnackBar(tvTitle,getString(R.string.strNetError));
            }
        }
        catch (Exception e){  e.printStackTrace();
        }
    }


    public void asyncGetDataList()
    {
        try {
            // The dialog is dismissed in every callback path: at the start of onResponse, in its
            // catch, and in onFailure.
            customProgressDialog.show();
            callApiMethod = apiService.getFlashcardSubTopicList(App.OP_GETFLASHCARDS, App.sharePrefrences.getStringPref(PreferencesKeys.strUserId), strTpid, strFcType,
                    App.APP_PLATFORM, App.APP_MODE, App.APP_USERTYPE, App.sharePrefrences.getStringPref(PreferencesKeys.strAccessToken));

            // Logs the same parameters as a query string, with the access token masked.
            App.showLogApi("OP_GETFLASHCARDS --"+App.OP_GETFLASHCARDS+"&uid="+App.sharePrefrences.getStringPref(PreferencesKeys.strUserId)+"&tpid="+strTpid+"&fctype="+strFcType+"&platform="+App.APP_PLATFORM
                    +"&appmode="+App.APP_MODE+"&user_type="+App.APP_USERTYPE+"&accesstoken=***");

            callApiMethod.enqueue(new retrofit2.Callback<FlashcardSubTopicListResponse>()
            {
                @Override
                public void onResponse(Call<FlashcardSubTopicListResponse> call, Response<FlashcardSubTopicListResponse> response)
                {
                    try {
                        customProgressDialog.dismiss();
                        FlashcardSubTopicListResponse model = response.body();

                        // A null body means no parsed success body came back; the snackbar is
                        // shown only when an error body exists.
                        if(model == null)
                        {
                            App.showLog("---null response--","==Something wrong=");
                            ResponseBody responseBody = response.errorBody();
                            if(responseBody!=null)
                            {
                                try {  App.showLog("---error-",""+responseBody.string());
                                    App.showSnackBar(tvTitle,getString(R.string.strSomethingWentwrong));
                                }
                                catch (Exception e){ e.printStackTrace(); }
                            }
                        }
                        else
                        {
                            App.showLogApiRespose(App.OP_GETFLASHCARDS, response);

                            // Cards are appended and the pager is built before the status is
                            // checked, so they are shown even when the status is not "1".
                            if(model.arrayListFlashcardSubTopicListModel!=null && model.arrayListFlashcardSubTopicListModel.size()>0)
                            {   arrayListFlashcardSubTopicListModel.addAll(model.arrayListFlashcardSubTopicListModel);
                                App.showLog("====arrayListFlashcardSubTopicListModel=="+arrayListFlashcardSubTopicListModel.size());
                                setupViewPagerAdapter();
                            }
                            else
                            { App.showLog("=====model.arrayListFlashcardListModel====Null model="); }

                            if(model.total != null)
                            { strTotalResult = model.total; }

                            // Status "1" needs nothing more. An unauthorized status calls
                            // asyncLogout, a total of "0" clears the list and shows a message, and
                            // any other status shows msg when present. A null status throws into
                            // the catch below.
                            if(model.status.equalsIgnoreCase("1"))
                            {
                            }
                            else
                            {
                                if(model.status.equalsIgnoreCase(AppFlags.statusUnauthorized))
                                { asyncLogout(); }
                                else
                                {
                                    if(model.total !=null && model.total.equalsIgnoreCase("0"))
                                    {  strTotalResult = model.total;
                                        // With an empty list, onBackPressed skips the submission
                                        // because its size check fails.
                                        arrayListFlashcardSubTopicListModel = new ArrayList<>();
                                        if(model.msg!=null)
                                        { App.showSnackBar(rlMenu,model.msg); }
                                        else
                                        {App.showSnackBar(tvTitle,"Flashcard Not Found."); }
                                    }
                                   else
                                    {
                                        if(model.msg!=null)
                                        { App.showSnackBar(rlMenu,model.msg);
                                        }
                                    }

                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {   e.printStackTrace();
                        // Dismissed again here so the dialog does not stay open when handling the
                        // response throws.
                        customProgressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<FlashcardSubTopicListResponse> call, Throwable t)
                {
                    t.printStackTrace();
                    customProgressDialog.dismiss();
                    App.showSnackBar(tvTitle,getString(R.string.strSomethingWentwrong));
                }

            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void setupViewPagerAdapter()
    {
        List<Fragment> listFragment = new ArrayList<>();

        if(arrayListFlashcardSubTopicListModel !=null && arrayListFlashcardSubTopicListModel.size()>0)
        {
            // Builds one page per card; each fragment receives its list index and its card model.
            for (int i=0; i<arrayListFlashcardSubTopicListModel.size(); i++)
            {   listFragment.add(new FlashcardDetailFragment(i,"pass some data",arrayListFlashcardSubTopicListModel.get(i)));
            }
        }
        if(listFragment.size() >0)
        {   pageAdapter = new MyPageAdapter(getSupportFragmentManager(), listFragment);
            viewPager.setAdapter(pageAdapter);

            float fPercentage = 100;
            if(arrayListFlashcardSubTopicListModel !=null && arrayListFlashcardSubTopicListModel.size()>0)
            { int totalPages = arrayListFlashcardSubTopicListModel.size();
                // Integer division again: 3 cards give 33, 4 give 25, 1 gives 100.
                fPercentage = 100/totalPages;
                App.showLog("====fPercentage==1111===="+fPercentage);

                // The first page is shown as "1/n" and tagged as viewed here because setting the
                // adapter does not trigger onPageSelected.
                tvCounterTime.setText("1/"+arrayListFlashcardSubTopicListModel.size());
                FlashcardSubTopicListModel firstCard = arrayListFlashcardSubTopicListModel.get(0);
                // Applies the same tagging rule as onPageSelected to the first card.
                if(!firstCard.strTag.equalsIgnoreCase("1") && !firstCard.strTag.equalsIgnoreCase("2"))
                { firstCard.strTag = strFcType.equalsIgnoreCase("0") ? "3" : strFcType; }
            }
            progressBar.setProgress((int) fPercentage);
        }
    }

    @Override
    public void fragmentCommunicatorActivity(String strData,final FlashcardSubTopicListModel flashcardSubTopicListModel)
    {
        App.showLog("=====fragmentCommunicatorActivity===222==");
        // strData must hold the decimal index of a card in the list; a null skips both the page
        // change and the replacement.
        if(strData !=null)
        {
            // Acts like a tap on Next: it moves forward one page or, on the last page, runs
            // onBackPressed.
            if(btnNext!=null)
            { btnNext.performClick(); }

            App.showLog("===before set===");
            printArraylist();

           // The replacement is posted 500 ms later on the calling thread's Handler, so it runs
           // after the page change and the onPageSelected tagging it triggers.
           new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    App.showLog("===after set===");
                    // Replaces the card at that index with the fragment's model; an index outside
                    // the list throws IndexOutOfBoundsException.
                    arrayListFlashcardSubTopicListModel.set(Integer.parseInt(strData),flashcardSubTopicListModel);
                    printArraylist();
                }
            },500);
        }
    }

    /**
     * Debug helper that logs each card's fcid and tag in list order.
     */
    public void printArraylist()
    {
        for (int i =0; i<arrayListFlashcardSubTopicListModel.size();i++)
        {
            App.showLog("===fcid==="+arrayListFlashcardSubTopicListModel.get(i).fcid);
            App.showLog("===strTag==="+arrayListFlashcardSubTopicListModel.get(i).strTag);
        }
    }

    public int myGetItem(final int i)
    {
        // Returns the target page as the current item plus the offset, or 1 when there is no
        // pager.
        return viewPager !=null ? viewPager.getCurrentItem()+i : 1;
    }


    @Override
    public void onBackPressed()
    {
        try {
            // Only runs the submission when the stored user id is non-empty; the navigation below
            // runs either way.
            if(App.sharePrefrences.getStringPref(PreferencesKeys.strUserId) !=null && App.sharePrefrences.getStringPref(PreferencesKeys.strUserId).length()>0)
            {

                if(arrayListFlashcardSubTopicListModel !=null && arrayListFlashcardSubTopicListModel.size()>0 )
                {
                    // Rebuilt on each press so repeated back presses do not add duplicate entries.
                    jsonArrayFlashCard = new JSONArray();

                    for (int i =0; i<arrayListFlashcardSubTopicListModel.size();i++)
                    {   if( (strFcType!=null && strFcType.equalsIgnoreCase("1")) || strFcType.equalsIgnoreCase("2") || strFcType.equalsIgnoreCase("3"))
                        { if(arrayListFlashcardSubTopicListModel.get(i).strTag.equalsIgnoreCase("0"))
                            { arrayListFlashcardSubTopicListModel.get(i).strTag = strFcType; }
                        }

                        if(arrayListFlashcardSubTopicListModel.get(i).strTag.equalsIgnoreCase("0"))
                        { App.showLog("====Don't pass card====");
                            App.showLog("==000=fcid==="+arrayListFlashcardSubTopicListModel.get(i).fcid);
                            App.showLog("==000=strTag==="+arrayListFlashcardSubTopicListModel.get(i).strTag);
                        }
                        else
                        {
                            // Each entry sent has the form {"fcid": ..., "fctag": ...}.
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("fcid",arrayListFlashcardSubTopicListModel.get(i).fcid);
                            jsonObject.put("fctag",arrayListFlashcardSubTopicListModel.get(i).strTag);
                            App.showLog("==111=fcid==="+arrayListFlashcardSubTopicListModel.get(i).fcid);
                            App.showLog("==111=strTag==="+arrayListFlashcardSubTopicListModel.get(i).strTag);

                            jsonArrayFlashCard.put(jsonObject);
                        }

                    }
                                try {
                                    // length() is never negative, so the submission is tried
                                    // whenever the list held cards, even if the array ends up
                                    // empty.
                                    if(jsonArrayFlashCard!=null && jsonArrayFlashCard.length()>=0)
                                    {   asyncSetFlashcardData();
                                    }
                                    else
                                    { App.showLog("=====null--result--===jsonArrayFlashCard===="); }
                                }
                                catch (Exception e){ e.printStackTrace(); }
                }
            }

            // An open drawer is closed instead of leaving; otherwise the base back handling runs
            // and then animFinishActivity.
            if (drawer != null && drawer.isDrawerOpen(GravityCompat.START))
            { drawer.closeDrawers(); }
            else
            {
                try {
                        super.onBackPressed();
                        animFinishActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                    App.showLog("==Exception on base back click====");
                }

            }
        }
        catch (Exception e){  e.printStackTrace();
        }
    }

    public void asyncSetFlashcardData()
    {
        // The whole array is sent as one string, wrapped as a request body by
        // App.createPartFromString.
        strFlashcardData = jsonArrayFlashCard.toString();
        RequestBody requestBodyJsonArray = App.createPartFromString(strFlashcardData);
        callApiMethod = apiService.setFlashcardAnswer(App.OP_SETFLASHCARDANSWER, App.sharePrefrences.getStringPref(PreferencesKeys.strUserId),requestBodyJsonArray,App.APP_PLATFORM
                ,App.APP_MODE,App.APP_USERTYPE,App.sharePrefrences.getStringPref(PreferencesKeys.strAccessToken));

        App.showLogApi("OP_SETFLASHCARDANSWER--"+App.OP_SETFLASHCARDANSWER+"&uid="+App.sharePrefrences.getStringPref(PreferencesKeys.strUserId)+"&fcdata="+strFlashcardData
                +"&platform="+App.APP_PLATFORM+"&appmode="+App.APP_MODE+"&accesstoken=***");

        // The result is only logged. When called from onBackPressed, the activity has already
        // begun finishing by the time this callback runs.
        callApiMethod.enqueue(new retrofit2.Callback<CommonResponse>()
        {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response)
            {
                CommonResponse model = response.body();

                if(model == null)
                {
                    App.showLog("Test---null response--","==Something wrong=");
                    ResponseBody responseBody = response.errorBody();
                    if(responseBody!=null)
                    {
                        try {  App.showLog("Test---error-",""+responseBody.string());
                            App.showSnackBar(tvTitle,getString(R.string.strSomethingWentwrong));
                        }
                        catch (Exception e){ e.printStackTrace(); }
                    }
                }
                else
                {   App.showLogApiRespose(TAG+App.OP_SETFLASHCARDANSWER, response);
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t)
            {
                // A failed submission is only printed and nothing is shown to the user.
                t.printStackTrace();
            }

        });
    }

    public void initInterstitialSdkButton()
    {
    }

    public void interstitialShowButton()
    {
        intAdsPosition ++;
        // Appodeal.show returns whether the interstitial was displayed; the result is only logged.
        boolean isShown = Appodeal.show(this, Appodeal.INTERSTITIAL);
        App.showLog("=========interstitialShowButton=======isShown=====" + String.valueOf(isShown));
    }

    /********************************
     *      Inner Pager Class
     ******************************/
    class MyPageAdapter extends FragmentPagerAdapter
    {
        /**
         * The prebuilt fragments in list order; getCount returns their number, which the Next
         * button compares with the current item to detect the last page.
         */
        private List<Fragment> fragments;

        public MyPageAdapter(FragmentManager fm, List<Fragment> fragments)
        {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position)
        {
            return this.fragments.get(position);
        }

        @Override
        public int getCount()
        {
            return this.fragments.size();
        }
    }


}
