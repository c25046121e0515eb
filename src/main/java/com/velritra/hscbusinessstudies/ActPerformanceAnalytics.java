/*
 * Shows the signed-in user's performance analytics as a two-column grid of percentage cards above
 * a vertical list of percentage rows, both filled from one Retrofit request. onCreate inflates the
 * screen into the inherited container and reads the launch extra. It then builds the API service
 * and progress dialog, binds the views and starts the request only when a connection is available.
 * The response callback replaces the two shared lists and, if either has items, calls setViewData
 * to attach fresh adapters over them. The response status then decides whether the no-data panel
 * is hidden, a logout runs, or the panel is shown. Back navigation returns to the dashboard when
 * the screen was opened from BaseActivity.
 */
package com.velritra.hscbusinessstudies;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.api.ApiService;
import com.api.model.PerformanceAnalyticsGridModel;
import com.api.model.PerformanceAnalyticsListModel;
import com.api.response.PerformanceAnalyticsListResponse;
import com.utils.AppFlags;
import com.utils.CircleProgressBar;
import com.utils.CustomProgressDialog;
import com.utils.GridSpacingItemDecoration;
import com.utils.PreferencesKeys;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ActPerformanceAnalytics extends BaseActivity {
    private static String TAG = "==ActDashboard==";
    RecyclerView recyclerView,recyclerView2;
    //array for putting data of grid
    ArrayList<PerformanceAnalyticsGridModel> arrListDataGrid = new ArrayList<>();
    /**
     * Holds the list rows; like the grid list above, the callback replaces it with a new object
     * rather than filling it, so adapters must be created after that assignment to see the data.
     */
    ArrayList<PerformanceAnalyticsListModel> arrListDataList = new ArrayList<>();

    ApiService apiService;
    Retrofit retrofitApiCall;
    CustomProgressDialog customProgressDialog;

    /**
     * Holds the enqueued request; it is declared with a raw type, so the typed callback is matched
     * only by the generic Callback passed to enqueue.
     */
    Call callApiMethod;
    TextView tvTagNodata,tvTagNodataDetail;
    RelativeLayout rlNodata;
    /**
     * Stays empty unless the launch intent carries a non-empty tagFrom extra, and only the value
     * "BaseActivity" changes back-button behaviour.
     */
    String strFrom="";
    String strTitle="Performance Analytics";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.showLog(TAG + "=====onCreate=====");
        // The screen layout goes into llContainerSub inherited from BaseActivity, so the base
        // header views used below (tvTitle, rlMenu, rlBack) stay in place.
        LayoutInflater.from(this).inflate(R.layout.act_performance_analytics, llContainerSub);
        try {
            // Written first inside the try, so the preference is saved even if a later setup step
            // throws.
            App.sharePrefrences.setPref(PreferencesKeys.strMenuSelectedId, "5");
            App.getInstance().trackScreenView(getString(R.string.scrn_ActPerformanceAnalytics));
            // Order matters: setApiData creates apiService and the progress dialog, and
            // initialization binds rlNodata and both RecyclerViews, all of which asyncGetDataList
            // and its callback use.
            getIntentData();
            setApiData();
            initialization();
            setClickEvents();
            if (App.isInternetAvail(ActPerformanceAnalytics.this)) {
                asyncGetDataList();
            } else {
                // Offline, no request is made and no adapters are ever attached, so both lists
                // stay empty until the screen is opened again.
                App.showSnackBar(tvTitle, getString(R.string.strNetError));
            }
        } catch (Exception e) {
            // Any setup failure is only printed; the activity stays open with whatever steps had
            // already completed.
            e.printStackTrace();
        }

    }
    /**
     * Copies the tagFrom extra only when it is non-null and non-empty, so strFrom keeps its
     * default of "" otherwise.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null) {
            if (bundle.getString(AppFlags.tagFrom) != null && bundle.getString(AppFlags.tagFrom).length() > 0) {
                strFrom = bundle.getString(AppFlags.tagFrom);
            }
        }
    }
    /**
     * Called only from the response callback once at least one list has items; both adapters wrap
     * the current list objects, not copies of them.
     */
    private void setViewData() {
        try {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(ActPerformanceAnalytics.this, 2);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActPerformanceAnalytics.this);
            recyclerView.setHasFixedSize(true);
            recyclerView2.setHasFixedSize(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView2.setLayoutManager(linearLayoutManager);
            // With nested scrolling off, each RecyclerView does not take part in nested scrolling
            // with a scrolling parent.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView2.setNestedScrollingEnabled(false);
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 0, true));
            RecyclerViewGridAdapter recyclerViewGridAdapter = new RecyclerViewGridAdapter(ActPerformanceAnalytics.this, arrListDataGrid);
            recyclerView.setAdapter(recyclerViewGridAdapter);
            RecyclerViewListAdapter recyclerViewListAdapter = new RecyclerViewListAdapter(ActPerformanceAnalytics.this, arrListDataList);
            recyclerView2.setAdapter(recyclerViewListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Binds the views that the callback and setViewData depend on; a missing view id would throw
     * and be swallowed here, leaving later calls to fail on null.
     */
    private void initialization() {
        try {
            rlMenu.setVisibility(View.VISIBLE);
            tvTitle.setText(strTitle);

            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            recyclerView2 = (RecyclerView) findViewById(R.id.recyclerView2);
            rlNodata = (RelativeLayout)findViewById(R.id.rlNodata);
            tvTagNodata = (TextView)findViewById(R.id.tvTagNodata);
            tvTagNodataDetail = (TextView)findViewById(R.id.tvTagNodataDetail);
            tvTagNodata.setTypeface(App.getFont_Bold());
            tvTagNodataDetail.setTypeface(App.getFont_Regular());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void setClickEvents() {
        try {
            rlBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the Retrofit client against App.strBaseHostUrl with Gson conversion and creates the
     * progress dialog that asyncGetDataList shows; a failure here leaves apiService null.
     */
    private void setApiData() {
        try {
            retrofitApiCall = new Retrofit.Builder()
                    .baseUrl(App.strBaseHostUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofitApiCall.create(ApiService.class);
            customProgressDialog = new CustomProgressDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the dialog, then enqueues the analytics request with the operation code, stored user
     * id, platform, mode, user type and stored access token. Every outcome path below dismisses
     * the dialog, whether that is a body, an error body, a thrown exception or a failure.
     */
    public void asyncGetDataList() {
        try {
            customProgressDialog.show();
            callApiMethod = apiService.getPerformanceAnalyticsData(
                    App.OP_PERFORMANCE_ANALYTICS,
                    App.sharePrefrences.getStringPref(PreferencesKeys.strUserId),
                    App.APP_PLATFORM,
                    App.APP_MODE,
                    App.APP_USERTYPE,
                    App.sharePrefrences.getStringPref(PreferencesKeys.strAccessToken)
            );
            // Logs the same parameters as the call, with the access token masked as ***.
            App.showLogApi("OP_PERFORMANCE_ANALYTICS--" + App.OP_PERFORMANCE_ANALYTICS +
                    "&uid=" + App.sharePrefrences.getStringPref(PreferencesKeys.strUserId) +
                    "&platform=" + App.APP_PLATFORM +
                    "&appmode=" + App.APP_MODE +
                    "&user_type=" + App.APP_USERTYPE +
                    "&accesstoken=***");
            // enqueue runs the request off the main thread; on Android, Retrofit delivers
            // onResponse and onFailure on the main thread, so the views can be touched directly.
            callApiMethod.enqueue(new Callback<PerformanceAnalyticsListResponse>() {
                @Override
                public void onResponse(Call<PerformanceAnalyticsListResponse> call, Response<PerformanceAnalyticsListResponse> response) {
                    try {
                        customProgressDialog.dismiss();
                        // A null body means a non-success HTTP code or an empty body; the error
                        // body is logged when present.
                        PerformanceAnalyticsListResponse model = response.body();
                        if (model == null) {
                            App.showLog("---null response--", "==Something wrong=");
                            ResponseBody responseBody = response.errorBody();
                            try {
                                if (responseBody != null) {
                                    App.showLog("---error-", "" + responseBody.string());
                                    // The no-data panel is shown only when an error body exists; a
                                    // null body with no error body leaves the screen blank.
                                    rlNodata.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            App.showLogApiRespose(App.OP_PERFORMANCE_ANALYTICS, response);
                            if(model.performanceAnalyticsModel!=null){
                                // Fresh empty lists are made first, so a missing or empty section
                                // is still a non-null empty list for the size checks below.
                                arrListDataGrid = new ArrayList<>();
                                arrListDataList = new ArrayList<>();
                                if(model.performanceAnalyticsModel.arrayListPerformanceAnalyticsGridModel!=null && model.performanceAnalyticsModel.arrayListPerformanceAnalyticsGridModel.size()>0){
                                    // For example, a grid section of 3 items and a null list
                                    // section gives grid size 3 and list size 0, so setViewData
                                    // runs and shows 3 cards with an empty list.
                                    arrListDataGrid = model.performanceAnalyticsModel.arrayListPerformanceAnalyticsGridModel;
                                }
                                if(model.performanceAnalyticsModel.arrayListPerformanceAnalyticsListModel!=null && model.performanceAnalyticsModel.arrayListPerformanceAnalyticsListModel.size()>0){
                                    arrListDataList = model.performanceAnalyticsModel.arrayListPerformanceAnalyticsListModel;
                                }
                                // When both lists are empty no adapters are attached at all, and
                                // whether the no-data panel shows then depends only on the status
                                // check below.
                                if(arrListDataGrid.size()>0 || arrListDataList.size() > 0){
                                    setViewData();
                                }else{
                                    App.showLog("====arrListDataGrid==arrListDataList==Null model=");
                                }
                            }else{
                                App.showLog("=====model.performanceAnalyticsModel====Null model=");
                            }

                            // Status is checked after the lists are handled, so data is rendered
                            // even when status is not "1". A null status throws here and lands in
                            // the catch below, which shows the no-data panel.
                            if (model.status.equalsIgnoreCase("1")) {

                                rlNodata.setVisibility(View.GONE);
                            } else if (model.status.equalsIgnoreCase(AppFlags.statusUnauthorized)) {
                                // asyncLogout is inherited from BaseActivity and runs for the
                                // unauthorized status value.
                                asyncLogout();
                            } else {
                                if (model.msg != null) {
                                    // The panel is shown for any other status only when msg is
                                    // non-null; with a null msg the panel keeps its current
                                    // visibility.
                                    rlNodata.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while handling the response, including a null status, ends
                        // with the dialog dismissed and the no-data panel visible.
                        e.printStackTrace();
                        customProgressDialog.dismiss();
                        rlNodata.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onFailure(Call<PerformanceAnalyticsListResponse> call, Throwable t) {
                    t.printStackTrace();
                    customProgressDialog.dismiss();
                    rlNodata.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            // Catches failures that happen before the callback, for example a null apiService when
            // setApiData failed.
            e.printStackTrace();
            customProgressDialog.dismiss();
            rlNodata.setVisibility(View.VISIBLE);
        }
    }
    //adapter for loading items of Grid
    public class RecyclerViewGridAdapter extends RecyclerView.Adapter<RecyclerViewGridAdapter.RecyclerViewHolders> {

        /**
         * The adapter keeps the reference it was given, so getItemCount reflects that list
         * object's current size.
         */
        private ArrayList<PerformanceAnalyticsGridModel> itemList;
        private Context mContext;
        public RecyclerViewGridAdapter(Context context, ArrayList<PerformanceAnalyticsGridModel> itemList) {
            this.itemList = itemList;
            this.mContext = context;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the row root's layout_ attributes are not applied
            // from the RecyclerView's parameters.
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_perfm_analy_grid, null);
            RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
            return rcv;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, int position) {
            holder.tvTitleName.setText(itemList.get(position).getTitle());
            String strDetailHtml =itemList.get(position).subtitle;
            // The subtitle field is read directly and rendered as HTML markup, while the title is
            // set as plain text.
            holder.tvDetail.setText(Html.fromHtml(strDetailHtml));
            // The percentage is drawn large with a small percent sign; for "72.5" the text becomes
            // <big>72.5</big><small>%</small>. A null percentage makes the text "null%", which the
            // zero check below replaces.
            String strPerDetailHtml ="<big>"+ itemList.get(position).getPercentage() + "</big><small>" + "%" + "</small>";
            holder.tvProgress.setText(Html.fromHtml(strPerDetailHtml));
            float progress=0;
            // Null, empty or unparseable percentages all leave progress at 0, because a parse
            // error is only printed.
            if(itemList.get(position).getPercentage()!=null && itemList.get(position).getPercentage().length()>0){
                try {
                    progress = Float.parseFloat(itemList.get(position).getPercentage());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                progress = 0;
            }
            // Values below 50 use the first colour for the text and the ring, and 50 and above use
            // the second; for example, "49.9" takes the first colour and "50" takes the second.
            if (progress < 50) {
                holder.tvProgress.setTextColor(0xFFFF6600);
                holder.circleProgressBar.setProgressWithAnimation(progress);
                holder.circleProgressBar.setColor(0xFFFF6600);
            } else {
                holder.tvProgress.setTextColor(0xFF37B027);
                holder.circleProgressBar.setProgressWithAnimation(progress);
                holder.circleProgressBar.setColor(0xFF37B027);
            }
            // A zero progress, including null, empty or unparseable input, overrides the text with
            // "--" in dark text, while the ring keeps the value 0 and the below-50 colour set
            // above.
            if (progress == 0){
                holder.tvProgress.setText("--");
                holder.tvProgress.setTextColor(0xFF111111);
            }
            // The card click only writes a log line.
            holder.cardItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.showLog("=holder.llRawItem--click==");
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.itemList.size();
        }

        /**
         * Binds the row views once per holder and sets fonts, with a bold title; setup errors are
         * printed and leave the remaining fields null.
         */
        class RecyclerViewHolders extends RecyclerView.ViewHolder {
            TextView tvTitleName,tvProgress,tvDetail;
            CircleProgressBar circleProgressBar;
            CardView cardItemLayout;
            LinearLayout llRawItem,llRawMain;
            public RecyclerViewHolders(View itemView) {
                super(itemView);
                try {
                    cardItemLayout = (CardView) itemView.findViewById(R.id.cardItemLayout);
                    tvTitleName = (TextView) itemView.findViewById(R.id.tvTitleName);
                    tvProgress = (TextView) itemView.findViewById(R.id.tvProgress);
                    tvDetail = (TextView) itemView.findViewById(R.id.tvDetail);
                    circleProgressBar = (CircleProgressBar) itemView.findViewById(R.id.circleProgressBar);
                    llRawItem = (LinearLayout) itemView.findViewById(R.id.llRawItem);
                    llRawMain = (LinearLayout) itemView.findViewById(R.id.llRawMain);

                    // make the grid item square once its width is known
                    ViewTreeObserver vto = llRawItem.getViewTreeObserver();
                    // The listener removes itself before resizing so that the relayout caused by
                    // setLayoutParams does not call it again. The removal method name depends on
                    // the API level, since removeOnGlobalLayoutListener does not exist before
                    // Jelly Bean. Because it runs once per holder, a recycled holder keeps the
                    // height from its first layout. The cast requires llRawItem's parent to be a
                    // LinearLayout.
                    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                llRawItem.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                llRawItem.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                            LinearLayout.LayoutParams params =  (LinearLayout.LayoutParams)llRawItem.getLayoutParams();
                            params.height = llRawItem.getMeasuredWidth();
                            llRawItem.setLayoutParams(params);
                        }
                    });
                    tvTitleName.setTypeface(App.getFont_Bold());
                    tvProgress.setTypeface(App.getFont_Regular());
                    tvDetail.setTypeface(App.getFont_Regular());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //adapter for loading items of list
    public class RecyclerViewListAdapter extends RecyclerView.Adapter<RecyclerViewListAdapter.RecyclerViewHolders> {

        /**
         * Holds the list rows passed in at construction; this adapter works like the grid adapter
         * but reads getDetail as plain text instead of an HTML subtitle.
         */
        private ArrayList<PerformanceAnalyticsListModel> itemList;
        private Context mContext;
        public RecyclerViewListAdapter(Context context, ArrayList<PerformanceAnalyticsListModel> itemList) {
            this.itemList = itemList;
            this.mContext = context;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the list row layout; as in the grid adapter, a null parent means the row root's
            // layout_ attributes are not applied.
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_perfm_analy_list, null);
            RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
            return rcv;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolders holder, int position) {
            holder.tvTitleName.setText(itemList.get(position).getTitle());
            holder.tvRawDesc.setText(itemList.get(position).getDetail());
            // Builds the same large-number, small-percent text as the grid, with the zero case
            // below replacing it with "--".
            String strPerDetailHtml ="<big>"+ itemList.get(position).getPercentage() + "</big><small>" + "%" + "</small>";
            holder.tvProgress.setText(Html.fromHtml(strPerDetailHtml));
            float progress=0;
            if(itemList.get(position).getPercentage()!=null && itemList.get(position).getPercentage().length()>0){
                try {
                    progress = Float.parseFloat(itemList.get(position).getPercentage());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                progress = 0;
            }
            // Uses the same below-50 and 50-and-above colour split as the grid cards.
            if (progress < 50) {
                holder.tvProgress.setTextColor(0xFFFF6600);
                holder.circleProgressBar.setProgressWithAnimation(progress);
                holder.circleProgressBar.setColor(0xFFFF6600);
            } else {
                holder.tvProgress.setTextColor(0xFF37B027);
                holder.circleProgressBar.setProgressWithAnimation(progress);
                holder.circleProgressBar.setColor(0xFF37B027);
            }
            // Zero progress, whether real or from missing input, shows "--" in dark text.
            if (progress == 0){
                holder.tvProgress.setText("--");
                holder.tvProgress.setTextColor(0xFF111111);
            }
            // As in the grid, clicking a row only logs.
            holder.cardItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.showLog("==list=holder.cardItemLayout--click==");
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.itemList.size();
        }

        class RecyclerViewHolders extends RecyclerView.ViewHolder {
            TextView tvTitleName,tvProgress,tvRawDesc;
            CircleProgressBar circleProgressBar;
            CardView cardItemLayout;
            /**
             * Unlike the grid holder, every text view here uses the regular font and no square
             * sizing is applied.
             */
            public RecyclerViewHolders(View itemView) {
                super(itemView);
                try {
                    cardItemLayout = (CardView) itemView.findViewById(R.id.cardItemLayout);
                    tvTitleName = (TextView) itemView.findViewById(R.id.tvTitleName);
                    tvRawDesc = (TextView) itemView.findViewById(R.id.tvRawDesc);
                    tvProgress = (TextView) itemView.findViewById(R.id.tvProgress);
                    circleProgressBar = (CircleProgressBar) itemView.findViewById(R.id.circleProgressBar);
                    tvTitleName.setTypeface(App.getFont_Regular());
                    tvRawDesc.setTypeface(App.getFont_Regular());
                    tvProgress.setTypeface(App.getFont_Regular());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * When the screen was opened with tagFrom equal to "BaseActivity", ignoring case, it starts
     * ActDashboard with NEW_TASK and CLEAR_TOP, passes its own name as tagFrom and turns off the
     * transition animation. CLEAR_TOP removes activities above an existing dashboard instance in
     * the task. Any other origin uses the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        if (strFrom != null && strFrom.equalsIgnoreCase("BaseActivity")) {
            Intent intent = new Intent(this, ActDashboard.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(AppFlags.tagFrom, "ActPerformanceAnalytics");
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else {
            super.onBackPressed();
        }
    }
}
