/*
 * Shows one flashcard as a two-sided card inside a pager page: the front web view shows the
 * model's title, and a flip shows its explanation on the back. Two tag buttons mark the card as
 * unknown or known, report it to the host activity, and turn the card back to its front.
 * onCreateView restores the position and model from the arguments when needed, finds the views,
 * wires the listeners and then fills a container with native ads. setUserVisibleHint repeats the
 * ad step and resets the card when the page comes into view. cvMainCard's selected flag records
 * which face is showing; setFlipCard toggles it and setHideDetailCard clears it.
 */
package com.velritra.hscbusinessstudies.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.api.model.FlashcardSubTopicListModel;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.utils.Log;
import com.velritra.hscbusinessstudies.App;
import com.velritra.hscbusinessstudies.R;
import com.velritra.hscbusinessstudies.demo.appodealads.AppodealNativeCallbacks;
import com.velritra.hscbusinessstudies.demo.appodealads.NativeListAdapter;
import com.velritra.hscbusinessstudies.interfaces.FragmentCommunicator;
import com.utils.AnimationFactory;

import java.util.List;

public class FlashcardDetailFragment extends Fragment {

    String TAG = "==FlashcardDetailFragment==";
    Activity activity = null;
    View viewFragment;
    int position = 0;
    FrameLayout frameLayout;
    WebView wbWebData, wbWebDataDetail;
    CardView cvMainCard, cvMainCardDetail;
    TextView tvTagKnow, tvTagUnKnow;
    Button btnNext;
    LinearLayout llBottomLabels;
    String strWEBTitle = "<p> Introdction </p>";
    String strWEBDesc = "<p> Introdction </p> <p> There is some details </p>";
    /**
     * Longest press, in milliseconds of event time, that still counts as a tap. For example, down
     * at 5000 and up at 5080 gives 80, which flips the card; up at 5150 gives 150, so a scroll or
     * slow press leaves the card alone.
     */
    long MAX_TOUCH_DURATION = 100;
    /**
     * Down time of the latest press, shared by both web view touch listeners and compared on the
     * matching up event.
     */
    long m_DownTime = 0;
    FlashcardSubTopicListModel flashcardSubTopicListModel;
    RelativeLayout llRawSub, rlUnKnowTag, rlKnowTag;
    LinearLayout nativeAdsListView;

    public FlashcardDetailFragment() {

    }

    /**
     * Android recreates fragments through the empty constructor, so the position and model are
     * also kept in the arguments, which onCreateView reads back.
     */
    @SuppressLint("ValidFragment")
    public FlashcardDetailFragment(int position, String strTitle, FlashcardSubTopicListModel flashcardSubTopicListModel) {
        this.position = position;
        this.flashcardSubTopicListModel = flashcardSubTopicListModel;
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        arguments.putSerializable("flashcardSubTopicListModel", flashcardSubTopicListModel);
        setArguments(arguments);
        // Suffixing the position lets log lines from different pages of the pager be told apart.
        this.TAG = this.TAG + "--##--" + position;
    }

    ViewAnimator viewAnimator;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.viewFragment = inflater.inflate(R.layout.fragment_flashcard, container, false);
        try {
            App.showLog(TAG + "==onCreateView==");
            this.activity = getActivity();
            // The model field is null only when Android rebuilt the fragment through the empty
            // constructor, so only then are the saved arguments read back.
            if (flashcardSubTopicListModel == null && getArguments() != null) {
                position = getArguments().getInt("position");
                flashcardSubTopicListModel = (FlashcardSubTopicListModel) getArguments().getSerializable("flashcardSubTopicListModel");
            }
            // The views must be found before setDataVariables attaches listeners to them. The
            // surrounding catch still returns the inflated view if any step throws.
            initialization();
            setDataVariables();
            // loadAds itself sets the flag and shows ads. Once the flag is true, nativeShowButton
            // refills the ad container from whatever the SDK has cached.
            if (!isInitNativeSdkButton)
                this.loadAds();
            if (isInitNativeSdkButton)
                nativeShowButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.viewFragment;
    }

