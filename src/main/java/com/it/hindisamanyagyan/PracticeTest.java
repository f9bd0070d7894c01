/*
 * Shows quiz questions decrypted from a bundled AES-encrypted JSON asset in one of two modes
 * chosen by the "type" argument. In "learn" mode every question is shuffled and browsed freely,
 * the footer checks the chosen option with colour feedback, and a share menu is offered. In "test"
 * mode twenty shuffled questions run against a fifteen-minute countdown, each answer is stored on
 * its Question object as the user moves, and pausing or submitting opens a confirm dialog that
 * tallies the results and opens TestResult, after an interstitial ad when online. The current
 * position lives in index and question, which navigation, answer scoring and rendering all share.
 * onViewCreated loads data before building the toolbar and views, because both read the loaded
 * questions.
 */
package com.it.hindisamanyagyan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.it.hindisamanyagyan.dao.LocalDAO;
import com.it.hindisamanyagyan.dto.Data;
import com.it.hindisamanyagyan.dto.Option;
import com.it.hindisamanyagyan.dto.Question;
import com.it.hindisamanyagyan.utils.DialogYesNo;
import com.it.hindisamanyagyan.utils.OnBackPressedListener;
import com.it.hindisamanyagyan.utils.OnDialogConfirmListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PracticeTest extends BaseFragment implements View.OnClickListener, OnBackPressedListener {

    Context context;

    /**
     * Test duration in milliseconds: 15 * 60 * 1000 = 900000, which getTime renders as "15:0".
     */
    private long startTime = 15 * 60 * 1000;
    /**
     * Countdown tick period in milliseconds, so onTick fires about once a second.
     */
    private long interval = 1000;

    private LinearLayout llSingleChoice;
    private LinearLayout llFooter;
    private TextView tvTotalQusNo, tvPre, tvCurrentQusNo, tvNext, tvMinTime, tvNoTest;

    private RelativeLayout rlFillintheBlanks;
    Data data;

    private Question question;

    private RadioGroup rgSingleChoice;
    private RadioGroup rgTrueFalse;

    private int flag;
    private View rootView;
    private Toolbar toolbar;
    private TextView tvSubjectName;
    private EditText edAns;
    private TextView tvRightAns;
    private String subjectName;
    Bundle bundle;

    private RadioButton rbOne;
    private RadioButton rbTwo;
    private RadioButton rbThree;
    private RadioButton rbFour;

    private CardView cvSubmit;

    private RadioButton rbTrue;
    private RadioButton rbFalse;

    private CheckBox cbOneMulti;
    private CheckBox cbTwoMulti;
    private CheckBox cbThreeMulti;
    private CheckBox cbFourMulti;
    private CheckBox cbFiveMulti;

    ImageView ivBack, ivPause;

    private ProgressDialog progressBar;

    /**
     * Question type strings compared with Question.getType(); only SINGLE and MULTIPAL are
     * rendered, through the single-choice layout, and any other type leaves the layout as it was.
     */
    private static final String MULTIPAL = "multiple";
    private static final String FILLINTHEBLANK = "fill in the blank";
    private static final String TRUEFALSE = "true/false";
    private static final String SINGLE = "single choice";
    /**
     * Rebuilt by restartCounter on every start or resume, because a CountDownTimer cannot be
     * paused and continued.
     */
    private CountDownTimer countDownTimer;
    DialogYesNo dialogYesNo;

    /**
     * All decoded questions, shuffled; the active list in learn mode and the pool the test list is
     * drawn from.
     */
    private List<Question> questionList = new ArrayList<>();
    /**
     * The twenty questions drawn for test mode; the active list when type is "test".
     */
    private List<Question> questionTestList = new ArrayList<>();
    private List<Option> optionList = new ArrayList<>();
    /**
     * Zero-based position in the active list; moved only by nextQus and preQus and read by
     * getQustion and shareTextUrl.
     */
    private int index = 0;
    /**
     * Milliseconds left at the last timer tick; used both to compute time taken and as the
     * starting length when a paused test resumes.
     */
    private long mili;
    TextView tvTitle, tvQuesNo, tvQuesLimit, tvTimer,tvSubmit,tvTitleHeader;
    /**
     * type is "learn" or "test" and id selects the asset in decrypt; both come from the fragment
     * arguments and stay empty strings if absent.
     */
    String list = "", sno = "", id="", type="";

    String timeTaken = "", size = "";
    /**
     * Result tallies filled only inside the submit dialog's confirm handler; wrongAns is derived
     * from the other two.
     */
    int userAttempt = 0, rightAns = 0, wrongAns = 0;
    AdView mAdView;

    RelativeLayout rlHeader;
    String value="";

    /**
     * Reads id, type and value from the arguments before any view exists, since onViewCreated
     * branches on type right away and decrypt needs id; missing keys keep the empty-string
     * defaults.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = this.getArguments();

        if (bundle != null) {
            if (bundle.containsKey("id")) {
                id = bundle.getString("id");
            }
            if (bundle.containsKey("type")) {
                type = bundle.getString("type");
            }
            if (bundle.containsKey("value")) {
                value = bundle.getString("value");
            }
            Log.i(getClass().getName(), "-=-=-=id-=-=-=" + id);
            Log.i(getClass().getName(), "-=-=-=type-=-=-=" + type);
        }
    }

    /**
     * Inflates the quiz layout and keeps it in rootView, which every findViewById call in this
     * fragment reads from.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.prectice_test, container, false);
        return rootView;
    }

    /**
     * Order matters here: getQuestionList must run before initToolbar, which shows data's title,
     * and before initView, which renders the first question; initView must also run before the ad
     * branch, because it assigns mAdView. The timer is created and started only in test mode, so
     * mode-specific code elsewhere assumes countDownTimer exists only then.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // The share menu is enabled only in learn mode, so onCreateOptionsMenu and shareTextUrl
        // run only when questionList is the active list.
        if (type.equals("learn")) {
            setHasOptionsMenu(true);

        } else {
            setHasOptionsMenu(false);
        }

        getQuestionList();
        initToolbar();
        initView();
        // Registers this fragment to receive back presses from the host activity; onDestroy and
        // onBackPressed clear the registration again.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.setOnBackPressedListener(this);
        }
        if (type.equals("test")) {
            restartCounter(startTime);
            countDownTimer.start();
        }
        if (isNetworkAvailable()) {
            bannerAd();

        } else {
            mAdView.setVisibility(View.GONE);
        }

    }

    /**
     * Decrypts the asset chosen by id, parses it through LocalDAO into data, then shuffles the
     * questions with a time-based seed so each visit shows a different order. Any exception is
     * only printed, so a failure leaves the lists empty or partly filled and the views later show
     * the no-test message.
     */
    public void getQuestionList() {
        LocalDAO localDAO = new LocalDAO(context);
        try {
            list = decrypt();
            Log.i(getClass().getName(), "getQuestionList list.length() : " + list.length());
            data = localDAO.getDataResponse(list);
            questionList = data.getQuestion();
            // Test mode takes the first twenty questions after shuffling; the pool needs at least
            // twenty entries, otherwise get throws and the catch below leaves questionTestList
            // holding only the entries copied so far.
            if (type.equals("test")) {
                long seed = System.nanoTime();
                Collections.shuffle(questionList, new Random(seed));
                for (int i = 0; i <= 19; i++) {
                    questionTestList.add(questionList.get(i));
                }
                Log.i(getClass().getName(), "getQuestionList: questionTestList " + questionTestList.size());
            } else {
                long seed = System.nanoTime();
                Collections.shuffle(questionList, new Random(seed));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the fragment's toolbar as the action bar of the host, which must be a MainActivity,
     * and shows the loaded data's title in a separate TextView while the toolbar's own title is
     * blanked.
     */
    private void initToolbar() {
        toolbar = rootView.findViewById(R.id.toolbar_content);
        ((MainActivity) getContext()).setSupportActionBar(toolbar);
        ((MainActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("");
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText(data.getTitle());
        backArrowclick();
    }

    /**
     * The toolbar's up arrow is routed through the activity's back handling, so in test mode it
     * reaches onBackPressed below and asks for confirmation like the hardware back key.
     */
    private void backArrowclick() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Looks up the views and sets the mode layout: test mode shows the header with timer and pause
     * and hides the footer, learn mode does the reverse. At index 0 the previous button starts
     * disabled.
     */
    private void initView() {
        rlHeader = rootView.findViewById(R.id.rl_header);

        mAdView = rootView.findViewById(R.id.adView);
        tvQuesNo = rootView.findViewById(R.id.tv_que_no);

        tvQuesLimit = rootView.findViewById(R.id.tv_ques_limit);

        llFooter = rootView.findViewById(R.id.ll_footer);
        llFooter.setOnClickListener(this);
        ivPause = rootView.findViewById(R.id.iv_pause);
        ivPause.setOnClickListener(this);
        tvTimer = rootView.findViewById(R.id.tv_timer);

        if (type.equals("test")) {
            rlHeader.setVisibility(View.VISIBLE);
            llFooter.setVisibility(View.GONE);

        } else {
            rlHeader.setVisibility(View.GONE);
            llFooter.setVisibility(View.VISIBLE);

        }
        tvPre = rootView.findViewById(R.id.tv_prevoius);
        tvPre.setOnClickListener(this);
        if (index == 0) {

            // View alpha is only available from API 11, so older devices hide the button instead
            // of dimming it; the same split recurs in each enable and disable helper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                tvPre.setAlpha(0.5f);
                tvPre.setEnabled(false);
            } else {
                tvPre.setVisibility(View.INVISIBLE);
            }
        }

        tvNext = rootView.findViewById(R.id.tv_next);
        tvNext.setOnClickListener(this);
        cvSubmit = rootView.findViewById(R.id.cv_text_submit);
        cvSubmit.setOnClickListener(this);
        llSingleChoice = rootView.findViewById(R.id.ll_single_choice);

        tvNoTest = rootView.findViewById(R.id.tv_no_Test);
        ckeckTestAvailableOrNot();

    }

    /**
     * Shows the first question of the active list, or, when that list is empty, a no-test message
     * with both navigation buttons hidden so nothing can index into the empty list.
     */
    private void ckeckTestAvailableOrNot() {
        if (type.equals("test")) {
            if (questionTestList.size() != 0) {
                getQustion(index);
            } else {
                tvNoTest.setVisibility(View.VISIBLE);
                tvPre.setVisibility(View.GONE);
                tvNext.setVisibility(View.GONE);

            }
        } else {
            if (questionList.size() != 0) {
                getQustion(index);
            } else {
                tvNoTest.setVisibility(View.VISIBLE);
                tvPre.setVisibility(View.GONE);
                tvNext.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Sets the shared question field, which singleAns and singleAnsTest later score, and shows the
     * one-based number over the list size; for example position 0 of twenty shows "1" and "/20".
     */
    private void getQustion(int position) {

        if (type.equals("test")) {
            question = questionTestList.get(position);
            tvQuesLimit.setText("/" + questionTestList.size());
            sno = Integer.toString(position + 1);
            tvQuesNo.setText(sno);

            if (question.getType().equals(SINGLE) || question.getType().equals(MULTIPAL)) {
                llSingleChoice.setVisibility(View.VISIBLE);
                setSingleChoiceData(question);

            }

        } else {
            question = questionList.get(position);
            tvQuesLimit.setText("/" + questionList.size());
            sno = Integer.toString(position + 1);
            tvQuesNo.setText(sno);

            if (question.getType().equals(SINGLE) || question.getType().equals(MULTIPAL)) {
                llSingleChoice.setVisibility(View.VISIBLE);
                setSingleChoiceData(question);

            }

        }


    }


    /**
     * Fills the single-choice card from a question: clears the group, writes option titles only
     * when there are exactly four options, restores a saved choice, and resets all four
     * backgrounds to white so colours left by singleAns do not carry over to the next question.
     */
    private void setSingleChoiceData(Question singleChoice) {
        TextView tvQuestion = rootView.findViewById(R.id.tv_question_single_choise);
        rgSingleChoice = rootView.findViewById(R.id.test_radio_group);
        // Clearing first means a question with no saved choice starts blank instead of inheriting
        // the previous question's checked button.
        rgSingleChoice.clearCheck();
        rbOne = rootView.findViewById(R.id.rb_one);
        rbTwo = rootView.findViewById(R.id.rb_two);
        rbThree = rootView.findViewById(R.id.rb_three);
        rbFour = rootView.findViewById(R.id.rb_four);

        if (singleChoice.getOptions().size() == 4) {
            rbOne.setText(singleChoice.getOptions().get(0).getTitle());
            rbTwo.setText(singleChoice.getOptions().get(1).getTitle());
            rbThree.setText(singleChoice.getOptions().get(2).getTitle());
            rbFour.setText(singleChoice.getOptions().get(3).getTitle());

        }
        // 5 means no option has been chosen yet
        if (singleChoice.getSingleChoiseIndex() != 5) {
            // The saved value is the child position recorded by indexOfChild in the answer
            // methods, so the four radio buttons must stay the group's children in order 0 to 3
            // for getChildAt to find the same button again.
            RadioButton radioBtn = (RadioButton) rgSingleChoice.getChildAt(singleChoice.getSingleChoiseIndex());
            radioBtn.setChecked(true);
        }
        rbOne.setBackgroundColor(getResources().getColor(R.color.white));
        rbTwo.setBackgroundColor(getResources().getColor(R.color.white));
        rbThree.setBackgroundColor(getResources().getColor(R.color.white));
        rbFour.setBackgroundColor(getResources().getColor(R.color.white));
        tvQuestion.setText(singleChoice.getTitle());
    }

    /**
     * Routes all clicks. In test mode moving in either direction first stores the current answer
     * with singleAnsTest, because nextQus and preQus replace question; in learn mode answers are
     * recorded only by the footer.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.tv_prevoius:
                if (type.equals("test")) {
                    // Stepping back from the last test question undoes what nextQus set there:
                    // Next reappears and the submit card is hidden.
                    tvNext.setVisibility(View.VISIBLE);
                    cvSubmit.setVisibility(View.GONE);

                    setnextbtnAlfa();
                    // As with Next, the answer on screen is stored before index moves.
                    singleAnsTest();
                    preQus();

                } else {
                    setnextbtnAlfa();
                    preQus();

                }

                break;
            case R.id.tv_next:
                if (type.equals("test")) {
                    setprebtnAlfa();
                    singleAnsTest();
                    nextQus();

                } else {
                    setprebtnAlfa();
                    nextQus();

                }

                break;
            // Footer tap in learn mode scores the current choice and colours the options.
            case R.id.ll_footer:
                singleAns();

                break;

            // Pause and submit behave the same: save the current answer, stop the timer, and ask
            // for confirmation; only the dialog's secondary label differs.
            case R.id.iv_pause:
                singleAnsTest();
                countDownTimer.cancel();
                dialogYesNo = new DialogYesNo(context, getString(R.string.submit), getString(R.string.resume), getString(R.string.confirm), getString(R.string.are_you_sure_want_to_submit_test), new OnDialogConfirmListener() {
                    @Override
                    public void onYes() {

                        // Elapsed time is the full duration minus what remained at the last tick;
                        // for example 900000 - 600000 = 300000 ms, shown as "5:0".
                        timeTaken = getTime(startTime - mili);
                        Log.i("ContentValues", "onClick: " + timeTaken);
                        // Counts stored flags over all test questions; questions never answered
                        // have both flags at their default and count as neither attempted nor
                        // right.
                        for (int i = 0; i < questionTestList.size(); i++) {
                            if (questionTestList.get(i).getUserAttempt() == 1) {
                                userAttempt++;
                            }
                            if (questionTestList.get(i).getRightAns() == 1) {
                                rightAns++;
                            }
                        }
                        Log.i(getClass().getName(), " UserAttemt" + userAttempt + " -------- RightAns" + rightAns);

                        // For example 15 attempted with 11 right gives 4 wrong; unanswered
                        // questions are not part of the wrong count.
                        wrongAns = userAttempt - rightAns;
                        size = "" + questionTestList.size();
                        // Online, the result screen is opened by the ad callbacks after the
                        // interstitial closes or fails; offline it is opened directly with the
                        // same argument keys.
                        if (isNetworkAvailable()) {
                            showFullScreenAd(id, data.getTitle(), timeTaken, getTime(startTime), "" + userAttempt, "" + rightAns, "" + wrongAns, size);
                        } else {
                            Fragment fragment = new TestResult();
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            bundle.putString("title", data.getTitle());
                            bundle.putString("timetaken", timeTaken);
                            bundle.putString("startTime", getTime(startTime));
                            bundle.putString("userAttempt", "" + userAttempt);
                            bundle.putString("rightAns", "" + rightAns);
                            bundle.putString("wrongAns", "" + wrongAns);
                            bundle.putString("quesSize", size);
                            fragment.setArguments(bundle);
                            replaceFragmentWithoutBack(R.id.container, fragment, "TestResult");
                        }
                    }

                    @Override
                    public void onNo() {
                        dialogYesNo.dismiss();
                        // Resuming builds a new timer from the remaining milliseconds, which
                        // continues the countdown where it stopped.
                        restartCounter(mili);
                        countDownTimer.start();
                    }
                });
                dialogYesNo.show();
                break;
            case R.id.cv_text_submit:
                singleAnsTest();
                countDownTimer.cancel();
                dialogYesNo = new DialogYesNo(context, getString(R.string.submit), getString(R.string.cancel), getString(R.string.confirm), getString(R.string.are_you_sure_want_to_submit_test), new OnDialogConfirmListener() {
                    @Override
                    public void onYes() {
                        timeTaken = getTime(startTime - mili);
                        Log.i("ContentValues", "onClick: " + timeTaken);

                        for (int i = 0; i < questionTestList.size(); i++) {
                            if (questionTestList.get(i).getUserAttempt() == 1) {
                                userAttempt++;
                            }
                            if (questionTestList.get(i).getRightAns() == 1) {
                                rightAns++;
                            }
                        }
                        Log.i(getClass().getName(), " UserAttemt" + userAttempt + " -------- RightAns" + rightAns);

                        wrongAns = userAttempt - rightAns;

                        size = "" + questionTestList.size();
                        if (isNetworkAvailable()) {
                            showFullScreenAd(id, data.getTitle(), timeTaken, getTime(startTime), "" + userAttempt, "" + rightAns, "" + wrongAns, size);
                        } else {
                            Fragment fragment = new TestResult();
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            bundle.putString("title", data.getTitle());
                            bundle.putString("timetaken", timeTaken);
                            bundle.putString("startTime", getTime(startTime));
                            bundle.putString("userAttempt", "" + userAttempt);
                            bundle.putString("rightAns", "" + rightAns);
                            bundle.putString("wrongAns", "" + wrongAns);
                            bundle.putString("quesSize", size);
                            fragment.setArguments(bundle);
                            replaceFragmentWithoutBack(R.id.container, fragment, "TestResult");
                        }
                    }

                    @Override
                    public void onNo() {
                        dialogYesNo.dismiss();
                        restartCounter(mili);
                        countDownTimer.start();

                    }
                });
                dialogYesNo.show();
                break;

        }
    }

    /**
     * Re-enables the previous button after a forward move, undoing the disabled state set at index
     * 0.
     */
    private void setprebtnAlfa() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tvPre.setAlpha(1f);
            tvPre.setEnabled(true);
        } else {
            tvPre.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Re-enables Next and restores its label after a backward move, undoing the disabled state set
     * at the last question.
     */
    private void setnextbtnAlfa() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tvNext.setAlpha(1f);
            tvNext.setText(getString(R.string.next));
            tvNext.setEnabled(true);
        } else {
            tvNext.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Test-mode scoring for the question on screen: finds the correct option's title, then for
     * whichever radio button is checked records the attempt, its child position and whether its
     * text equals that title. With nothing checked the question is left unchanged, so an earlier
     * saved answer stays.
     */
    private void singleAnsTest() {
        String crtAns = null;
        // If several options are flagged as answers, the last one wins, since the loop keeps
        // overwriting crtAns.
        for (int i = 0; i < question.getOptions().size(); i++) {
            if (question.getOptions().get(i).getIsAnswer() == 1) {
                crtAns = question.getOptions().get(i).getTitle();

            }
        }
        if (rbOne.isChecked()) {

            question.setUserAttempt(1);
            question.setSingleChoiseIndex(rgSingleChoice.indexOfChild(rootView
                    .findViewById(rgSingleChoice.getCheckedRadioButtonId())));

            if (rbOne.getText().toString().equals(crtAns)) {
                question.setRightAns(1);


            } else {
                question.setRightAns(0);

            }

        } else if (rbTwo.isChecked()) {
            question.setSingleChoiseIndex(rgSingleChoice.indexOfChild(rootView
                    .findViewById(rgSingleChoice.getCheckedRadioButtonId())));
            question.setUserAttempt(1);


            if (rbTwo.getText().toString().equals(crtAns)) {
                question.setRightAns(1);


            } else {
                question.setRightAns(0);

            }

        } else if (rbThree.isChecked()) {
            question.setSingleChoiseIndex(rgSingleChoice.indexOfChild(rootView
                    .findViewById(rgSingleChoice.getCheckedRadioButtonId())));
            question.setUserAttempt(1);


            if (rbThree.getText().toString().equals(crtAns)) {
                question.setRightAns(1);


            } else {
                question.setRightAns(0);

            }

        } else if (rbFour.isChecked()) {
            question.setSingleChoiseIndex(rgSingleChoice.indexOfChild(rootView
                    .findViewById(rgSingleChoice.getCheckedRadioButtonId())));
            question.setUserAttempt(1);


            if (rbFour.getText().toString().equals(crtAns)) {
                question.setRightAns(1);


            } else {
                question.setRightAns(0);

            }

        }
    }


    /**
     * Learn-mode scoring: records the choice like singleAnsTest, colours the chosen option green
     * or red, then colours the option whose text matches the correct title green, so a wrong pick
     * shows both colours. With no choice made, only the correct option is marked.
     */
    private void singleAns() {
        String crtAns = null;
        for (int i = 0; i < question.getOptions().size(); i++) {
            if (question.getOptions().get(i).getIsAnswer() == 1) {
                crtAns = question.getOptions().get(i).getTitle();
            }
        }
        if (rbOne.isChecked()) {
            question.setUserAttempt(1);
            question.setSingleChoiseIndex(rgSingleChoice.indexOfChild(rootView
                    .findViewById(rgSingleChoice.getCheckedRadioButtonId())));
            if (rbOne.getText().toString().equals(crtAns)) {
                question.setRightAns(1);
                rbOne.setBackgroundColor(getResources().getColor(R.color.right_answer));

            } else {
                question.setRightAns(0);
                rbOne.setBackgroundColor(getResources().getColor(R.color.wrong_answer));

            }

        } else if (rbTwo.isChecked()) {
            question.setSingleChoiseIndex(rgSingleChoice.indexOfChild(rootView
                    .findViewById(rgSingleChoice.getCheckedRadioButtonId())));
            question.setUserAttempt(1);


            if (rbTwo.getText().toString().equals(crtAns)) {
                question.setRightAns(1);

                rbTwo.setBackgroundColor(getResources().getColor(R.color.right_answer));

            } else {
                question.setRightAns(0);
                rbTwo.setBackgroundColor(getResources().getColor(R.color.wrong_answer));

            }

        } else if (rbThree.isChecked()) {
            question.setSingleChoiseIndex(rgSingleChoice.indexOfChild(rootView
                    .findViewById(rgSingleChoice.getCheckedRadioButtonId())));
            question.setUserAttempt(1);


            if (rbThree.getText().toString().equals(crtAns)) {
                question.setRightAns(1);
                rbThree.setBackgroundColor(getResources().getColor(R.color.right_answer));

            } else {
                question.setRightAns(0);
                rbThree.setBackgroundColor(getResources().getColor(R.color.wrong_answer));

            }

        } else if (rbFour.isChecked()) {
            question.setSingleChoiseIndex(rgSingleChoice.indexOfChild(rootView
                    .findViewById(rgSingleChoice.getCheckedRadioButtonId())));
            question.setUserAttempt(1);


            if (rbFour.getText().toString().equals(crtAns)) {
                question.setRightAns(1);
                rbFour.setBackgroundColor(getResources().getColor(R.color.right_answer));

            } else {
                question.setRightAns(0);
                rbFour.setBackgroundColor(getResources().getColor(R.color.wrong_answer));

            }

        }
        // Always highlight the correct option
        if (rbOne.getText().toString().equals(crtAns)) {
            rbOne.setBackgroundColor(getResources().getColor(R.color.right_answer));
        } else if (rbTwo.getText().toString().equals(crtAns)) {
            rbTwo.setBackgroundColor(getResources().getColor(R.color.right_answer));
        } else if (rbThree.getText().toString().equals(crtAns)) {
            rbThree.setBackgroundColor(getResources().getColor(R.color.right_answer));
        } else if (rbFour.getText().toString().equals(crtAns)) {
            rbFour.setBackgroundColor(getResources().getColor(R.color.right_answer));
        }
    }


    /**
     * Replaces any running timer with a fresh one of the given length; the caller must call
     * start() itself, as onViewCreated and both resume paths do.
     */
    public void restartCounter(long mTotalMills) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        countDownTimer = new CountDownTimer(mTotalMills, interval) {

            // Keeps mili current so pausing, resuming and time taken all use the last reported
            // remaining time.
            public void onTick(long millisUntilFinished) {
                mili = millisUntilFinished;
                tvTimer.setText(getTime(millisUntilFinished));

            }

            // On expiry only the timer text and the current answer are updated; the result screen
            // still opens only through the submit or pause dialog.
            public void onFinish() {
                tvTimer.setText("00:00");
                singleAnsTest();
            }


        };
    }
    /**
     * Formats milliseconds as minutes and seconds without zero padding; for 900000 ms toMinutes is
     * 15 and toHours is 0, giving minutes 15 and seconds 900 - 0 - 15 * 60 = 0, so "15:0", and for
     * 61000 ms the result is "1:1".
     */
    private String getTime(long mili){

        long secondspart = (TimeUnit.MILLISECONDS.toMinutes(mili) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toHours(mili))) *60;
        return String.format("%d:%d",
                TimeUnit.MILLISECONDS.toMinutes(mili) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toHours(mili))
                ,
                TimeUnit.MILLISECONDS.toSeconds(mili) -
                        TimeUnit.HOURS.toSeconds(TimeUnit.MILLISECONDS.toHours(mili))
                -secondspart
        );
    }

    /**
     * Advances index and shows that question when it is in range. On reaching the last position
     * the Next button is disabled; in test mode, when that last position is 19, Next is replaced
     * by the submit card, so the twentieth question is where the test is submitted.
     */
    private void nextQus() {
        if (type.equals("test")) {
            index++;
            if (index < questionTestList.size()) {
                getQustion(index);
            }
            Log.i(getClass().getName(), "nextQus: Index " + index);
            // For example with twenty questions, moving from 18 to 19 matches size - 1, so Next is
            // dimmed and, because index is 19, swapped for submit.
            if (index == questionTestList.size() - 1) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    tvNext.setAlpha(0.5f);
                    tvNext.setEnabled(false);
                    if (index == 19) {
                        tvNext.setVisibility(View.GONE);
                        cvSubmit.setVisibility(View.VISIBLE);
                    } else {
                        tvNext.setVisibility(View.VISIBLE);
                        cvSubmit.setVisibility(View.GONE);
                    }

                } else {
                    tvNext.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            index++;
            if (index < questionList.size()) {
                getQustion(index);
            }
            if (index == questionList.size() - 1) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    tvNext.setAlpha(0.5f);
                    tvNext.setEnabled(false);

                } else {
                    tvNext.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * Steps index back and shows that question when it is not negative; reaching 0 disables the
     * previous button, matching the initial state set in initView.
     */
    private void preQus() {
        if (type.equals("test")) {
            index--;
            if (index >= 0) {
                getQustion(index);
            }

            if (index == 0) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    tvPre.setAlpha(0.5f);
                    tvPre.setEnabled(false);
                } else {
                    tvPre.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            index--;
            if (index >= 0) {
                getQustion(index);
            }

            if (index == 0) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    tvPre.setAlpha(0.5f);
                    tvPre.setEnabled(false);
                } else {
                    tvPre.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Stops the countdown, which exists only in test mode, so it cannot keep updating the timer
     * text after the fragment is destroyed, and removes the back-press registration.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(getClass().getName(), "onDestroy: ");
        if (type.equals("test")) {
            countDownTimer.cancel();
        }
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.setOnBackPressedListener(null);
        }
    }

    /**
     * Called only when setHasOptionsMenu(true) was set, which happens in learn mode.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.share, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                shareTextUrl();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Builds a plain-text share of the current question and its first four options, numbered 1) to
     * 4), followed by a fixed trailing line, and opens a chooser. It reads questionList, the
     * active list in learn mode, the only mode with the share menu, and needs at least four
     * options.
     */
    private void shareTextUrl() {
        String subject = getString(R.string.app_name);
        String qustion = questionList.get(index).getTitle();
        String ans1 = questionList.get(index).getOptions().get(0).getTitle();
        String ans2 = questionList.get(index).getOptions().get(1).getTitle();
        String ans3 = questionList.get(index).getOptions().get(2).getTitle();
        String ans4 = questionList.get(index).getOptions().get(3).getTitle();
        String shareBody = qustion + "\n1) " + ans1 + "\n2) " + ans2 + "\n3) " + ans3 + "\n4) " + ans4 + "\nhttps://play.google.com/store/apps/details?id=com.it.hindisamanyagyan";

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, subject));
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(getClass().getName(), "onPause: ");

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(getClass().getName(), "onResume: "+value);

    }

    /**
     * Learn mode leaves at once; test mode asks for confirmation first while the timer keeps
     * running. In both paths the registration is cleared before calling the activity's back
     * handling, so this fragment no longer intercepts that back press.
     */
    @Override
    public void onBackPressed() {
        if (getActivity() == null) return;
        Log.i("ContentValues", "onBackPressed: ===============");
        if(!type.equals("test")) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null) {
                mainActivity.setOnBackPressedListener(null);
                getActivity().onBackPressed();
            }
        }else {
            dialogYesNo = new DialogYesNo(context, getString(R.string.exit), getString(R.string.cancel), getString(R.string.confirm), getString(R.string.are_you_sure_want_to_exit_test), new OnDialogConfirmListener() {
                @Override
                public void onYes() {
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.setOnBackPressedListener(null);
                    }
                    getActivity().onBackPressed();
                }

                @Override
                public void onNo() {
                    // Cancelling only closes the dialog; the test and its timer carry on
                    // unchanged.
                    dialogYesNo.dismiss();

                }
            });
            dialogYesNo.show();
        }
    }

    /**
     * Picks the asset by id "1" to "7", reads the IV from its head, and streams the rest through
     * AES/CBC with PKCS5 padding into a string. Any failure, including an id outside that range,
     * which leaves inputStream null, shows a toast and returns what was decoded so far, usually an
     * empty string.
     */
    String decrypt() {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            Log.i(getClass().getName(), "START decrypt.............................................");
            InputStream inputStream = null;
            if (id.equals("1")) {
                inputStream = getActivity().getAssets().open("Kala.json");
            } else if (id.equals("2")) {
                inputStream = getActivity().getAssets().open("Computer.json");
            } else if (id.equals("3")) {
                inputStream = getActivity().getAssets().open("Economy.json");
            } else if (id.equals("4")) {
                inputStream = getActivity().getAssets().open("Knowledge.json");
            } else if (id.equals("5")) {
                inputStream = getActivity().getAssets().open("History.json");
            } else if (id.equals("6")) {
                inputStream = getActivity().getAssets().open("Science.json");
            } else if (id.equals("7")) {
                inputStream = getActivity().getAssets().open("Sports.json");
            }

            // Key bytes come from getEncryptionKey using the platform default charset before being
            // sized to 16.
            byte[] keyBytes = Arrays.copyOf(getEncryptionKey().getBytes(), 16); // truncate or pad key to 16 bytes
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            byte[] ivBytes = new byte[16];

            // The first 16 bytes of the asset are the IV
            int len = inputStream.read(ivBytes);
            // A short IV read is only logged; decryption still proceeds with the partly filled IV
            // array.
            if (len != ivBytes.length) {
                Log.i(getClass().getName(), "XX--YY--ZZ-----------------------------------------");
            }

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(ivBytes));

            CipherInputStream cipherInputStream = new CipherInputStream(inputStream, cipher);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int b;
            // Bytes are read one at a time through the cipher stream; the loop ends when read
            // stops returning positive values.
            while ((b = cipherInputStream.read()) > 0) {
                bos.write(b);
            }
            // bos.toString decodes with the platform default charset.
            stringBuffer.append(bos.toString());
            bos.flush();
            inputStream.close();
            cipherInputStream.close();

            Log.i(getClass().getName(), "END decrypt...............................................");

        } catch (Exception e) {
            Toast.makeText(context, "Error in decryption : " + e.getMessage(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        Log.i(getClass().getName(), "END decrypt......................" + stringBuffer.toString());
        return stringBuffer.toString();
    }


    /**
     * Reports true only when an active network exists and is connected; any exception, such as a
     * missing context, yields false.
     */
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Makes the banner visible again before loading, since onViewCreated hides it when offline.
     */
    private void bannerAd() {
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Shows a transparent loading dialog, loads a new interstitial and shows it once loaded. The
     * result screen opens only from onAdClosed or onAdFailedToLoad, each of which first dismisses
     * the loading dialog, so navigation waits for the ad to finish or fail.
     */
    private void showFullScreenAd(String id, String title, String timerTaken, String startime, String useratempt, String rightAnswer, String wrongAnswer, String quesSize) {
        final ProgressDialog mProgressDialog = ProgressDialog.show(context, null, null);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDialog.setContentView(R.layout.progress_loader);

        final InterstitialAd mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));

        AdRequest adRequest = new AdRequest.Builder().build();

        // A freshly created InterstitialAd is not yet loaded, so this branch is taken on every
        // call.
        if (!mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(adRequest);
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    // Show the ad if it's ready
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    mProgressDialog.dismiss();
                    bundleData(id, title, timerTaken, startime, useratempt, rightAnswer, wrongAnswer, quesSize);

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    mProgressDialog.dismiss();
                    bundleData(id, title, timerTaken, startime, useratempt, rightAnswer, wrongAnswer, quesSize);

                }
            });
        }
    }

    /**
     * Opens TestResult with the result strings under the same keys the offline branch of the
     * submit dialog uses, replacing this fragment without adding a back-stack entry, so back does
     * not return to the finished test.
     */
    private void bundleData(String id, String title, String timerTaken, String startime, String userAtempt, String rightAnswer, String wrongAnswer, String quesSize) {
        Fragment fragment = new TestResult();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", title);
        bundle.putString("timetaken", timerTaken);
        bundle.putString("startTime", startime);
        bundle.putString("userAttempt", userAtempt);
        bundle.putString("rightAns", rightAnswer);
        bundle.putString("wrongAns", wrongAnswer);
        bundle.putString("quesSize", quesSize);
        fragment.setArguments(bundle);
        replaceFragmentWithoutBack(R.id.container, fragment, "TestResult");

    }

}
