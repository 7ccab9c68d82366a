/*
 * Builds the pages of a vocabulary quiz for a ViewPager and handles one answer per page.
 * instantiateItem inflates a page, puts the correct answer in a random one of four radio buttons,
 * and attaches a click handler to each button. A handler records the choice in SQLite and
 * SharedPreferences, updates the score and points, and reports to the hosting questions activity
 * when it is the context. It then shows the answer and an example sentence with the key word
 * highlighted. State is shared across every page: the score and points fields, the static database
 * handle reopened for each page, and two index lists that let a rebuilt page show the outcome
 * again.
 */
package com.ralteto;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class quizPagerAdapter extends PagerAdapter {
    /**
     * Parallel arrays, all indexed by page position. answers holds the correct option; woption1 to
     * woption3 hold the three distractors; examples holds a sentence shown after answering; type
     * is "W" or "M". type picks the prompt string and whether the prompt word or the answer is
     * highlighted in the example. Each array must be at least as long as mResources, or building a
     * page throws ArrayIndexOutOfBoundsException.
     */
    private String[] answers,woption1,woption2,woption3,titles,examples,type;
    /**
     * Prompt text for each page. Its length is the page count. The text is also the WHERE key of
     * the QuizQuestion update, and the value "ad" marks a page whose question layouts are hidden.
     */
    private String[] mResources;
    private Context mContext;
    private int pos=0;
    /**
     * Static, so it belongs to the class rather than to one adapter. instantiateItem replaces it,
     * and every click handler reads it only when it runs.
     */
    protected static SQLiteDatabase db;
    /**
     * score is reloaded from the "quiz" preferences and points from "PointsCount" each time a page
     * is built. Every page's handlers then increment these same fields and write them back at
     * once, so the stored values stay ahead of the fields and the next page build picks them up.
     */
    int score=0,points;
    /**
     * Bounds of the answer slot: with 1 and 4 the range is 4 and the slot falls in 1..4.
     */
    int maxOption = 4, minOption = 1;
    /**
     * Set on every page build from the stored category name and written into each Records row as
     * the category column.
     */
    String categoryCode;
    /**
     * Database ids matching the prompts by position; only the Records insert uses them, as the
     * question_id column.
     */
    Integer questionIds[];

    /**
     * Positions answered correctly or incorrectly. After destroyItem drops a page, the blocks at
     * the end of instantiateItem read these lists to rebuild the answered state. Only positions
     * answered through this adapter instance are listed; they are never cleared.
     */
    List<Integer> correctIndices = new ArrayList<>();
    List<Integer> incorrectIndices = new ArrayList<>();

    /**
     * Keeps references to the caller's arrays without copying them, so later changes to those
     * arrays show up in pages built afterwards.
     */
    public quizPagerAdapter(Context context,String[] resources,String[] answers,String[]woption1,String [] woption2,String[] woption3,String[] examples,Integer questionIds[],String [] type,String[] titles) {
        mContext = context;
        mResources = resources;
        this.answers=answers;
        this.woption1=woption1;
        this.woption2=woption2;
        this.woption3=woption3;
        this.examples=examples;
        this.questionIds=questionIds;
        this.type=type;
        this.titles=titles;
    }

    @Override
    public int getCount() {
        // One page per prompt; an empty array gives an empty pager.
        return mResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the page key, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The database is opened each time a page is built and stored in a static field, after
        // the handle opened before is closed. Click handlers read db when they run, so they use
        // whichever instance was opened last.
        if (db != null) {
            db.close();
        }
        // Opens or creates the app-private database "datab". The UPDATE and INSERT statements
        // below expect it to have QuizQuestion and Records tables.
        db=mContext.openOrCreateDatabase("datab",Context.MODE_PRIVATE,null);
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false because the view is added to the container by hand just before it
        // is returned.
        View itemView = inflater.inflate(R.layout.quizpager_item, container,
                false);


        final TextView textView = (TextView) itemView.findViewById(R.id.textView);
        final RadioButton op1= (RadioButton) itemView.findViewById(R.id.option1);
        final RadioButton op2= (RadioButton) itemView.findViewById(R.id.option2);
        final RadioButton op3= (RadioButton) itemView.findViewById(R.id.option3);
        final RadioButton op4= (RadioButton) itemView.findViewById(R.id.option4);
        final TextView levelResultText=(TextView) itemView.findViewById(R.id.newText1);
        final ImageView close=(ImageView)itemView.findViewById(R.id.close);
        final TextView ans=(TextView) itemView.findViewById(R.id.ans);
        final TextView example=(TextView) itemView.findViewById(R.id.example);
        final TextView promptText=(TextView) itemView.findViewById(R.id.newText);
        final RelativeLayout linearLayout = (RelativeLayout) itemView.findViewById(R.id.linearLayout);
        final RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relLayout);
        final ImageView image=(ImageView) itemView.findViewById(R.id.image);
        final View line=itemView.findViewById(R.id.line);
        final TextView subtext=(TextView) itemView.findViewById(R.id.sub);
        final TextView next=(TextView) itemView.findViewById(R.id.text);
        // The tags carry the position, so the four findViewWithTag lookups return op1..op4
        // themselves. firstButton and op1 are the same view, as are the other pairs, and the
        // handlers mix both names.
        op1.setTag("first Button"+position);
        op2.setTag("second Button"+position);
        op3.setTag("third Button"+position);
        op4.setTag("fourth Button"+position);
        final RadioButton firstButton=(RadioButton) itemView.findViewWithTag("first Button"+position);
        final RadioButton secondButton=(RadioButton) itemView.findViewWithTag("second Button"+position);
        final RadioButton thirdButton=(RadioButton) itemView.findViewWithTag("third Button"+position);
        final RadioButton fourthButton=(RadioButton) itemView.findViewWithTag("fourth Button"+position);
        RadioGroup rg=(RadioGroup) itemView.findViewById(R.id.radiogroup);
        // The stored level must be a decimal integer string: Integer.parseInt throws
        // NumberFormatException on anything else, including the empty default when no level was
        // saved.
        SharedPreferences levelPrefs = mContext.getSharedPreferences("checklevel",Context.MODE_PRIVATE);
        String level=levelPrefs.getString("level","");
        int currentLevel=Integer.parseInt(level);
        // Level recorded with every answer. For example, stored level "2" gives nextLevel 3,
        // written to Records, and the unlock message on the last page shows 4.
        final int nextLevel= currentLevel+1;
        SharedPreferences quizPrefs = mContext.getSharedPreferences("quiz", Context.MODE_PRIVATE);
        final SharedPreferences.Editor quizEditor = quizPrefs.edit();
        // Reread on every page build, so a score another page's handler saved is picked up here.
        score = quizPrefs.getInt("score", 0);
        SharedPreferences pointsPrefs=mContext.getSharedPreferences("PointsCount",Context.MODE_PRIVATE);
        final SharedPreferences.Editor pointsEditor=pointsPrefs.edit();
        points=pointsPrefs.getInt("points",0);
        // "Basic" maps to "b" and "Intermediate" to "i". Any other value, including the empty
        // default when no category is stored, falls into the else branch and becomes "a".
        final String name=quizPrefs.getString("category","");
        if (name.equals("Basic")){
            categoryCode="b";
        } else if (name.equals("Intermediate")){
            categoryCode="i";
        } else {
            categoryCode="a";
        }


        textView.setText(mResources[position]);
        // Type "W" asks for the meaning of the shown word. Any other type, including "M", asks for
        // the word.
        if (type[position].equals("W")){
            promptText.setText(R.string.choose_meaning);
        } else {
            promptText.setText(R.string.choose_word);
        }
        // range = (4 - 1) + 1 = 4. nextInt(4) yields 0..3, and adding minOption shifts that to
        // 1..4.
        int range = (maxOption - minOption) + 1;
        int answerSlot = new Random().nextInt(range)+minOption; // Randomly select pos 1-4

        // The correct answer goes into slot answerSlot. The distractor that would have sat in that slot
        // moves to op1. For example, with answerSlot = 3, op3 shows the answer and op1 shows woption2.
        if(answerSlot==1){

            op1.setText(answers[position]);
            op2.setText(woption1[position]);
            op3.setText(woption2[position]);
            op4.setText(woption3[position]);

        }
        else if(answerSlot==2){

            op2.setText(answers[position]);
            op1.setText(woption1[position]);
            op3.setText(woption2[position]);
            op4.setText(woption3[position]);

        }
        else if(answerSlot==3) {
            op3.setText(answers[position]);
            op2.setText(woption1[position]);
            op1.setText(woption2[position]);
            op4.setText(woption3[position]);
        }
        else{

            op4.setText(answers[position]);
            op2.setText(woption1[position]);
            op3.setText(woption2[position]);
            op1.setText(woption3[position]);
        }

        // The four click handlers follow one pattern: hide the options, reveal the answer and
        // example, store the choice, score it, record it, then check for the end of the level.
        // They differ mainly in which button's text they read.
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling and hiding the other buttons leaves only this choice counted, since a
                // button that is GONE receives no clicks.
                secondButton.setEnabled(false);
                thirdButton.setEnabled(false);
                firstButton.setVisibility(View.GONE);
                thirdButton.setVisibility(View.GONE);
                fourthButton.setVisibility(View.GONE);
                secondButton.setVisibility(View.GONE);
                ans.setVisibility(View.VISIBLE);
                example.setVisibility(View.VISIBLE);
                image.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                ans.setText(answers[position]);
                Log.i("position",""+position);
                example.setText(examples[position]);
                String exam=example.getText().toString();
                if (type[position].equals("M")){
                    String tt=answers[position].toLowerCase();
                    SpannableString spannableString= new SpannableString(exam);
                    // When the word is not found, indexOf is -1, so the end becomes -1 + 1 +
                    // length = length and the first length characters are styled. For example, a
                    // 3-letter word bolds characters 0..3.
                    if (exam.indexOf(tt)==-1){
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0,exam.indexOf(tt)+1+answers[position].length(),0);
                    } else {
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), exam.indexOf(tt), exam.indexOf(tt)+answers[position].length(), 0);
                    }
                    example.setText(spannableString);
                } else if (type[position].equals("W")){
                    String tt=mResources[position].toLowerCase();
                    SpannableString spannableString= new SpannableString(exam);
                    if (exam.indexOf(tt)==-1){
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0,exam.indexOf(tt)+1+mResources[position].length(),0);
                    } else {
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), exam.indexOf(tt), exam.indexOf(tt)+mResources[position].length(), 0);
                    }
                    example.setText(spannableString);
                }
                // Stores the chosen text on every QuizQuestion row whose question equals this
                // prompt. This runs before the correctness check, so right and wrong choices are
                // both saved.
                db.execSQL("UPDATE QuizQuestion SET selected_ans=? WHERE question=?",new Object[]{firstButton.getText().toString(),mResources[position]});
                // Correctness is exact, case-sensitive string equality between the button text and
                // answers[position]. Because of the slot layout, exactly one button matches unless
                // a distractor repeats the answer.
                if(firstButton.getText().toString().equals(answers[position]))
                {
                    // Tints the check icon green with SRC_IN and puts it at the end of the chosen
                    // button.
                    Drawable icon = ContextCompat.getDrawable(mContext,R.drawable.ic_check);
                    icon.setColorFilter(ContextCompat.getColor(mContext,R.color.green), PorterDuff.Mode.SRC_IN);
                    firstButton.setCompoundDrawablesWithIntrinsicBounds(null,null,icon,null);
                    // Saves the chosen text under "answer" in the "quiz" preferences; the same key
                    // is written again after the branch, so the last write wins.
                    SharedPreferences.Editor editor = mContext.getSharedPreferences("quiz", Context.MODE_PRIVATE).edit();
                    editor.putString("answer",firstButton.getText().toString());
                    editor.apply();
                    Log.i("radio text",firstButton.getText().toString());

                    promptText.setText(mContext.getString(R.string.correct));
                    promptText.setTextColor(Color.parseColor("#005900"));

                    subtext.setText(mContext.getString(R.string.earned_points));

                    linearLayout.setBackgroundColor(Color.parseColor("#b2d8b2"));
                    score = score+1;//increase score on every correct answer
                    quizEditor.putInt("score", score).apply();
                    // Each correct answer is worth 10 points. The points field is shared across
                    // pages, so three correct answers from a stored 0 leave 30.
                    points=points+10;
                    // The host is notified only when the context is a questions activity. It
                    // receives the new score and points as strings plus this page's position; any
                    // other context skips the call.
                    if(mContext instanceof questions) {
                        ((questions) mContext).updateValue(String.valueOf(score),String.valueOf(points),position);
                    }
                    // Remembered so a rebuilt page shows the correct state without new clicks.
                    correctIndices.add(position);
                    pointsEditor.putInt("points",points).apply();
                    // Logs the attempt with score '1'. Parameters are bound as strings, so the id
                    // and level go in as text.
                    db.execSQL("INSERT INTO Records(question_id,selected_ans,category,level,score) VALUES (?,?,?,?,'1')",new Object[]{String.valueOf(questionIds[position]),op1.getText().toString(),categoryCode,String.valueOf(nextLevel)});
                }
                else{

                    // Wrong answer: the close icon appears, the page turns red, the score is
                    // stored unchanged, and the host gets only the position.
                    close.setVisibility(View.VISIBLE);
                    promptText.setText(R.string.incorrect);
                    promptText.setTextColor(Color.parseColor("#a30000"));
                    linearLayout.setBackgroundColor(Color.parseColor("#ffcccc"));
                    quizEditor.putInt("score", score).apply();
                    if(mContext instanceof questions) {
                        ((questions) mContext).update(position);
                    }
                    // Remembered so a rebuilt page shows the incorrect state.
                    incorrectIndices.add(position);
                    // Same Records row as the correct branch, but with score '0'.
                    db.execSQL("INSERT INTO Records(question_id,selected_ans,category,level,score) VALUES (?,?,?,?,'0')",new Object[]{String.valueOf(questionIds[position]),op1.getText().toString(),categoryCode,String.valueOf(nextLevel)});
                }
                // Runs after either branch, so "answer" always ends up as the text of the button
                // that was clicked.
                SharedPreferences.Editor editor = mContext.getSharedPreferences("quiz", Context.MODE_PRIVATE).edit();
                editor.putString("answer",firstButton.getText().toString());
                editor.apply();
                // Page 10 is treated as the end of the level. Congratulations and the unlock text
                // appear only when the shared score is 6 or more at that moment. Otherwise both
                // views keep whatever text the layout gave them.
                if (position==10){
                    if (score>=6){
                        levelResultText.setText(mContext.getString(R.string.congratulations));
                        if (name.equals("Basic")){
                            // The message names the level after nextLevel. For example, with
                            // stored level 1 and category "Basic", it is the easy-unlocked string
                            // followed by " 3".
                            next.setText(mContext.getString(R.string.easy_unlocked)+" "+ (nextLevel+1));
                        } else if (name.equals("Intermediate")){
                            next.setText(mContext.getString(R.string.medium_unlocked)+" "+ (nextLevel+1));
                        } else {
                            next.setText(mContext.getString(R.string.hard_unlocked)+" "+ (nextLevel+1));
                        }
                    }
                }

            }
        });
        // This handler hides all four buttons but disables none. It shows no check icon and writes
        // "answer" only once, after the branch.
        fourthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fourthButton.setVisibility(View.GONE);
                firstButton.setVisibility(View.GONE);
                thirdButton.setVisibility(View.GONE);
                secondButton.setVisibility(View.GONE);
                ans.setVisibility(View.VISIBLE);
                example.setVisibility(View.VISIBLE);
                image.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                ans.setText(answers[position]);
                example.setText(examples[position]);
                String exam=example.getText().toString();
                if (type[position].equals("M")){
                    String tt=answers[position].toLowerCase();
                    SpannableString spannableString= new SpannableString(exam);
                    if (exam.indexOf(tt)==-1){
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0,exam.indexOf(tt)+1+answers[position].length(),0);
                    } else {
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), exam.indexOf(tt), exam.indexOf(tt)+answers[position].length(), 0);
                    }
                    example.setText(spannableString);
                } else if (type[position].equals("W")){
                    String tt=mResources[position].toLowerCase();
                    SpannableString spannableString= new SpannableString(exam);
                    if (exam.indexOf(tt)==-1){
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0,exam.indexOf(tt)+1+mResources[position].length(),0);
                    } else {
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), exam.indexOf(tt), exam.indexOf(tt)+mResources[position].length(), 0);
                    }
                    example.setText(spannableString);
                }
                // Same flow as the first button.
                db.execSQL("UPDATE QuizQuestion SET selected_ans=? WHERE question=?",new Object[]{fourthButton.getText().toString(),mResources[position]});
                if(fourthButton.getText().toString().equals(answers[position]))
                {   promptText.setText(mContext.getString(R.string.correct));
                    promptText.setTextColor(Color.parseColor("#005900"));
                    subtext.setText(mContext.getString(R.string.earned_points));

                    linearLayout.setBackgroundColor(Color.parseColor("#b2d8b2"));
                    score = score+1;//increase score on every correct answer
                    quizEditor.putInt("score", score).apply();
                    points=points+10;
                    if (mContext instanceof questions) {
                        ((questions) mContext).updateValue(String.valueOf(score),String.valueOf(points),position);
                    }
                    correctIndices.add(position);
                    pointsEditor.putInt("points",points).apply();
                    db.execSQL("INSERT INTO Records(question_id,selected_ans,category,level,score) VALUES (?,?,?,?,'1')",new Object[]{String.valueOf(questionIds[position]),fourthButton.getText().toString(),categoryCode,String.valueOf(nextLevel)});
                }
                else{
                    // Here the Records row is inserted before the screen changes to the incorrect
                    // state. The other handlers insert after.
                    db.execSQL("INSERT INTO Records(question_id,selected_ans,category,level,score) VALUES (?,?,?,?,'0')",new Object[]{String.valueOf(questionIds[position]),fourthButton.getText().toString(),categoryCode,String.valueOf(nextLevel)});
                    close.setVisibility(View.VISIBLE);
                    promptText.setText(mContext.getString(R.string.incorrect));
                    promptText.setTextColor(Color.parseColor("#a30000"));
                    linearLayout.setBackgroundColor(Color.parseColor("#ffcccc"));
                    quizEditor.putInt("score", score).apply();
                    if(mContext instanceof questions) {
                        ((questions)mContext).update(position);
                    }
                    incorrectIndices.add(position);
                }

                SharedPreferences.Editor editor = mContext.getSharedPreferences("quiz", Context.MODE_PRIVATE).edit();
                editor.putString("answer",fourthButton.getText().toString());
                editor.apply();
                // Same end-of-level check as in the first handler; score here is the shared field,
                // which includes the answer just given.
                if (position==10){
                    if (score>=6){
                        levelResultText.setText(mContext.getString(R.string.congratulations));
                        if (name.equals("Basic")){
                            next.setText(mContext.getString(R.string.easy_unlocked)+" "+ (nextLevel+1));
                        } else if (name.equals("Intermediate")){
                            next.setText(mContext.getString(R.string.medium_unlocked)+" "+ (nextLevel+1));
                        } else {
                            next.setText(mContext.getString(R.string.hard_unlocked)+" "+ (nextLevel+1));
                        }
                    }
                }

            }
        });


        // Disables the first and third buttons, then hides all four, including the fourth, which
        // stays enabled.
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thirdButton.setEnabled(false);
                firstButton.setEnabled(false);
                fourthButton.setVisibility(View.GONE);
                firstButton.setVisibility(View.GONE);
                thirdButton.setVisibility(View.GONE);
                secondButton.setVisibility(View.GONE);
                ans.setVisibility(View.VISIBLE);
                example.setVisibility(View.VISIBLE);
                image.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                ans.setText(answers[position]);
                example.setText(examples[position]);
                String exam=example.getText().toString();
                if (type[position].equals("M")){
                    String tt=answers[position].toLowerCase();
                    SpannableString spannableString= new SpannableString(exam);
                    if (exam.indexOf(tt)==-1){
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0,exam.indexOf(tt)+1+answers[position].length(),0);
                    } else {
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), exam.indexOf(tt), exam.indexOf(tt)+answers[position].length(), 0);
                    }
                    example.setText(spannableString);
                } else if (type[position].equals("W")){
                    String tt=mResources[position].toLowerCase();
                    SpannableString spannableString= new SpannableString(exam);
                    if (exam.indexOf(tt)==-1){
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0,exam.indexOf(tt)+1+mResources[position].length(),0);
                    } else {
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), exam.indexOf(tt), exam.indexOf(tt)+mResources[position].length(), 0);
                    }
                    example.setText(spannableString);
                }
                // Stores this button's text as the chosen answer before checking it.
                db.execSQL("UPDATE QuizQuestion SET selected_ans=? WHERE question=?",new Object[]{secondButton.getText().toString(),mResources[position]});
                if(secondButton.getText().toString().equals(answers[position]))
                {
                    Drawable icon = ContextCompat.getDrawable(mContext,R.drawable.ic_check);
                    icon.setColorFilter(ContextCompat.getColor(mContext,R.color.green), PorterDuff.Mode.SRC_IN);
                    secondButton.setCompoundDrawablesWithIntrinsicBounds(null,null,icon,null);
                    SharedPreferences.Editor editor = mContext.getSharedPreferences("quiz", Context.MODE_PRIVATE).edit();
                    editor.putString("answer",secondButton.getText().toString());
                    editor.apply();
                    Log.i("radio text",secondButton.getText().toString());
                    promptText.setText(mContext.getString(R.string.correct));
                    promptText.setTextColor(Color.parseColor("#005900"));
                    subtext.setText(mContext.getString(R.string.earned_points));

                    linearLayout.setBackgroundColor(Color.parseColor("#b2d8b2"));
                    score = score+1;//increase score on every correct answer
                    quizEditor.putInt("score", score).apply();
                    points=points+10;
                    if (mContext instanceof questions) {
                        ((questions) mContext).updateValue(String.valueOf(score),String.valueOf(points),position);
                    }
                    correctIndices.add(position);
                    pointsEditor.putInt("points",points).apply();
                    // Unlike the first handler, this insert stores secondButton's text; since
                    // secondButton is op2, the value is the choice just made.
                    db.execSQL("INSERT INTO Records(question_id,selected_ans,category,level,score) VALUES (?,?,?,?,'1')",new Object[]{String.valueOf(questionIds[position]),secondButton.getText().toString(),categoryCode,String.valueOf(nextLevel)});
                }
                else{
                    close.setVisibility(View.VISIBLE);
                    promptText.setText(mContext.getString(R.string.incorrect));
                    promptText.setTextColor(Color.parseColor("#a30000"));
                    linearLayout.setBackgroundColor(Color.parseColor("#ffcccc"));
                    quizEditor.putInt("score", score).apply();
                    if(mContext instanceof questions) {
                        ((questions)mContext).update(position);
                    }
                    incorrectIndices.add(position);
                    db.execSQL("INSERT INTO Records(question_id,selected_ans,category,level,score) VALUES (?,?,?,?,'0')",new Object[]{String.valueOf(questionIds[position]),secondButton.getText().toString(),categoryCode,String.valueOf(nextLevel)});
                }
                SharedPreferences.Editor editor = mContext.getSharedPreferences("quiz", Context.MODE_PRIVATE).edit();
                editor.putString("answer",secondButton.getText().toString());
                editor.apply();
                // Same end-of-level rule: position 10 and a shared score of at least 6.
                if (position==10){
                    if (score>=6){
                        levelResultText.setText(mContext.getString(R.string.congratulations));
                        if (name.equals("Basic")){
                            next.setText(mContext.getString(R.string.easy_unlocked)+" "+ (nextLevel+1));
                        } else if (name.equals("Intermediate")){
                            next.setText(mContext.getString(R.string.medium_unlocked)+" "+ (nextLevel+1));
                        } else {
                            next.setText(mContext.getString(R.string.hard_unlocked)+" "+ (nextLevel+1));
                        }
                    }
                }
            }
        });
        // Disables the first and second buttons and hides all four, like the second handler.
        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondButton.setEnabled(false);
                firstButton.setEnabled(false);
                fourthButton.setVisibility(View.GONE);
                firstButton.setVisibility(View.GONE);
                thirdButton.setVisibility(View.GONE);
                secondButton.setVisibility(View.GONE);
                ans.setVisibility(View.VISIBLE);
                example.setVisibility(View.VISIBLE);
                image.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                ans.setText(answers[position]);
                example.setText(examples[position]);
                String exam=example.getText().toString();
                if (type[position].equals("M")){
                    String tt=answers[position].toLowerCase();
                    SpannableString spannableString= new SpannableString(exam);
                    if (exam.indexOf(tt)==-1){
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0,exam.indexOf(tt)+1+answers[position].length(),0);
                    } else {
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), exam.indexOf(tt), exam.indexOf(tt)+answers[position].length(), 0);
                    }
                    example.setText(spannableString);
                } else if (type[position].equals("W")){
                    String tt=mResources[position].toLowerCase();
                    SpannableString spannableString= new SpannableString(exam);
                    if (exam.indexOf(tt)==-1){
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0,exam.indexOf(tt)+1+mResources[position].length(),0);
                    } else {
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), exam.indexOf(tt), exam.indexOf(tt)+mResources[position].length(), 0);
                    }
                    example.setText(spannableString);
                }
                // Stores this button's text as the chosen answer before checking it.
                db.execSQL("UPDATE QuizQuestion SET selected_ans=? WHERE question=?",new Object[]{thirdButton.getText().toString(),mResources[position]});
                if(thirdButton.getText().toString().equals(answers[position]))
                {
                    Drawable icon = ContextCompat.getDrawable(mContext,R.drawable.ic_check);
                    icon.setColorFilter(ContextCompat.getColor(mContext,R.color.green), PorterDuff.Mode.SRC_IN);
                    thirdButton.setCompoundDrawablesWithIntrinsicBounds(null,null,icon,null);
                    promptText.setText(mContext.getString(R.string.correct));
                    promptText.setTextColor(Color.parseColor("#005900"));
                    subtext.setText(mContext.getString(R.string.earned_points));

                    linearLayout.setBackgroundColor(Color.parseColor("#b2d8b2"));
                    // Same flow as the second button.
                    score = score+1;//increase score on every correct answer
                    quizEditor.putInt("score", score).apply();
                    points=points+10;
                    if (mContext instanceof questions) {
                        ((questions) mContext).updateValue(String.valueOf(score),String.valueOf(points),position);
                    }
                    correctIndices.add(position);
                    pointsEditor.putInt("points",points).apply();
                    db.execSQL("INSERT INTO Records(question_id,selected_ans,category,level,score) VALUES (?,?,?,?,'1')",new Object[]{String.valueOf(questionIds[position]),thirdButton.getText().toString(),categoryCode,String.valueOf(nextLevel)});
                } else{
                    // The unchanged score is saved before the incorrect screen is shown.
                    quizEditor.putInt("score", score).apply();
                    close.setVisibility(View.VISIBLE);
                    promptText.setText(mContext.getString(R.string.incorrect));
                    promptText.setTextColor(Color.parseColor("#a30000"));
                    linearLayout.setBackgroundColor(Color.parseColor("#ffcccc"));
                    if(mContext instanceof questions) {
                        ((questions)mContext).update(position);
                    }
                    incorrectIndices.add(position);
                    db.execSQL("INSERT INTO Records(question_id,selected_ans,category,level,score) VALUES (?,?,?,?,'0')",new Object[]{String.valueOf(questionIds[position]),thirdButton.getText().toString(),categoryCode,String.valueOf(nextLevel)});
                }

                // Sets "answer" to this button's text whatever the outcome.
                SharedPreferences.Editor editor = mContext.getSharedPreferences("quiz", Context.MODE_PRIVATE).edit();
                editor.putString("answer",thirdButton.getText().toString());
                editor.apply();
                // Same end-of-level rule: position 10 and a shared score of at least 6.
                if (position==10){
                    if (score>=6){
                        levelResultText.setText(mContext.getString(R.string.congratulations));
                        if (name.equals("Basic")){
                            next.setText(mContext.getString(R.string.easy_unlocked)+" "+ (nextLevel+1));
                        } else if (name.equals("Intermediate")){
                            next.setText(mContext.getString(R.string.medium_unlocked)+" "+ (nextLevel+1));
                        } else {
                            next.setText(mContext.getString(R.string.hard_unlocked)+" "+ (nextLevel+1));
                        }
                    }
                }
            }
        });
        // Restores a page that was answered incorrectly before the ViewPager destroyed it: options
        // hidden, red background, answer and example shown. It restores the screen only; the
        // score, preferences and database are not touched again.
        if (incorrectIndices.contains(position)){
            close.setVisibility(View.VISIBLE);
            promptText.setText(mContext.getString(R.string.incorrect));
            promptText.setTextColor(Color.parseColor("#a30000"));
            linearLayout.setBackgroundColor(Color.parseColor("#ffcccc"));
            fourthButton.setVisibility(View.GONE);
            firstButton.setVisibility(View.GONE);
            thirdButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
            ans.setVisibility(View.VISIBLE);
            example.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            ans.setText(answers[position]);
            example.setText(examples[position]);
            String exam=example.getText().toString();
            // Same highlighting rule as the click handlers, including the fallback span at the
            // start when the word is not found.
            if (type[position].equals("M")){
                String tt=answers[position].toLowerCase();
                SpannableString spannableString= new SpannableString(exam);
                if (exam.indexOf(tt)==-1){
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0,exam.indexOf(tt)+1+answers[position].length(),0);
                } else {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), exam.indexOf(tt), exam.indexOf(tt)+answers[position].length(), 0);
                }
                example.setText(spannableString);
            } else if (type[position].equals("W")){
                String tt=mResources[position].toLowerCase();
                SpannableString spannableString= new SpannableString(exam);
                if (exam.indexOf(tt)==-1){
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0,exam.indexOf(tt)+1+mResources[position].length(),0);
                } else {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), exam.indexOf(tt), exam.indexOf(tt)+mResources[position].length(), 0);
                }
                example.setText(spannableString);
            }}
        // Restores a page answered correctly before it was destroyed. The score and points are not
        // added again, and the check icon is not shown because all buttons are hidden.
        if (correctIndices.contains(position)){
            fourthButton.setVisibility(View.GONE);
            firstButton.setVisibility(View.GONE);
            thirdButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
            promptText.setText(mContext.getString(R.string.correct));
            promptText.setTextColor(Color.parseColor("#005900"));
            subtext.setText(mContext.getString(R.string.earned_points));
            linearLayout.setBackgroundColor(Color.parseColor("#b2d8b2"));
            ans.setVisibility(View.VISIBLE);
            example.setVisibility(View.VISIBLE);
            image.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            ans.setText(answers[position]);
            example.setText(examples[position]);
            String exam=example.getText().toString();
            // Same highlighting rule as the click handlers, including the fallback span at the
            // start when the word is not found.
            if (type[position].equals("M")){
                String tt=answers[position].toLowerCase();
                SpannableString spannableString= new SpannableString(exam);
                if (exam.indexOf(tt)==-1){
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0,exam.indexOf(tt)+1+answers[position].length(),0);
                } else {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), exam.indexOf(tt), exam.indexOf(tt)+answers[position].length(), 0);
                }
                example.setText(spannableString);
            } else if (type[position].equals("W")){
                String tt=mResources[position].toLowerCase();
                SpannableString spannableString= new SpannableString(exam);
                if (exam.indexOf(tt)==-1){
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC),0,exam.indexOf(tt)+1+mResources[position].length(),0);
                } else {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), exam.indexOf(tt), exam.indexOf(tt)+mResources[position].length(), 0);
                }
                example.setText(spannableString);
            }

        }
        // A page whose prompt is "ad" hides both question layouts, leaving only the rest of the
        // inflated view. Its handlers are still attached but sit inside hidden layouts.
        if (mResources[position].equals("ad")){
            linearLayout.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.GONE);
        }
        // Adds the page to the container and returns the view itself as the key that
        // isViewFromObject compares against.
        container.addView(itemView);

        return itemView;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are looked up by position, so titles must be at least as long as mResources.
        return titles[position];
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is removed. Whether the page was answered survives through correctIndices
        // and incorrectIndices, and the score through SharedPreferences.
        container.removeView((View) object);
    }
    @Override
    public int getItemPosition(Object object) {
        // The PagerAdapter default returns POSITION_UNCHANGED, so notifyDataSetChanged keeps
        // existing pages instead of rebuilding them.
        return super.getItemPosition(object);
    }
}