    /**
     * Runs a general Appodeal initialize with no ad types, then the native setup. It logs whether
     * a native ad is already loaded and shows what is cached either way, so the container may
     * start empty.
     */
    private void loadAds() {
        try {
            if (!isInitNativeSdkButton) {
                Appodeal.initialize(this.activity, App.appAppodealKey, Appodeal.NONE);
                initNativeSdkButton();
            }
            Appodeal.setLogLevel(Log.LogLevel.none);
            if (isNativeLoadedButton()) {
                App.showLog("===isNativeLoadedButton==true=");
            } else {
                App.showLog("===isNativeLoadedButton==false=");
            }
            nativeShowButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-instance flag, so each new fragment instance starts false and runs the native SDK setup
     * again.
     */
    boolean isInitNativeSdkButton = false;

    /**
     * Registers the native callbacks before the native initialize call, so they are in place when
     * loading starts. Icons and media are set to be cached automatically.
     */
    public void initNativeSdkButton() {
        isInitNativeSdkButton = true;
        App.showLog("===isInitNativeSdkButton==" + isInitNativeSdkButton);
        Appodeal.setNativeCallbacks(new AppodealNativeCallbacks(this.activity));
        Appodeal.initialize(getActivity(), App.appAppodealKey, Appodeal.NATIVE);
        Appodeal.setAutoCacheNativeIcons(true);
        Appodeal.setAutoCacheNativeMedia(true);
    }

    public boolean isNativeLoadedButton() {
        return Appodeal.isLoaded(Appodeal.NATIVE);
    }

    public void nativeShowButton() {
        App.showLog("--nativeShowButton---");
        // Asks for at most one native ad. With none loaded the list is empty and the adapter is
        // rebuilt with no ads.
        List<NativeAd> nativeAds = Appodeal.getNativeAds(1);
        NativeListAdapter nativeListViewAdapter = new NativeListAdapter(nativeAdsListView, 2);
        for (NativeAd nativeAd : nativeAds) {
            nativeListViewAdapter.addNativeAd(nativeAd);
        }
        // Storing the adapter as the container's tag keeps it reachable from that view.
        nativeAdsListView.setTag(nativeListViewAdapter);
        nativeListViewAdapter.rebuild();
    }

    /**
     * The pager can call this before onCreateView has run. The frameLayout check skips the work
     * until the views exist.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (isVisibleToUser && frameLayout != null) {
                App.showLog("==setUserVisibleHint==1111=" + isVisibleToUser);
                // A page the user left while flipped shows its front again when it returns into
                // view.
                this.setHideDetailCard();
                if (!isInitNativeSdkButton)
                    this.loadAds();
                if (isInitNativeSdkButton)
                    nativeShowButton();
            } else {
                App.showLog("==setUserVisibleHint==2222==" + isVisibleToUser);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDataVariables() {
        try {
            tvTagKnow.setTypeface(App.getFont_Regular());
            tvTagUnKnow.setTypeface(App.getFont_Regular());

            // A click that reaches the animator itself flips it directly, without changing
            // cvMainCard's selected flag or reloading content.
            viewAnimator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
                }
            });

            cvMainCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFlipCard();
                }
            });
            cvMainCardDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setFlipCard();
                }
            });

            // Marks the card with tag "1" on the shared model and sends the position, as a string,
            // and the model to the activity. The host activity must implement FragmentCommunicator
            // or the cast fails. The card then returns to its front.
            rlUnKnowTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flashcardSubTopicListModel != null) {
                        flashcardSubTopicListModel.strTag = "1";
                        FragmentCommunicator listener = (FragmentCommunicator) getActivity();
                        listener.fragmentCommunicatorActivity(position + "", flashcardSubTopicListModel);
                        setHideDetailCard();
                    }
                }
            });
            // Same flow as the other tag button, but it writes tag "2".
            rlKnowTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flashcardSubTopicListModel != null) {
                        flashcardSubTopicListModel.strTag = "2";
                        FragmentCommunicator listener = (FragmentCommunicator) getActivity();
                        listener.fragmentCommunicatorActivity(position + "", flashcardSubTopicListModel);
                        setHideDetailCard();
                    }
                }
            });


            // A short tap on either web view flips the card
            wbWebData.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            m_DownTime = event.getEventTime();
                            break;
                        case MotionEvent.ACTION_UP:
                            // Only the interval from the last down to this up is measured. A move
                            // in between does not reset m_DownTime.
                            if (event.getEventTime() - m_DownTime <= MAX_TOUCH_DURATION) {
                                setFlipCard();
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event to the web view, so scrolling and its own
                    // click handling still work after a flip.
                    return false;
                }
            });
            wbWebDataDetail.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            m_DownTime = event.getEventTime();
                            break;
                        case MotionEvent.ACTION_UP:
                            if (event.getEventTime() - m_DownTime <= MAX_TOUCH_DURATION) {
                                setFlipCard();
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            // Consuming the long press by returning true keeps the web view's default long-press
            // behaviour from running. All it does here is log.
            wbWebData.setLongClickable(true);
            wbWebData.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    App.showLog("====wbWebData===setOnLongClickListener==");
                    return true;
                }
            });
            wbWebDataDetail.setLongClickable(true);
            wbWebDataDetail.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    App.showLog("====wbWebDataDetail===setOnLongClickListener==");
                    return true;
                }
            });

            // An unselected card means the front face. Only the title is loaded now; the
            // explanation is loaded when the card is first flipped.
            cvMainCard.setSelected(false);
            if (flashcardSubTopicListModel != null && flashcardSubTopicListModel.fctitle != null) {
                App.setWebviewData(wbWebData, flashcardSubTopicListModel.fctitle);
            } else {
                App.showSnackBar(cvMainCard, "Oops, title not found.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while the back face is showing. Removing the in and out animations makes the jump
     * to child 0, the front, instant instead of a visible flip.
     */
    private void setHideDetailCard() {
        try {
            if (cvMainCard != null && viewAnimator != null && cvMainCard.isSelected()) {
                App.showLog("==setUserVisibleHint====isSelected===111===");
                cvMainCard.setSelected(false);
                viewAnimator.setInAnimation(null);
                viewAnimator.setOutAnimation(null);
                viewAnimator.setDisplayedChild(0);
            } else {
                App.showLog("====setUserVisibleHint==isSelected===000===");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The IDs come from fragment_flashcard. An ID missing from that layout leaves its field null,
     * and later steps fail inside their own try blocks.
     */
    private void initialization() {
        try {
            frameLayout = viewFragment.findViewById(R.id.frameLayout);
            viewAnimator = viewFragment.findViewById(R.id.viewFlipper);
            nativeAdsListView = viewFragment.findViewById(R.id.nativeAdsListView);

            cvMainCard = viewFragment.findViewById(R.id.cvMainCard);
            wbWebData = viewFragment.findViewById(R.id.wbWebData);

            cvMainCardDetail = viewFragment.findViewById(R.id.cvMainCardDetail);
            wbWebDataDetail = viewFragment.findViewById(R.id.wbWebDataDetail);

            tvTagUnKnow = viewFragment.findViewById(R.id.tvTagUnKnow);
            tvTagKnow = viewFragment.findViewById(R.id.tvTagKnow);
            llBottomLabels = viewFragment.findViewById(R.id.llBottomLabels);
            llRawSub = viewFragment.findViewById(R.id.llRawSub);
            rlUnKnowTag = viewFragment.findViewById(R.id.rlUnKnowTag);
            rlKnowTag = viewFragment.findViewById(R.id.rlKnowTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selected means the back is showing. From the front, the flag is set to true, the explanation
     * is loaded into the detail web view, and the animator flips. From the back, the flag is
     * cleared, the title is reloaded into the front view, and it flips back. Content is reloaded
     * on every flip, and a missing field shows a snackbar but still flips.
     */
    private void setFlipCard() {
        try {
            if (cvMainCard.isSelected()) {
                cvMainCard.setSelected(false);
                if (flashcardSubTopicListModel != null && flashcardSubTopicListModel.fctitle != null) {
                    App.setWebviewData(wbWebData, flashcardSubTopicListModel.fctitle);
                } else {
                    App.showSnackBar(cvMainCard, "Oops, title not found.");
                }
                AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
            } else {
                cvMainCard.setSelected(true);
                if (flashcardSubTopicListModel != null && flashcardSubTopicListModel.fcexplanation != null) {
                    App.setWebviewData(wbWebDataDetail, flashcardSubTopicListModel.fcexplanation);
                } else {
                    App.showSnackBar(cvMainCard, "Oops, detail not found.");
                }
                AnimationFactory.flipTransition(viewAnimator, AnimationFactory.FlipDirection.LEFT_RIGHT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
