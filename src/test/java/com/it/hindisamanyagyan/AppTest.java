/*
 * Drives the whole app through Robolectric. Each test builds MainActivity afresh, taps views found
 * in whichever fragment fills R.id.container, and runs pending main-looper tasks after every step,
 * so posted work finishes before the next assertion. Timed behaviour is tested by advancing the
 * looper clock with wait. option reads the right answer from the bank through PracticeTest's
 * decrypt and LocalDAO, so tests don't depend on which question comes up. nextIntent consumes
 * started intents in order.
 */
package com.it.hindisamanyagyan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.it.hindisamanyagyan.dao.LocalDAO;
import com.it.hindisamanyagyan.dto.Data;
import com.it.hindisamanyagyan.dto.Option;
import com.it.hindisamanyagyan.dto.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each job of the app, started from MainActivity and driven by taps, online (the ad stand-in) or
 * offline.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * The four answer buttons in screen order; option searches them in this order.
     */
    private static final int RB[] = {R.id.rb_one, R.id.rb_two, R.id.rb_three, R.id.rb_four};
    private MainActivity activity;

    private void start(boolean online) {
        // The network is cut before the activity is built, so the app's check at start already
        // sees no active network.
        if (!online) {
            ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(manager).setActiveNetworkInfo(null);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks posted during start-up before anything is asserted.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void wait(int seconds) {
        // Advances the main looper's clock and runs every task that falls due, which is how timer
        // ticks happen without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private <T extends View> T view(int id) {
        // Throws NullPointerException when the container is empty or the fragment has no view yet.
        return screen().getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void tap(View view) {
        view.performClick();
        idle();
    }

    private View row(int listId, int position) {
        RecyclerView list = view(listId);
        // A holder exists only for a bound row, so the list is scrolled first;
        // findViewHolderForAdapterPosition gives null for an unbound position.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tapTile(int position, int button) {
        tap(row(R.id.category_list, position).findViewById(button));
    }

    /** Taps a button of the confirm dialog that is showing; returns the dialog. */
    private Dialog answer(boolean yes) {
        // The latest dialog is the one just opened, so this must run right after the tap that
        // opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(yes ? R.id.tv_yes : R.id.tv_no));
        // Returned so a test can check who dismissed it: Yes dismisses itself, while No leaves
        // that to the listener.
        return dialog;
    }

    private void openTest(int position) {
        tapTile(position, R.id.tv_test);
        answer(true);
        assertTrue(screen() instanceof PracticeTest);
    }

    /** The question bank of the open PracticeTest, read through the app's own decrypt and DAO. */
    private Data bank() {
        return new LocalDAO(activity).getDataResponse(((PracticeTest) screen()).decrypt());
    }

    /** The shown option that is the right answer, or else the first that is not. */
    private RadioButton option(boolean right) {
        String title = text(R.id.tv_question_single_choise);
        String answer = null;
        // Matches the shown question by title. If titles repeat, the last matching question's last
        // right option wins.
        for (Question question : bank().getQuestion()) {
            if (question.getTitle().equals(title)) {
                for (Option option : question.getOptions()) {
                    // With no option marked 1, answer stays null, so option(true) finds nothing
                    // and throws, while option(false) returns the first button.
                    if (option.getIsAnswer() == 1) answer = option.getTitle();
                }
            }
        }
        for (int id : RB) {
            RadioButton button = view(id);
            // equals(answer) == right picks the right button when right is true, and the first
            // non-matching one when right is false.
            if (button.getText().toString().equals(answer) == right) return button;
        }
        throw new AssertionError("no such option");
    }

    private int background(View view) {
        // Assumes a plain ColorDrawable background; any other drawable throws ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private void tapToolbarArrow() {
        Toolbar toolbar = view(R.id.toolbar_content);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first ImageButton child is taken as the navigation arrow.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                tap(toolbar.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no back arrow");
    }

    private void tapMenu(int itemId) {
        Toolbar toolbar = view(R.id.toolbar_content);
        // performIdentifierAction returns true only when the item exists and was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
        idle();
    }

    private Intent nextIntent() {
        // Each call removes the intent it returns, so consecutive calls see consecutive launches.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void homeShowsTheCategoryGridWithTheBannerOnlyOnline() {
        // A small screen scrolls, so tiles are bound again in reused rows.
        RuntimeEnvironment.setQualifiers("w320dp-h470dp");
        start(true);
        assertEquals(activity.getString(R.string.hindi_app_name), text(R.id.tv_title));
        RecyclerView list = view(R.id.category_list);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        String[] titles = {"सामान्य ज्ञान", "इतिहास", "खेल", "कला एवं संस्कृति", "अर्थव्यवस्था", "कंप्यूटर", "विज्ञान", "More Apps"};
        int[] icons = {R.drawable.knowlage, R.drawable.history, R.drawable.game, R.drawable.culture,
                R.drawable.economy, R.drawable.computer, R.drawable.science, R.drawable.more};
        assertEquals(titles.length, list.getAdapter().getItemCount());
        // Scrolled down and back up, rows reused from the More Apps tile show their own category.
        list.scrollBy(0, 10000);
        list.scrollBy(0, -10000);
        idle();
        for (int i = 0; i < titles.length; i++) {
            View tile = row(R.id.category_list, i);
            assertEquals(titles[i], ((TextView) tile.findViewById(R.id.tv_title)).getText().toString());
            ImageView icon = tile.findViewById(R.id.iv_profile);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(i == 7 ? "More Apps" : "Test", ((TextView) tile.findViewById(R.id.tv_test)).getText().toString());
            assertEquals(i == 7 ? View.GONE : View.VISIBLE, tile.findViewById(R.id.tv_learn).getVisibility());
            // performClick returns true only when a click listener is set, so only the More Apps
            // tile is clickable as a whole.
            assertEquals(i == 7, tile.performClick());
        }
        assertEquals(View.VISIBLE, view(R.id.adView).getVisibility());

        // A second start builds a new activity with the network cut: the same eight tiles appear,
        // but no banner.
        start(false);
        assertEquals(titles.length, ((RecyclerView) view(R.id.category_list)).getAdapter().getItemCount());
        assertEquals(View.GONE, view(R.id.adView).getVisibility());
    }

    @Test
    public void moreAppsOpensTheDeveloperStorePage() {
        start(true);
        tapTile(7, R.id.tv_test);
        Intent intent = nextIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", intent.getDataString());
        // The whole More Apps row opens the same store page as its button.
        tap(row(R.id.category_list, 7));
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleDeveloper", nextIntent().getDataString());
    }

    @Test
    public void settingsListsSuggestedAppsAndOpensThemOrTheirStorePage() {
        start(true);
        tapMenu(R.id.menu_setting);
        assertTrue(screen() instanceof Settings);
        assertEquals("Settings", text(R.id.tv_title));
        // Row 0 is a package installed on the test device (this app's own); row 1 is one that is
        // not installed.
        View installed = row(R.id.suggestion_list, 0), missing = row(R.id.suggestion_list, 1);
        assertEquals("Open", ((TextView) installed.findViewById(R.id.tv_button)).getText().toString());
        assertEquals("Install", ((TextView) missing.findViewById(R.id.tv_button)).getText().toString());

        // The installed row's button launches the app: the started intent's component is in this
        // app's package.
        tap(installed.findViewById(R.id.tv_button));
        assertEquals(activity.getPackageName(), nextIntent().getComponent().getPackageName());
        tap(missing.findViewById(R.id.tv_button));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.sampleapp", nextIntent().getDataString());
        // Tapping the row itself opens the store page, even for an installed app.
        tap(installed);
        Intent intent = nextIntent();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), intent.getDataString());

        tapToolbarArrow();
        assertTrue(screen() instanceof CategoryFragment);
    }

    @Test
    public void timedTestCountsRightWrongAndUnansweredOnTheResult() {
        start(true);
        tapTile(1, R.id.tv_test);
        // No leaves dismissal to the listener, which closes the dialog and keeps the category
        // screen.
        assertFalse(answer(false).isShowing());
        assertTrue(screen() instanceof CategoryFragment);

        openTest(1);
        // The 15-minute timer already reads 14:59 right after opening, the test shows 20
        // questions, and the learn footer is hidden.
        assertEquals("14:59", text(R.id.tv_timer));
        assertEquals("1", text(R.id.tv_que_no));
        assertEquals("/20", text(R.id.tv_ques_limit));
        assertEquals(View.GONE, view(R.id.ll_footer).getVisibility());

        tap(option(true));
        tap(view(R.id.tv_next));
        // Question 2 gets a wrong choice; going back and forth must keep it checked.
        RadioButton wrong = option(false);
        tap(wrong);
        tap(view(R.id.tv_prevoius));
        tap(view(R.id.tv_next));
        assertEquals("2", text(R.id.tv_que_no));
        assertTrue(wrong.isChecked());
        // Eighteen taps, for questions 2 to 19, reach the last question, where Next is hidden.
        for (int question = 2; question < 20; question++) {
            tap(view(R.id.tv_next));
        }
        assertEquals("20", text(R.id.tv_que_no));
        assertEquals(View.GONE, view(R.id.tv_next).getVisibility());
        wait(65);
        // 65 seconds after 14:59: 899 − 65 = 834 seconds, shown as 13:54.
        assertEquals("13:54", text(R.id.tv_timer));
        tap(view(R.id.cv_text_submit));
        answer(true);

        assertTrue(screen() instanceof TestResult);
        assertEquals(activity.getString(R.string.result), text(R.id.tv_title));
        assertEquals("इतिहास", text(R.id.tv_title_test));
        assertEquals(R.drawable.history, shadowOf(((ImageView) view(R.id.iv_profile)).getDrawable()).getCreatedFromResId());
        // Two of twenty attempted, one right and one wrong; the other 18 are unanswered.
        assertEquals("2/20", text(R.id.tv_question));
        assertEquals("1", text(R.id.tv_right));
        assertEquals("1", text(R.id.tv_wrong));
        // Elapsed time of 1 min 5 s out of 15 min, written as minutes:seconds without zero
        // padding.
        assertEquals("1:5/15:0 min", text(R.id.tv_time));
        assertEquals(new SimpleDateFormat("dd MMM yyyy").format(new Date()), text(R.id.tv_date));
    }

    @Test
    public void pauseStopsTheTimerResumeGoesOnAndSubmitOpensTheResult() {
        start(false);
        openTest(0);
        tap(option(true));
        wait(10);
        tap(view(R.id.iv_pause));
        wait(5);
        // Ten running seconds take 14:59 to 14:49. The five seconds with the pause dialog showing
        // are not counted.
        assertEquals("14:49", text(R.id.tv_timer));
        answer(false);
        wait(3);
        // No resumes the timer, and three more seconds give 14:46.
        assertEquals("14:46", text(R.id.tv_timer));

        tap(view(R.id.iv_pause));
        // Yes on the pause dialog submits straight away.
        answer(true);
        assertTrue(screen() instanceof TestResult);
        assertEquals("1/20", text(R.id.tv_question));
        assertEquals("1", text(R.id.tv_right));
        assertEquals("0", text(R.id.tv_wrong));
        // Only running time counts: 10 + 3 = 13 seconds, leaving out the 5 paused seconds.
        assertEquals("0:13/15:0 min", text(R.id.tv_time));
    }

    @Test
    public void backInATestAsksBeforeReturningHome() {
        start(true);
        openTest(2);
        activity.onBackPressed();
        idle();
        // Back from the activity reaches the test's OnBackPressedListener, which asks with the
        // exit dialog.
        assertEquals(activity.getString(R.string.exit), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        answer(false);
        assertTrue(screen() instanceof PracticeTest);

        tapToolbarArrow();
        // The toolbar arrow asks the same question; Yes goes home, and the home title comes back.
        answer(true);
        assertTrue(screen() instanceof CategoryFragment);
        assertEquals(activity.getString(R.string.hindi_app_name), text(R.id.tv_title));
    }

    @Test
    public void learnFooterMarksTheChoiceAndAlwaysTheRightAnswer() {
        start(false);
        tapTile(3, R.id.tv_learn);
        assertTrue(screen() instanceof PracticeTest);
        // Learn mode shows the bank's full question count instead of a fixed 20, and hides the
        // timer header.
        assertEquals("/" + bank().getQuestion().size(), text(R.id.tv_ques_limit));
        assertEquals(View.GONE, view(R.id.rl_header).getVisibility());
        int white = activity.getResources().getColor(R.color.white);
        int green = activity.getResources().getColor(R.color.right_answer);
        RadioButton right = option(true), wrong = option(false);

        tap(view(R.id.ll_footer));
        // With nothing chosen, the footer marks only the right option green.
        assertEquals(green, background(right));
        assertEquals(white, background(wrong));
        tap(wrong);
        tap(view(R.id.ll_footer));
        // After a wrong choice, the footer colours it wrong_answer and still marks the right one
        // green.
        assertEquals(activity.getResources().getColor(R.color.wrong_answer), background(wrong));
        assertEquals(green, background(right));

        tap(view(R.id.tv_next));
        assertEquals("2", text(R.id.tv_que_no));
        // In learn mode Back returns home with no confirm dialog.
        activity.onBackPressed();
        idle();
        assertTrue(screen() instanceof CategoryFragment);
    }

    @Test
    public void shareSendsTheQuestionItsOptionsAndTheStoreLink() {
        start(true);
        tapTile(5, R.id.tv_learn);
        tapMenu(R.id.menu_share);
        Intent chooser = nextIntent();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped in a chooser and carried in its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text begins with the question and its four options, numbered 1) to 4), one per line.
        assertTrue(body.startsWith(text(R.id.tv_question_single_choise) + "\n1) " + text(R.id.rb_one) + "\n2) " + text(R.id.rb_two)
                + "\n3) " + text(R.id.rb_three) + "\n4) " + text(R.id.rb_four)));
        assertTrue(body.endsWith("https://play.google.com/store/apps/details?id=com.it.hindisamanyagyan"));
    }

    @Test
    public void whenTimeRunsOutTheTimerShowsZeroAndTheChoiceIsRecorded() {
        start(false);
        openTest(6);
        tap(view(R.id.tv_next));
        tap(view(R.id.rb_three));
        // 15 × 60 = 900 seconds lets the timer run out.
        wait(15 * 60);
        assertEquals("00:00", text(R.id.tv_timer));
        tap(view(R.id.tv_prevoius));
        // Question 1 was never answered, so no button is checked (-1).
        assertEquals(-1, ((android.widget.RadioGroup) view(R.id.test_radio_group)).getCheckedRadioButtonId());
        tap(view(R.id.tv_next));
        // The choice made on question 2 before time ran out is still there.
        assertTrue(((RadioButton) view(R.id.rb_three)).isChecked());
    }
}
