package com.ralteto;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The five levels of the category stored under "category" in the "quiz" preferences. Level 1 is
 * open, and level n opens once level n-1 has a total_score of 6 or more. A tap on an open level
 * stores n-1 under "level" in the "checklevel" preferences and opens questions; a locked level
 * only shakes.
 */
public class quizlevels extends AppCompatActivity {

    /**
     * Maps the stored words "Basic" and "Intermediate" to the table codes 'b' and 'i'; anything
     * else is 'a', as in quizPagerAdapter.
     */
    static String categoryCode(String name) {
        if (name.equals("Basic")) {
            return "b";
        } else if (name.equals("Intermediate")) {
            return "i";
        }
        return "a";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quizlevels);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String code = categoryCode(getSharedPreferences("quiz", MODE_PRIVATE).getString("category", ""));
        getSupportActionBar().setTitle(code.equals("b") ? R.string.easy : code.equals("i") ? R.string.medium : R.string.hard);

        // The levels whose score passes; score is an INTEGER column, so the bound 6 compares as a number.
        SQLiteDatabase db = openOrCreateDatabase("datab", MODE_PRIVATE, null);
        List<String> passed = new ArrayList<>();
        Cursor res = db.rawQuery("SELECT level FROM total_score WHERE category=? AND score >= ?", new String[]{code, "6"});
        while (res.moveToNext()) {
            passed.add(res.getString(0));
        }
        res.close();

        LinearLayout levels = (LinearLayout) findViewById(R.id.levels);
        for (int n = 1; n <= 5; n++) {
            final int level = n;
            final boolean open = n == 1 || passed.contains(String.valueOf(n - 1));
            String label = getString(R.string.quiz_level, n);
            Button button = new Button(this);
            button.setText(open ? label : label + " " + getString(R.string.quiz_locked));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!open) {
                        v.startAnimation(AnimationUtils.loadAnimation(quizlevels.this, R.anim.shake));
                        return;
                    }
                    // quizPagerAdapter plays the stored level plus one.
                    getSharedPreferences("checklevel", MODE_PRIVATE).edit().putString("level", String.valueOf(level - 1)).apply();
                    startActivity(new Intent(getApplicationContext(), questions.class));
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            });
            levels.addView(button);
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), quiz.class));
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}
