package com.ralteto;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * Plays the level chosen in quizlevels: its questions from QuizQuestion, paged by
 * quizPagerAdapter, under the score and the points total. The adapter runs its pass check at page
 * index 10, so the ten questions sit around one "ad" page and the last one lands on index 10.
 * When the last page is answered, the score goes into the level's total_score row.
 */
public class questions extends AppCompatActivity {
    /** Index of the "ad" page. */
    private static final int AD_PAGE = 5;
    SQLiteDatabase db;
    String categoryCode;
    String level;
    int lastPage;
    TextView scoreText, pointsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSharedPreferences("quiz", MODE_PRIVATE).edit().putInt("score", 0).apply();
        categoryCode = quizlevels.categoryCode(getSharedPreferences("quiz", MODE_PRIVATE).getString("category", ""));
        level = String.valueOf(Integer.parseInt(getSharedPreferences("checklevel", MODE_PRIVATE).getString("level", "0")) + 1);
        getSupportActionBar().setTitle(getString(R.string.quiz_level, Integer.parseInt(level)));

        db = openOrCreateDatabase("datab", MODE_PRIVATE, null);
        Cursor res = db.rawQuery("SELECT * FROM QuizQuestion WHERE category=? AND level=? ORDER BY id", new String[]{categoryCode, level});
        int count = res.getCount() + 1;
        lastPage = count - 1;
        String[] resources = new String[count], answers = new String[count], option1 = new String[count],
                option2 = new String[count], option3 = new String[count], examples = new String[count],
                type = new String[count], titles = new String[count];
        Integer[] ids = new Integer[count];
        for (int page = 0, number = 1; page < count; page++) {
            if (page == AD_PAGE) {
                resources[page] = "ad";
                type[page] = "";
                titles[page] = "";
                continue;
            }
            res.moveToNext();
            resources[page] = res.getString(res.getColumnIndex("question"));
            answers[page] = res.getString(res.getColumnIndex("answer"));
            option1[page] = res.getString(res.getColumnIndex("option1"));
            option2[page] = res.getString(res.getColumnIndex("option2"));
            option3[page] = res.getString(res.getColumnIndex("option3"));
            examples[page] = res.getString(res.getColumnIndex("example"));
            type[page] = res.getString(res.getColumnIndex("type"));
            ids[page] = res.getInt(res.getColumnIndex("id"));
            titles[page] = getString(R.string.quiz_question, number++);
        }
        res.close();

        scoreText = (TextView) findViewById(R.id.score);
        pointsText = (TextView) findViewById(R.id.points);
        updateValue("0", String.valueOf(getSharedPreferences("PointsCount", MODE_PRIVATE).getInt("points", 0)), -1);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new quizPagerAdapter(this, resources, answers, option1, option2, option3, examples, ids, type, titles));
    }

    /** Called by quizPagerAdapter after a right answer, with the new score and points total. */
    public void updateValue(String score, String points, int position) {
        scoreText.setText(getString(R.string.quiz_score, score));
        pointsText.setText(getString(R.string.quiz_points, points));
        update(position);
    }

    /** Called by quizPagerAdapter after a wrong answer; the adapter has already stored the score. */
    public void update(int position) {
        if (position == lastPage) {
            db.execSQL("UPDATE total_score SET score=? WHERE category=? AND level=?",
                    new Object[]{getSharedPreferences("quiz", MODE_PRIVATE).getInt("score", 0), categoryCode, level});
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), quizlevels.class));
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
