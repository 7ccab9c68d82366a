package com.ralteto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Lists the universities of one sub-division (extras category and sub_category) in the country
 * saved in "university"/"country", as read from the asset universities.txt. A tap opens
 * university_details on that university, paging the whole list.
 */
public class university_list extends AppCompatActivity {

    String category;
    String subCategory;
    ArrayList<String> universityNames = new ArrayList<>();
    ArrayList<String> secondLines = new ArrayList<>();
    ArrayList<String> logos = new ArrayList<>();

    /**
     * Returns to University_category. It opens on its first page, so the saved country goes back
     * to that page's value, as University_category.back() does.
     */
    public void back() {
        getSharedPreferences("university", MODE_PRIVATE).edit().putString("country", "United_State").apply();
        startActivity(new Intent(this, University_category.class));
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * The asset holds a line "country|category|sub_division" followed by its universities, each
     * on an indented line "name|second line|logo name".
     */
    void readUniversities(String section) {
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(getAssets().open("universities.txt"), "UTF-8"));
            String current = null;
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.startsWith(" ")) {
                    current = line;
                } else if (section.equals(current)) {
                    String[] fields = line.trim().split("\\|");
                    universityNames.add(fields[0]);
                    secondLines.add(fields[1]);
                    logos.add(fields[2]);
                }
            }
            reader.close();
        } catch (IOException e) {
            Log.i("university_list", "" + e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_university_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        category = getIntent().getStringExtra("category");
        subCategory = getIntent().getStringExtra("sub_category");
        getSupportActionBar().setTitle(subCategory);

        // The country is saved with underscores ("United_State"); the asset names it as
        // subdivision_master does ("United State").
        String country = getSharedPreferences("university", MODE_PRIVATE).getString("country", "United_State");
        readUniversities(country.replace("_", " ") + "|" + category + "|" + subCategory);

        ListView listView = (ListView) findViewById(R.id.university_listview);
        listView.setAdapter(new favCustlist(this, universityNames.toArray(new String[0]),
                logos.toArray(new String[0]), secondLines.toArray(new String[0])));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(university_list.this, university_details.class);
                intent.putExtra("category", category);
                intent.putExtra("sub_category", subCategory);
                intent.putStringArrayListExtra("university_list", universityNames);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
    }
}
