package com.ralteto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The word level choice, one customList row a level. A tap saves the row as "pos" (which
 * customList marks) and the level as "wordLevel", the value the word screens read, then returns
 * to MainActivity.
 */
public class ChooseCategory extends AppCompatActivity {

    static final String[] LEVELS = {"begining", "intermediate", "advance"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_category);

        String[] names = {getString(R.string.easy), getString(R.string.medium), getString(R.string.hard)};
        ListView list = (ListView) findViewById(R.id.listView1);
        list.setAdapter(new customList(this, names, getResources().getStringArray(R.array.level_examples)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getSharedPreferences("position", MODE_PRIVATE).edit().putInt("pos", position).apply();
                getSharedPreferences("category", MODE_PRIVATE).edit().putString("wordLevel", LEVELS[position]).apply();
                // CLEAR_TOP replaces a MainActivity that opened this screen instead of stacking a
                // second one.
                Intent intent = new Intent(ChooseCategory.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
}
