/*
 * Drives a recycler list that mixes history word items with two kinds of native ads. Each item's
 * class picks its view type. App install ads and content ads get their own ad layouts, and any
 * other item is treated as a history menu item whose name is shown. Menu item holders share one
 * database field and a word level read from shared preferences. A click looks up the newest row
 * for that word in the level's history table and opens HistoryWords with that row's fields.
 */
package com.ralteto;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class hRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final Context context;
    /**
     * Items in display order. Ad objects and menu items can sit side by side, so each position's
     * view type comes from the object's class.
     */
    private final List<Object> hRecyclerViewItems;
    /**
     * Opened by the first menu holder and reused by later ones; this adapter never closes it.
     */
    SQLiteDatabase database;
    /**
     * Shared by every holder's click handler; each lookup closes it before returning.
     */
    Cursor cursor;
    /**
     * Overwritten by each new menu holder, so a click uses the level that was saved when the most
     * recent holder was created.
     */
    String wordLevel;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    private static final int NATIVE_APP_INSTALL_AD_VIEW_TYPE = 1;
    private static final int NATIVE_CONTENT_AD_VIEW_TYPE = 2;
    private static final int MENU_ITEM_VIEW_TYPE = 0;
    public hRecyclerViewAdapter(Context context, List<Object> hRecyclerViewItems) {

        this.context = context;
        this.hRecyclerViewItems = hRecyclerViewItems;

    }


    @Override
    public int getItemCount() {
        return hRecyclerViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object recyclerViewItem = this.hRecyclerViewItems.get(position);


        // App install ads are checked first, then content ads; every other object gets the menu
        // item type.
        if (recyclerViewItem instanceof  NativeAppInstallAd) {
            return NATIVE_APP_INSTALL_AD_VIEW_TYPE;
        } else if (recyclerViewItem instanceof NativeContentAd){
            return NATIVE_CONTENT_AD_VIEW_TYPE;
        } else {
            return MENU_ITEM_VIEW_TYPE;
        }
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position) {
        // Reuses getItemViewType so the casts below match the holder that onCreateViewHolder made
        // for the same type.
        switch (getItemViewType(position)) {
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                NativeAppInstallAd nativeAdAppInstall = (NativeAppInstallAd) hRecyclerViewItems.get(position);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) viewHolder.itemView;
                populateAppInstallAdView(nativeAdAppInstall, adView);
                break;
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                NativeContentAd nativeContentAd = (NativeContentAd)
                        hRecyclerViewItems.get(position);
                NativeContentAdView contentAdView = (NativeContentAdView) viewHolder.itemView;
                populateContentAdView(nativeContentAd, contentAdView);
                break;
            case MENU_ITEM_VIEW_TYPE:
                // fall through
            default:
                // Any item that is not one of the two ad types must be a historyMenuItem held by a
                // MenuItemViewHolder, or these casts fail.
                MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) viewHolder;
                historyMenuItem hmenuItem = (historyMenuItem) hRecyclerViewItems.get(position);
                menuItemHolder.menuItemName.setText(hmenuItem.getName());
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(  ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Each view type gets its own layout and holder; any type other than the two ad types uses
        // the menu layout.
        switch (viewType) {
            case NATIVE_APP_INSTALL_AD_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ad_app_install_new, parent, false);

                viewHolder = new NativeAppInstallAdViewHolder(view);
                break;
            case NATIVE_CONTENT_AD_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ad_content_new, parent, false);
                viewHolder = new NativeContentAdViewHolder(view);
                break;
            case MENU_ITEM_VIEW_TYPE:
                // fall through
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mylist, parent, false);
                viewHolder = new MenuItemViewHolder(view);

        }

        return viewHolder;

    }

    /**
     * The first menu holder opens the database that all share, and every holder makes sure the
     * three history tables exist, one per word level, all with the same columns.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder {

        private TextView menuItemName;

        public MenuItemViewHolder(View itemView) {
            super(itemView);

            // Only the first holder opens the database; later holders reuse the same connection
            // through the adapter field.
            if (database == null) {
                database = context.openOrCreateDatabase("datab", Context.MODE_PRIVATE, null);
            }

            // IF NOT EXISTS lets every holder run these statements without error once the tables
            // exist.
            database.execSQL("CREATE TABLE IF NOT EXISTS begHistory(id INTEGER PRIMARY KEY ,hword VARCHAR," +
                    "hmeaning VARCHAR,hexample VARCHAR,hdate VARCHAR)");
            database.execSQL("CREATE TABLE IF NOT EXISTS intHistory(id INTEGER PRIMARY KEY ,hword VARCHAR," +
                    "hmeaning VARCHAR,hexample VARCHAR,hdate VARCHAR)");
            database.execSQL("CREATE TABLE IF NOT EXISTS adHistory(id INTEGER PRIMARY KEY ,hword VARCHAR," +
                    "hmeaning VARCHAR,hexample VARCHAR,hdate VARCHAR)");

            SharedPreferences settings=context.getSharedPreferences("category",Context.MODE_PRIVATE);
            // Any value other than "intermediate" or "advance", including this default, selects
            // begHistory in the click handler.
            wordLevel=settings.getString("wordLevel","begining");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    TextView menuItemName = (TextView) view.findViewById(R.id.Itemname);

                    // The word comes from the clicked row's own text view, so the handler needs no
                    // adapter position.
                    String txt = menuItemName.getText().toString();

                    if(wordLevel.equals("intermediate")) {

                        // Both the inner and outer queries order by id descending, so the first
                        // row is the highest-id entry for the word. For example, with ids 3 and 7
                        // for the same word, the values of id 7 are sent.
                        cursor = database.rawQuery("SELECT * FROM (SELECT * FROM intHistory   ORDER BY  id DESC ) where hword = ? ORDER BY id DESC ", new String[]{txt});
                    }else if(wordLevel.equals("advance")){

                        cursor = database.rawQuery("SELECT * FROM (SELECT * FROM adHistory   ORDER BY  id DESC ) where hword = ? ORDER BY id DESC", new String[]{txt});
                    }else{

                        cursor = database.rawQuery("SELECT * FROM (SELECT * FROM begHistory   ORDER BY  id DESC ) where hword = ? ORDER BY id DESC", new String[]{txt});
                    }

                    // A word with no row in the selected table (a favourite of another level)
                    // opens nothing.
                    if (!cursor.moveToFirst()) {
                        cursor.close();
                        return;
                    }

                    // The columns are read by name, and all three tables share the same columns,
                    // so one code path serves every level.
                    final String hword = cursor.getString(cursor.getColumnIndex("hword"));
                    final String hmeaning=cursor.getString(cursor.getColumnIndex("hmeaning"));
                    final String hexample=cursor.getString(cursor.getColumnIndex("hexample"));
                    final String hdate=cursor.getString(cursor.getColumnIndex("hdate"));
                    final int id=cursor.getInt(cursor.getColumnIndex("id"));
                    cursor.close();

                    // Sends the row's word, meaning, example, date and id as extras under these
                    // keys.
                    Intent intent=new Intent(context,HistoryWords.class);

                    intent.putExtra("hWords",hword);
                    intent.putExtra("hMeanings",hmeaning);
                    intent.putExtra("hExampls",hexample);
                    intent.putExtra("hDate",hdate);
                    intent.putExtra("id",id);
                    context.startActivity(intent);

                }
            });
            // Looked up once here; onBindViewHolder sets its text for each item bound to this
            // holder.
            menuItemName = (TextView)itemView.findViewById(R.id.Itemname);
        }
    }


    public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

        public NativeExpressAdViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Fills an app install ad view from the ad's assets. Icon, headline and call to action are set
     * without null checks. Store and star rating are hidden when absent, using INVISIBLE so their
     * layout space is kept. The ad is handed to the view only after its asset views are filled.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,NativeAppInstallAdView adView) {
        // Some assets are guaranteed to be in every NativeAppInstallAd.
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        // Some aren't guaranteed, however, and should be checked.
        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Fills a content ad view with headline, call to action and advertiser. Only the first image
     * is shown, and when the ad has no images the image view is left unchanged. The ad is handed
     * to the view last.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,NativeContentAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());
        List<NativeAd.Image> images = nativeContentAd.getImages();

        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        adView.setNativeAd(nativeContentAd);
    }
}
