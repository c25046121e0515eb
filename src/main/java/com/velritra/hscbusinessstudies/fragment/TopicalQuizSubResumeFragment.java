/*
 * Shows one quiz question from a TopicQuizSubListModel in a WebView, with its answers as rows in a
 * RecyclerView, and marks each row green with a check or red with a cross depending on whether
 * that answer was chosen and is correct. onCreateView builds the screen once, calling
 * initialization, setDataVariables and setListAnswerData in that order, because the later steps
 * use the views the first one finds. Tapping an unmarked answer grades it, writes the choice into
 * the shared model, and on the first answer tells the host activity through
 * FragmentCommunicatorTopizQuiz. The question view and every answer row share one press timestamp
 * to tell short taps from longer presses.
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

public class TopicalQuizSubResumeFragment extends Fragment {
    View viewFragment;
    String TAG = "==TopicalQuizSubResumeFragment==";
    Activity activity = null;
    /**
     * Page index passed in by the constructor; it only appears in the log TAG.
     */
    int position = 0;
    String strWEBTitle = "<p> Introdction </p>";
    String strWEBDesc = "<p> Introdction </p> There is some details </p>";
    /**
     * Longest gap in milliseconds between down and up that still counts as a tap; for example,
     * down at 1000 and up at 1080 gives 80, which is a tap, while up at 1150 gives 150, which is
     * not.
     */
    long MAX_TOUCH_DURATION = 100;
    /**
     * Shared by the question WebView listener and every answer row listener, so each ACTION_DOWN
     * on any of them overwrites it.
     */
    long m_DownTime = 0;
    TopicQuizSubListModel topicQuizSubListModel;
    FrameLayout frameLayout;
    CardView cvMainCard;
    RecyclerView recyclerView2;
    RecyclerViewListAdapter recyclerViewListAdapter;
    /**
     * Replaced by the model's own list when it has one, so the myTag changes made by the adapter
     * land on the model's AnswerModel objects.
     */
    ArrayList<AnswerModel> arrayListAnswers = new ArrayList<>();
    WebView wbWebData;
    /**
     * 1-based number of the correct answer, parsed from correct_ans; it stays 0 when correct_ans
     * is null or empty, and since position + 1 is at least 1, every tap then grades as Ans_2.
     */
    int intResultAns = 0;
    /**
     * Guards onCreateView so the view is inflated and wired only once per fragment instance.
     */
    boolean isLoaded = false;

    /**
     * With this constructor topicQuizSubListModel stays null, so setDataVariables shows the
     * snackbar and the first model access in setListAnswerData throws, which its catch prints,
     * leaving the list without an adapter.
     */
    public TopicalQuizSubResumeFragment() {

    }

    /**
     * TAG gets the position as a suffix, giving for position 3
     * "==TopicalQuizSubResumeFragment==_#_3".
     */
    @SuppressLint("ValidFragment")
    public TopicalQuizSubResumeFragment(int position, String strGroupTitle, TopicQuizSubListModel topicQuizSubListModel) {
        this.position = position;
        this.topicQuizSubListModel = topicQuizSubListModel;
        TAG = TAG + "_#_" + position;
    }


    /**
     * On a later call, isLoaded makes this return the view inflated the first time rather than
     * inflate again; if an exception is thrown before inflation, null is returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {

            if (!isLoaded) {
                isLoaded = true;
                viewFragment = inflater.inflate(R.layout.fragment_exam_simulation, container, false);
                App.showLog(TAG + "==onCreateView==");
                activity = getActivity();
                initialization();
                setDataVariables();
                setListAnswerData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewFragment;
    }


    /**
     * Only logs visibility; frameLayout is null until onCreateView has run, so early calls always
     * take the second branch.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser && frameLayout != null) {
                App.showLog(TAG + "==setUserVisibleHint==1111=" + isVisibleToUser);

                if (cvMainCard != null && cvMainCard.isSelected()) {
                    App.showLog(TAG + "==setUserVisibleHint====isSelected===111===");
                } else {
                    App.showLog(TAG + "====setUserVisibleHint==isSelected===000===");
                }

            } else {
                App.showLog(TAG + "==setUserVisibleHint==2222==" + isVisibleToUser);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setDataVariables() {

        try {

            // A card click and a short tap on the question WebView both end in setFlipCard.
            cvMainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFlipCard();
                }
            });
            // Returning true from the long-click listener consumes the long press, so the WebView
            // does not act on it.
            wbWebData.setLongClickable(true);
            wbWebData.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    App.showLog(TAG + "====wbWebData===setOnLongClickListener==");
                    return true;
                }
            });

            wbWebData.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            m_DownTime = event.getEventTime();
                            break;
                        case MotionEvent.ACTION_UP:
                            // A short tap on the web view counts as a click on the card
                            if ((event.getEventTime() - m_DownTime) <= MAX_TOUCH_DURATION) {
                                setFlipCard();
                            }
                            break;
                    }

                    // Returning false lets the WebView still handle the event itself, for example
                    // to scroll.
                    return false;
                }
            });


            // The card starts unselected; setUserVisibleHint reads this state.
            cvMainCard.setSelected(false);

            if (topicQuizSubListModel != null && topicQuizSubListModel.question != null) {
                App.setWebviewData(wbWebData, topicQuizSubListModel.question);
            } else {
                App.showSnackBar(cvMainCard, "Oops, title not found.");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs topicQuizSubListModel and recyclerView2 set; any exception here skips the remaining
     * steps, including attaching the adapter.
     */
    private void setListAnswerData() {
        try {

            // A non-numeric correct_ans throws NumberFormatException, which the outer catch
            // prints, so no adapter is set.
            if (topicQuizSubListModel.correct_ans != null && topicQuizSubListModel.correct_ans.length() > 0) {
                intResultAns = Integer.parseInt(topicQuizSubListModel.correct_ans);
            }

            if (topicQuizSubListModel.arrayListAnswers != null) {
                arrayListAnswers = new ArrayList<>();
                // Keeps a reference to the model's list rather than a copy, so edits through the
                // adapter are seen by every holder of the model.
                arrayListAnswers = topicQuizSubListModel.arrayListAnswers;
            }

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView2.setHasFixedSize(true);
            recyclerView2.setLayoutManager(linearLayoutManager);

            // With nested scrolling off, the list does not start its own nested scroll and scrolls
            // along with its parent.
            recyclerView2.setNestedScrollingEnabled(false);

            recyclerViewListAdapter = new RecyclerViewListAdapter(getActivity(), arrayListAnswers);
            recyclerView2.setAdapter(recyclerViewListAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run first; an id missing from the layout gives null, and the later steps then throw and
     * log.
     */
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
     * Common target of card clicks and short taps on the question; it writes a log line.
     */
    private void setFlipCard() {
        try {
            App.showLog(TAG + "==Question---webview--- click==setFlipCard===");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each AnswerModel to a row and grades taps, reading and writing the outer fragment's
     * topicQuizSubListModel and intResultAns.
     */
    public class RecyclerViewListAdapter extends RecyclerView.Adapter<RecyclerViewListAdapter.RecyclerViewHolders> {

        private ArrayList<AnswerModel> itemList;
        private Context mContext;

        public RecyclerViewListAdapter(Context context, ArrayList<AnswerModel> itemList) {
            this.itemList = itemList;
            this.mContext = context;
        }

        @Override
        public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {

            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exam_simulation_list, null);
            RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
            return rcv;
        }

        /**
         * Decides each row's myTag before painting it. Rows already tagged Ans_1 or Ans_2 keep
         * their tag. Otherwise, with given_answer "100" or "0" the tag is cleared; else
         * selected_answer is split on commas and each entry compared with position + 1. Example:
         * selected_answer "2,4", correct_ans "4": row at position 3 matches "4", which equals the
         * correct answer, so Ans_1; position 1 matches "2", so Ans_2; position 0 matches nothing
         * and stays "".
         */
        @Override
        public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {
            final AnswerModel answerModel = itemList.get(position);
            App.showLog(TAG + "===intResultAns====" + intResultAns);
            App.showLog(TAG + "===position====" + position);

            App.setWebviewData(holder.wbWebDataAns, answerModel.answer);

            if (answerModel.myTag.equalsIgnoreCase("Ans_1") || answerModel.myTag.equalsIgnoreCase("Ans_2")) {
                App.showLog(TAG + "==Ans 1 or 2 set...===");

            } else {

                // "100" and "0" both mean no answer has been given for this question.
                if (topicQuizSubListModel.given_answer.equalsIgnoreCase("100") || topicQuizSubListModel.given_answer.equalsIgnoreCase("0")) {
                    answerModel.myTag = "";
                    App.showLog(TAG + "====0000===given_answer==  ===");

                } else {
                    String[] strArrSelected_answer = null;
                    if (topicQuizSubListModel.selected_answer != null && topicQuizSubListModel.selected_answer.length() > 0) {
                        strArrSelected_answer = topicQuizSubListModel.selected_answer.split(",");
                    }

                    if (strArrSelected_answer != null) {
                        for (int iArr = 0; iArr < strArrSelected_answer.length; iArr++) {
                            String strSelectedAns = strArrSelected_answer[iArr].toString();
                            // A match breaks the loop, so an earlier non-match that cleared the
                            // tag does not undo it.
                            if (strSelectedAns.equalsIgnoreCase("" + (position + 1))) {

                                App.showLog(TAG, "==match=selected=========strSelectedAns=====" + strSelectedAns + "========(position + 1)======" + (position + 1));
                                if (strSelectedAns.equalsIgnoreCase(topicQuizSubListModel.correct_ans)) {
                                    answerModel.myTag = "Ans_1";
                                    App.showLog(TAG + "==111=```==given_answer==Ans_1===");
                                } else {
                                    answerModel.myTag = "Ans_2";
                                    App.showLog(TAG, "==222=```==given_answer==Ans_2===");
                                }
                                break;
                            } else {
                                App.showLog(TAG, "==No---Match=selected=========strSelectedAns=====" + strSelectedAns + "========(position + 1)======" + (position + 1));
                                App.showLog(TAG, "==333=```==given_answer== ===");
                                answerModel.myTag = "";
                            }
                        }
                    }
                }
            }

            // The tag alone picks the row style: Ans_1 green with a check, Ans_2 red with a cross,
            // anything else transparent.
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
            holder.wbWebDataAns.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    App.showLog(TAG + "====holder.wbWebDataAns===setOnLongClickListener==");
                    return true;
                }
            });

            // Uses the fragment-wide m_DownTime; a short tap is forwarded as a click on the row
            // card so it grades like a direct card click.
            holder.wbWebDataAns.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            m_DownTime = event.getEventTime();
                            break;
                        case MotionEvent.ACTION_UP:
                            // A short tap on the answer web view selects the answer card
                            if ((event.getEventTime() - m_DownTime) <= MAX_TOUCH_DURATION) {
                                holder.cardItemLayout.performClick();
                            }
                            break;
                    }

                    return false;
                }
            });


            // Clicks on this overlay view are forwarded to the card so they take the same grading
            // path.
            holder.vDummyClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.showLog("==list=holder.vDummyClick--click==");
                    holder.cardItemLayout.performClick();
                }
            });

            // A row already tagged ignores taps, so once marked a row keeps its result until its
            // tag is cleared in onBindViewHolder.
            holder.cardItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.showLog(TAG + "==list=holder.cardItemLayout--click==");

                    if (answerModel.myTag.equalsIgnoreCase("Ans_1") || answerModel.myTag.equalsIgnoreCase("Ans_2")) {
                        App.showLog(TAG + "==already set ans...==");
                    } else {

                        // The buffer first receives the whole current selected_answer text and
                        // then the new 1-based number, comma-prefixed when selected_answer is
                        // non-empty; with selected_answer "2" and a tap at position 3 it gains "2"
                        // and then ",4". selected_answer itself is not changed here.
                        topicQuizSubListModel.selected_answerBuffer.append(topicQuizSubListModel.selected_answer);

                        // Grading compares the parsed correct number with the 1-based row number,
                        // not the strings.
                        if (intResultAns == position + 1) {
                            App.showLog(TAG + "====Currect====");
                            answerModel.myTag = "Ans_1";
                        } else {
                            answerModel.myTag = "Ans_2";
                            App.showLog(TAG + "====fail====");
                        }

                        // Set Given Answer
                        if (topicQuizSubListModel.given_answer.equalsIgnoreCase("100") || topicQuizSubListModel.given_answer.equalsIgnoreCase("0")) {
                            topicQuizSubListModel.given_answer = "" + (position + 1);

                            FragmentCommunicatorTopizQuiz listener = (FragmentCommunicatorTopizQuiz) getActivity();
                            listener.fragmentCommunicatorActivity("" + position, topicQuizSubListModel);
                        }

                        if (topicQuizSubListModel.selected_answer.length() > 0) {
                            topicQuizSubListModel.selected_answerBuffer.append("," + (position + 1));
                        } else {
                            topicQuizSubListModel.selected_answerBuffer.append("" + (position + 1));
                        }
                        App.showLog("====topicQuizSubListModel.selected_answer====" + topicQuizSubListModel.selected_answer);


                        // Repaints the row at once with the same rules used in onBindViewHolder,
                        // so the result shows without a rebind.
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

                    }


                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the list handed to the constructor, which is the model's answer list when
            // present.
            return this.itemList.size();
        }

        /**
         * Caches the row views; if any id lookup throws, the catch prints it and the remaining
         * fields stay null.
         */
        class RecyclerViewHolders extends RecyclerView.ViewHolder {

            CardView cardItemLayout;
            WebView wbWebDataAns;
            View vLeftLine, vDummyClick;
            ImageView ivRightTrueFalse;


            public RecyclerViewHolders(View itemView) {
                super(itemView);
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
