/*
 * Robolectric tests for the quiz flow across the quiz, quizlevels and questions screens. They
 * check views, started intents and the datab SQLite database. open builds a screen and drains the
 * main looper. next removes the next started intent and checks its target. answer moves the pager
 * to a page, looks up that question's answer in QuizQuestion, and clicks a right or wrong option.
 * The first test plays category b, level 1 with six right answers and checks scores, stored
 * records and unlocking. The second writes total_score rows directly to check how passed levels
 * are counted.
 */
package com.ralteto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Idling the main looper after setup runs any work the screen posted, so it is done before the
     * caller inspects views or the database.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent, so each call checks the next screen that was
     * started, in order.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static SQLiteDatabase db() {
        return RuntimeEnvironment.getApplication().openOrCreateDatabase("datab", Context.MODE_PRIVATE, null);
    }

    private static String label(Activity quiz, int button) {
        return ((Button) quiz.findViewById(button)).getText().toString();
    }

    /**
     * A page is found by the tag of its first option button, then the search walks up to the
     * pager's direct child so later lookups stay inside that one page. The tagged view must exist
     * for this page.
     */
    private static View page(ViewPager pager, int page) {
        View root = pager.findViewWithTag("first Button" + page);
        while (root.getParent() != pager) {
            root = (View) root.getParent();
        }
        return root;
    }

    /** Answers the page at index page right or wrong; false for the "ad" page. */
    private static boolean answer(ViewPager pager, int page, boolean right) {
        // Passing false turns off smooth scrolling, so the page is current at once.
        pager.setCurrentItem(page, false);
        View root = page(pager, page);
        String question = ((TextView) root.findViewById(R.id.textView)).getText().toString();
        // A page whose question text is ad has no options, so answer reports it as not answered.
        if (question.equals("ad")) {
            return false;
        }
        // The answer is found by question text within category b, level 1, so the test relies on
        // each question text being unique there.
        String answer = DatabaseUtils.stringForQuery(db(), "SELECT answer FROM QuizQuestion WHERE question=? AND category='b' AND level='1'", new String[]{question});
        for (String tag : new String[]{"first", "second", "third", "fourth"}) {
            View option = root.findViewWithTag(tag + " Button" + page);
            // Comparing the equals result with right picks the first matching option when right is
            // true, or the first non-matching one when it is false. If no option fits, the
            // AssertionError names the question.
            if (((TextView) option).getText().toString().equals(answer) == right) {
                option.performClick();
                return true;
            }
        }
        throw new AssertionError(question);
    }

    @Test
    public void aPlayedLevelStoresItsScoreAndAPassOfSixOpensTheNext() {
        Activity quiz = open(quiz.class, null);
        // Opening quiz a second time must not add rows again, which the counts of 150 questions
        // and 15 score rows show.
        open(quiz.class, null);
        assertEquals(150, DatabaseUtils.queryNumEntries(db(), "QuizQuestion"));
        assertEquals(15, DatabaseUtils.queryNumEntries(db(), "total_score"));
        assertTrue(label(quiz, R.id.button3).contains("0 of 5 levels completed"));

        quiz.findViewById(R.id.button3).performClick();
        Activity levels = open(quizlevels.class, next(quiz, quizlevels.class));
        LinearLayout list = levels.findViewById(R.id.levels);
        // Child 1, the second level, is still locked, so clicking it starts nothing. Child 0
        // starts questions and stores index 0 under checklevel.
        list.getChildAt(1).performClick();
        assertNull(shadowOf(levels).getNextStartedActivity());
        list.getChildAt(0).performClick();
        assertEquals("0", levels.getSharedPreferences("checklevel", 0).getString("level", null));

        questions play = open(questions.class, next(levels, questions.class));
        ViewPager pager = play.findViewById(R.id.viewpager);
        assertEquals(11, pager.getAdapter().getCount());
        assertEquals("Question 1", pager.getAdapter().getPageTitle(0));
        int answered = 0;
        for (int page = 0; page < 11; page++) {
            // The first six answers are right and the rest wrong. answered reaches 10 because
            // answer returns false only for the ad page, so exactly one of the eleven pages is
            // that page.
            if (answer(pager, page, answered < 6)) {
                answered++;
            }
        }
        assertEquals(10, answered);
        // Six right answers give a score of 6 and 60 points, which is ten points each, and are
        // enough to unlock level 2. total_score and the sum over Records both hold 6. Each
        // answered question leaves one Records row and one selected_ans.
        assertEquals("Score: 6", ((TextView) play.findViewById(R.id.score)).getText().toString());
        assertEquals("Points: 60", ((TextView) play.findViewById(R.id.points)).getText().toString());
        assertEquals("You unlocked Easy level 2", ((TextView) page(pager, 10).findViewById(R.id.text)).getText().toString());
        assertEquals(6, DatabaseUtils.longForQuery(db(), "SELECT score FROM total_score WHERE category='b' AND level='1'", null));
        assertEquals(6, DatabaseUtils.longForQuery(db(), "SELECT SUM(score) FROM Records WHERE category='b' AND level='1'", null));
        assertEquals(10, DatabaseUtils.queryNumEntries(db(), "Records"));
        assertEquals(10, DatabaseUtils.queryNumEntries(db(), "QuizQuestion", "selected_ans IS NOT NULL AND category='b' AND level='1'"));

        // Back from questions starts quizlevels again, where child 1 now opens questions and
        // stores level 1. Back from quizlevels returns to quiz.
        play.onBackPressed();
        levels = open(quizlevels.class, next(play, quizlevels.class));
        ((LinearLayout) levels.findViewById(R.id.levels)).getChildAt(1).performClick();
        next(levels, questions.class);
        assertEquals("1", levels.getSharedPreferences("checklevel", 0).getString("level", null));
        levels.onBackPressed();
        next(levels, quiz.class);
    }

    @Test
    public void levelsCountAsPassedFromANumericScoreOfSix() {
        open(quiz.class, null);
        // Level 1 of category i gets 10 and level 2 gets 5. Ten is above six as a number but below
        // it as text, so the summary of 1 of 5 shows the comparison is numeric. The other category
        // was not edited and stays at 0.
        db().execSQL("UPDATE total_score SET score=10 WHERE category='i' AND level='1'");
        db().execSQL("UPDATE total_score SET score=5 WHERE category='i' AND level='2'");
        Activity quiz = open(quiz.class, null);
        assertTrue(label(quiz, R.id.button).contains("1 of 5 levels completed"));
        assertTrue(label(quiz, R.id.button2).contains("0 of 5 levels completed"));

        quiz.findViewById(R.id.button).performClick();
        Activity levels = open(quizlevels.class, next(quiz, quizlevels.class));
        LinearLayout list = levels.findViewById(R.id.levels);
        // Child 2, the third level, stays locked because the second level scored only 5. Child 1
        // opens because the first level scored 10.
        list.getChildAt(2).performClick();
        assertNull(shadowOf(levels).getNextStartedActivity());
        list.getChildAt(1).performClick();
        next(levels, questions.class);
    }
}
