package com.ralteto;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Pager of words. Each page shows a word, the matching meanings entry after a red label,
 * and a button that reads the word aloud.
 */
public class ViewPagerAdapter1 extends PagerAdapter {
    // Declare Variables
    Context context;
    TextToSpeech textToSpeech;
    ImageButton speakButton;
    String[] meanings;
    String[] words;
    LayoutInflater layoutInflater;
    ArrayList<String> entries = new ArrayList<String>();

    public ViewPagerAdapter1(Context context, String[] words, String[] meanings) {
        this.context = context;
        this.words = words;
        this.meanings = meanings;
    }
    @Override
    public int getCount() {
        // The count comes from words alone. meanings must be at least as long, because it is
        // indexed by the same position.
        return words.length;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        view = layoutInflater.inflate(R.layout.viewpager_item1, container,false);
        final TextView wordText = (TextView) view.findViewById(R.id.rank);
        final TextView meaningText = (TextView) view
                .findViewById(R.id.country);
        speakButton = (ImageButton) view.findViewById(R.id.imageButton);

        // Every instantiated page creates a new engine and stores it in the shared field. Clicks
        // read that field, so they use the most recently created engine; the one it replaces is
        // shut down. HistoryWords shuts the last one down when it is destroyed.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // if No error is found then only it will run
                if(status!=TextToSpeech.ERROR){
                    // To Choose language of speech
                    textToSpeech.setLanguage(Locale.UK);
                }
            }
        });

        wordText.setText(words[position]);
        // The label is marked up so that Html.fromHtml renders it bold, italic and red.
        // meanings[position] is parsed as HTML along with it.
        String str = "<b><i><font color=\"red\">"+context.getString(R.string.meaning)+" "+"</font></i></b>";
        meaningText.setText(Html.fromHtml(str+meanings[position]));

        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four-argument speak exists from API 21, and older versions use the
                // three-argument form. QUEUE_FLUSH discards any pending speech.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
                {
                    textToSpeech.speak(wordText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null, null);
                }
                else
                {
                    textToSpeech.speak(wordText.getText().toString(), TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });

        container.addView(view);
        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }
}
