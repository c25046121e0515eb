/*
 * Shows one quiz question in a WebView and its answer choices in a RecyclerView, and grades the
 * user's taps on those choices. onCreateView builds the screen only once: it finds the views,
 * wires the question listeners and loads its text, then fills the answer list. The adapter is an
 * inner class, so it shares the fragment's intResultAns, m_DownTime and topicQuizSubListModel. A
 * tap on an unanswered row tags it right or wrong by comparing its 1-based number with
 * intResultAns and appends that number to selected_answer. On the first answer it also stores
 * given_answer and reports the model to the host activity.
 */
package com.velritra.hscbusinessstudies.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.api.model.AnswerModel;
import com.api.model.TopicQuizSubListModel;
import com.velritra.hscbusinessstudies.App;
import com.velritra.hscbusinessstudies.R;
import com.velritra.hscbusinessstudies.interfaces.FragmentCommunicatorTopizQuiz;

import java.util.ArrayList;

public class TopicalQuizSubFragment extends Fragment {
    String TAG = "==ExamSimulationFragment==";
    View viewFragment;
    Activity activity = null;

    FrameLayout frameLayout;
    CardView cvMainCard;
    WebView wbWebData;
    RecyclerView recyclerView2;
    ArrayList<AnswerModel> arrayListAnswers = new ArrayList<>();
    RecyclerViewListAdapter recyclerViewListAdapter;
    /**
     * Index of this question, set only by the argument constructor; the empty constructor leaves
     * it at 0.
     */
    int position = 0;
    String strWEBTitle = "<p> Introdction </p>";
    String strWEBDesc = "<p> Introdction </p> There is some details </p>";
    /**
     * Longest gap in milliseconds between down and up for a touch to count as a tap: down at 1000
     * and up at 1080 gives 80, a tap; up at 1150 gives 150, not a tap.
     */
    long MAX_TOUCH_DURATION = 100;
    /**
     * Down time of the latest touch, shared by the question WebView and every answer row's
     * listener.
     */
    long m_DownTime = 0;
    /**
     * 1-based number of the correct answer parsed from correct_ans; while it stays 0, no row's
     * position + 1 can match, so every tap grades as wrong.
     */
    int intResultAns = 0;
    /**
     * Guards the one-time setup in onCreateView; later calls return the view built the first time.
     */
    boolean isLoaded = false;
    TopicQuizSubListModel topicQuizSubListModel;

    public TopicalQuizSubFragment() {
    }

