/*
 * Builds one pager page per string in texts, each showing a localized example label, a space, then
 * that string. Each new page's text is checked against two string sets from shared preferences:
 * file "words" under key "w", then file "favorite" under key "words". The first case-insensitive
 * match from each set is shown in bold italic in the dark primary color, with the leading label in
 * red. The inflated root view is the page key, added in instantiateItem and removed in
 * destroyItem.
 */
package com.ralteto;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ViewPagerAdapter extends PagerAdapter {
    // Declare Variables
    Context context;
    /**
     * getCount returns this array's length, so every position passed to instantiateItem indexes
     * it.
     */
    String[] texts;
    LayoutInflater layoutInflater;
    public ViewPagerAdapter(Context context, String[] texts) {
        this.context = context;
        this.texts = texts;
    }
    @Override
    public int getCount() {
        return texts.length;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object for each page is its inflated root view, so this compares identity.
        return view == object;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        // attachToRoot is false because the view is added explicitly below and returned as the
        // page key.
        view = layoutInflater.inflate(R.layout.viewpager_item, container,
                false);

        final TextView exampleText = (TextView) view
                .findViewById(R.id.population);
        String example= context.getString(R.string.example);
        // The text starts with the label, so the label's index found later is 0.
        exampleText.setText(example+" "+texts[position]);

        // Highlight the first saved word found in the text, together with the example label
        SharedPreferences wordPrefs = context.getSharedPreferences("words", Context.MODE_PRIVATE);
        // With no stored set the default is empty, the loop never runs and the text stays
        // unstyled.
        Set<String> savedWords = wordPrefs.getStringSet("w", new HashSet<String>());
        // The loop follows the set's iteration order, so which saved word wins depends on that
        // order, not on where words sit in the text.
        List<String> savedWordList = new ArrayList<String>(savedWords);
        for (String word:savedWordList
             )
        {
            if(exampleText.getText().toString().toLowerCase().contains(word.toLowerCase())){
                String text=exampleText.getText().toString();
                String lowerText=text.toLowerCase();
                String lowerExample=example.toLowerCase();
                // Only the first occurrence is styled; for saved word "Run" and text ending "run
                // fast", the span starts at "run" and spans word.length() characters.
                int wordStart=lowerText.indexOf(word.toLowerCase());
                int exampleStart=lowerText.indexOf(lowerExample);

                // Built from a plain String, so the result carries no spans except the ones set
                // here.
                Spannable spannable = new SpannableString(exampleText.getText().toString());
                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), wordStart, wordStart+word.length(), 0);
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.colorPrimaryDark)),wordStart ,wordStart+word.length(), 0);
                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), exampleStart, exampleStart+example.length(), 0);
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.red1)), exampleStart, exampleStart+example.length(), 0);
                exampleText.setText(spannable);
                // Stopping here means at most one saved word is highlighted per page.
                break;
            }

        }

        // Highlight the first favorite word found in the text, together with the leading label
        SharedPreferences favoritePrefs = context.getSharedPreferences("favorite", Context.MODE_PRIVATE);
        Set<String> favoriteWords = favoritePrefs.getStringSet("words", new HashSet<String>());
        List<String> favoriteList = new ArrayList<String>(favoriteWords);
        for (String word:favoriteList
                )
        {
            // This pass starts from the current text with its spans, so a saved word highlighted
            // above stays highlighted beside the favorite.
            if(exampleText.getText().toString().toLowerCase().contains(word.toLowerCase())){
                String text=exampleText.getText().toString();
                String lowerText=text.toLowerCase();
                int wordStart=lowerText.indexOf(word.toLowerCase());
                int lastWordStart=lowerText.lastIndexOf(word.toLowerCase());

                Spannable spannable = new SpannableString(exampleText.getText());
                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), wordStart, wordStart+word.length(), 0);
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.colorPrimaryDark)), wordStart, wordStart+word.length(), 0);
                // These fixed ranges style the first seven and eight characters whatever the
                // label's actual length.
                spannable.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, 7, 0);
                spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.red1)), 0, 8, 0);
                exampleText.setText(spannable);
                break;
            }

        }

        // The page must be in the container before it is returned, and isViewFromObject matches
        // against this same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the root of viewpager_item to be a RelativeLayout, or it throws
        // ClassCastException.
        container.removeView((RelativeLayout) object);
    }
}
