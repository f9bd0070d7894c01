/*
 * Shows the score screen for a finished test. onCreate copies the test's id, title, times and
 * answer counts out of the fragment arguments into string fields, onCreateView inflates the result
 * layout, and onViewCreated then sets up the toolbar, stamps today's date and fills the views. All
 * views are looked up from rootView, so they can only be reached after onCreateView has run.
 * formattedDate must be set before initView, because setValues reads it.
 */
package com.it.hindisamanyagyan;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TestResult extends BaseFragment {
    private View rootView;
    private Toolbar toolbar;
    /**
     * Every value starts as an empty string, so a missing argument leaves its text view blank
     * instead of showing null, and an empty id matches none of the image branches.
     */
    String id = "", timeTaken = "", userAttempt = "", rightAns = "", wrongAns = "", size = "", title = "", startTime = "";
    TextView tvTitle, tvToolBarTitle, tvQuestion, tvTime, tvRight, tvWrong, tvDate;
    Context context;
    Bundle bundle;
    ImageView ivProfile;
    String formattedDate = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each value is read with getString, so the sender must store it as a String; keys are
        // case-sensitive, e.g. timetaken is all lower case while startTime is not.
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("id"))
                id = bundle.getString("id");
            if (bundle.containsKey("title"))
                title = bundle.getString("title");
            if (bundle.containsKey("timetaken"))
                timeTaken = bundle.getString("timetaken");
            if (bundle.containsKey("startTime"))
                startTime = bundle.getString("startTime");
            if (bundle.containsKey("userAttempt"))
                userAttempt = bundle.getString("userAttempt");
            if (bundle.containsKey("rightAns"))
                rightAns = bundle.getString("rightAns");
            if (bundle.containsKey("wrongAns"))
                wrongAns = bundle.getString("wrongAns");
            if (bundle.containsKey("quesSize"))
                size = bundle.getString("quesSize");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment adds the returned view to container
        // itself; rootView is kept for the later findViewById calls.
        rootView = inflater.inflate(R.layout.result_layout, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        initToolbar();
        Calendar calendar = Calendar.getInstance();
        // The date comes from the device clock when the view is built, not from the test
        // arguments, written as two-digit day, short month name and four-digit year in the default
        // locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
        formattedDate = simpleDateFormat.format(calendar.getTime());

        // Must come after the date line, because setValues copies formattedDate into tvDate.
        initView();
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            // Passes null to the activity's back-press listener setter, so this screen registers
            // no listener of its own.
            mainActivity.setOnBackPressedListener(null);
        }
    }

    public void initView() {
        ivProfile = rootView.findViewById(R.id.iv_profile);
        // Rebinds tvTitle to the test-title view; until now it pointed at the toolbar heading set
        // in initToolbar, so setValues writes the test title without touching the toolbar text.
        tvTitle = rootView.findViewById(R.id.tv_title_test);
        tvDate = rootView.findViewById(R.id.tv_date);
        tvQuestion = rootView.findViewById(R.id.tv_question);
        tvTime = rootView.findViewById(R.id.tv_time);
        tvRight = rootView.findViewById(R.id.tv_right);
        tvWrong = rootView.findViewById(R.id.tv_wrong);
        setValues();
    }

    public void setValues() {
        tvTitle.setText(title);
        // Shows attempted over total, e.g. userAttempt 7 and quesSize 20 give 7/20.
        tvQuestion.setText(userAttempt + "/" + size);
        tvWrong.setText(wrongAns);
        tvRight.setText(rightAns);
        // Joins the two time strings with a slash and a unit, e.g. timetaken 5 and startTime 10
        // show 5/10 min; no arithmetic is done on them.
        tvTime.setText(timeTaken + "/" + startTime + " min");
        tvDate.setText(formattedDate);

        // Picks the category picture by matching id against the strings 1 to 7; any other id
        // leaves the image view unchanged.
        if (id.equals("1")) {
            ivProfile.setImageDrawable(getResources().getDrawable(R.drawable.culture));
        } else if (id.equals("2")) {
            ivProfile.setImageDrawable(getResources().getDrawable(R.drawable.computer));
        } else if (id.equals("3")) {
            ivProfile.setImageDrawable(getResources().getDrawable(R.drawable.economy));
        } else if (id.equals("4")) {
            ivProfile.setImageDrawable(getResources().getDrawable(R.drawable.knowlage));
        } else if (id.equals("5")) {
            ivProfile.setImageDrawable(getResources().getDrawable(R.drawable.history));
        } else if (id.equals("6")) {
            ivProfile.setImageDrawable(getResources().getDrawable(R.drawable.science));
        } else if (id.equals("7")) {
            ivProfile.setImageDrawable(getResources().getDrawable(R.drawable.game));
        }
    }

    private void initToolbar() {
        toolbar = rootView.findViewById(R.id.toolbar_content);
        ((MainActivity) getContext()).setSupportActionBar(toolbar);
        ((MainActivity) getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Blanks the toolbar's own title so the heading shown is the text placed in the tv_title
        // view.
        toolbar.setTitle("");
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.result));
        backArrowclick();
    }

    private void backArrowclick() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow goes through the activity's normal back handling, the same path
                // as the system back key.
                getActivity().onBackPressed();
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