    /**
     * The model arrives only through this constructor and is kept in fields, not in the arguments
     * Bundle, so a fragment built through the empty constructor has a null model.
     */
    @SuppressLint("ValidFragment")
    public TopicalQuizSubFragment(int pos, String quizId, TopicQuizSubListModel topicQuizSubListModel) {
        position = pos;
        this.topicQuizSubListModel = topicQuizSubListModel;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            if (!isLoaded) {
                isLoaded = true;
                viewFragment = inflater.inflate(R.layout.fragment_exam_simulation, container, false);
                App.showLog(TAG + "==onCreateView==");
                activity = getActivity();
                // Order matters: the next two steps use the views that initialization() looks up.
                initialization();
                setDataVariables();
                setListAnswerData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        try {
            // frameLayout is non-null only after onCreateView has run; this hint can arrive before
            // that, and both branches here only log.
            if (isVisibleToUser && frameLayout != null) {
                App.showLog("==setUserVisibleHint==1111=" + isVisibleToUser);
                if (cvMainCard != null && cvMainCard.isSelected()) {
                    App.showLog("==setUserVisibleHint====isSelected===111===");
                } else {
                    App.showLog("====setUserVisibleHint==isSelected===000===");
                }
            } else {
                App.showLog("==setUserVisibleHint==2222==" + isVisibleToUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setDataVariables() {

        try {


            // Card clicks go to setFlipCard, which only writes a log line.
            cvMainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFlipCard();
                }
            });

            wbWebData.setLongClickable(true);
            // Returning true consumes the long press, so the WebView's own long-press handling
            // does not run.
            wbWebData.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    App.showLog("====wbWebData===setOnLongClickListener==");
                    return true;
                }
            });

            // A short tap on the question web view is treated as a card click
            wbWebData.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            m_DownTime = event.getEventTime();
                            break;
                        case MotionEvent.ACTION_UP:
                            // Only a touch of 100 ms or less counts as a tap; returning false
                            // below still passes every event on to the WebView.
                            if (event.getEventTime() - m_DownTime <= MAX_TOUCH_DURATION) {
                                setFlipCard();
                            }
                            break;
                    }
                    return false;
                }
            });

            // The card starts unselected; setUserVisibleHint reads this flag.
            cvMainCard.setSelected(false);
            if (topicQuizSubListModel != null && topicQuizSubListModel.question != null) {
                // With no model or question, a snackbar is shown instead and the WebView is left
                // empty.
                App.setWebviewData(wbWebData, topicQuizSubListModel.question);
            } else {
                App.showSnackBar(cvMainCard, "Oops, title not found.");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListAnswerData() {
        try {
            // A correct_ans of "3" makes the third row correct; a non-numeric value throws, and
            // the catch then skips the whole list setup.
            if (topicQuizSubListModel.correct_ans != null && topicQuizSubListModel.correct_ans.length() > 0) {
                intResultAns = Integer.parseInt(topicQuizSubListModel.correct_ans);
            }

            if (topicQuizSubListModel.arrayListAnswers != null) {
                arrayListAnswers = new ArrayList<>();
                // The list object is the model's own, so tags set in the adapter are also seen by
                // anyone holding the model.
                arrayListAnswers = topicQuizSubListModel.arrayListAnswers;
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView2.setHasFixedSize(true);
            recyclerView2.setLayoutManager(linearLayoutManager);
            recyclerView2.setNestedScrollingEnabled(false);
            // If the model has no answer list, the adapter gets the empty list made at field
            // initialisation.
            recyclerViewListAdapter = new RecyclerViewListAdapter(getActivity(), arrayListAnswers);
            recyclerView2.setAdapter(recyclerViewListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialization() {
        try {
            frameLayout = (FrameLayout) viewFragment.findViewById(R.id.frameLayout);
            cvMainCard = (CardView) viewFragment.findViewById(R.id.cvMainCard);
            wbWebData = (WebView) viewFragment.findViewById(R.id.wbWebData);
            recyclerView2 = (RecyclerView) viewFragment.findViewById(R.id.recyclerView2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Target of question taps and card clicks; it only logs.
     */
    private void setFlipCard() {
        try {
            App.showLog("==Question---webview--- click==setFlipCard===");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner, not static, so rows can read and change the fragment's grading state and call
     * getResources().
     */
    public class RecyclerViewListAdapter extends RecyclerView.Adapter<RecyclerViewListAdapter.RecyclerViewHolders> {
        private ArrayList<AnswerModel> itemList;
        private Context mContext;

        public RecyclerViewListAdapter(Context mContext, ArrayList<AnswerModel> itemList) {
            this.itemList = itemList;
            this.mContext = mContext;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, final int viewType) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exam_simulation_list, null);
            RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
            return rcv;
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {
            // Rows are painted from myTag on every bind, so a recycled row shows the state of the
            // answer it now holds: "Ans_1" green with a check mark, "Ans_2" red with a cross,
            // anything else blank.
            final AnswerModel answerModel = itemList.get(position);
            App.showLog("===intResultAns====" + intResultAns);
            App.setWebviewData(holder.wbWebDataAns, answerModel.answer);
            if (answerModel.myTag.equalsIgnoreCase("Ans_1")) {
                holder.vLeftLine.setBackgroundColor(getResources().getColor(R.color.clr_left_line_green));
                holder.ivRightTrueFalse.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_36dp));
            } else if (answerModel.myTag.equalsIgnoreCase("Ans_2")) {
                holder.vLeftLine.setBackgroundColor(getResources().getColor(R.color.clr_left_line_red));
                holder.ivRightTrueFalse.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancel_black_36dp));
            } else {
                holder.vLeftLine.setBackgroundColor(Color.TRANSPARENT);
                holder.ivRightTrueFalse.setImageResource(android.R.color.transparent);
            }

            holder.wbWebDataAns.setLongClickable(true);
            // A long press on the answer text is forwarded as a click on the row card, which
            // grades it.
            holder.wbWebDataAns.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    App.showLog("====holder.wbWebDataAns===setOnLongClickListener==");
                    holder.cardItemLayout.performClick();
                    return true;
                }
            });

            holder.wbWebDataAns.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            m_DownTime = event.getEventTime();
                            break;
                        case MotionEvent.ACTION_UP:
                            // The duration test only decides whether to log; every ACTION_UP
                            // clicks the card, so a drag that ends on the row grades it too.
                            if (event.getEventTime() - m_DownTime <= MAX_TOUCH_DURATION) {
                                App.showLog("====holder.wbWebDataAns===setOnTouchListener==");
                            }
                            holder.cardItemLayout.performClick();
                            break;
                    }
                    return false;
                }
            });

            // This view forwards its clicks to the row card so the same grading runs.
            holder.vDummyClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.showLog("==list=holder.vDummyClick--click==");
                    holder.cardItemLayout.performClick();
                }
            });

            holder.cardItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.showLog("==list=holder.cardItemLayout--click==");

                    // Only an untagged row is graded; once tagged it keeps its result and further
                    // taps only log.
                    if (!(answerModel.myTag.equalsIgnoreCase("Ans_1")) && !(answerModel.myTag.equalsIgnoreCase("Ans_2"))) {
                        // position is the bound adapter index: with intResultAns 2, row index 1
                        // gives 2 and becomes "Ans_1", and row index 0 becomes "Ans_2".
                        if (intResultAns == (position + 1)) {
                            App.showLog("====Currect====");
                            answerModel.myTag = "Ans_1";
                        } else {
                            answerModel.myTag = "Ans_2";
                            App.showLog("====fail====");
                        }

                        // "100" and "0" mark the question as not yet answered; only the first
                        // graded tap stores its 1-based number. The host activity must implement
                        // FragmentCommunicatorTopizQuiz and receives the 0-based index as a
                        // string.
                        if (topicQuizSubListModel.given_answer.equalsIgnoreCase("100") || topicQuizSubListModel.given_answer.equalsIgnoreCase("0")) {
                            topicQuizSubListModel.given_answer = (position + 1) + "";
                            FragmentCommunicatorTopizQuiz fragmentCommunicatorTopicQuiz = (FragmentCommunicatorTopizQuiz) getActivity();
                            fragmentCommunicatorTopicQuiz.fragmentCommunicatorActivity(position + "", topicQuizSubListModel);
                        }

                        // Builds a comma list of graded rows in tap order, e.g. "2" then "2,4";
                        // because a row is graded only once, a number is not added twice here.
                        if (topicQuizSubListModel.selected_answer.length() > 0) {
                            topicQuizSubListModel.selected_answer = topicQuizSubListModel.selected_answer + "," + (position + 1);
                        } else {
                            topicQuizSubListModel.selected_answer = (position + 1) + "";
                        }

                        // Repaints the row at once with the same rules as onBindViewHolder,
                        // without notifying the adapter.
                        if (answerModel.myTag.equalsIgnoreCase("Ans_1")) {
                            holder.vLeftLine.setBackgroundColor(getResources().getColor(R.color.clr_left_line_green));
                            holder.ivRightTrueFalse.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_circle_black_36dp));
                        } else if (answerModel.myTag.equalsIgnoreCase("Ans_2")) {
                            holder.vLeftLine.setBackgroundColor(getResources().getColor(R.color.clr_left_line_red));
                            holder.ivRightTrueFalse.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancel_black_36dp));
                        } else {
                            holder.vLeftLine.setBackgroundColor(Color.TRANSPARENT);
                            holder.ivRightTrueFalse.setImageResource(android.R.color.transparent);
                        }
                    } else {
                        App.showLog("==already set ans...==");
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count follows the shared answer list.
            return this.itemList.size();
        }

        /**
         * Caches each row's views so binding does not repeat the lookups.
         */
        class RecyclerViewHolders extends RecyclerView.ViewHolder {
            CardView cardItemLayout;
            WebView wbWebDataAns;
            View vLeftLine, vDummyClick;
            ImageView ivRightTrueFalse;

            public RecyclerViewHolders(View itemView) {
                super(itemView);
                // A failed lookup only prints the exception, so a field left unset fails later,
                // when the row is bound.
                try {
                    cardItemLayout = (CardView) itemView.findViewById(R.id.cardItemLayout);
                    wbWebDataAns = (WebView) itemView.findViewById(R.id.wbWebDataAns);
                    vLeftLine = itemView.findViewById(R.id.vLeftLine);
                    vDummyClick = itemView.findViewById(R.id.vDummyClick);
                    ivRightTrueFalse = (ImageView) itemView.findViewById(R.id.ivRightTrueFalse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
